/*
 * Tracks one inbound request through a state machine: LOOKUP, then STARTING, then TO_EJB, then
 * SUCCESS or FAILED, or TIMEOUT via expire() and LATE once a reply arrives after that. The
 * constructor registers the context with globalServices and counts the request as started under
 * type 1 in the service's statistics. Each ending records its outcome there and, through forget(),
 * deregisters the timer and removes the context. Every transition is synchronized, so a reply and
 * an expiry on different threads are applied one after the other to m_state. Out-of-order calls
 * throw Error.
 */
package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.crmapiMsg;

class InboundContext extends Timed {
    private static final String ID = 
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/InboundContext.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    public static final int LOOKUP		= 1;
    public static final int STARTING	= 2;
    public static final int TO_EJB		= 3;
    public static final int FAILED		= 4;
    public static final int TIMEOUT		= 5;
    public static final int SUCCESS		= 6;
    public static final int LATE		= 7;

    /**
     * m_startTime is set by its field initializer, which runs after super() and before this body,
     * so recorded response times include the lookup phase.
     */
    InboundContext(globalServices gsvc,
		   int reqid,
		   lsvcEntry Entry,
		   TimeoutAgent agent) {
	super(Entry.timeout,agent);
	m_reqid = reqid;
	m_state = LOOKUP;
	m_gsvc = gsvc;
	m_service = Entry;
	m_stats = m_service.statistics();
	gsvc.registerContext(this);

	// statistics: request type 1 (inbound)
	m_stats.startRequest(1);
    }

    public void addSession(jcrmSession session) {
	m_session = session;
    }

    public void addMessage(crmapiMsg theMsg) {
	m_message = theMsg;
    }

    /**
     * addSession() and addMessage() must both have been called. Returns true only when moving from
     * LOOKUP; false means expire() already ran, and a second start() is an Error.
     */
    public synchronized boolean start() {
	if ((m_session == null) || (m_message == null))
	    throw new Error("start() without session and message.");

	boolean retVal = false;
	switch(m_state) {
	case LOOKUP:
	    retVal = true;
	    m_state = STARTING;
	    break;
	case STARTING:
	case TO_EJB:
	case FAILED:
	case SUCCESS:
	case LATE:
	    throw new Error("start() in bad state: " + m_state);
	case TIMEOUT:
	    retVal = false;
	    break;
	default:
	    throw new Error("bad state: " + m_state);
	}
	return(retVal);
    }

    /**
     * Moves a started request on to the EJB; returns false if the
     * request has already timed out.
     */
    public synchronized boolean toEJB() {
	boolean retVal = false;
	switch(m_state) {
	case LOOKUP:
	case TO_EJB:
	case FAILED:
	case SUCCESS:
	case LATE:
	    throw new Error("toEJB() in bad state: " + m_state);
	case STARTING:
	    retVal = true;
	    m_state = TO_EJB;
	    break;
	case TIMEOUT:
	    retVal = false;
	    break;
	default:
	    throw new Error("bad state: " + m_state);
	}

	return(retVal);
    }

    // statistics result codes: 1 success, 2 failure, 3 timeout, 4 late
    public synchronized boolean success() {
	boolean retVal = false;
	switch(m_state) {
	case LOOKUP:
	case STARTING:
	case FAILED:
	case SUCCESS:
	case LATE:
	    throw new Error("success() in bad state: " + m_state);
	case TO_EJB:
	    retVal = true;
	    // Elapsed time runs from construction. For example, a request created at 1000 ms and
	    // answered at 1250 ms records a success of 250 ms.
	    m_stats.endRequest(	1, 1,
				System.currentTimeMillis()-m_startTime);
	    forget(SUCCESS);
	    break;
	case TIMEOUT: // reply came after timeout expire()...
	    retVal = false;
	    // expire() already counted this request as a failure and a timeout, so the reply is
	    // counted again as late, with its elapsed time.
	    m_stats.endRequest(	1, 4,
			        System.currentTimeMillis()-m_startTime);
	    forget(LATE);
	    break;
	default:
	    throw new Error("bad state: " + m_state);
	}
	return(retVal);
    }

    /**
     * Returns false only after a timeout, and counts nothing then. A repeated failure() in FAILED
     * returns true and also counts nothing.
     */
    public synchronized boolean failure() {
	boolean retVal = false;
	switch(m_state) {
	case LOOKUP:
	    retVal = true;
	    // From LOOKUP the untimed form is used, so no response time is recorded.
	    m_stats.endRequest(	1, 2);
	    forget(FAILED);
	    break;
	case STARTING:
	case TO_EJB:
	    retVal = true;
	    m_stats.endRequest(	1, 2,
			       	System.currentTimeMillis()-m_startTime);
	    forget(FAILED);
	    break;
	case TIMEOUT: // reply came after timeout expire()...
	    retVal = false;
	    break;
	case FAILED:
	    retVal = true;
	    break;
	case SUCCESS:
	case LATE:
	    throw new Error("failure() in bad state: " + m_state);
	default:
	    throw new Error("bad state: " + m_state);
	}
	return(retVal);
    }

    public synchronized void late() {
	// Ends a timed-out request as LATE without a reply payload; valid only in TIMEOUT.
	switch (m_state) {
	case LOOKUP:
	case STARTING:
	case TO_EJB:
	case FAILED:
	case SUCCESS:
	case LATE:
	    throw new Error("late() in bad state: " + m_state);
	case TIMEOUT:
	    m_stats.endRequest(	1, 4,
			    	System.currentTimeMillis()-m_startTime);
	    forget(LATE);
	    break;
	default:
	    throw new Error("bad state: " + m_state);
	}
    }

    /*** class Timed methods ***/
    public synchronized void expire() {
	// A request still in flight is counted as timed out, moved to TIMEOUT and has its timer
	// deregistered. It stays registered with gsvc until success() or late() forgets it. An expiry
	// after SUCCESS or FAILED does nothing.
	switch(m_state) {
	case LOOKUP:
	case STARTING:
	case TO_EJB:
	    m_stats.endRequest(	1, 3);
	    m_state = TIMEOUT;
	    deregister();
	    // m_session must be set by the time an in-flight request expires.
	    m_session.timeout();
	    break;
	case FAILED:
	case SUCCESS:
	    break;
	case TIMEOUT:
	case LATE:
	    throw new Error("expire() in bad state: " + m_state);
	default:
	    throw new Error("Unknown state: " + m_state);
	}
    }

    /*** Accessor methods. ***/
    public lsvcEntry service() { return(m_service); }
    public jcrmSession session() { return(m_session); }
    public int reqid() { return(m_reqid); }
    public crmapiMsg getCrmapiMsg(){ return(m_message); }
    public synchronized boolean isLate() { return(m_state == LATE); }
    /**
     * LATE counts as timed out too.
     */
    public synchronized boolean isTimedOut() { return((m_state == TIMEOUT) || (m_state == LATE)); }

    /**
     * Shared exit for SUCCESS, FAILED and LATE: stores the final state, stops the timer and drops
     * the context from gsvc.
     */
    private void forget(int state) {
	m_state = state;
	deregister();
	m_gsvc.forgetContext(this);
    }

    /**
     * Base for every response time this class records.
     */
    private long m_startTime = System.currentTimeMillis();
    private globalServices m_gsvc;
    private lsvcEntry m_service;
    private ServiceStatistics m_stats;
    private int m_reqid;
    private jcrmSession m_session;
    private crmapiMsg m_message;
    /**
     * Holds one of the constants above; starts at LOOKUP.
     */
    private int m_state;
}
