/*
 * Reply message for an inbound request, keyed by the context's request id with message type 2. It
 * carries either reply bytes with result SUCCESS, or no data and a caller-given result code.
 */
package com.bea.sna.jcrmgw;

public class InboundDPLMsg extends jcrmItcMsg {
		private static final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/InboundDPLMsg.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 1;
    public static final int LATE_RESPONSE = 2;
    public static final int FAILURE = 3;

    private int m_result;

    public InboundDPLMsg (InboundContext client, byte[] replyData) {
	super(client.reqid(), (short) 2,
	      null, null,
	      replyData);
	m_result = SUCCESS;
    }

    /**
     * resultCode is stored as given, without checking it against the constants.
     */
    public InboundDPLMsg (InboundContext client, int resultCode){
	super(client.reqid(), (short) 2,
	      null, null,
	      null);
	m_result = resultCode;
    }

    public int result() { return(m_result); }

    static private final String[] s_reasonText = {
	"Success",
	"Timeout",
	"Late response",
	"Failed"
    };
    /**
     * The text array is indexed by the result constants 0 to 3. For example, 3 gives Failed, while
     * -1 or 4 give Unknown.
     */
    public static String resultText(int result) {
	if ((result < 0) || (result >= s_reasonText.length))
	    return("Unknown");
	return(s_reasonText[result]);
    }
}
