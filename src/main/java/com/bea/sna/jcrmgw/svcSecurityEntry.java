/*
 * Holds a service key, user name and password as package-visible strings, with no behaviour.
 */
package com.bea.sna.jcrmgw;

public class svcSecurityEntry {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/svcSecurityEntry.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    String serviceKey = null;
    String user       = null;
    String pwd        = null;
}
