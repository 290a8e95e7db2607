package com.bea.sna.jcrmgw;

import java.io.Serializable;

/** rdomEntry represents a remote domain to which this
 *  gateway is going to be connected.
 */
public class rdomEntry implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/rdomEntry.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    /**
     * Both fields start null and have no accessors, so only this package sets them.
     */
    String name=null;
    // remote domain name for this entry

    String alias=null;
    // how this entry is to be known to the
    // gateway

}
