/*
 * Gives each timed object an expiration time (now plus the interval) and a sequence number, and
 * registers it with a TimeoutAgent as it is built. Objects sort by expiration, then by sequence,
 * so a sorted set can hold several with equal times; comparing against a TimeMarker uses the
 * expiration only.
 */
package com.bea.sna.jcrmgw;

/**
 * An object managed by the <code>TimeoutAgent</code>.
 */
public abstract class Timed implements Comparable {

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/Timed.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

	private long					m_expiration;
	private TimeoutAgent			m_agent;
	private static long				s_nextSeq;
	private long					m_seq;

	public Timed(long interval, TimeoutAgent agent) {

		m_agent = agent;
		m_expiration = System.currentTimeMillis() + interval;
		synchronized (Timed.class) {
			// Sequence numbers keep objects with equal expirations distinct in a TreeSet; the
			// class lock stops two threads from taking the same number.
			m_seq = s_nextSeq++;
		}
		// Both fields used by compareTo are set before this call, because the agent's sorted set
		// compares on insert.
		m_agent.register(this);
	}

	public void deregister() {
		m_agent.deregister(this);
	}

	public long expirationTime() { return m_expiration; }

	public abstract void expire();

	public int compareTo(Object other) {
		if (other instanceof TimeMarker) {
			return compareTo((TimeMarker)other);
		} else {
			Timed o = (Timed) other;
			if (m_expiration < o.m_expiration) {
				return -1;
			} else if (m_expiration > o.m_expiration) {
				return 1;
			} else if (m_seq < o.m_seq) {
				return -1;
			} else if (m_seq > o.m_seq) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	public int compareTo(TimeMarker tm) {
		if (m_expiration < tm.value()) {
			return -1;
		} else if (m_expiration > tm.value()) {
			return 1;
		} else {
			return 0;
		}
	}
}
