package com.bea.sna.jcrmgw;

/**
 * The present time marker.  When compared to a timed object, this object
 * represents the present moment in time.
 */
public class TimeMarker implements Comparable {

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/TimeMarker.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

	private long					m_value;

	public TimeMarker() {
		m_value = System.currentTimeMillis();
	}

	public long value() { return m_value; }

	/**
	 * Any argument that is not a TimeMarker must be a Timed, otherwise the cast throws
	 * ClassCastException. This lets a marker bound headSet() over Timed objects.
	 */
	public int compareTo(Object o) {
		long oTime;
		if (o instanceof TimeMarker) {
			oTime = (((TimeMarker) o).m_value);
		} else {
			oTime = (((Timed) o).expirationTime());
		}

		if (m_value < oTime) {
			return -1;
		} else if (m_value > oTime) {
			return 1;
		} else {
			return 0;
		}
	}
}
