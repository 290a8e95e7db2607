/*
 * Defines the numeric CRM verb codes as shorts and maps each code to a readable name for display.
 * The codes fall in three runs: 1 to 7, 10 to 23 and 30 to 35. The name table is indexed directly
 * by code, so the gaps between runs hold placeholder names of the form <n>. toString is static and
 * reads a table that is never changed, so lookups need no instance.
 */
package com.bea.sna.crmapi;

/**
 * This class holds constant values for the CRM verbs.
 *
 */

public class crmapiVerb
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiVerb.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    //***************************************************************
    // The following short allow users to communicate via CRMAPI
    //***************************************************************
    public static final short SNACRM_SIGNON           = 1;
    public static final short SNACRM_STARTUP          = 2;
    public static final short SNACRM_STACK_CONFIG     = 3;        /* Stack Configuration  */
    public static final short SNACRM_LINK_CONFIG      = 4;        /* Link Configuration   */
    static final short SNACRM_SHUTDOWN         = 5;
    public static final short SNACRM_QUERY_SVC_TYPE   = 6;
    public static final short SNACRM_LOG_DATA         = 7;        

    /**
     * Codes 8 and 9 have no verb; the table still holds entries for them so the later indexes stay
     * aligned with their codes.
     */
    public static final short SNACRM_RECOVER_COMMIT   = 10;
    public static final short SNACRM_RECOVER_ABORT    = 11;
    public static final short SNACRM_RECOVER_READY    = 12;
    public static final short SNACRM_RECOVER_HEURISTIC = 13;
    public static final short SNACRM_RECOVER_QUERY    = 14;
    public static final short SNACRM_FORGET           = 15;
    public static final short SNACRM_ROLLBACK         = 16;
    public static final short SNACRM_HEURISTIC        = 17;
    public static final short SNACRM_PREPARE          = 18;
    public static final short SNACRM_PREPARED         = 19;
    public static final short SNACRM_COMMIT           = 20;
    public static final short SNACRM_COMMITTED        = 21;
    public static final short SNACRM_READY            = 22;
    public static final short SNACRM_DONE             = 23;

    /**
     * Codes 24 to 29 likewise have no verb and are filled with placeholders in the table.
     */
    static final short SNACRM_CONNECT          = 30;
    static final short SNACRM_SEND_DATA        = 31;
    public static final short SNACRM_ACALL            = 32;
    public static final short SNACRM_SIGNAL_EVENT     = 33;
    public static final short SNACRM_LINK_STATUS      = 34;
    static final short SNACRM_REMOTE_CONSOLE   = 35;

    /**
     * Entry i must name the verb whose constant is i. A verb added above 35 needs entries
     * appended, with placeholders for any skipped codes, or toString falls back to its numeric
     * form or returns another verb's name.
     */
    private static final String s_verbText[] = {
        "<0>",
        "SIGNON",                      // 1
        "STARTUP",                     // 2
        "STACK_CONFIG",                // 3
        "LINK_CONFIG",                 // 4
        "SHUTDOWN",                    // 5
        "QUERY_SVC_TYPE",              // 6
        "LOG_DATA",                    // 7  
        "<8>",
        "<9>",
        "RECOVER_COMMIT",              // 10 x'A'
        "RECOVER_ABORT",               // 11 x'B'
        "RECOVER_READY",               // 12 x'C'
        "RECOVER_HEURISTIC",           // 13 x'D'
        "RECOVER_QUERY",               // 14 x'E'
        "FORGET",                      // 15 x'F'
        "ROLLBACK",                    // 16 x'10' 
        "HEURISTIC",                   // 17 x'11' 
        "PREPARE",                     // 18 x'12' 
        "PREPARED",                    // 19 x'13' 
        "COMMIT",                      // 20 x'14' 
        "COMMITTED",                   // 21 x'15' 
        "READY",                       // 22 x'16'
        "DONE",                        // 23 x'17'
        "<24>",                    
        "<25>",                    
        "<26>",                    
        "<27>",                    
        "<28>",                    
        "<29>",                   
        "CONNECT",                     // 30 x'1E'
        "SEND_DATA",                   // 31 x'1F'
        "ACALL",                       // 32 x'20'
        "SIGNAL_EVENT",                // 33 x'21'
        "LINK_STATUS",                 // 34 x'22'
        "REMOTE_CONSOLE",              // 35 x'23'
    };

    /**
     * Returns a string representation of the verb type.
     *
     * @param verb type
     * @return string representation of the verb type
     */
    
    public static String toString(int verb)
    {
        // The check rejects negative codes and codes past the last entry; the table has 36
        // entries, indexes 0 to 35, and short constants widen to int here.
        if (verb >= 0 && verb < s_verbText.length)
        {
            // Example: toString(12) returns RECOVER_READY, while toString(8) returns the
            // placeholder <8> from the table.
            return s_verbText[verb];
        }
        else
        {
            // Out-of-range codes still get a printable result in the same angle-bracket form, so
            // toString(36) gives <36> and toString(-1) gives <-1>, and callers never receive null
            // or an exception.
            return "<"+verb+">";
        }
    }

}
