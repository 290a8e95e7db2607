package com.bea.sna.config;

/**
* Reference to the CRM
*/

public class CRMRefElement extends ConfigElement 
{
	/**
	 * XML tag name for the CRM reference inside a CRM link.
	 */
	public String getTAGNAME() { return "CRMRef"; }
}
