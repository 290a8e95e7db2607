/*
 * Checked exception that stamps its creation time and, through getMessage(), reports a fixed text
 * about an operation the gateway configuration does not support.
 */
package com.bea.sna.jcrmgw;

import java.util.Date;

public class GWConfigException extends Exception {
    private static final String ID = 
             "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/GWConfigException.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    private Date tstamp = new Date();
    private String msg =
	"Gateway configuration does not support the requested operation";

    public Date getDate() {
	return tstamp;
    }

    public String getMessage() {
	return msg;
    }

}
