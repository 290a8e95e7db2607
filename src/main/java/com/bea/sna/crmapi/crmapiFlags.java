package com.bea.sna.crmapi;

/**Description: Control Request Manager Flags used in Client to CRMGW communication.
 * The values of the constants should be the same in header file <code>cprbldr.h</code>
 * <p><code>crmapiFlags</code> has following methods:
 * <PRE>
 *  public static boolean isREQUEST(short)		
 * 	static short setREQUEST(short)
 *	public static boolean isRESPONSE(short)
 *	public static short setRESPONSE(short)
 *	public static short setEVENT(short)
 *	static boolean isPID(short)
 *	static short setPID(short)
 *	public static String toString(int)
 * </PRE>
 */ 
public class crmapiFlags {
	static private final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiFlags.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

	/** Event request  */
	static final short SNACRM_FLAG_EVENT = (short) 0x0200;
	
	/** Request linkstatus only  */
	static final short SNACRM_FLAG_LINKSTATUS = (short) 0x0100;
	
	/** This message is a response  */
	static final short SNACRM_FLAG_RESPONSE = (short) 0x0080;
	
	/** Used by TPS                 */
	static final short SNACRM_FLAG_XID = (short) 0x0040;
	
	/** SEC_INFO_T is in msg        */
	static final short SNACRM_FLAG_SECID = (short) 0x0020;
	
	/** SVCID_INFO_T is in msg      */
	static final short SNACRM_FLAG_SVCID = (short) 0x0010;
	
	/** PASS THRU                   */
	static final short SNACRM_FLAG_PID = (short) 0x0008;
	
	/** Msg contains data           */
	static final short SNACRM_FLAG_DATA = (short) 0x0004;
	
	/** Config msg                  */
	static final short SNACRM_FLAG_CONFIG = (short) 0x0002;
	
	/** Unit Of Work update         */
	static final short SNACRM_FLAG_ULOG = (short) 0x0001;

	/**
     * Returns true if flags is REQUEST.
     * @param flags short value
     * @return true if flags is REQUEST, otherwise false
     */
	public static boolean isREQUEST(short flags) {
		// Any value without the RESPONSE bit counts as a request, including 0.
		return (0x0080 & flags) == 0;
	}

	/**
     * Returns flags marked as a request, i.e. with the RESPONSE bit cleared.
     * @param flags short value
     * @return The flags without the response bit
     */
	static short setREQUEST(short flags) {
		// flags is passed by value, so the compound assignment changes only the local copy and
		// callers must use the returned value. For example, 0x0090 becomes 0x0010.
		return flags &= ~0x0080;
	}
	
	/**
     * Returns true if flags is RESPONSE.
     * @param flags short value
     * @return true if flags is RESPONSE, otherwise false
     */
	public static boolean isRESPONSE(short flags) {
		return (0x0080 & flags) != 0;
	}

	/**
     * Returns flags with RESPONSE bit set.
     * @param flags short value
     * @return The flags with response bit
     */
	public static short setRESPONSE(short flags) {
		// Other bits are kept, so 0x0010 becomes 0x0090.
		return flags |= 0x0080;
	}
	
	/**
     * Returns flags with EVENT bit set.
     * @param flags short value
     * @return The flags with event bit
     */
	public static short setEVENT(short flags) {
		return flags |= 0x0200;
	}

	/**
     * Returns true if flags is PID.
     * @param flags short value
     * @return true if flags is PID, otherwise false
     */
	static boolean isPID(short flags) {
		return (0x0008 & flags) != 0;
	}

	/**
     * Returns flags with PID bit set.
     * @param flags short value
     * @return The flags with PID bit
     */
	static short setPID(short flags) {
		return flags |= 0x0008;
	}

	/**
     * Returns string description of flags passed in.
     * @param flags flags value
     * @return string description of flags
     */
	public static String toString(int flags) {
		// Bits are checked from high to low and listed in that order. Bits outside these ten are
		// not shown.
		StringBuffer sb = new StringBuffer();

		if (0 != (flags & SNACRM_FLAG_EVENT))
			sb.append(", EVENT");
		if (0 != (flags & SNACRM_FLAG_LINKSTATUS))
			sb.append(", LINKSTATUS");
		if (0 != (flags & SNACRM_FLAG_RESPONSE))
			sb.append(", RESPONSE");
		if (0 != (flags & SNACRM_FLAG_XID))
			sb.append(", XID");
		if (0 != (flags & SNACRM_FLAG_SECID))
			sb.append(", SECID");
		if (0 != (flags & SNACRM_FLAG_SVCID))
			sb.append(", SVCID");
		if (0 != (flags & SNACRM_FLAG_PID))
			sb.append(", PID");
		if (0 != (flags & SNACRM_FLAG_DATA))
			sb.append(", DATA");
		if (0 != (flags & SNACRM_FLAG_CONFIG))
			sb.append(", CONFIG");
		if (0 != (flags & SNACRM_FLAG_ULOG))
			sb.append(", ULOG");

		// Removes the leading separator, so 0x0090 gives "RESPONSE, SVCID". With no bits set the
		// buffer is empty, delete clamps its end to the length, and the result is an empty string.
		sb.delete(0, 2); //delete first ", "
		
		return sb.toString();
	}
}
