package com.bea.sna.config;

/**
* A reference to an IMSRegion.
*/
public class IMSRegionRefElement extends MainframeRegionRefElement {
    /** Constructor */
    public IMSRegionRefElement() {
        super();
    }

    /** Returns "IMSRegionRef". */
    public String getTAGNAME() {
        // Only this tag name distinguishes it from other region references.
        return "IMSRegionRef";
    }
}
