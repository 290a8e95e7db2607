package com.bea.jam.cluster;

import java.io.Serializable;

/**
 * DeployedGatewayImpl keeps track of gateway communication activity. These are the
 * statistics used to populate the information that is displayed in a
 * console monitoring page.
 * This class is serialized to support RMI between the JAM Runtime and
 * the master and publishers.
 */
public class ActivityCounts implements Serializable
{
	/**
	 * Gateway level activity
	 */
	public static final int gatewayCounts = 0;
	
	/**
	 * Local Service activity
	 */
	public static final int localServiceCounts = 1;
	
	/**
	 * Remote Service activity
	 */
	public static final int remoteServiceCounts = 2;
	
	/**
	 * Create a null activity counts
	 */
	public ActivityCounts()
	{
		// A count created this way is gateway-level with no name. Until a response is timed,
		// m_minResponseTime stays at Long.MAX_VALUE, so check m_timedRequestCount before showing
		// it.
		this.m_countType = gatewayCounts;
		this.m_name = null;	
	}
	
	/**
	 * Create an activity counts
	 */
	public ActivityCounts(int countType, String name)
	{
		// countType is stored as given and is not checked against gatewayCounts,
		// localServiceCounts or remoteServiceCounts.
		this.m_countType = countType;
		this.m_name = name;
	}
	
    // Fields will come from various entities without external
    // synchronization.

    /**
     * Total requests initiated.
     */
    public long m_requests = 0;

    /**
     * Successful completions.
     */
    public long m_successes = 0;

    /**
     * Requests that returned an error.
     */
    public long m_failures = 0;

    /**
     * Requests that timedout.
     */
    public long m_timeouts = 0;

    /**
     * Normal responses that arrive after timedout requests.
     */
    public long m_lateReplies = 0;


    /**
     * Total requests completed.
     */
    public long m_timedRequestCount = 0;

    /**
     * Total response time for all (internal) requests - in msecs.
     */
    public long m_totalResponseTime = 0;

    /**
     * Minimum response time for any (internal) requests - in msecs.
     */
    public long m_minResponseTime = Long.MAX_VALUE;

    /**
     * Maximum response time for any (internal) requests - in msecs.
     */
    public long m_maxResponseTime = 0;
    
    /**
     * Type of activity - gateway, local or remote
     */
    public int m_countType;
    
    /**
     * Name of service (if type of service)
     */
    public String m_name;
 
}
