/*
 * Implements Tracer on a WebLogic NonCatalogLogger named after the system name. Each enabled trace
 * call builds a String or TraceRecord. TraceQueue wraps it in an Event tagged with the calling
 * thread's short name and appends it. endTraceMessage then either signals the UtilityThread or
 * drains the queue on the caller through performWork. Levels are bit masks ANDed with m_level,
 * which starts from the jam.trace system property. Thread labels are cached per Thread in
 * m_threadNames.
 */
package com.bea.base.trace;

import com.bea.base.util.Utility;
import com.bea.base.util.UtilityThread;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import weblogic.logging.NonCatalogLogger;

/**
 * Package-private; TracerFactory creates and caches one instance per name.
 */
class TracerImpl implements Tracer, Utility
{
    /** the Tracer writes tracing statements to a log, either on the supplied
	UtilityThread or, when none is set, directly on the calling thread. */

    public final void setUtilityThread(UtilityThread utilThread)
    {
        // The field is set before tracing so that the notice below is routed by the new setting.
        m_utilityThread = utilThread;
        if (m_utilityThread == null)
        {
            trace(Tracer.TRACING, "Tracer UtilityThread shutdown.");
            // Drains events that were queued for the old thread but not yet logged; the trace call
            // above drains only when TRACING is active.
            performWork();
        } else {
            trace(Tracer.TRACING, "Tracer now using UtilityThread.");
        }
    }

    public final boolean isLevelActive(int level)
    {
        // For example, m_level = 5 (USER|CRMAPI) makes level 4 active and level 8 inactive; an
        // m_level of ALL (-1) activates every nonzero level.
        return ((level & m_level) != 0);
    }

    public final void setLevel(int newLevel)
    {
        m_level = newLevel;
        // This notice is queued whatever the level, because it bypasses isLevelActive.
        m_queue.addLast("trace level set to " + newLevel);
        endTraceMessage();
    }

    public final void setDumpCodepage(String codepage)
    {
        m_codepage = codepage;
    }

    public final int level()
    {
        return m_level;
    }

    TracerImpl(String system)
    {
        m_system = system;
        m_logger = new NonCatalogLogger(m_system);
        m_codepage = "cp037";

        try
        {
            // A non-numeric value makes parseInt throw, which leaves tracing off at level 0.
            m_level = Integer.parseInt(System.getProperty("jam.trace", "0"));
        } catch (Exception e)
        {
            m_level = 0;
        }

        // Logged only when the configured level includes the USER bit.
        if (m_level != 0)
            trace(Tracer.USER, "Tracing is now at level " + m_level);
    }

    public final TraceRecord getTraceRecord(int level)
    {
        // Returns null when the level is off, so callers must check before printing into the
        // record.
        if (isLevelActive(level))
            return new TraceRecord(m_codepage);
        return null;
    }

    public final void trace(TraceRecord r)
    {
        // No level check here; gating happens when the record is obtained from getTraceRecord.
        m_queue.addLast(r);
        endTraceMessage();
    }

