package com.bea.sna.config;

import com.bea.jam.management.IMSRegionMBean;

/**
* A type of mainframe region.
*/
public class IMSRegionElement extends MainframeRegionElement {

    /** Constructor */
    public IMSRegionElement() {
        super();
    }

    /** Constructor from an MBean */
    public IMSRegionElement(IMSRegionMBean imsrm) {
        // Copies name, logical unit and deployed flag from the MBean, which must not be null.
        setName(imsrm.getName());
        setLogicalUnit(imsrm.getLogicalUnit());
        setDeployed(imsrm.isDeployed());
    }

    /** Returns "IMSRegion". */
    public String getTAGNAME() {
        return "IMSRegion";
    }
}
