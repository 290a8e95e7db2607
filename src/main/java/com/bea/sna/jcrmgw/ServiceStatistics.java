package com.bea.sna.jcrmgw;

import com.bea.jam.cluster.ActivityCounts;

import java.io.Serializable;

/**
 * Statistics counters for a gateway service.
 * 
 * Each operation updates the counts specific to the service and
 * the totals kept by the containing GatewayStatistics object.
 * 
 * NOTE: None of the methods in this class are synchronized.
 */
public class ServiceStatistics implements Serializable {

    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/ServiceStatistics.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /** Requests sent to the mainframe. */
    public static final int TO_MAINFRAME = 0;

    /** Requests received from the mainframe. */
    public static final int FROM_MAINFRAME = 1;

    /**
     * Result codes share numeric values with the direction constants (SUCCESS and FROM_MAINFRAME
     * are both 1), so the two must not be passed in each other's place.
     */
    public static final int SUCCESS = 1;

    public static final int FAILURE = 2;

    public static final int TIMEOUT = 3;

    public static final int LATE = 4;

    /** The direction of the requests being tracked. */
    private final int m_direction;
    
    /** The group of adjustable numeric attributes. */
    private final ActivityCounts m_counts;

    /** The containing GatewayStatistics object. */
    private final GatewayStatistics m_gw;

    /**
     * Statistics for a service.
     * @param gs The containing gateway statistics.
     * @param direction Is this tracking to or from the mainframe?
     * @param name The name of the service.
     */
    public ServiceStatistics(
        GatewayStatistics gs,
        int direction,
        String name) 
    {
        m_gw = gs;
        m_direction = direction;
        // Activity type: 1 for inbound, 2 for outbound.
        int type = 
            (FROM_MAINFRAME == m_direction) 
            ? 1
            : 2;
        m_counts = new ActivityCounts(type, name);
    }
    
    /**
     * Called at the start of the request processing.
     */
    public void startRequest(int requestid) {
        // Requests are counted at start. A timed-out request that later replies adds both a
        // timeout and a late reply, so the outcome counters need not sum to this count.
        m_counts.m_requests++;
        m_gw.startRequest(requestid);
    }

    /**
     * Called at the end of the request processing.
     * Timing statistics are not obtained.
     */
    public void endRequest(int requestid, int result) {
        
        switch (result) {

        case SUCCESS :
        case LATE :
            // Successes and late replies always have an elapsed time, so they must go through the
            // timed overload.
            throw new Error("Timing information should be present.");

        case FAILURE :
            m_counts.m_failures++;
            break;

        // A timeout also counts as a failure, so the failure count includes timeouts.
        case TIMEOUT :
            m_counts.m_failures++;
            m_counts.m_timeouts++;
            break;

        default :
            throw new Error("Bad result code: " + result);
        }
        
        // Gateway totals are updated only after a valid result; a bad code throws before either
        // set of counts changes for the outcome.
        m_gw.endRequest(requestid, result);
    }

    /**
     * Called at the end of the request processing.
     * If timing statistics are available, they
     * are maintained.
     */
    public void endRequest(
        int requestid, 
        int result,
        long time) 
    {
        switch (result) {

        case SUCCESS :
            m_counts.m_successes++;
            break;

        case FAILURE :
            m_counts.m_failures++;
            break;

        case TIMEOUT :
            m_counts.m_failures++;
            m_counts.m_timeouts++;
            break;

        case LATE :
            // A late reply adds to neither successes nor failures, because its earlier timeout was
            // already counted as a failure.
            m_counts.m_lateReplies++;
            break;

        default :
            throw new Error("Bad result code: " + result);
        }

        // Minimum, maximum and timed count change only here. Untimed failures leave them alone, so
        // an average of total over timed count covers timed requests only; for example, times of
        // 100, 200 and 300 give 600 / 3 = 200.
        if (time < m_counts.m_minResponseTime) {
            m_counts.m_minResponseTime = time;
        }

        if (time > m_counts.m_maxResponseTime) {
            m_counts.m_maxResponseTime = time;
        }

        m_counts.m_timedRequestCount++;
        m_counts.m_totalResponseTime += time;
        m_gw.endRequest(requestid, result, time);
    }

    public ActivityCounts getActivity() {
        return m_counts;
    }
    
}
