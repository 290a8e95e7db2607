/*
 * Receives each message delivered to it, casts it to crmapiMsg and appends it to the crmapiMsgQ
 * given at construction.
 */
package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.crmapiMsg;

/**
 * Imlpementation of <code>msgListener</code> that stuffs notifications
 * into a <code>crmapiMsgQ</code>.
 */
public class crmapiListener implements msgListener {

	static final String ID = "@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/crmapiListener";

	/**
	 * Private, so every listener is built with a queue.
	 */
	private crmapiListener() { }

	crmapiMsgQ cmq = null;
	////////////////////////////////////////////////////////////////////////
	// Constructors
	////////////////////////////////////////////////////////////////////////
	
	public crmapiListener(crmapiMsgQ cmq) {
		this.cmq = cmq;
			
	}

	////////////////////////////////////////////////////////////////////////
	// msgListener implementation
	////////////////////////////////////////////////////////////////////////

	public void newMessage(Object msg) {
		// A message that is not a crmapiMsg throws ClassCastException here.
		cmq.enqueue((crmapiMsg)msg);
	}
}
