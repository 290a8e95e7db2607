/*
 * Holds bufferEntry chunks in arrival order and lets a reader drain their bytes in pieces, each
 * getBytes call reading from the head entry only.
 */
package com.bea.sna.jcrmgw;

public class ByteQueue extends objectQ {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/ByteQueue.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    public ByteQueue(Wakeable owner) { m_owner = owner; }
    public void enqueue(bufferEntry e) { super._enqueue(e); }
    public bufferEntry dequeue() { return (bufferEntry)super._dequeue(); }
    public int size() {
	synchronized(m_list) {
	    return m_list.size();
	}
    }

    public synchronized int getBytes(int size, byte[] out, int offset) {
	bufferEntry r = null;
	bufferEntry e;
	synchronized(m_list) {
	    if (m_list.size() == 0)
		return(0);
	    e = (bufferEntry)m_list.getFirst();
	    // The head entry is unlinked under the list lock when this read will empty it, and the
	    // copy happens after that lock is released. Example: data length 10, remaining 4, size 6
	    // gives base 6, copies 4 bytes and removes the entry.
	    if (e.remaining <= size) {
		m_list.removeFirst();
	    }
	}
	int base = (e.data.length - e.remaining);
	int left = ((size <= e.remaining) ? size : e.remaining);
	System.arraycopy(e.data, base, out, offset, left);
	e.remaining -= left;
	return(left);
    }


}
