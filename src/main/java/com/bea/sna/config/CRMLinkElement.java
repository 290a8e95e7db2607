/*
 * Configuration of a CRM link, which joins the CRM to one mainframe region and sets session
 * limits, a mode name, a security level, an optional default user id and a deployed flag. It is
 * filled either from a CRMLinkMBean or by initialize, using a link entry, the SNACRM entry and a
 * table that maps remote domain names to region types. validate checks the link's own fields and
 * then delegates to its CRM and region references. getXMLAttributes and childrenToXML render the
 * attributes and the two nested reference elements.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.CRMLinkMBean;
import com.bea.jam.management.MainframeRegionMBean;

import java.util.Hashtable;

/**
* Represents the configuration of a CRMLink.
*/
public class CRMLinkElement extends ConfigElement 
{
	/**
	 * Creating the CRM reference here lets initialize call crmRef.initialize without a null check.
	 */
	public CRMLinkElement() 
	{
		super();
		crmRef = new CRMRefElement();
	}
	
   public CRMLinkElement(CRMLinkMBean link)
   {
      setName(link.getName());

      setMaxSessions(link.getMaxSessions());
      setMinSessions(link.getMinSessions());
      setModeName(link.getModeName());
      setSecurity(link.getSecurityLevel());

      // Left null when the MBean has no default user id, so getXMLAttributes omits the attribute.
      if (link.hasDefaultUserId())
         setDefaultUserId(link.getDefaultUserId());

      setDeployed(link.isDeployed());

      // The CRM reference is built by name from the link's SNACRM MBean.
      CRMRefElement ref = new CRMRefElement();
      ref.setName(link.getSNACRM().getName());
      setCRMRefElement(ref);

      // MainframeRegion
      MainframeRegionMBean region = link.getRegion();
      MainframeRegionRefElement rref = null;

      // The region's type string picks the reference class: BatchRegion, CICSRegion or IMSRegion.
      if ("BatchRegion".equals(region.getRegionType()))
         rref = new BatchRegionRefElement();
      else if ("CICSRegion".equals(region.getRegionType()))
         rref = new CICSRegionRefElement();
      else if ("IMSRegion".equals(region.getRegionType()))
         rref = new IMSRegionRefElement();

      rref.setName(region.getName());
      setMainframeRegionRefElement(rref);
   }

	public String getTAGNAME() { return "CRMLink"; }
	
	public boolean hasChildren() { return true; }
	
	public void setMaxSessions(int i) 
	{
		maxSessions = i;
	}
	
	public int getMaxSessions() 
	{
		return maxSessions;
	}
	
	public void setMinSessions(int i) 
	{
		minSessions = i;
	}
	
	public int getMinSessions() 
	{
		return minSessions;
	}
	
	public void setModeName(String s)
	{
		modeName = s;
	}
	
	public String getModeName()
	{
		return modeName;
	}

   public void setSecurity(String s)
   {
      security = s;
   }

	public String getSecurity()
	{
		return security;
	}

	public String getDefaultUserId()
	{
		return defaultUserId;
	}

	public void setDefaultUserId(String uid)
	{
		defaultUserId = uid;
	}

   public boolean hasDefaultUserId()
   {
      if (null == defaultUserId)
         return false;

      return true;
   }
	
	public boolean getDeployed()
	{
		return deployed;
	}
	
	public void setDeployed(boolean b)
	{
		deployed = b;
	}
	
	public void setCRMRefElement(CRMRefElement e) 
	{
		crmRef = e;
	}
	
	public CRMRefElement getCRMRefElement() 
	{
		return crmRef;
	}
	
	public void setMainframeRegionRefElement(MainframeRegionRefElement e)
	{
		mfrRef = e;
	}
	
	public MainframeRegionRefElement getMainframeRegionRefElement()
	{
		return mfrRef;
	}
	
