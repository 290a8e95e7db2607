/*
 * Keeps registered Timed objects in a synchronized sorted set ordered by expiration, and each time
 * the dispatcher runs it, expires every entry due before the present moment. After each run,
 * register or deregister, it sets the dispatcher's wait timeout to the time left until the
 * earliest expiration. That wait is raised to at least the configured minimum wakeup.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Simple alarm clock agent.
 */
public class TimeoutAgent extends Dispatchable {
	
	private SortedSet				m_managed;
	private globalServices			m_svc;
	private Tracer myTrace;
	private long					m_minWakeup		= 0;

	TimeoutAgent(globalServices svc, jcrmDispatcher dispatcher) {
		super(dispatcher);

		m_managed = Collections.synchronizedSortedSet(new TreeSet());
		m_svc = svc;
		// runtime tracer
		myTrace = TracerFactory.getTracer(
			dispatcher.getGateway().getConfig().getGatewayName()
			);
		
	}

	public String name() { return "TimeoutAgent"; }

	public void stop() {
		
		dispatcher.setWaitTimeout(0);
	}

	public void run() {
		//
		// Grab everything up to the present time.
		//
		TimeMarker now = new TimeMarker();
		SortedSet expired = new TreeSet();
		synchronized (m_managed) {
			// headSet(now) holds only entries whose expiration is strictly earlier than now;
			// copying it under the set's lock lets expire() run without iterating the live view.
			expired.addAll(m_managed.headSet(now));
		}

		for (Iterator i = expired.iterator(); i.hasNext();) {
			Timed t = (Timed) i.next();
			t.expire();
			m_managed.remove(t);
		}
		updateDispatcherWait();
	}

	public boolean initialize() { return true; }

	public boolean start() {
		updateDispatcherWait();
		return true;
	}

	//
	// The minimum number of milliseconds between wakeups.
	//
	public void setMinumumWakeup(long minWakeup) {
		m_minWakeup = minWakeup;
	}

	public void register(Timed t) {
		m_managed.add(t);
		updateDispatcherWait();
	}

	public void deregister(Timed t) {
		m_managed.remove(t);
		updateDispatcherWait();
	}

	private void updateDispatcherWait() {
		long timeLeft;
		if (m_managed.size() == 0) {
			timeLeft = 0;
		} else {
	
			Timed first = (Timed)m_managed.first();
			timeLeft = first.expirationTime() - System.currentTimeMillis();
			// An overdue entry gives a wait of 1 ms rather than zero or a negative value; an empty
			// set leaves the wait at 0.
			if (timeLeft <= 1) {
				timeLeft = 1;
			}

		}

		// With a minimum of 1000, an expiry due in 200 ms still yields a wait of 1000 ms.
		if (timeLeft < m_minWakeup) {
			timeLeft = m_minWakeup;
		}

		dispatcher.setWaitTimeout(timeLeft);
	}
}
