/*
 * Batch mainframe region configuration. It is built either empty or from a BatchRegionMBean by
 * copying the name, logical unit and deployed flag, and it writes under the BatchRegion tag.
 */
package com.bea.sna.config;

import com.bea.jam.management.BatchRegionMBean;

public class BatchRegionElement extends MainframeRegionElement 
{
	public BatchRegionElement() 
   {
   }

   public BatchRegionElement(BatchRegionMBean region)
   {
      setName(region.getName());
      setLogicalUnit(region.getLogicalUnit());
      setDeployed(region.isDeployed());
   }

  
	public String getTAGNAME() { return "BatchRegion"; }
}
