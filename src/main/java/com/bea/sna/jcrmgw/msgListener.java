/*
 * Callback through which a listener receives each new message object.
 */
package com.bea.sna.jcrmgw;

public interface msgListener
{
	final static String ID = "@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/xaResourceAgent";

	public void newMessage(Object rm);

}
