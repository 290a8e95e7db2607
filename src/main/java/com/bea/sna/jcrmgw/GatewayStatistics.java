/*
 * Keeps request statistics per direction in two ActivityCounts slots, indexed by TO_MAINFRAME (0)
 * and FROM_MAINFRAME (1). startRequest counts an attempt. One endRequest form records the outcome,
 * and the timed form also folds the response time into min, max, total and a timed-request count.
 * getActivity hands out the same array these methods update.
 */
package com.bea.sna.jcrmgw;

import com.bea.jam.cluster.ActivityCounts;

import java.io.Serializable;

public class GatewayStatistics implements Serializable
{
    private static final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/GatewayStatistics.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    public static final int TO_MAINFRAME = 0;
    public static final int FROM_MAINFRAME=1;

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int TIMEOUT = 3;
    public static final int LATE = 4;

    /**
     * type indexes m_counts directly, so anything other than 0 or 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void startRequest(int type) {
	++m_counts[type].m_requests;
    }

    public void endRequest(int type, int result) {
	ActivityCounts ac = m_counts[type];

	switch (result) {
	// SUCCESS and LATE are accepted only by the timed overload; here they throw.
	case SUCCESS:
	case LATE:
	    throw new Error("Timing information should be present.");
	case FAILURE:
	    ++ac.m_failures;
	    break;
	case TIMEOUT:
	    ++ac.m_failures;
	    ++ac.m_timeouts;
	    break;
	default:
	    throw new Error("Bad result code: " + result);
	}
    }

    public void endRequest(int type, int result, long responseTime) {
	ActivityCounts ac = m_counts[type];

	switch (result) {
	case SUCCESS:
	    ++ac.m_successes;
	    break;
	case FAILURE:
	    ++ac.m_failures;
	    break;
	case TIMEOUT:
	    ++ac.m_failures;
	    ++ac.m_timeouts;
	    break;
	case LATE:
	    ++ac.m_lateReplies;
	    break;
	default:
	    throw new Error("Bad result code: " + result);
	}

	if (responseTime < ac.m_minResponseTime){
	    ac.m_minResponseTime = responseTime;
	}

	if (responseTime > ac.m_maxResponseTime) {
	    ac.m_maxResponseTime = responseTime;
	}

	// Only timed outcomes reach these two lines. Example: after two startRequest calls, one timed
	// SUCCESS of 120 ms and one untimed TIMEOUT leave requests 2, successes 1, failures 1,
	// timeouts 1, timed count 1 and total 120.
	++ac.m_timedRequestCount;
	ac.m_totalResponseTime += responseTime;
    }

    /**
     * Returns the live array, not a copy, so readers see later updates.
     */
    public ActivityCounts[] getActivity() {
	return m_counts;
    }

    private final ActivityCounts m_counts[] =
    { 
	new ActivityCounts(), 
	new ActivityCounts() 
    };
}
