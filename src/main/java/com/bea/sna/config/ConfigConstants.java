/*
 * Holds the fixed type names and limits used by the converter's elements. The remote domain types
 * are the values that the converter stores for each domain, and the local service names pick the
 * event element types. The DPL limits bound the two parts of a DPL remote name: for "ABCD:PROG1",
 * the transaction id "ABCD" may be at most 4 characters and the program "PROG1" at most 8.
 */
package com.bea.sna.config;

/**
* This class contains the constants used by the Configuration Converter.
*/
public class ConfigConstants {
    public static final String REMOTE_DOMAIN_TYPE_CICS = "CICS";
    public static final String REMOTE_DOMAIN_TYPE_IMS = "IMS";
    public static final String REMOTE_DOMAIN_TYPE_BATCH = "BATCH";

    /**
     * processLocalServices matches local service names to these with case-sensitive equals, so any
     * other spelling becomes an EJBExport.
     */
    public static final String LOCAL_SERVICE_TYPE_JMSEVENT = "JAMToJMSHome";
    public static final String LOCAL_SERVICE_TYPE_WLPIEVENT = "JAMToWLPIHome";
    public static final int REMOTE_SERVICE_NAME_MAXIMUM_LENGTH = 64;

    public static final int DPL_PROGRAM_NAME_MAXIMUM_LENGTH = 8;
    public static final int DPL_TRANSACTION_NAME_MAXIMUM_LENGTH = 4;
    public static final int APPC_TRANSACTION_PROGRAM_NAME_MAXIMUM_LENGTH = 64;

    public static final int LOCAL_SERVICE_REMOTE_NAME_MAXIMUM_LENGTH = 64;
    public static final int MODE_NAME_MAXIMUM_LENGTH = 8;
    public static final int MAXSESSIONS_MINIMUM_NUMBER = 1;
    public static final int MINSESSIONS_MINIMUM_NUMBER = 0;
    public static final int SESSIONS_MAXIMUM_NUMBER = 999;
    public static final int CRM_NAME_MAXIMUM_LENGTH = 31;
    public static final int CRM_LINK_NAME_MAXIMUM_LENGTH = 9;
    public static final int LISTEN_PORT_MAXIMUM_SIZE = 65535;
    public static final int LU_NAME_MAXIMUM_LENGTH = 8;
    public static final int TIMEOUT_MINIMUM_SIZE = 1;
    /**
     * Timeouts have no upper limit tighter than the int range.
     */
    public static final int TIMEOUT_MAXIMUM_SIZE = Integer.MAX_VALUE;
}
