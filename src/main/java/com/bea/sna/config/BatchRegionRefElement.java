package com.bea.sna.config;

/**
* Reference to a BatchRegionElement.
*/
public class BatchRegionRefElement extends MainframeRegionRefElement 
{
	/**
	 * XML tag name for a reference to a batch region.
	 */
	public String getTAGNAME() { return "BatchRegionRef"; }
}
