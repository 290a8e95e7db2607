/*
 * snaException subtype whose message is built from the service name, so "PAY" gives "Service PAY
 * is not defined."
 */
package com.bea.sna.jcrmgw;

public class snaServiceNotDefinedException extends snaException {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/snaServiceNotDefinedException.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    public snaServiceNotDefinedException(String service) {
        super("Service "+service+" is not defined.");
    }

}
