package com.bea.sna.config;

/**
* Reference to a CRM Link.
*/
public class CRMLinkRefElement extends ConfigElement 
{
	/**
	 * XML tag name for a reference to a CRM link, used by APPC services.
	 */
	public String getTAGNAME() { return "CRMLinkRef"; }
}
