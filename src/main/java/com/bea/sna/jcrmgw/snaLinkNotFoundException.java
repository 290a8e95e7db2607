/*
 * Checked snaException subtype built only with a caller-supplied message, which goes unchanged to
 * the base exception.
 */
package com.bea.sna.jcrmgw;

class snaLinkNotFoundException extends snaException {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/snaLinkNotFoundException.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    public snaLinkNotFoundException(String msg) { super(msg); }
    }
