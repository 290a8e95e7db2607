/*
 * FIFO queue that locks on its list for each operation; each enqueue wakes the owning Wakeable
 * after releasing the lock.
 */
package com.bea.sna.jcrmgw;

import java.util.LinkedList;

public class objectQ   
{
	private final static String ID = 
		"@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/objectQ.java,v 1.";
	
	
	public void _enqueue(Object v) 
	{
		synchronized(m_list)
		{
			m_list.addLast(v);
		}
		m_owner.wake();
	}   // end enqueue()

	/**
	 * removeFirst throws NoSuchElementException on an empty list, so callers check isEmpty first.
	 */
	public Object _dequeue() 
	{
		Object returnedObject;

		synchronized(m_list) 
		{
			returnedObject = m_list.removeFirst();
		} 
		return returnedObject;
	}   // end dequeue()

    public boolean isEmpty() 
    {
    	boolean IsEmpty = false;
    	synchronized(m_list)
    	{
    		if (m_list.size() == 0)
    		{
    			IsEmpty = true;
    		}
    	}
    	return IsEmpty;
    }   // end isEmpty()

	protected LinkedList m_list = new LinkedList();
	protected Wakeable m_owner;

}
