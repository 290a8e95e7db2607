package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.crmapiMsg;

import java.util.NoSuchElementException;

/**
 * Queue for transferring crmapiMsg from agent to agent.
 */
public class crmapiMsgQ extends objectQ {

	private static final String ID = "@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/crmapiMsgQ.java";

	/******************************************************************
	 *
	 * object methods
	 *
	 ******************************************************************/
	public crmapiMsgQ(Wakeable owner) { this.m_owner = owner; }

	/**
	 * Add an element to the back of the queue.
	 * If the queue was empty, the owning dispatcher is signaled to wake up.
	 *
	 * @param newmsg object to enqueue
	 */

	public void enqueue(crmapiMsg newmsg) {
		this._enqueue(newmsg);
    }

	/**
	 * Remove the front element from the queue and return it.
	 * If the caller gets the last element, the owning dispatcher is signaled.
	 *
	 * @return object from head of buffer queue, null if empty.
	 */
    public crmapiMsg dequeue() {

		// An empty queue gives null instead of an exception. StartupAgent.run() relies on that
		// null to detect timeouts.
		try {
			return (crmapiMsg) this._dequeue();
		} catch (NoSuchElementException e) {}
        return null;

    }
}
