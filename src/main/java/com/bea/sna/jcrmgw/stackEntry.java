/*
 * Serializable record of four public string fields describing a stack instance, with toString
 * printing each field as name[value] inside parentheses after the class name.
 */
package com.bea.sna.jcrmgw;

import java.io.Serializable;

public class stackEntry implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/stackEntry.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    public String name=null;
    // stackEntry name

    public String stackType=null;
    // SNA stack type

    public String localLU=null;
    // local LU name for this stackEntry

    public String stackParms=null;
    // parameters for this stackEntry instance

    public String toString() {
        StringBuffer os=new StringBuffer(stackEntry.class.getName());

        os.append("(");
        os.append("name[").append(name).append("] ");
        os.append("stackType[").append(stackType).append("] ");
        os.append("localLU[").append(localLU).append("] ");
        // A null field prints as null, since StringBuffer.append writes null references that way;
        // only this last field has no trailing space.
        os.append("stackParms[").append(stackParms).append("]");
        os.append(")");

        return os.toString();
    }
}
