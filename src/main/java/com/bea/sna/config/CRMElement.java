/*
 * Configuration of the CRM: its name, listen address and port, logical unit and stack type. Values
 * come either from an SNACRMMBean or, through initialize, from an SNACRM entry and a stack entry.
 * validate then checks every field, recording each problem in the ErrorManager and returning false
 * rather than throwing. getXMLAttributes renders the fields as an attribute fragment for the CRM
 * tag.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.SNACRM;
import com.bea.jam.management.SNACRMMBean;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* Represents the configuration of the CRM.
*/
public class CRMElement extends ConfigElement 
{
	public CRMElement() {}

   public CRMElement(SNACRMMBean crm)
   {
      setName(crm.getName());
      setListenAddress(crm.getListenAddress());
      setListenPort(crm.getListenPort());
      setLogicalUnit(crm.getLogicalUnit());
      setStackType(crm.getStackType());
   }

	public String getTAGNAME() { return "CRM"; }
	
	public void setListenAddress(String s) 
	{
		listenAddress = s;
	}
	
	public String getListenAddress() 
	{
		return listenAddress;
	}
	
	public void setListenPort(int i) 
	{
		listenPort = i;
	}
	
	public int getListenPort() 
	{
		return listenPort;
	}
	
	public void setLogicalUnit(String s) 
	{
		logicalUnit = s;
	}

	public String getLogicalUnit() 
	{
		return logicalUnit;
	}

   /**
    * Stack types are stored in lower case so the exact comparison in validate matches; a null
    * argument throws NullPointerException.
    */
   public void setStackType(String s) 
   {
      stackType = s.toLowerCase();
   }

   public String getStackType() 
   {
      return stackType;
   }

	public boolean validate(ErrorManager mgr)
	{
		boolean result = true;
		
		// The 31-character limit is checked only after the base validation passes.
		if (super.validate(mgr))
		{
			int nl = getName().length();
			if (nl > 31)
			{
				ConfigValidationException e = new ConfigValidationException(
					"The CRM Name=" + getName() + " must be at most " + 31 + " characters.");
				mgr.add(e);
				result = false;
			} 
		} 
		else
		{
			result = false;
		}
		
		// Every non-alphanumeric character adds its own error, so "A-B_" produces two; the name
		// must be non-null at this point.
		char[] c = getName().toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (!Character.isLetterOrDigit(c[i]))
			{
				ConfigValidationException e = new ConfigValidationException(
					"The CRM Name=" + getName() + 
					" must be composed of alphanumeric characters.");
				mgr.add(e);
				result = false;
				continue;
			}
		}
		
		if (null == listenAddress)
		{
			ConfigValidationException e = new ConfigValidationException(
				"Attribute: " + "listenAddress is required for an CRM.");
			mgr.add(e);		
			result = false;
		}
		else
		{
			try
			{
				// Host names are accepted as well as literal IP addresses, and resolving one may
				// do a DNS lookup. A failure records both a validation error and the
				// UnknownHostException.
				InetAddress.getByName(listenAddress);
			}
			catch (UnknownHostException uhe)
			{
				ConfigValidationException e = new ConfigValidationException(
					"Error: The listenAddress: " + listenAddress +
					" for CRM: " + getName() +
					" is not a valid IP address.");
				mgr.add(e);
				mgr.add(uhe);
				result = false;
			}
		}
		
		if (listenPort < 0 || listenPort > 65535)
		{
			ConfigValidationException e = new ConfigValidationException(
				"Attribute: " + "listenPort must be between 0 and 65535");
			mgr.add(e);
			result = false;
		}
		
