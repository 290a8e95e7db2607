package com.bea.sna.crmapi;

/**
 * This class holds java return codes, with corresponding values for
 * protocol use.  XA return codes are used as RC numbers included as
 * part of the protocol.
 *
 */

public class crmapiReturnCode
{
	private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiReturnCode.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
	//*************************************************************
	// The following are public constants
	//*************************************************************
    static final int SNACRM_OK               = 0;
    /**
     * SNACRM_BAD is negative, so under the table below it falls among the unrecoverable errors.
     */
    public static final int SNACRM_BAD          = -1; // Unexpected error

	/* XA Switch Data */
	//*************************************************************
	// The following are public constants
	//*************************************************************
	/*
	 ** Integer constants for return codes
	 *
	 * +--------+------------------------------------------------------
	 * | number | definition
	 * +--------+------------------------------------------------------
	 * |    0   | Normal exit
	 * +--------+------------------------------------------------------
	 * |   !0   | Transaction routines return implementation-defined
	 * |        | XA return code.
	 * +--------+------------------------------------------------------
	 * |  < 0   | Unrecoverable Errors
	 * +--------+------------------------------------------------------
	 *
	 */
	static final int XA_OK                    = 0;
	/**
	 * XA codes are carried as RC numbers in the protocol, so these values must stay as they are.
	 * XAER_INVAL is negative and so counts as unrecoverable.
	 */
	static final int XAER_INVAL               = -5; // Invalid arguments were given
	
}
