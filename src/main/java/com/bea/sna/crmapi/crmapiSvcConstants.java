/*
 * Holds byte codes for a service's API type, function, sync level and alternate service type, with
 * a test and a set helper for each. Each is method compares its argument with one code for
 * equality rather than testing a bit. Each set method ignores the value passed in and returns its
 * code, so callers store the result in place of the old byte. The helpers keep no state, so any
 * instance serves.
 */
package com.bea.sna.crmapi;

/**
 * CRMAPI Service Constants
 *
 */
public class crmapiSvcConstants
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiSvcConstants.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    //*************************************************************
    // The following constants are for the API bitMask
    //*************************************************************
    static final byte SNACRM_API_UNKNOWN   =  0;
    /**
     * ATMI and TUXCX are distinct whole values, so isATMI and isTUXCX each match only their exact
     * value, never a combination.
     */
    public static final byte SNACRM_API_ATMI      =  1;
    static final byte SNACRM_API_TUXCX     =  2;

    //*************************************************************
    // The following constants are for the FUNC bitMask
    //*************************************************************
    public static final byte SNACRM_FUNC_DPL      =  1;
    public static final byte SNACRM_FUNC_APPC     =  2;

    /**
     * DTP is the same value as APPC, so isDTP and isAPPC always agree and setDTP returns the same
     * byte as setAPPC.
     */
    public static final byte SNACRM_FUNC_DTP      =  SNACRM_FUNC_APPC;
    /**
     * ATI is 3, the DPL and APPC values together, but the equality tests give isATI true only for
     * exactly 3, and isDPL(3) and isAPPC(3) are both false.
     */
    static final byte SNACRM_FUNC_ATI      =  3;

    //*************************************************************
    // The following constants are for the SYNC bitMask
    //*************************************************************
    static final byte SNACRM_SYNC_NONE     =  0x00;
    static final byte SNACRM_SYNC_CONF     =  0x01;
    static final byte SNACRM_SYNC_SYNCPT   =  0x02;
    /**
     * SAMODE sits in bit 0x40, apart from CONF and SYNCPT; because isCONF tests equality, a byte
     * of 0x41 is not reported as CONF.
     */
    static final byte SNACRM_SYNC_SAMODE   =  0x40;

    //*************************************************************
    // The following constants are for alternate_service_type
    //*************************************************************
    public static final byte SNACRM_ALT_UNSET     =  0;
    /**
     * Alternate service types are plain values 0 to 2; UNSET is zero, so a zero-initialised byte
     * reads as unset through isUNSET.
     */
    public static final byte SNACRM_ALT_INVKG     =  1;
    public static final byte SNACRM_ALT_TRANSID   =  2;

    boolean isATMI(byte func)
    {
        return (SNACRM_API_ATMI == func) ? true : false;
    }

    byte setATMI(byte func)
    {
        return SNACRM_API_ATMI;
    }

    boolean isTUXCX(byte func)
    {
        return (SNACRM_API_TUXCX == func) ? true : false;
    }

    byte setTUXCX(byte func)
    {
        return SNACRM_API_TUXCX;
    }

    //**********************************************
    // APPC SECONDARY APIs
    //**********************************************
    boolean isDPL(byte func)
    {
        return (SNACRM_FUNC_DPL == func) ? true : false;
    }

    byte setDPL(byte func)
    {
        return SNACRM_FUNC_DPL;
    }

    boolean isAPPC(byte func)
    {
        return (SNACRM_FUNC_APPC == func) ? true : false;
    }

    byte setAPPC(byte func)
    {
        return SNACRM_FUNC_APPC;
    }

    boolean isDTP(byte func)
    {
        return (SNACRM_FUNC_DTP == func) ? true : false;
    }

    byte setDTP(byte func)
    {
        return SNACRM_FUNC_DTP;
    }

    boolean isATI(byte func)
    {
        return (SNACRM_FUNC_ATI == func) ? true : false;
    }

    byte setATI(byte func)
    {
        return SNACRM_FUNC_ATI;
    }

    //**********************************************
    // SYNC SECONDARY APIs
    //**********************************************
    boolean isCONF(byte parms)
    {
        return (SNACRM_SYNC_CONF == parms) ? true : false;
    }

    byte setCONF(byte parms)
    {
        // Example: setCONF(SNACRM_SYNC_SAMODE) returns 0x01 and drops the 0x40 bit, since the
        // argument takes no part in the result.
        return  SNACRM_SYNC_CONF;
    }

    boolean isSYNCPT(byte parms)
    {
        return (SNACRM_SYNC_SYNCPT == parms) ? true : false;
    }

    byte setSYNCPT(byte parms)
    {
        return  SNACRM_SYNC_SYNCPT;
    }

    //**********************************************
    // ALT SECONDARY APIs
    //**********************************************
    boolean isUNSET(byte alt)
    {
        return (SNACRM_ALT_UNSET == alt) ? true : false;
    }

    byte setUNSET(byte alt)
    {
        return  SNACRM_ALT_UNSET;
    }

    boolean isINVKG(byte alt)
    {
        return (SNACRM_ALT_INVKG == alt) ? true : false;
    }

    byte setINVKG(byte alt)
    {
        return  SNACRM_ALT_INVKG;
    }

    boolean isTRANSID(byte alt)
    {
        return (SNACRM_ALT_TRANSID == alt) ? true : false;
    }

    byte setTRANSID(byte alt)
    {
        return  SNACRM_ALT_TRANSID;
    }

}
