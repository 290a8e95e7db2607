package com.bea.sna.crmapi;

/**
 * This java object data structure is used for communicate with
 * CRMAPI. It defines the stack configuration information which will
 * be passed to the gateway.
 *
 */
public class jcrmapiStackConfig
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/jcrmapiStackConfig.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
	/**
	 * All fields are public and start null. No field is checked or given a default.
	 */
	public String stackref; 
	public String lcllu;
	public String stacktype;
	public String localtpn;
	public String stackparms; 
}
