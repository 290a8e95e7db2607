/*
 * Configuration element for an APPC service: a name, a transaction program id (tpId), a timeout,
 * schemas and references to CRM links. It can be filled from an APPCServiceMBean or from a remote
 * service entry, then checked with validateProgramTran and written out as an XML attribute
 * fragment.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.APPCServiceMBean;
import com.bea.jam.management.CRMLinkMBean;

/**
* <code>APPCServiceElement</code> Represents APPC Services that
*  users can access from the JCA.
*/

public class APPCServiceElement extends RemoteServiceElement 
{
	public APPCServiceElement() {}

   public APPCServiceElement(APPCServiceMBean svc)
   {
      setName(svc.getName());
      settpId(svc.getTransactionProgramId());
      setTimeout(svc.getTimeout());
      setInputSchema(svc.getInputSchema());
      setOutputSchema(svc.getOutputSchema());

      // Only each link's name is copied, so the refs point at CRMLink elements by name rather than
      // holding them.
      CRMLinkMBean[] links = svc.getCRMLinks();
      int count = links.length;
      for (int i = 0; i < count; i++)
      {
         CRMLinkRefElement l = new CRMLinkRefElement();
         l.setName(links[i].getName());
         addCRMLinkRefElement(l);
      }
   }

	public String getTAGNAME() { return "APPCService"; }

	public void settpId(String s)
	{
		tpId = s;
	}
	public String gettpId() { return tpId; }
	
	public void initializeProgramTran(rsvcEntry rsvc, ErrorManager mgr)
	{
		// A null entry records an error with mgr and leaves tpId unchanged instead of throwing.
		if (null == rsvc)
		{
			mgr.add(new ConfigInitializationException("Trying to initialize: " +
					this.getName() + " with null Remote Service Entry."));
		}
		else
		{
			tpId = rsvc.getRName();
		}
	}
	
	public boolean validateProgramTran(ErrorManager mgr)
	{
		// All checks run and each failure adds its own error, so a tpId that is too long and also
		// holds a bad character reports both problems and the method returns false.
		boolean result = true;

		if (null == tpId)
		{
			ConfigValidationException e = new ConfigValidationException(
				"The APPCService: " + this.getName() + " has no tpId attribute (required).");
			mgr.add(e);
			result = false;
		}
		else
		{
			if (tpId.length() > 64) 
			{
				ConfigValidationException e = new ConfigValidationException(
					"Attribute: tpId=" + tpId + " must be at most " + 64 +
					 " characters.");
				mgr.add(e);
				result = false;
			}
		
			if (!isValidAPPCTransactionId(tpId))
			{
				ConfigValidationException e = new ConfigValidationException(
				"Attribute: tpId=" + tpId + " must be " +
				"composed of the following characters: A-Z a-z 0-9 . < ( + & $ * )" +
				" ; - / , % _ > ? \" # @ \' =");
				mgr.add(e);
				result = false;
			}
		}
						
		return result;
	}
	
	public String getProgramTranAttributes()
	{
		StringBuffer buf = new StringBuffer(1000);
		// tpId is passed through EntityReplacer before being placed inside the quotes.
		buf.append(" tpId=\"" + EntityReplacer.insertEntities(gettpId()) + "\" ");
		return buf.toString();
	}

   private String tpId = null;
}