		if (null != logicalUnit)
		{
			c = logicalUnit.toCharArray();
			int len = c.length;
			// The length must be 1 to 8. An empty value gets only the length error, because the
			// start check needs at least one character and the loop does not run.
			if (0==len || len>8)
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "logicalUnit=" + logicalUnit +
					" must one to " + 8 + " characters.");
				mgr.add(e);
				result = false;
			}
			
			if (len > 0 && !isVTAMIdentifierStart(c[0]))
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "logicalUnit=" + logicalUnit +
					" must start with one of the following characters: " +
					"A-Z, @, #, or $");
				mgr.add(e);
				result = false;				
			}

			// Characters after the first are checked only up to the first bad one, which yields a
			// single error however many follow.
			for (int i = 1; i < len; i++)
			{
				if (!isVTAMIdentifierPart(c[i]))
				{
					ConfigValidationException e = new ConfigValidationException(
						"Attribute: " + "logicalUnit=" + logicalUnit +
						" must be composed of the following characters: " +
						"A-Z, 0-9, @, #, or $.");
					mgr.add(e);
					result = false;
					break;
				}
			}
		}
		else
		{
			ConfigValidationException e = new ConfigValidationException(
				"Attribute: " + "logicalUnit is required for an CRM.");
			mgr.add(e);		
			result = false;
		}

		// This is an exact comparison, which is why stack types are lower-cased on the way in.
		if (!SNACRM.isValidStackType(stackType))
		{
			ConfigValidationException e = new ConfigValidationException(
				"Attribute: " + "stackType invalid " + stackType);
			mgr.add(e);		
			result = false;
		}
		
		return result;
	}
	
	public void initialize(snacrmEntry snacrm, stackEntry stack, ErrorManager mgr)
	{
		if (null == snacrm)
		{
			ConfigInitializationException e = new ConfigInitializationException(
				"Trying to initialize the CRMElement " + 
				" with null SNACRM Entry.");
			mgr.add(e);
		}
		else
		{
			initialize(snacrm.getGroup(),mgr);
			
			// If reading the address throws, the error is recorded and parsing is skipped, so
			// listenAddress and listenPort keep their previous values.
			String snacAddress = null;
			try 
			{
				snacAddress = snacrm.getsnacaddr();
			}
			catch (Exception snacE)
			{
				ConfigInitializationException e = new ConfigInitializationException(
					"Encountered exception parsing SNACRM address: " +
					snacE.getMessage());
				mgr.add(e);
			}

			if (snacAddress != null)
			{
				int portIndex = snacAddress.indexOf(':');
				if (-1 == portIndex)
				{
					ConfigInitializationException
						e = new ConfigInitializationException(
						"The JC_SNACRM SNACRMADDR must " + 
						"be in the form of: \"//hostname:port\".");
					mgr.add(e);
				}
				else
				{
					// For "//mvs1:7101" the colon is at 6 and the last slash at 1, giving host
					// "mvs1" and port "7101". With no slash, lastIndexOf returns -1 and the host
					// starts at 0. A non-numeric port keeps the previous listenPort.
					int hostIndex = snacAddress.lastIndexOf('/');
					listenAddress=snacAddress.substring(hostIndex + 1, portIndex);
						try
						{
							listenPort = Integer.parseInt(
								snacAddress.substring(portIndex+1));
						}
						catch (NumberFormatException nfe)
						{
							ConfigInitializationException
								e = new ConfigInitializationException(
									"In JC_SNACRM SNACRMADDR " +
									"the port must be an integer.");
							mgr.add(e);
						}
				}
			}
		}
		
		// The stack entry is handled whether or not the SNACRM entry was null, so one missing
		// entry does not stop the other from loading.
		if (null == stack)
		{
			ConfigInitializationException e = new ConfigInitializationException(
				"Trying to initialize the CRMElement " + 
				" with null SNASTACKS Entry.");
			mgr.add(e);
		}
		else
		{
			logicalUnit = stack.getLocalLU();

         // upcoming validation will compare exactly to enumeration
         // so we must ensure lower case here.
			stackType = stack.getStackType().toLowerCase();
		}
	}
	
	public String getXMLAttributes()
	{
		// String attributes go through EntityReplacer before being quoted, while the port is
		// written as a number.
		StringBuffer buf = new StringBuffer(1000);
		buf.append(" name=\"" + 
			EntityReplacer.insertEntities(getName()) + "\" ");
		buf.append("listenAddress=\"" + 
			EntityReplacer.insertEntities(getListenAddress()) + "\" ");
		buf.append("listenPort=\"" + getListenPort() + "\" ");
		buf.append("logicalUnit=\"" + 
			EntityReplacer.insertEntities(getLogicalUnit()) + "\" ");
		buf.append("stackType=\"" + 
			EntityReplacer.insertEntities(getStackType()) + "\" ");
		
		return buf.toString();
	}
	
	private String listenAddress = null;
	/**
	 * Defaults apply when nothing sets these fields: port 7101 and stack type "vtm28".
	 */
	private int listenPort = 7101;
	private String logicalUnit = null;
	private String stackType = "vtm28";
}
