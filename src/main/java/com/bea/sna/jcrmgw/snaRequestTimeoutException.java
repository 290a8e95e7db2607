/*
 * snaException subtype whose constructors are package-private, so only code in this package can
 * create it; the message is optional.
 */
package com.bea.sna.jcrmgw;

public class snaRequestTimeoutException extends snaException {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/snaRequestTimeoutException.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    snaRequestTimeoutException() { super(); }
    snaRequestTimeoutException(String msg) { super(msg); }
}
