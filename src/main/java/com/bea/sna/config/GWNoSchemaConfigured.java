package com.bea.sna.config;

// Description:  Custom class for configuring the GW
public class GWNoSchemaConfigured extends GWConfigException {

    final private static String ID =
	"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/GWNoSchemaConfigured.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /**
     * Inherits the fixed message and timestamp and adds nothing.
     */
    public GWNoSchemaConfigured() {
    }

}
