package com.bea.base.trace;

import java.util.Hashtable;

/** a Factory for getting tracing objects by name. */

public class TracerFactory
{
    /** retrieve the Tracer implementation with name <I>name</I>, creating
        and caching it on first use. */

    public static Tracer getTracer(String name)
    {
        // One tracer per name; later calls with the same name return the cached instance, keeping
        // its level and codepage.
        Tracer tracer = (Tracer) s_Tracers.get(name);
        if (tracer != null) return tracer;
        tracer = new TracerImpl(name);
        s_Tracers.put(name, tracer);
        return tracer;
    }

    private static Hashtable s_Tracers = new Hashtable();
}
