package com.bea.sna.jcrmgw;

/**
 * This is the context for an outbound request-response.
 */
class OutboundContext {

    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/OutboundContext.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /** Waiting for call to complete. */
    private static final int STARTING = 1;

    /** Request has been put on the wire. */
    private static final int ON_WIRE = 2;

    /** Call failed. */
    private static final int FAILED = 3;

    /** Caller has timed out. */
    private static final int TIMEOUT = 4;

    /** Call completed normally. */
    private static final int SUCCESS = 5;

    /** Call was late. */
    private static final int LATE = 6;

    
    /** Start time for response measurement. */
    private long m_startTime = System.currentTimeMillis();

    /** Global services instance. */
    private globalServices m_gsvc;

    /** The service being called. */
    private rsvcEntry m_service;

    /** Statistics for the service. */
    private ServiceStatistics m_stats;

    /** The request ID. */
    private int m_reqid;

    /** The proxy initiating the request. */
    private proxyItem m_requester;

    /** The data from the request (if any). */
    private byte[] m_data;

    /** The linkEntry for the call (if any). */
    private linkEntry m_link;

    /** 
     * The mainframe user ID for the call.
     * If none was given, it comes from the link default.
     */
    private String m_uid;

    /** The mainframe password for the call. */
    private String m_pwd;

    /** Current state. */
    private int m_state;

    /**
     * Construct a new OutboundContext.
     */
    OutboundContext(globalServices gsvc, 
			proxyItem requester, 
			rsvcEntry service, 
			byte[] data,
			String uid,
			String pwd) 
    {
        // Each context takes a new serial number from the shared services, and the outbound
        // message reuses it.
        m_reqid = gsvc.newSerial32();
        m_state = STARTING;
        m_gsvc = gsvc;
        m_service = service;
        m_requester = requester;
        m_data = data;
        m_stats = m_service.statistics();
        m_uid = uid;
        m_pwd = pwd;

        // The context is registered before its statistics start, and it stays registered until
        // forget() runs.
        gsvc.registerContext(this);
        m_stats.startRequest(ServiceStatistics.TO_MAINFRAME);
    }

    /**
     * When the CRM session is acquired, store volatile call
     * information.
     */
    public void addCallInfo(linkEntry link) {

        m_link = link;
        // Only the user ID falls back to the link default; the password is left as given.
        if (m_uid == null) {
            m_uid = link.defuser;
        }
    }

    /**
     * Successfully put the transaction on the wire.  It will be
     * forgotten after success() is called.
     */
    public void onWire() {

        switch (m_state) {

        case STARTING :
            m_state = ON_WIRE;
            return;

        case ON_WIRE :
        case FAILED :
        case TIMEOUT :
        case SUCCESS :
        case LATE :
            throw new Error("success() in bad state: " + m_state);

        default:
            throw new Error("bad state: " + m_state);
        }
    }

    /**
     * The request has completed normally.
     */
    public void success() {

        switch (m_state) {

        case STARTING :
        case FAILED :
        case TIMEOUT :
        case SUCCESS :
        case LATE :
            throw new Error("success() in bad state: " + m_state);

        case ON_WIRE :
            // Elapsed time is measured from construction of the context, not from the onWire()
            // call.
            m_stats.endRequest(
                ServiceStatistics.TO_MAINFRAME,
                ServiceStatistics.SUCCESS,
                System.currentTimeMillis() - m_startTime);
            forget(SUCCESS);
            return;

        default:
            throw new Error("bad state: " + m_state);
        }
        
    }

    /**
     * Notify the API that the request failed.
     */
    public void failure() {

        switch (m_state) {

        case STARTING:
            // A request that never reached the wire has no meaningful response time, so the
            // untimed overload is used. That overload accepts only FAILURE and TIMEOUT.
            m_stats.endRequest(
                ServiceStatistics.TO_MAINFRAME,
                ServiceStatistics.FAILURE);
            break;

        case ON_WIRE :
            m_stats.endRequest(
                ServiceStatistics.TO_MAINFRAME,
                ServiceStatistics.FAILURE,
                System.currentTimeMillis() - m_startTime);
            break;

        // Statistics were already recorded when the request failed or timed out, so a repeated
        // failure only forgets the context again.
        case FAILED :
        case TIMEOUT :
            break;

        case SUCCESS :
        case LATE :
            throw new Error("failure() in bad state: " + m_state);

        default:
            throw new Error("bad state: " + m_state);
        }

        // Every branch that does not throw ends here, so the context always leaves the pending
        // list in the FAILED state.
        forget(FAILED);
    }

    /**
     * Notify the API that the request has timed out.
     */
    public void timeout() {

        switch (m_state) {
            
        case STARTING :
        case ON_WIRE :
            m_stats.endRequest(
                ServiceStatistics.TO_MAINFRAME,
                ServiceStatistics.TIMEOUT,
                System.currentTimeMillis() - m_startTime);

            // If we were waiting for the completion that has
            // now timed out, forget this context.
            if (STARTING == m_state) {
                // A timeout after onWire() leaves the context registered so that a late reply can
                // still find it and call late(). This branch applies only before the request went
                // on the wire.
                forget(TIMEOUT);
            }

            // Record that this particular stage of processing has
            // timed out.
            m_state = TIMEOUT;
            // The state is TIMEOUT on both paths; from STARTING, forget() has already set it to
            // TIMEOUT.
            return;
            
        case FAILED :
        case TIMEOUT :
        case SUCCESS :
        case LATE :
            throw new Error("timeout() in bad state: " + m_state);
            
        default:
            throw new Error("bad state: " + m_state);
        }
    }

    /**
     * The response was received after the timeout.
     */
    public void late() {

        switch (m_state) {

        case STARTING :
        case ON_WIRE :
        case FAILED :
        case SUCCESS :
        case LATE :
            throw new Error("late() in bad state: " + m_state);

        // A timed-out request is counted twice, once as TIMEOUT and once as LATE, each with its
        // own elapsed time.
        case TIMEOUT :
            m_stats.endRequest(
                ServiceStatistics.TO_MAINFRAME,
                ServiceStatistics.LATE,
                System.currentTimeMillis() - m_startTime);
            forget(LATE);
            return;

        default:
            throw new Error("bad state: " + m_state);
        }
    }

    // Accessors.
    //----------------------------------------------------------
    public rsvcEntry service() {
        return m_service;
    }

    public int reqid() {
        return m_reqid;
    }

    public proxyItem requester() {
        return m_requester;
    }

    public byte[] data() {
        return m_data;
    }

    public boolean isTimedout() {
        return m_state == TIMEOUT;
    }

    public linkEntry link() {
        return m_link;
    }

    public String user() {
        return m_uid;
    }

    public String password() {
        return m_pwd;
    }

    //----------------------------------------------------------

    /**
     * Remove this context from the pending list and set the state
     * to indicate what should be done with the context on
     * disposal.
     */
    private void forget(int state) {

        // The final state is set before removal so that whatever disposes of the context sees the
        // outcome.
        m_state = state;
        m_gsvc.forgetContext(this);
    }

}