	/**
	 * Each missing argument records an error while the remaining parts still run, so a null SNACRM
	 * entry does not stop the link fields from loading.
	 */
	public void initialize(
		linkEntry link, snacrmEntry snacrmE, Hashtable r2t,
		ErrorManager mgr)
	{
		if (null == snacrmE)
		{
			ConfigInitializationException e = 
				new ConfigInitializationException(
					"Trying to initialize the CRMLinkElement " + 
			   " with null SNACRM Entry.");
			mgr.add(e);
		}
		else
		{
			this.crmRef.initialize(snacrmE.getGroup(),mgr);
		}
		
		if (null == link)
		{
			ConfigInitializationException e = new ConfigInitializationException(
				"Trying to initialize CRMLinkElement with null Remote Domain Entry.");
			mgr.add(e);
		}
		else
		{
			// Base initialization from the link entry runs before the link-specific fields are
			// copied.
			super.initialize(link,mgr);
			maxSessions = link.getMaxSess();
			minSessions = link.getMinSess();
			modeName = link.getMode();
         security = link.getSecurity();
			
			if (null == r2t)
			{
				ConfigInitializationException e = new ConfigInitializationException(
					"Trying to initialize CRMLinkElement with null Links Table.");
				mgr.add(e);
			}
			else
			{
				// The RDom name is looked up in r2t, and "CICS", "IMS" or "BATCH" selects the
				// region reference class, which is then initialized from that RDom name. For
				// example, an RDom "RD1" mapped to "IMS" gives an IMSRegionRefElement set up from
				// "RD1". A missing or unknown type records an error and leaves mfrRef as it was.
				String r = link.getRDom();
				String t = (String)r2t.get(r);
				if (null == t)
				{
					ConfigInitializationException 
						e = new ConfigInitializationException(
							"There is no RDom corresponding to the link " +
							this.getName()+" in the RDom to Type table");
					mgr.add(e);
				}
				else if (t.equals("CICS"))
				{
					mfrRef = new CICSRegionRefElement();
					mfrRef.initialize(r,mgr);
				}
				else if (t.equals("IMS"))
				{
					mfrRef = new IMSRegionRefElement();
					mfrRef.initialize(r,mgr);
				}
				else if (t.equals("BATCH"))
				{
					mfrRef = new BatchRegionRefElement();
					mfrRef.initialize(r,mgr);
				}
				else
				{
					ConfigInitializationException 
						e = new ConfigInitializationException(
							"The RDom " + r + " is of indeterminant type: " + t);
					mgr.add(e);
				}
			}
		}
	}
	
