/*
 * Static debug helpers sharing one Tracer. that() and bad() throw Error, trace() and id() write at
 * level 1, getid() formats an object's class name and identity hash, and traceStack() captures the
 * current stack as text. The tracer is named JAM1 until setGatewayName replaces it for every
 * caller.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class JAMassert {
    public static final boolean DEBUG = false;
    public static void setGatewayName(String name) {
	t = TracerFactory.getTracer(name);
    }

    public static final void that(boolean cond) { 
	if (! cond)
	    throw new Error("Assertion Failed!");
    }
    public static final void that(boolean cond, String msg) { 
	if (! cond)
	    throw new Error(msg);
    }

    public static final void trace(String msg) {
	t.trace(1,msg);
    }

    /**
     * Writes only when cond is false, like that() but tracing instead of throwing.
     */
    public static final void trace(boolean cond, String msg) {
	if (! cond)
	    t.trace(1,msg);
    }

    /**
     * Traces the object's identity only when cond is false; a null object is reported as Object --
     * NULL.
     */
    public static final void id(boolean cond, Object o) {
	if (! cond)
	    if (o != null)
		t.trace(1,o.getClass().getName() + " -- " + 
			Integer.toHexString(System.identityHashCode(o)));
	    else
		t.trace(1,"Object -- NULL");
    }

    public static final void id(Object o) {
	if (o != null)
	    t.trace(1,o.getClass().getName() + " -- " + 
		    Integer.toHexString(System.identityHashCode(o)));
	else
	    t.trace(1,"Object -- NULL");
    }

    /**
     * Example: a java.lang.Object with identity hash 255 gives "java.lang.Object -- ff".
     */
    public static final String getid(Object o) {
	if (o != null)
	    return(new String(o.getClass().getName() + " -- " + Integer.toHexString(System.identityHashCode(o))));
	else
	    return(new String("Object -- NULL"));
    }


    public static final void bad(String msg) {
	throw new Error(msg);
    }

    public static final String traceStack() {
	return(traceStack(Thread.currentThread().getName()));
    }

    /**
     * The Throwable is created here, so the text starts with msg and includes the traceStack
     * frames themselves; nothing is thrown.
     */
    public static final String traceStack(String msg) {
        ByteArrayOutputStream s1 = new ByteArrayOutputStream();
        Throwable t1 = new Throwable(msg);
        t1.printStackTrace(new PrintStream(s1));
        return(s1.toString());
    }

    private static Tracer t = TracerFactory.getTracer("JAM1");
}
