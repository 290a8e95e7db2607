/*
 * Public snaException subtype that can be built with or without a message; the no-argument form
 * leaves getMessage null.
 */
package com.bea.sna.jcrmgw;

public class snaNoSessionAvailableException extends snaException {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/snaNoSessionAvailableException.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    public snaNoSessionAvailableException() { super(); }
    public snaNoSessionAvailableException(String msg) { super(msg); }
}
