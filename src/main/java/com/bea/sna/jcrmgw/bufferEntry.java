package com.bea.sna.jcrmgw;

/**
 * Abstraction of a block of data: data + bytes remaining.
 */
class bufferEntry {

    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/bufferEntry.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

    /**
     * Nothing here ties remaining to data.length.
     */
    public int remaining = 0;
    public byte[] data = null;

}
