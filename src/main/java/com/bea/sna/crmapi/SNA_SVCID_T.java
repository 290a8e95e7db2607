package com.bea.sna.crmapi;

/** 
 * Description: Service Id    <p>
 * It is equivalent to <code>SNA_SVCID_T</code> in <code>crmapi.h</code> in C.  
 * <p><code>SNA_SVCID_T</code> contains the service identification information. 
 * 
 */
public class SNA_SVCID_T {
	/**
	 * Plain public fields with no stream methods. linkref, resource and trancode are Strings of
	 * any length here. SVCID_INFO_T keeps the same data in fixed arrays of 31, 65 and 5 bytes and
	 * cuts longer values to fit.
	 */
	static private final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_SVCID_T.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

	
	/**
	 * Service request correlator, used in all SNA 
	 * service requests and responses
	 */
	public int svcReqCorr;
		
	/**
	 * Service Transaction context number
	 */
	public int tctxt;

	/**
	 * Returned in svcid structure to indicate code page
	 * of client that initiated request.
	 * It is in the form of a HEX DWORD, with tag 0x6D
	 * it represents the hex equivalent of the decimal number,
	 * <BR>for example: <PRE>
	 * <DWORD XX=6D>1  =  <0x6D><0x01>
	 * <DWORD XX=6D>11  =  <0x6D><0x11>
	 * <DWORD XX=6D>203  =  <0x6D><0x11><0x3D>
	 * <DWORD XX=6D>950 = <0x6D><0x95><0x50>
	 * </PRE>
	 * 
	 */
	public int codepage;

	/** Type of service (0=AATCLIENT)  */
	public byte api;

	/** function invoked  */
	public byte func;

	/** Synchronization level (0=none, 1=confirm) */
	public byte synclvl;

	/** type of conversation (0=mapped, 1=basic) */
	public byte conv;

	/** link used / original client capabilities */
	public String linkref;

	/** shared resource used (k-ref+tranid) */
	public String resource;

	/** transaction type (0=program,1=mapname,2=tpn) */
	public byte ttype;

	/** real TPN if transaction type is 2 */
	public String trancode;
}
