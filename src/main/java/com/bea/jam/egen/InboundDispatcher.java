package com.bea.jam.egen;

import java.io.IOException;

/**
 * <p>The interface for dispatching raw inbound messages.
 * 
 */
public
interface InboundDispatcher {

	/**
	 * Dispatches an inbound message to the appropriate service.
	 */
	public byte[] dispatch(Object clientSession, byte[] rawMessage)
		throws IOException;
}
