package com.bea.sna.jcrmgw;

import java.io.Serializable;

/** snacrmEntry represents a remote Cics resource
 *  available to the local host via a certain snaEntry.
 */
public class snacrmEntry implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/snacrmEntry.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    /**
     * All fields are public, start null and are set directly by callers.
     */
    public String name=null;
    // snacrmEntry name (and how known to gateway)

    public String snacaddr=null;
    // snaEntry address

    public String group=null;

    /**
     * Lists name, snacaddr and group in that order; unset fields print as null.
     */
    public String toString() {
        StringBuffer os=new StringBuffer(snacrmEntry.class.getName());

        os.append("(");

        os.append("name[").append(name).append("] ");
        os.append("snacaddr[").append(snacaddr).append("] ");
        os.append("group[").append(group).append("]");

        os.append(")");

        return os.toString();
    }
}
