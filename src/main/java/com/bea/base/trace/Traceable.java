package com.bea.base.trace;

/** An interface for objects that require tracing other than
    at the toString() or other primitive Object level. */

public interface Traceable
{
     /** add trace information for this object to the TraceRecord */

     void traceInto(TraceRecord r);
}
