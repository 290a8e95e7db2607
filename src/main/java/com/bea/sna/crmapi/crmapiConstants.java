package com.bea.sna.crmapi;

/**
 * Description: Constants are used in Client to CRMGW communication. The values
 * of the constants should be the same in header file <code>crmapi.h</code>.
 *  
 */
public class crmapiConstants {
	/**
	 * Sizes one above a stated maximum, such as LU_SIZE 9 for 8 characters and DOMAIN_NAME_SIZE 32
	 * + 1, leave one byte past the text. INTSZ, SHORTSZ and BYTESZ equal the bytes
	 * DataOutputStream writes for writeInt, writeShort and writeByte, and the segment padding
	 * arithmetic depends on this.
	 */
	static private final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiConstants.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

	public static final long NOTAUTH            = 268;	      /* not authorized */
	  
	/** Encoded name length 
	 * @see #ENC_NAME_LEN */
	public static final int ENC_NAME_LEN = 4;
	
    /** Maximum SYSID (tpname) length on the O/S         @see #SYSID_SIZE */
	public static final int SYSID_SIZE = 5;

	/**
	 * primary and secondary LU name <BR>
	 * Default: lu::sp[1]8<BR>
	 * Recommended limits: <BR>
	 * min 1 character<BR>
	 * max. 8 characters (Quadrant1)<BR>
	 * <BR>
	 * should consist of a text string of uppercase alphanumeric
	 * characters (or spaces) as implemented<BR>
	 * <BR>
	 * may optionally be enclosed within parentheses<BR>
	 * relates to lu   
	 * @see #LU_SIZE 
	 */
	public static final int LU_SIZE = 9;

	/**
	 * name
	 * Recommended limits:
	 * min. 1 character
	 * max. uFirst 8 characters (Quadrant 1)
	 * uFirst 8 characters (Quadrant 1)
	 * (Recommendation: folded (uppercase) alphanumeric - with blank fill)
	 * @see #NAME_SIZE 
	 */
	public static final int NAME_SIZE = 9;

	/**
	 * Default: SNASOCKS
	 * Recommended Limits:
	 * min. 1 character
	 * max. 8 characters (Quadrant 1)
	 * @see #STACKTYPE_SIZE
	 */
	public static final int STACKTYPE_SIZE = 9;

	/**
	 * Default: PLT
	 * Recommended Limits:
	 * min. 1 character
	 * max. 8 characters (Quadrant 1)
	 * @see #SECTYPE_SIZE
	 */
	public static final int SECTYPE_SIZE = 11;

	/** link reference 	
	 * @see #REF_SIZE
	 */
	public static final int REF_SIZE = 31;
	
	/**
	 * TP name from APPC message
	 * @see #TPNAME_SIZE 
	 */
	public static final int TPNAME_SIZE = 65;
	
	/**
	 * program/mapname
	 * @see #RESOURCE_SIZE 
	 */
	public static final int RESOURCE_SIZE = 65;

	/**
	 * TP ID (TP code)
	 * @see #TRAN_SIZE 
	 */
	public static final int TRAN_SIZE = 5;
	
	/**
	 * SNA stack vendor opaque parm string
	 * @see #STACKPARM_SIZE 
	 */
	public static final int STACKPARM_SIZE = 129;
	
	/**
	 * max strings in name/value list
	 * @see #SNACRM_MAXSTRINGS
	 */
	public static final int SNACRM_MAXSTRINGS = 10;
	
	/**
	 * max length name/value string
	 * @see #SNACRM_MAXSTRING
	 */
	public static final int SNACRM_MAXSTRING = 256;

	/**
	 * uFirst 32 characters (alphanumeric)
	 * @see #DOMAIN_NAME_SIZE 
	 */
	public static final int DOMAIN_NAME_SIZE = 32 + 1;
	
	/**
	 * uFirst 32 characters (alphanumeric)
	 * @see #APPL_NAME_SIZE 
	 */	 
	public static final int APPL_NAME_SIZE = 32 + 1;
	
	/**
	 * maximum length of tident
	 * @see #MAXTIDENT 
	 */	 
	public static final int MAXTIDENT = 32;

	/**
	 * version number, must match apicrb.h in sna---
	 * 
	 *  1) SNACRM_VERSION_GATEWAY: 
	 * To support different gateway levels and allow for expansion
	 * 
	 *  2) SNACRM_VERSION_CRM: 
	 * To allow for client expansion/enhancements, but still 
	 * recognized by the gateway.
	 * (validated by snaple and orbix gateways)
	 * 
	 *  3) SNACRM_MAGIC_NUMBER constant
	 *  To double-check that an incoming CRM request got connected to the
	 * correct lpport. The client and the gateway must be on the same level
	 * to check this value since it is not part of the CRM version numbers.
	 * 
	 */
	static final short SNACRM_VERSION_GATEWAY  = (short) 1280;
	/**
	 * Both version values are 1280, which fits a short unchanged. SNACRM_SEND_FAIL below has the
	 * same value, 0x04, as SNACRM_FLAG_DATA in crmapiFlags.
	 */
	static final short SNACRM_VERSION_CRM      = (short) 1280;
	/**
	 * 48812 is above Short.MAX_VALUE, so the cast stores -16724. The 16 bits sent are the same,
	 * and masking with 0xffff gives back 48812.
	 */
	static final short SNACRM_MAGIC_NUMBER     = (short) 48812;
	
	/**
	 * 
	 * A flag to indicate that the send failed i.e. the 
	 * response failed
	 */	 
	static final short SNACRM_SEND_FAIL = (short) 0x04;
	
	/** Bytes in Integer */
	static final int INTSZ = 4;
	/** Bytes in Byte */
	static final int BYTESZ = 1;
	/** Bytes in Short */
	static final int SHORTSZ = 2;

    /** LF */
    public static final String LF = System.getProperty("line.separator","\n");			      
}
