/*
 * Base class for gateway tasks run by the dispatcher. The constructor creates a request queue and
 * a response queue, wraps them in svcRequest and svcResponse objects with new 32-bit serials, and
 * bundles them into a proxyItem that other tasks use to reach this one. Subclasses supply Request
 * and replace run, start and stop; the base run only logs an error. The CRMAPI channel is set
 * through setChannel or by a subclass, and a single partner slot holds the proxy used for
 * follow-up requests.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

abstract public class jcrmTask extends Dispatchable {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmTask.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    protected globalServices svc = null;
    protected jcrmConfigurator cfg = null;
    protected jcrmCrmapiChannel channel = null;
    
    public jcrmCrmapiChannel getChannel() {
        return channel;
    }
    
    public void setChannel(jcrmCrmapiChannel channel) {
        this.channel = channel;
    }
    
    proxyItem txproxy = null;
    
    public proxyItem getTXProxy() {
        return txproxy;
    }
    
    public void setTXProxy(proxyItem TXProxy) {
        txproxy = TXProxy;
    }
    
    protected proxyItem owner = null;
    protected svcResponse rsp = null;
    protected svcRequest req = null;
    protected jcrmMsgQ reqQ = null;
    protected jcrmMsgQ rspQ = null;
    protected proxyItem proxy = null;
    /**
     * Only slot 0 is used by the shown methods.
     */
    protected Object[] partners = new Object[11];
    protected int serial;
    protected Tracer myTrace;

    public void stop() {
    }

    public void run() throws snaException {
        sProxy.logError("base task not runnable\n");
    }

    boolean Start() throws snaException {
        return(false);
    }

    jcrmTask(int id, globalServices svc, jcrmConfigurator cfg,
            proxyItem owner, jcrmDispatcher dispatcher) {
        super(dispatcher);

        this.svc = svc;
        this.cfg = cfg;
        this.owner = owner;
        this.dispatcher = dispatcher;
        
        myTrace = TracerFactory.getTracer(cfg.getGatewayName());        

        reqQ = new jcrmMsgQ(this);
        rspQ = new jcrmMsgQ(this);

        rsp = new svcResponse(svc.newSerial32(), rspQ);
        req = new svcRequest(svc.newSerial32(), reqQ);

        proxy = new proxyItem();
        // Nothing above assigns serial, so the proxy gets the field's default of 0 at this point.
        proxy.serial = serial;
        proxy.rsp = rsp;
        proxy.req = req;
    }

    public svcResponse getRespObject() {
        return(rsp);
    }

    public svcRequest getReqObject() {
        return(req);
    }

    public jcrmMsgQ getReqQ() {
        return(reqQ);
    }

    public jcrmMsgQ getRspQ() {
        return(rspQ);
    }

    public proxyItem getProxy() {
        return(proxy);
    }

    public proxyItem getFirstPartner() {
        return((proxyItem)partners[0]);
    }

    public void addPartner(proxyItem p) {
        if (p == null) {
            sProxy.logError("partner proxy item null\n");
        }
        // Each call overwrites slot 0, so only the latest partner is kept; a null is logged and
        // still stored.
        partners[0] = p;
    }

    public int getSerial() {
        return(serial);
    }

    abstract boolean Request(Object o) throws snaException;

    /**
     * Delegates to the configurator, which throws when the service is not defined.
     */
    int getSvcTimeout(String service) throws snaServiceNotDefinedException {
        return(cfg.svcTimeout(service));
    }

}
