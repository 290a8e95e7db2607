/*
 * Holds the gateway's message catalog and maps each log message number to its text template.
 * getTemplate subtracts the base number from the message number and uses the result as an index
 * into a fixed array. Numbers outside the catalog come back as null. Each template begins with a
 * severity prefix ("ERROR: ", "WARN: " or "INFO: "), and MessageFormat reads that prefix by its
 * first character to choose a severity. MessageFormat then strips the prefix and replaces the
 * first "%s" with the message parameter.
 */
package com.bea.sna.jcrmgw;

/**
 * This is the raw database of catalog messages.
 */
public class LIBGWS {

    /**
     * Count of catalog entries, which sets the exclusive upper bound on the index that getTemplate
     * accepts. It equals the array length: 82 entries, numbered 9000 through 9081.
     */
    private static final int CAT_MSG_MAX = 82;

    /**
     * Message number of the first entry in the array. Subtracting it from a message number gives
     * the array position.
     */
    private static final int CAT_MSG_OFFSET = 9000;

    /**
     * Entries are positional, one for each consecutive number starting at 9000, so inserting or
     * removing an entry renumbers every later message. The single-space entries keep those
     * positions filled. Because their first character matches no prefix, MessageFormat logs them
     * as errors with the text unchanged. Each template has at most one "%s" insertion point.
     */
    private String[] message = {
        /* 9000 */"undefined",
        /* 9001 */"ERROR: %s",
        /* 9002 */"ERROR: Unable to create APPC Server for %s",
        /* 9003 */"ERROR: Server Failed %s",
        /* 9004 */"ERROR: Configuration change on link %s requires a cold start",
        /* 9005 */"WARN: Unrecovered transaction, TCTXT(%s), blob dropped.  Transaction presumed forgotten.",
        /* 9006 */"ERROR: Unable to start the recovery task for link %s",
        /* 9007 */"INFO: CRM Internal instrumented failure has been occurred",
        /* 9008 */"WARN: Unknown transaction dropped, TCTXT(%s)",
        /* 9009 */"ERROR: No blob with recovery request.  Transaction dropped, TCTXT(%s)",
        /* 9010 */"ERROR: %s",
        /* 9011 */"ERROR: Attempt to connect as second master refused!",
        /* 9012 */"ERROR: Attempt to connect as master in autonomous mode refused!",
        /* 9013 */"ERROR: Attempt to connect with incorrect CRM name (%s) refused!",
        /* 9014 */"ERROR: INTERNAL ERROR: memory allocation failed %s",
        /* 9015 */"ERROR: INTERNAL ERROR: server registration failed",
        /* 9016 */"ERROR: Link refers to undefined APPC stack (%s)!",
        /* 9017 */"ERROR: INTERNAL ERROR: link registration failed",
        /* 9018 */"ERROR: Invalid Transition %s",
        /* 9019 */"ERROR: Unknown Service Correlator = %s, message dropped",
        /* 9020 */"ERROR: Duplicate Service Correlator = %s",
        /* 9021 */"ERROR: Invalid Remote Link Name %s",
        /* 9022 */"ERROR: Invalid transaction context = %s",
        /* 9023 */"ERROR: Unknown Service Correlator = %s, message dropped",
        /* 9024 */"ERROR: Invalid initial syncpoint received from subordinate, TCTXT(%s)",
        /* 9025 */"ERROR: %s",
        /* 9026 */"ERROR: CNOS Notification Received for unknown partner %s",
        /* 9027 */"INFO:  Remote Stop Received for %s",
        /* 9028 */"INFO:  Remote Start Received for %s",
        /* 9029 */"ERROR: Undefined Remote LU on link %s",
        /* 9030 */"ERROR: Unable to start session on link %s",
        /* 9031 */"ERROR: Unable to initialize link %s",
        /* 9032 */"ERROR: No Available Session on link %s",
        /* 9033 */"ERROR: Requested Synclevel not supported by link %s",
        /* 9034 */"ERROR: Service Request at SyncLevel=2 Rejected on PENDING link %s",
        /* 9035 */"ERROR: Inbound Request Transform Failed %s",
        /* 9036 */"ERROR: Inbound Response Transform Failed %s",
        /* 9037 */"ERROR: Outbound Request Transform Failed %s",
        /* 9038 */"ERROR: Outbound Response Transform Failed %s",
        /* 9039 */"ERROR: Conversation terminated without confirm for context %s",
        /* 9040 */"ERROR: Inbound Confirm not supported",
        /* 9041 */"ERROR: Inbound Confirm for multi-ISRT not supported",
        /* 9042 */"ERROR: %s",
        /* 9043 */"ERROR: Missing send last from host (ATMI request/response) for context %s",
        /* 9044 */"ERROR: DPL program abended with CICS code %s",
        /* 9045 */"ERROR: DPL program failed with CICS rcode = %s",
        /* 9046 */"ERROR: Invalid combination for Service Context %s",
        /* 9047 */"ERROR: Sequence number error for Service Context %s",
        /* 9048 */"ERROR: Invalid conversation task for Service Context %s",
        /* 9049 */"ERROR: Invalid task switch for Service Context %s",
        /* 9050 */"ERROR: Transformer creation failed for in-bound transaction %s",
        /* 9051 */"ERROR: Transformer failed for in-bound transaction %s",
        /* 9052 */"WARN: Inter-task Message dropped %s",
        /* 9053 */"ERROR: Attempt to send %s bytes (> 32767)",
        /* 9054 */"ERROR: Allocation Failure for %s",
        /* 9055 */"ERROR: Invalid Exchange Logs GDS variable received from %s",
        /* 9056 */"ERROR: Invalid cold start received from %s. Unrecovered local transactions are pending.",
        /* 9057 */"ERROR: Invalid warm start received from %s.  Unknown log name.",
        /* 9058 */"ERROR: Invalid Compare States GDS variable received from %s",
        /* 9059 */"ERROR: Mixed Heuristic on link %s",
        /* 9060 */"WARN: Inbound Exchange Logs Rejected for %s",
        /* 9061 */"WARN: Link %s not configured for synclevel 2",
        /* 9062 */"ERROR: Exchange Logs Rejected for %s, Restart Type or Log Name Mismatch",
        /* 9063 */"ERROR: Exchange Logs failed with %s",
        /* 9064 */"ERROR: Invalid initial syncpoint received from subordinate, %s",
        /* 9065 */" ",
        /* 9066 */" ",
        /* 9067 */" ",
        /* 9068 */" ",
        /* 9069 */"ERROR: CRM encryption setup failed",
        /* 9070 */" ",
        /* 9071 */" ",
        /* 9072 */"ERROR: Attempted access by unauthorized CRM client",
        /* 9073 */"ERROR: CRM authentication setup failed",
        /* 9074 */"ERROR: CRM Logical Unit %s is probably inactive or unconfigured.",
        /* 9075 */"WARN: Synclevl on link %s",
        /* 9076 */"ERROR: CRM Logical Unit %s is probably the wrong type.",
        /* 9077 */"ERROR: CRM Logical Unit %s is already in use.",
        /* 9078 */"ERROR: Domain Name %s",
        /* 9079 */"ERROR: CRM client message rejected -- incompatible software/protocol version (CRMAPI RC=%s)",
        /* 9080 */"ERROR: Gateway Signon request rejected -- CRM disconnect in progress",
        /* 9081 */"ERROR: Failure occured during Rollback of %s, remote resources may not be backed out"
    };
    
    /**
     * Given a log message number, return the template for the
     * message, or null if the number is outside the catalog.
     * Error, warning, and info templates are prefixed with the
     * message type.
     */
    public String getTemplate(int msgNum) {
        
        // Converts the message number to an array position. For example, 9053 gives 53, the
        // "Attempt to send %s bytes" template, while 8999 gives -1.
        int index = msgNum - LIBGWS.CAT_MSG_OFFSET;

        // Both ends are checked, so a negative index (numbers below 9000) and an index of 82 or
        // more (numbers above 9081) are rejected before the array is touched. The bound uses
        // CAT_MSG_MAX, not message.length, so the constant and the array length must stay equal.
        if (index >= 0 && index < CAT_MSG_MAX) {
            return message[index];
        }
        else {
            // For a null result, MessageFormat sets the severity to error and expand() reports
            // "Unknown log message" with the number and the parameter.
            return null;
        }
    }
    
}
