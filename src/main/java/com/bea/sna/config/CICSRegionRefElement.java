package com.bea.sna.config;

/**
* Reference to a CICSRegionElement.
*/
public class CICSRegionRefElement extends MainframeRegionRefElement 
{
	/**
	 * XML tag name for a reference to a CICS region.
	 */
	public String getTAGNAME() { return "CICSRegionRef"; }
}
