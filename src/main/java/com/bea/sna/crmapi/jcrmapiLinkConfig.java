package com.bea.sna.crmapi;

/**
 * This java object data structure is used for communicate with
 * CRMAPI. It defines link configuration information which will
 * be passed to the gateway.
 *
 */
public class jcrmapiLinkConfig
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/jcrmapiLinkConfig.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    /**
     * There are no defaults or checks. Strings start null and numbers start at zero until the
     * caller sets them.
     */
    public String rdomname;
    public byte start_type;
    public String lclsysid;
    public String remsysid;
	public String stackref; 
	public String linkref;
	public String remlu;
	public String mode;
	public String sectype;
	public byte maxsync; 
	/**
	 * maxsess, minwin and timeout are signed shorts, so values above 32767 cannot be held.
	 */
	public short maxsess;  
	public short minwin; 
	public short timeout; 
}
