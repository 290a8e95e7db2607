package com.bea.sna.crmapi;

/**
 * Implements the following C struct:<br>
 * <pre>
 *         struct sna_signon_info
 *         {
 *              int32 start_time;
 *              int32 process_id;
 *              int32 return_code;
 *              uint16 flag1;
 *              uint16 sysType;
 *              uint16 applType;
 *              int32 crmTctxt;
 *              char group_id[32];
 *              char domainName[33];
 *              char applName[33];
 *         };
 * </pre>
 */
public class SNA_SIGNON_INFO_T // derived from struct sna_signon_info
{
    // This is captured by "ident" or "what" commands using the 2 chars "@(#)"
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_SIGNON_INFO_T.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    // from struct sna_signon_info
    public int start_time;
    public int process_id;
    public int return_code;
    /**
     * These shorts carry uint16 values. Anything above 0x7FFF reads as negative, so mask with
     * 0xffff before treating it as unsigned.
     */
    public short flag1;
    public short sysType;
    public short applType;
    public int crmTctxt;
    /**
     * Plain Strings here; nothing in this class limits them to the C array widths.
     */
    public String group_id;              // was char[32]
    public String domainName;            // was char[33]
    public String applName;              // was char[33]

    /**
     * Each flag is its own bit in flag1, so both can be set at once.
     */
    public static final short SIGNON_FLAG1_NO_CONFIG = 0x0001;
    public static final short SIGNON_FLAG1_STARTUP_DELAY = 0x0002;

    // application types (use unsigned 16bit)
    public static final short APPL_TYPE_CRM = 1;
    /**
     * SNA_SIGNON_T.formatApplType names these values; any other value shows as ???.
     */
    public static final short APPL_TYPE_JAM = 2;
    public static final short APPL_TYPE_CONSOLE = 3;
    public static final short APPL_TYPE_COMMAND = 4;

    // accessor methods
    public boolean isNoConfig()       { return((flag1 & SIGNON_FLAG1_NO_CONFIG) != 0 ); }
    /**
     * Clearing ANDs with the complement, so the other bit of flag1 is left as it was.
     */
    void setNoConfig(boolean x) { if (x) flag1 |= SIGNON_FLAG1_NO_CONFIG; else flag1 &= (~SIGNON_FLAG1_NO_CONFIG); }

    // accessor methods
    public boolean isStartupDelay()       { return((flag1 & SIGNON_FLAG1_STARTUP_DELAY) != 0 ); }
    void setStartupDelay(boolean x) { if (x) flag1 |= SIGNON_FLAG1_STARTUP_DELAY; else flag1 &= (~SIGNON_FLAG1_STARTUP_DELAY); }
}
