package com.bea.sna.crmapi;

/**
 * This class holds the system type bit masks for the platforms.
 *
 */

class crmapiSysType
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiSysType.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    // Bit masks for system type attributes

    static final short SNACRM_SYSTEM_EBCDIC      = 0x0001;
    /**
     * Each attribute has its own bit, so one short can describe charset, byte order and float
     * format together. For example, ASCII|LITTLE_ENDIAN|FLOAT_IEEE is 0x001A.
     */
    static final short SNACRM_SYSTEM_ASCII       = 0x0002;
    static final short SNACRM_SYSTEM_BIG_ENDIAN  = 0x0004;
    static final short SNACRM_SYSTEM_LITTLE_ENDIAN  = 0x0008;
    static final short SNACRM_SYSTEM_FLOAT_IEEE     = 0x0010;
    static final short SNACRM_SYSTEM_FLOAT_IBM      = 0x0020;
}
