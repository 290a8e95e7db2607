package com.bea.base.util;

import java.util.Iterator;
import java.util.LinkedList;

/** 
 * Update thread for utility objects (like a connection pool, lru, etc.).
 *
 */
public class UtilityThread implements Runnable 
{
  /**
   * Create a utility thread.
   */
  public UtilityThread(String name) 
  {
    m_thread = new Thread(this, name);
    m_thread.setDaemon(true);
    m_thread.start();
  }

  /**
   * Shutdown the utility thread.
   */
  public void shutDown() 
  {
    Utility     u;
    synchronized(this) {
      m_shutDown = true;
      // Wakes run so it sees the flag and returns.
      notify();
    }
    synchronized(m_utilityList) {
      Iterator i = m_utilityList.iterator();
      while( i.hasNext() ) { 
        u = (Utility) i.next();
        u.setUtilityThread(null);
        i.remove();
      }
    }
  }

  /**
   * Add a utility to the thread.
   */
  public void addUtility(Utility u) 
  {
    synchronized(m_utilityList) {
      m_utilityList.add(u);
    }
    // Called outside the list lock.
    u.setUtilityThread(this);
  }

  /**
   * Remove a utility from the thread.
   */
  public void removeUtility(Utility u) 
  {
    int i = 0;
    boolean removed;
      
    synchronized(m_utilityList) {
      removed = m_utilityList.remove(u);
    }
    if( removed ) u.setUtilityThread(null);
  }
  
  /**
   * Signal that work is available for the utilities.
   */
  public void workAvailable() 
  {
    synchronized(this) {
      m_workPending = true;
      notify();
    }
  }
  
  /**
   * The actual update thread's method.
   */
  public void run () 
  {
    while(true) {
      synchronized(this) {
        if (m_shutDown)
          return;

        // m_workPending keeps signals sent while utilities were running, so none are lost. The
        // thread waits only when none is pending.
        if (!m_workPending) {
          try {
            wait();	
          }
          catch( InterruptedException ignore ) {}
        }
        // Several workAvailable calls before a wakeup collapse into one pass.
        m_workPending = false;
      }
      
      // performWork runs under the list lock, so addUtility and removeUtility block during a pass.
      synchronized(m_utilityList) {
        Iterator i = m_utilityList.iterator();
        while( i.hasNext() ) {
          ((Utility)i.next()).performWork();
        }
      }
    }
  }

  private LinkedList  m_utilityList = new LinkedList();
  private boolean     m_workPending = false;
  private boolean     m_shutDown= false;
  private Thread      m_thread;
}
