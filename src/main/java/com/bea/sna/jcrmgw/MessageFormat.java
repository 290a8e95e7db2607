package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.crmapiMsg;

/**
 * Convert a Java CRM message object to a string using
 * template strings from the message catalog.
 */
class MessageFormat {

    /**
     * One catalog instance is shared by every MessageFormat.
     */
    private static LIBGWS msgCat = new LIBGWS();

    public static final int WARNING = 1;

    public static final int INFO = 2;

    public static final int ERROR = 3;

    /** The catalog message number. */
    private int m_msgNum;

    /** The severity. */
    private int m_severity;

    /** Template body with the type prefix stripped. */
    private String m_template;

    /** Parameter for message template insertion point. */
    private String m_parm;

    /** Expanded text. */
    private String m_expanded = null;

    /**
     * Construct a (barebones) message format object based on the
     * underlying message.  Message substitution is not evaluated in
     * the constructor.
     */
    public MessageFormat(crmapiMsg msg) {

        m_msgNum = msg.getLogMsgFormatNbr();
        m_parm = msg.getLogMessage();

        /* The catalog prefixes templates with one of the strings
         * "ERROR: ", "WARN: ", or "INFO: ".  The prefix selects the
         * severity and is removed from the stored template.
         */
        String template = msgCat.getTemplate(m_msgNum);
        // The catalog returns null for any number outside 9000 to 9081.
        if (template == null) {
            // Unknown message number; expand() reports it as such.
            m_severity = ERROR;
            m_template = null;
            return;
        }
        // All catalog entries are non-empty. The placeholders " " and "undefined" carry no prefix,
        // so they take the default branch.
        switch (template.charAt(0)) {

        case 'E' :
            m_severity = ERROR;
            // 7 is the length of "ERROR: ".
            m_template = template.substring(7);
            break;

        case 'W' :
            m_severity = WARNING;
            // 6 is the length of "WARN: ".
            m_template = template.substring(6);
            break;

        case 'I' :
            m_severity = INFO;
            // 6 is the length of "INFO: ". Templates written "INFO:  " keep one leading space.
            m_template = template.substring(6);
            break;

        default :
            m_severity = ERROR;
            m_template = template;
            break;
        }
    }

    /**
     * Return the severity indicator.
     */
    public int getSeverity() {
        return m_severity;
    }

    /**
     * Return the string form of the message.
     */
    protected String expand() {

        // Expansion happens once and the result is cached, so repeated log calls reuse the same
        // string.
        if (m_expanded != null) {
            return m_expanded;
        }

        if (m_template != null) {
            String s;

            StringBuffer buffer = new StringBuffer();
            buffer.append(m_msgNum);
            buffer.append(' ');
            // indexOf below searches the template, not the buffer, so the "%s" position must be
            // shifted by this prefix length. For 9001, the prefix "9001 " is 5 characters and "%s"
            // at template offset 0 is replaced at buffer 5..7.
            int msgNumLength = buffer.length();

            buffer.append(m_template);
            int substLoc = m_template.indexOf("%s");
            if (substLoc >= 0) {
                buffer.replace(substLoc + msgNumLength,
                        substLoc + msgNumLength + 2,
                        m_parm);
            }
            s = buffer.toString();

            m_expanded = s;
            return m_expanded;
        }
        else {
            m_expanded = 
                "Unknown log message: <" + m_msgNum + "> " + m_parm;
            return m_expanded;
        }
        
    }

}
