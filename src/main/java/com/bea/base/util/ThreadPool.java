package com.bea.base.util;

import java.util.HashMap;
import java.util.Map;

/** 
 * A generic thread pool
 */
public class ThreadPool implements Runnable
{
    /**
     * Create a thread pool with two threads.
     */
    public ThreadPool() 
    {
        this(2);
    }
    public ThreadPool(int threadCount) 
    {
        // The workers are non-daemon threads. They keep running until shutdown is called.
        for(int i=0; i<threadCount; i++)
            new Thread(this).start();
    }

    /**
     * Queue a piece of work.
     */
    public void queue(Runnable w) 
    {
        // After shutdown, queued work is dropped without notice.
        if(null != workList) workList.queue(w);
    }

    /**
     * Queue a piece of work along with a WorkStatus for status callbacks.
     */
    public void queue(Runnable w, WorkStatus ws) 
    {
        if(null != workList) {
            if(null != ws) {
                // The status is registered before the work is queued, so a worker always finds it.
                // Status entries are keyed by the Runnable instance.
                synchronized(complete) {
                    complete.put(w, ws);
                }
            }
            workList.queue(w);
        }
    }

    /**
     * Shutdown the thread pool.
     */
    public void shutdown() 
    {
        if(null != workList) {
            workList.setShutdown();
            // Workers stop when they see null here or the shutdown flag. A worker blocked in
            // dequeue wakes with null.
            workList = null;
        }
    }

    /**
     * The work thread itself.
     */
    public void run() 
    {
        while(null != workList && !workList.getShutdown()) {
            WorkStatus s = null;
            Runnable   w = null;
            // Only Exception is caught. An Error ends this worker thread. A failure in
            // workStarting is reported through workComplete as well.
            try {
                w = (Runnable) workList.dequeue();

                if(null != w) {
                    synchronized(complete) {
                        s  = (WorkStatus) complete.remove(w);
                    }
                    if(null != s) s.workStarting(w);

                    w.run();

                    if(null != s) s.workComplete(w, null);
                }
            } catch(Exception ex) {
                if(null != w && null != s) s.workComplete(w, ex);
            }
        }
    }

    /**
     * One WorkList is shared by every worker thread.
     */
    private WorkList workList = new WorkList();
    private Map      complete = new HashMap();
}
