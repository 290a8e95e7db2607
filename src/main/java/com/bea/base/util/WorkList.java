package com.bea.base.util;

import java.util.LinkedList;
import java.util.List;

/**
 * The work list where queued items are just scooped off the top.
 */
public class WorkList 
{
  /**
   * Add a work item on the work list.
   */
  public synchronized void queue(Object workItem) 
  {
    workQueue.add(workItem);
    notify();
  }
  
  /**
   * This is a blocking call to wait for an object on the work list.
   */
  public synchronized Object dequeue() {
    Object result = null;
    
    // Re-checks after each wake, since another consumer may take the item first.
    while(0 == workQueue.size()) {
      try {
        if(!shutdown) wait();
        else return null;
      } catch(InterruptedException ex) { }
    }
    
    // After shutdown, items still queued are never returned.
    if(shutdown) return null;
    // Items come off in FIFO order.
    result = workQueue.remove(0);
    return result;
  }
  
  /**
   * This is a timeout wait version of dequeue.
   */
  public synchronized Object dequeue(long timeout) 
  {
    // A single wait. Null means timeout, shutdown, or that another consumer took the item first.
    if(0 == workQueue.size()) { 
      try {
        if(shutdown) return null;
        else wait(timeout);
      } catch(InterruptedException ex) { }
    }
    
    if(shutdown || 0 == workQueue.size()) return null;
    else return workQueue.remove(0);
  }

  /**
   * Get the shutdown flag from the work list.
   */
  public synchronized boolean getShutdown() 
  {
    return shutdown;
  }

  /**
   * Set the shutdown flag in the work list. Will wakeup anyone waiting for 
   * work items.
   */
  public synchronized void setShutdown() 
  {
    shutdown = true;
    // notifyAll, so every blocked consumer wakes and returns null.
    notifyAll();
  }
  
  private boolean shutdown = false;
  private List    workQueue = new LinkedList();
}
