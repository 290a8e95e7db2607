package com.bea.base.trace;

import com.bea.base.util.Utility;

/** An interface for managing levelled logging. */

public interface Tracer extends Utility
{
    /** public constants for various trace levels */

    public static final int ALL = -1;
    /**
     * Levels are single-bit masks combined with OR, such as USER | SOCKET = 9; ALL sets every bit.
     */
    public static final int USER = 1;
    public static final int USER_DUMP = 2;
    public static final int CRMAPI = 4;
    public static final int SOCKET = 8;
    public static final int CONFIG = 16;
    public static final int THREAD = 32;
    /**
     * Used for the tracer's own status messages about its utility thread.
     */
    public static final int TRACING = 32768;

    /** return true if trace level/type is active. */

    boolean isLevelActive(int level);

    /** set the trace level */

    void setLevel(int level);

    /** set the codepage used to decode bytes in hex dumps. */

    void setDumpCodepage(String sFile);

    /** return the current trace level */

    int level();

    /** set the current thread name to correspond to the supplied label */

    void setThreadName(String label);

    /** returns an object for storing tracing info */

    TraceRecord getTraceRecord(int level);

    /** send the TraceRecord to the trace logging destination */

    void trace(TraceRecord r);

    /** methods for conditionally formatting trace message for the target level */

    void trace(int level, String msg);
    /**
     * Each overload queues one "msg: value" message, and only when the level is active.
     */
    void trace(int level, String msg, Traceable t);
    void trace(int level, String msg, Object obj);
    void trace(int level, String msg, boolean obj);
    void trace(int level, String msg, char obj);
    void trace(int level, String msg, char[] obj);
    void trace(int level, String msg, double obj);
    void trace(int level, String msg, float obj);
    void trace(int level, String msg, int obj);
    void trace(int level, String msg, long obj);
    void tracehex(int level, String msg, byte obj);
    void tracehex(int level, String msg, short obj);
    void tracehex(int level, String msg, int obj);
    void tracehex(int level, String msg, long obj);
    void trace(int level, String msg, byte obj[]);
}
