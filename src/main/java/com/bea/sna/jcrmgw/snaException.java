package com.bea.sna.jcrmgw;

import java.util.Date;

/**
 * Base of the gateway's checked exceptions; tstamp is the time of construction, and ctx stays 0 as
 * nothing here sets it.
 */
public class snaException extends Exception {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/snaException.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    /** timestamp when the exception was thrown.
     */
    private Date tstamp=new Date();

    /** application-scoped context information.
     * Defaults to 0.
     */
    private int ctx=0;

    /** Get timestamp
     */
    public Date getDate() { return tstamp; }

    /** Get (optional) context
     */
    public int getContext() { return ctx; }

    snaException() {
        super();
    }

    snaException(String msg) {
        super(msg);
    }
}