	public boolean validate(ErrorManager mgr)
	{
		// Every check runs and the failures accumulate; the &= below keeps result false once any
		// check has failed.
		boolean result = super.validate(mgr);
		
		String s = getName();
		int nl = s.length();
		if (nl > 9)
		{
			ConfigValidationException e = new ConfigValidationException(
				"The CRM Link Name=" + getName() + " must be at most " + 
				9 + " characters.");
			mgr.add(e);
			result = false;
		}
			
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (!Character.isLetterOrDigit(c[i]))
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "name=" + s + " must be alphanumeric.");
				mgr.add(e);
				result = false;
				// Unlike the CRM name check, only the first non-alphanumeric character is
				// reported.
				break;
			}
		}
		
		if (null == crmRef)
		{
			ConfigValidationException e = new ConfigValidationException(
				"CRM Refeference is null for CRMLink: " + getName());
			mgr.add(e);
			result = false;
		}
		else
		{
			result &= crmRef.validate(mgr);
		}
			
		// The region reference exists only after the MBean constructor, a successful initialize
		// lookup or a setter call, so a link made with the default constructor fails here until
		// one is set.
		if (null == mfrRef)
		{
			ConfigValidationException e = new ConfigValidationException(
				"Mainframe Refeference is not initialized for CRMLink: " +
				 getName());
			mgr.add(e);
			result = false;
		}
		else
		{
			result &= mfrRef.validate(mgr);
		}
		
		// modeName goes through the same three checks as the CRM logical unit: a length of 1 to 8,
		// isVTAMIdentifierStart on the first character and isVTAMIdentifierPart on the rest.
		if (null != modeName)
		{
			c = modeName.toCharArray();
			int len = c.length;
			if (0==len || len>8)
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "modeName=" + modeName +
					" must one to " + 8 + " characters.");
				mgr.add(e);
				result = false;
			}
			
			if (len > 0 && !isVTAMIdentifierStart(c[0]))
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "modeName=" + modeName +
					" must start with one of the following characters: " +
					"A-Z, @, #, or $");
				mgr.add(e);
				result = false;				
			}
			
			for (int i = 1; i < len; i++)
			{
				if (!isVTAMIdentifierPart(c[i]))
				{
					ConfigValidationException e = new ConfigValidationException(
						"Attribute: " + "modeName=" + modeName +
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
				"Attribute: " + "modeName is required for CRMLink: " +
				getName());
			mgr.add(e);		
			result = false;
		}
		
		// -1 is the unset value from the field default, so it gets a "required" error instead of a
		// range error; set values must be 1 to 999.
		if (-1 == maxSessions)
		{
			ConfigValidationException e = new ConfigValidationException(
				"Attribute: " + "maxSessions is required for CRMLink: " +
				getName());
			mgr.add(e);
			result = false;
		}
		else
		{
			if (maxSessions < 1)
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "maxSessions=" + maxSessions + 
					" is too small for CRMLink: " + getName());
				mgr.add(e);
				result = false;
			}

			if (maxSessions > 999)
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "maxSessions=" + maxSessions + 
					" is too large for CRMLink: " + getName());
				mgr.add(e);
				result = false;
			}
		}
		
		// minSessions may be 0 to 999. The comparison with maxSessions runs even when maxSessions
		// is unset, so a minimum of 5 with a maximum of -1 reports both the missing maximum and
		// the minimum being greater.
		if (-1 == minSessions)
		{
			ConfigValidationException e = new ConfigValidationException(
				"Attribute: " + "minSessions is required for CRMLink: " +
				getName());
			mgr.add(e);
			result = false;
		}
		else
		{
			if (minSessions < 0)
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "minSessions=" + minSessions + 
					" is too small for CRMLink: " + getName());
				mgr.add(e);
				result = false;
			}

			if (minSessions > 999)
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: " + "minSessions=" + minSessions + 
					" is too large for CRMLink: " + getName());
				mgr.add(e);
				result = false;
			}
			
			if (minSessions > maxSessions)
			{
				ConfigValidationException e = new ConfigValidationException(
					"minSessions is greater than maxSessions for CRMLink: " +
					getName());
				mgr.add(e);
				result = false;
			}
		}
		
		return result;
	}
	
	public String getXMLAttributes()
	{
		StringBuffer buf = new StringBuffer(1000);
		buf.append(" name=\"" + 
			EntityReplacer.insertEntities(getName()) + "\" ");
		buf.append("modeName=\"" + 
			EntityReplacer.insertEntities(getModeName()) + "\" ");
		// Session counts are written as plain numbers, including -1 when unset.
		buf.append("maxSessions=\"" + getMaxSessions() + "\" ");
		buf.append("minSessions=\"" + getMinSessions() + "\" ");
      buf.append("security=\"" + getSecurity() + "\" ");
		// The default user id attribute appears only when one is set.
		if (hasDefaultUserId())
		{
			buf.append(
				"defaultUserId=\"" 
					+ EntityReplacer.insertEntities(getDefaultUserId()) 
					+ "\" ");
		}
		buf.append("deployed=\"" + getDeployed() + "\" ");
		return buf.toString();
	}

	public String childrenToXML()
	{
		StringBuffer buf = new StringBuffer(2000);
		
		// Either reference may be missing: each present one adds its own XML, and with neither the
		// result is empty.
		if (null != crmRef || null != mfrRef)
		{
			if (null != crmRef)
				buf.append(crmRef.toXML());

			if (null != mfrRef)
				buf.append(mfrRef.toXML());
		}
		else
		{
			buf.append("");
		}
		
		return buf.toString();
	}
	
	/************************************ data members ************************************/
	private CRMRefElement crmRef = null;
	private MainframeRegionRefElement mfrRef = null;
	/**
	 * -1 marks a session count that has not been set, and validate reports it as missing.
	 */
	private int maxSessions = -1;
	private int minSessions = -1;
	private String modeName = null;
   /**
    * Defaults are security "LOCAL" and deployed true.
    */
   private String security = "LOCAL";
	private String defaultUserId = null;
	private boolean deployed = true;
}
