/*
 * Base class for units driven by a jcrmDispatcher. The constructor takes the gateway name from the
 * dispatcher's configuration to obtain a tracer and a ServerProxy, and wake() forwards to the
 * dispatcher. Subclasses supply name, initialize, start, run and stop.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

public abstract class Dispatchable implements Wakeable {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/Dispatchable.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    protected Tracer myTrace;
    protected jcrmDispatcher dispatcher;
    protected ServerProxy sProxy;

    public Dispatchable(jcrmDispatcher dispatcher) {
	String str = dispatcher.getGateway().getConfig().getGatewayName();
	myTrace = TracerFactory.getTracer(str);
	sProxy = new ServerProxy(str);
	this.dispatcher = dispatcher;
    }

    public abstract String name();
    public abstract void stop();
    public abstract void run() throws snaException;
    public abstract boolean initialize();
    public abstract boolean start();

    public void wake() { dispatcher.wake(); }
}
