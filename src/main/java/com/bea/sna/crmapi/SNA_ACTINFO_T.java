package com.bea.sna.crmapi;

/**
 * Plain mutable holder with public fields and no validation. outdata stays null until a caller
 * assigns it.
 */
public class SNA_ACTINFO_T
{ 
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_ACTINFO_T.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    public int flags;
    public int seqnum;
    public int sendlen;
    public int maxresplen;   // The maximum length of the response
    public byte[] outdata=null;   // The user data to be sent
    public String rprinname;
    public String password;
}
