/*
 * CICS region configuration, built either empty or from a CICSRegionMBean by copying its name,
 * logical unit and deployed flag; its tag is CICSRegion.
 */
package com.bea.sna.config;

import com.bea.jam.management.CICSRegionMBean;

/**
* Represents the configuration of a CICSRegion.
*/
public class CICSRegionElement extends MainframeRegionElement 
{
	public CICSRegionElement() 
   {
   }

   public CICSRegionElement(CICSRegionMBean region)
   {
      setName(region.getName());
      setLogicalUnit(region.getLogicalUnit());
      setDeployed(region.isDeployed());
   }

	public String getTAGNAME() { return "CICSRegion"; }
}