    public final void trace(int level, String s)
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, Traceable obj)
    {
        if (isLevelActive(level))
        {
            // The record is queued unrendered; its toString runs only when performWork logs it, so
            // the text is captured at log time.
            TraceRecord r = new TraceRecord(m_codepage);
            r.print(s);
            r.print(": ");
            obj.traceInto(r);
            m_queue.addLast(r);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, Object obj)
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s + ": " + obj.toString());
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, boolean obj)
    {
        if (isLevelActive(level))
        {
            String tmp = s + ": ";
            if (obj)
                tmp += "true";
            else
                tmp += "false";
            m_queue.addLast(tmp);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, char obj)
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s + ": " + obj);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, char obj[])
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s + ": " + new String(obj));
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, double obj)
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s + ": " + obj);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, float obj)
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s + ": " + obj);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, int obj)
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s + ": " + obj);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, long obj)
    {
        if (isLevelActive(level))
        {
            m_queue.addLast(s + ": " + obj);
            endTraceMessage();
        }
    }

    public final void tracehex(int level, String s, byte obj)
    {
        if (isLevelActive(level))
        {
            // Same sign-safe padding as TraceRecord.printhex; for example, (byte)-16 logs "f0".
            String tmp = "00" + Integer.toHexString(obj);
            tmp = tmp.substring(tmp.length() - 2);
            m_queue.addLast(s + ": " + tmp);
            endTraceMessage();
        }
    }

    public final void tracehex(int level, String s, short obj)
    {
        if (isLevelActive(level))
        {
            String tmp = "0000" + Integer.toHexString(obj);
            tmp = tmp.substring(tmp.length() - 4);
            m_queue.addLast(s + ": " + tmp);
            endTraceMessage();
        }
    }

    public final void tracehex(int level, String s, int obj)
    {
        if (isLevelActive(level))
        {
            String tmp = "00000000" + Integer.toHexString(obj);
            tmp = tmp.substring(tmp.length() - 8);
            m_queue.addLast(s + ": " + tmp);
            endTraceMessage();
        }
    }

    public final void tracehex(int level, String s, long obj)
    {
        if (isLevelActive(level))
        {
            String tmp = "0000000000000000" + Long.toHexString(obj);
            tmp = tmp.substring(tmp.length() - 16);
            m_queue.addLast(s + ": " + tmp);
            endTraceMessage();
        }
    }

    public final void trace(int level, String s, byte obj[])
    {
        if (isLevelActive(level))
        {
            TraceRecord r = new TraceRecord(m_codepage);
            r.println("---- " + s + " dump ----");
            // A null array logs only the header and footer lines.
            if (obj != null)
                r.hexDump(obj);
            r.println("------------------------------");
            m_queue.addLast(r);
            endTraceMessage();
        }
    }

    private final void endTraceMessage()
    {
        // With a UtilityThread, this only signals it; otherwise the caller logs synchronously.
        if (m_utilityThread != null)
            m_utilityThread.workAvailable();
        else
            performWork();
    }

    public final void performWork()
    {
        // Size is checked and then checked again under the TraceQueue monitor, which its
        // synchronized methods also use, so a concurrent drainer cannot empty the queue between
        // the check and removeFirst. Logging happens outside the lock, so other threads can keep
        // queuing.
        while (m_queue.size() > 0)
        {
            Event el;
            synchronized (m_queue)
            {
                if (m_queue.size() == 0)
                    break;
                el = m_queue.removeFirst();
            }
            m_logger.debug(el.msg());
        }
    }

    /** Associates a queued trace message with the short name of the thread
        that queued it. */

    private class Event
    {
        public Event(Object msg)
        {
            m_msg = msg;
            // The name is captured when the event is queued, so events logged on the UtilityThread
            // still show the thread that traced them.
            m_threadName = getShortThreadName(Thread.currentThread());
        }

        public String msg()
        {
            return m_threadName + m_msg.toString();
        }

        private Object m_msg;

        private String m_threadName;
    }

    public void setThreadName(String label)
    {
        Thread thread = Thread.currentThread();
        // Replaces any cached short name; for example, label "Reader" yields "[Reader:" + identity
        // hash + "] ".
        m_threadNames.put(thread, "[" + label + ":" + System.identityHashCode(thread) + "] ");
    }

    private String getShortThreadName(Thread actualThread)
    {
        // get threadname as shown in debug traces
        String threadName = (String)m_threadNames.get(actualThread);
        if (threadName != null) return threadName;

        String name = actualThread.getName();
        // Names of up to 15 characters are kept. Longer ones are replaced by the identity hash,
        // and the mapping is written straight to the logger, bypassing the queue.
        if (name.length() <= 15)
            threadName = "[" + name + "] ";
        else
        {
            threadName = "[" + System.identityHashCode(actualThread) + "] ";
            m_logger.debug("Thread named [" + name + "] will be refered to as " + threadName);
        }

        // squirrel our info away in case this guy gets involved again
        m_threadNames.put(actualThread, threadName);
        return threadName;
    }

    /** This class wraps a java.util.LinkedList to offer synchronized
	Queue semantics for Event objects. */

    private class TraceQueue
    {
        /**
         * LinkedList.removeFirst throws NoSuchElementException when the list is empty, which
         * performWork's locked recheck prevents.
         */
        public synchronized Event removeFirst()
        {
            return (Event) m_list.removeFirst();
        }

        public synchronized void addLast(Object obj)
        {
            // The Event is created here, on the tracing thread, which fixes its thread name.
            m_list.addLast(new Event(obj));
        }

        public synchronized int size()
        {
            return m_list.size();
        }

        private LinkedList m_list = new LinkedList();
    }

    private int m_level = 0;

    private String m_system;

    private String m_codepage;

    private NonCatalogLogger m_logger;

    private TraceQueue m_queue = new TraceQueue();

    private Map m_threadNames = new Hashtable();

    /**
     * Null means every trace call drains the queue on the calling thread.
     */
    private UtilityThread m_utilityThread;
}
