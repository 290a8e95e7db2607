package com.bea.sna.crmapi;

/**
 * Description: Configuration constants are used to specify content in configuration messages
 */
public class crmapiConfigConstants {
	static private final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiConfigConstants.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

	/**
	 * Start modes and link status values.
	 */	
	public static final int SNACRM_AUTOSTART = 0;
	/**
	 * Start modes and link states both use the values 0 and 1. A value has meaning only together
	 * with the field it came from.
	 */
	public static final int SNACRM_COLDSTART = 1;
	public static final int SNACRM_LINK_DOWN = 0;
	public static final int SNACRM_LINK_PENDING = 1;
	public static final int SNACRM_LINK_UP = 2;
	public static final int SNACRM_LINK_INOPERABLE = 4;

}
