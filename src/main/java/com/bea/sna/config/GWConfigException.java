/*
 * Exception whose message and timestamp are fixed when it is built, and which its subclasses reuse
 * through their empty constructors.
 */
package com.bea.sna.config;

import java.util.Date;

// Description:  Custom class for configuring the GW
public class GWConfigException extends Exception {

    final private static String ID =
	"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/GWConfigException.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    private Date 	tstamp;
    private String 	msg;

    public GWConfigException() {
	tstamp = new Date();
	msg = "Gateway configuration does not support the requested operation";
    }

    public Date getDate() { return tstamp; }
    /**
     * Overrides getMessage to return the fixed text, so every subclass reports the same message.
     */
    public String getMessage() { return msg; }

}
