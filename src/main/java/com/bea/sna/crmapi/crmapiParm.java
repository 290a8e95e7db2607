/*
 * Tests and sets flag bits in a short parameter word. Each is method masks the word with one
 * constant. Each set method ORs that constant in and returns the new word, leaving other bits as
 * they were.
 */
package com.bea.sna.crmapi;

/**
 * Some CRMAPI commands carry parameters or options. crmapiParm allows
 * the encoding and decoding of these parameter flags.
 *
 */
class crmapiParm
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiParm.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    static final int SNACRM_GATEWAY     = 1;
    static final int SNACRM_SHUT_IMMED  = 0x0002;
    static final int SNACRM_SHUT_DUMP   = 0x0004;
    /**
     * DROP_COMMIT uses the same bit 0x0001 as GATEWAY, and DROP_ABORT uses the same 0x0002 as
     * SHUT_IMMED, so one word answers both names of a pair alike.
     */
    static final int SNACRM_DROP_COMMIT = 0x0001;
    static final int SNACRM_DROP_ABORT  = 0x0002;
    
    
    boolean isGateway(short parms)
    {
        return ((SNACRM_GATEWAY & parms) != 0) ? true : false;
    }
    
    short setGateway(short parms)
    {
        // Example: setGateway((short)0x0004) yields 0x0005; the cast narrows the int result of the
        // OR back to 16 bits.
        return (short) (parms | SNACRM_GATEWAY);
    }

    boolean isSHUT_IMMED(short parms)
    {
        return ((SNACRM_SHUT_IMMED & parms) != 0) ? true : false;
    }

    short setSHUT_IMMED(short parms)
    {
        return (short) (parms | SNACRM_SHUT_IMMED);
    }

    boolean isDROP_COMMIT(short parms)
    {
        return ((SNACRM_DROP_COMMIT & parms) != 0) ? true : false;
    }

    short setDROP_COMMIT(short parms)
    {
        return (short) (parms | SNACRM_DROP_COMMIT);
    }

    boolean isDROP_ABORT(short parms)
    {
        return ((SNACRM_DROP_ABORT & parms) != 0) ? true : false;
    }

    short setDROP_ABORT(short parms)
    {
        return (short) (parms | SNACRM_DROP_ABORT);
    }


}
