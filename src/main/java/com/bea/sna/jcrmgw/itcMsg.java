package com.bea.sna.jcrmgw;

/** Intra-thread msg types
**/
final class itcMsg
{
	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/itcMsg.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

	private static final int version = 0x0000;

	// Intra-thread communication msg types
	private static final String[] Msg =
	{	// Types
		"Unknown", // (should never check for this type)
		"obDpl", // outbound RPC request
		"ibDpl", // inbound RPC request or RPC response
		"CrmapiRsp", // inbound RPC response
		"CrmapiReq", // outbound RPC response
		"DataBuffer", // data buffer between MT<->outbound
		"closeConnect", // close connection on inbound, cleanup outbound
		"ibDplError", // inbound dpl encountered an error
		"CrmapiPrepare", // phase 1 of 2 phase Commit
		"CrmapiPrepared", // phase 1 - prepared
		"CrmapiCommit", // phase 2 - commit
		"CrmapiCommitted", // phase 2 - committed
		"CrmapiRollback", // phase 1/2 - rollback
		"CrmapiRolledback", // phase 1/2 - rolledback
		"CrmapiRecover", // open phase of Recovery
		"CrmapiHeuristic", // heuristic completion in phase 2
		"CrmapiRecoverAbort", // heuristic abort in phase 2 recovery
		"CrmapiRecoverHeuristic", // heuristic completion in phase 2 recovery
		"Invalid", // invalid value (should never check for this type)
	};
	// Msg type values, each one an index into Msg
	static final short Unknown = 0;
	/**
	 * Values run from 0 to 17 without gaps, and each is the index of its name in Msg. isValid
	 * accepts 0 to 17, and getName maps anything else, negatives included, to "Invalid". A new
	 * type needs its name inserted before "Invalid" in Msg, and Invalid must be raised to match.
	 */
	static final short obDpl = 1;
	static final short ibDpl = 2;
	static final short CrmapiRsp = 3;
	static final short CrmapiReq = 4;
	static final short DataBuffer = 5;
	static final short closeConnect = 6;
	static final short ibDplError = 7;
	/**
	 * isTransactional covers this value through CrmapiHeuristic, 8 to 15 inclusive. The two-phase
	 * types must stay contiguous in that range.
	 */
	static final short CrmapiPrepare = 8;
	static final short CrmapiPrepared = 9;
	static final short CrmapiCommit = 10;
	static final short CrmapiCommitted = 11;
	static final short CrmapiRollback = 12;
	static final short CrmapiRolledback = 13;
	static final short CrmapiRecover = 14;
	static final short CrmapiHeuristic = 15;
	/**
	 * RecoverAbort and RecoverHeuristic, 16 and 17, lie outside the isTransactional range.
	 */
	static final short CrmapiRecoverAbort = 16;
	static final short CrmapiRecoverHeuristic = 17;
	private static final short Invalid = 18; //upper bound of valid types and index of the "Invalid" name
	
	// Return true if type is Unknown
	static boolean isUnknown (short p_msgType) { return(p_msgType == Unknown); }
	// Return true if type is obDpl
	static boolean isOBDpl (short p_msgType) { return(p_msgType == obDpl); }
	// Return true if type is ibDpl
	static boolean isIBDpl (short p_msgType) { return(p_msgType == ibDpl); }
	// Return true if type is CrmapiRsp
	static boolean isCrmapiRsp (short p_msgType) { return(p_msgType == CrmapiRsp); }
	// Return true if type is CrmapiReq
	static boolean isCrmapiReq (short p_msgType) { return(p_msgType == CrmapiReq); }
	// Return true if type is DataBuffer
	static boolean isDataBuffer (short p_msgType) { return(p_msgType == DataBuffer); }
	// Return true if type is closeConnect
	static boolean isCloseConnect (short p_msgType) { return(p_msgType == closeConnect); }
	// Return true if type is CrmapiPrepare
	static boolean isCrmapiPrepare (short p_msgType) { return(p_msgType == CrmapiPrepare); }
	// Return true if type is CrmapiPrepared
	static boolean isCrmapiPrepared (short p_msgType) { return(p_msgType == CrmapiPrepared); }
	// Return true if type is CrmapiCommit
	static boolean isCrmapiCommit (short p_msgType) { return(p_msgType == CrmapiCommit); }
	// Return true if type is CrmapiCommitted
	static boolean isCrmapiCommitted (short p_msgType) { return(p_msgType == CrmapiCommitted); }
	// Return true if type is CrmapiRollback
	static boolean isCrmapiRollback (short p_msgType) { return(p_msgType == CrmapiRollback); }
	// Return true if type is CrmapiRolledback
	static boolean isCrmapiRolledback (short p_msgType) { return(p_msgType == CrmapiRolledback); }
	// Return true if type is CrmapiRecover
	static boolean isCrmapiRecover (short p_msgType) { return(p_msgType == CrmapiRecover); }
	// Return true if type is CrmapiHeuristic
	static boolean isCrmapiHeuristic (short p_msgType) { return(p_msgType == CrmapiHeuristic); }
	// Return true if type is CrmapiRecoverAbort
	static boolean isCrmapiRecoverAbort (short p_msgType) { return(p_msgType == CrmapiRecoverAbort); }
	// Return true if type is CrmapiRecoverHeuristic
	static boolean isCrmapiRecoverHeuristic (short p_msgType) { return(p_msgType == CrmapiRecoverHeuristic); }

	// Return true if type should have a transaction open
	static boolean isTransactional (short p_msgType)
	{ return ( (p_msgType >= CrmapiPrepare) && (p_msgType <= CrmapiHeuristic) ); }

	// Return whether a type is valid
	static boolean isValid (short p_msgType)
	{ return ( (p_msgType>=Unknown) && (p_msgType<Invalid) ); }
	
	// Return the name of the type name for output
	static String getName (short p_msgType) { return isValid( p_msgType ) ? Msg[p_msgType] : Msg[Invalid]; }
}
