/*
 * Subtype of GWConfigException that adds no state or behaviour, so callers can catch it by type.
 */
package com.bea.sna.jcrmgw;

public class GWNoSchemaConfigured extends GWConfigException {
    private static final String ID = 
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/GWNoSchemaConfigured.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

}
