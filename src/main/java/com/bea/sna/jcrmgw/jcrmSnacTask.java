/*
 * Connects the gateway's internal request and response queues to CRMAPI messages in both
 * directions. Inbound traffic goes from the channel to the crmapiListener, into the crmapiMsgQ,
 * and is drained by run through getInbound. Replies to our outbound calls go to
 * processCrmapiResponse, which hands results to the waiting requester. Requests are dispatched by
 * verb: a query-service request builds an InboundContext and a session, a following ACALL finds
 * that context by correlation id and schedules the work, and the worker's reply returns through
 * rspQ to doDplResponse. Outbound, Request turns an outbound DPL message into a CRMAPI ACALL.
 * initialize must run before any traffic, because it fetches the channel that registration needs.
 */
package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.SNA_ACTINFO_T;
import com.bea.sna.crmapi.SNA_LINK_STATUS;
import com.bea.sna.crmapi.SNA_SIGNON_INFO_T;
import com.bea.sna.crmapi.SNA_SVCID_T;
import com.bea.sna.crmapi.crmapiFlags;
import com.bea.sna.crmapi.crmapiMsg;
import com.bea.sna.crmapi.crmapiVerb;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;

public class jcrmSnacTask extends jcrmTask {
    /**
     * Filled by the listener cml and drained only by getInbound; both are built in the constructor
     * over the same dispatcher.
     */
    private crmapiMsgQ cmq = null;
    private crmapiListener cml = null;
    /**
     * Stays null until setIBPRFactory is called; while it is null, newInboundSession returns null
     * and every query-service request fails with "Session Create failed".
     */
    private ibPooledResourceFactory ibPRFactory = null;
    private inboundConnection pc = null;
    /**
     * Taken from the first partner in initialize, so addPartner must be called before that;
     * closeSession sends nothing while this is null.
     */
    private proxyItem msgTaskProxy = null;
    private SNA_SIGNON_INFO_T partner = null;
    private proxyItem msgproxy = null;
    private proxyItem defaultProxy = null;
    private TimeoutAgent timeoutAgent;
    
    final private static boolean DEBUG = false;

    jcrmSnacTask(int id, globalServices svc, jcrmConfigurator cfg,
            proxyItem owner, jcrmDispatcher dispatcher) {
        super(id, svc, cfg, owner, dispatcher);

        // Requests sent through this proxy go to a cbRequest bound to this task, while responses
        // share the task's rsp queue.
        msgproxy = new proxyItem();
        msgproxy.serial = getSerial();
        msgproxy.req = new cbRequest(this);
        msgproxy.rsp = rsp;

        // Handed to each inbound session in doSvcQry, so worker replies come back through this
        // task's rspQ and are handled in processRspQ.
        defaultProxy = new proxyItem();
        defaultProxy.serial = getSerial();
        defaultProxy.req = req;
        defaultProxy.rsp = rsp;

        cmq = new crmapiMsgQ(this.dispatcher);
        cml = new crmapiListener(cmq);
    }

    public String name() {
        return "SnacTask";
    }

    proxyItem getDefaultProxy()
    {
        return defaultProxy;
    }
    
    void setIBPRFactory(ibPooledResourceFactory ibPRFactory)
    {
        this.ibPRFactory = ibPRFactory;
    }

    proxyItem getMsgProxy()
    {
        return msgproxy;
    }

    public void stop() {
    }//stop

    /**
     * Needs channel to be set, which initialize does first. The link-status verb is not registered
     * here; within this class it is registered only by handleLinkStatus.
     */
    public void registerForMessages() {
        // verbs handled in processCrmapiRequest: query service, acall, event, log data
        channel.register(crmapiVerb.SNACRM_QUERY_SVC_TYPE, cml);
        channel.register(crmapiVerb.SNACRM_ACALL, cml);
        channel.register(crmapiVerb.SNACRM_SIGNAL_EVENT, cml);
        channel.register(crmapiVerb.SNACRM_LOG_DATA, cml);
    }

    public void handleLinkStatus() {
        channel.register(crmapiVerb.SNACRM_LINK_STATUS, cml);
    }

    /**
     * Order matters: the partner, timeout agent and channel are fetched before registerForMessages
     * uses the channel. It returns true even if a lookup returned null.
     */
    public boolean initialize() {
        msgTaskProxy = getFirstPartner();
        timeoutAgent = (TimeoutAgent) dispatcher.findAgent("TimeoutAgent");
        
        channel = (jcrmCrmapiChannel)dispatcher.findAgent("CrmapiChannel");

        registerForMessages();

        return(true);
    }

    public boolean start() {
        return(true);
    }

    /**
     * Synchronized so that overlapping run calls cannot interleave dequeues. The loop ends when
     * the queue is empty or when a dequeued message is not identified; that message is not
     * processed.
     */
    synchronized void getInbound() {
    	crmapiMsg msg = null;

    	loop:
            while (true) {
                if ((msg = cmq.dequeue()) == null) {
                    break loop;
                } else if(!msg.snacrm_identified()) { break loop; }

                // a response to one of our outbound calls
                if(crmapiFlags.isRESPONSE(msg.getFlags())) {
                    processCrmapiResponse(msg);

                    continue;
                }

                // if it was not a response, we must be receiving a request
                processCrmapiRequest(msg);
            }
    }

    /**
     * Only outbound DPL messages are accepted; any other type throws an Error. The parameter map
     * must hold an Integer under the transaction-context key, otherwise intValue fails on null. A
     * value of -1 makes obACall request no sync point.
     */
    boolean Request(Object o) throws snaCallFailureException {
        jcrmItcMsg msg = (jcrmItcMsg)o;

        if (!msg.isOBDpl()) {
            throw new Error("Unexpected request type: " + msg.forDisplay());
        }

        OutboundDPLItcMsg m = (OutboundDPLItcMsg)o;
        Map p = (Map)m.getParm();
        int tctxt = ((Integer)p.get("com.bea.jam.crmapitxcontext")).intValue();
        OutboundContext c = m.getContext();
        return(obACall(c.reqid(), c, tctxt));
    }

    /**
     * Builds the ACTINFO and SVCID parts of an ACALL from the outbound context. If snacrm_acall
     * returns 0, the message is sent, the context is marked on the wire and true is returned;
     * otherwise the context is marked failed and snaCallFailureException is thrown.
     */
    boolean obACall(int svcReqCorr, OutboundContext c, int tctxt)
            throws snaCallFailureException {
        crmapiMsg msg = null;
        SNA_ACTINFO_T actinfo = null;
        SNA_SVCID_T svcrsp = null;
        byte[] data = c.data();
        rsvcEntry rs = c.service();

        msg = new crmapiMsg();
        actinfo = new SNA_ACTINFO_T();
	actinfo.flags	= 0;
	actinfo.seqnum	= 0;
	actinfo.sendlen	= data.length;
	// The allowed reply length is set to the size of the request, so a request of 100 bytes allows
	// a reply of at most 100 bytes.
	actinfo.maxresplen	= data.length;
	// The message gets its own copy of the request bytes, so it does not share the array held by
	// the context.
	actinfo.outdata	= new byte[data.length];
	System.arraycopy(data, 0, actinfo.outdata, 0, data.length);
	actinfo.rprinname	= c.user();
	actinfo.password	= c.password();            
        svcrsp = new SNA_SVCID_T();

        svcrsp.svcReqCorr = svcReqCorr;
        svcrsp.tctxt = tctxt;
        svcrsp.codepage = 0;
        svcrsp.api = 1;
        svcrsp.func = rs.func;
        // a transaction context requests sync point processing
        if (tctxt != -1) {
            svcrsp.synclvl = 2;
        } else {
            svcrsp.synclvl = 0;
        }

        svcrsp.conv = 0;
        svcrsp.linkref = c.link().name;
        // remote name may be "trancode:resource"
        int slashPos = rs.rname.lastIndexOf(':');
        if (slashPos < 0) {
                svcrsp.resource = rs.rname;
                svcrsp.ttype = 1;
                svcrsp.trancode = rs.name.substring(0, Math.min(4, rs.name.length()));
        } else {
                svcrsp.resource = rs.rname.substring(slashPos + 1, rs.rname.length());
                svcrsp.ttype = 2;
                svcrsp.trancode = rs.rname.substring(0, slashPos);
        }//endif

        if (msg.snacrm_acall(svcReqCorr, actinfo, svcrsp) == 0) {
            channel.Send(msg);
            c.onWire();
            return(true);
        }
        c.failure();
        throw new snaCallFailureException();
    }

    public void run() {
        getInbound();
        processRspQ();
    }

    /**
     * Finds the OutboundContext by the reply's reqid. Unknown ids are logged, timed-out contexts
     * are marked late, and any verb other than 32 is logged; all three are dropped. Otherwise the
     * result is delivered to the requester's rsp under the original service correlation id, with
     * an EXCEPTION entry in the Hashtable when the call failed.
     */
    void processCrmapiResponse(crmapiMsg msg) {
        proxyItem p = null;
        long rc;
        int reqid = msg.getReqid();

        OutboundContext c = (OutboundContext)svc.getOutboundContext(reqid);
        if (c == null) {
            sProxy.logError("Unknown CRMAPI response: " +
                Integer.toHexString(reqid) + " Verb=" +
                crmapiVerb.toString(msg.getVerb()));
            return;
        }
        if (c.isTimedout()) {
            c.late();
            return;
        }
        if (msg.getVerb() != 32) {
            sProxy.logError("Unexpected CRMAPI response: " +
                crmapiVerb.toString(msg.getVerb()));
            return;
        }

        int servicereqcorr = c.reqid();
        rc = msg.getParm();
        byte[] userdata = msg.getUserData();
        // An empty reply body falls back to the bytes originally sent. The null check below
        // catches a context that has no buffer.
        if (userdata.length == 0) {
            userdata = c.data();
        }
        
        if (userdata == null) {
            throw(new RuntimeException("null DataBuffer"));
        }
        
        p = c.requester();
        
        // Log data takes priority over the return code: when it is present, rc is not examined.
        // Only severity 3 turns the logged message into an snaException and fails the context.
        if (msg.isLogDataPresent()) {
            MessageFormat mf = new MessageFormat(msg);
            sProxy.log(mf);

            if (mf.getSeverity() == 3) {
                Hashtable t = new Hashtable(3);
                t.put("EXCEPTION",
                        new snaException(mf.expand()));
                p.rsp.result(servicereqcorr, userdata, t);
                c.failure();
            } else {
                p.rsp.result(servicereqcorr, userdata);
            }//endif
        } else if (rc != 0) {
            Hashtable t = new Hashtable(3);
            // The code maps 268 to snaNotAuthorized without logging it; every other nonzero code
            // is logged and wrapped in a generic snaException.
            if (rc == 268L) {
                String t1 = "Not Authorized";
                t.put("EXCEPTION", new snaNotAuthorized());
            } else {
                String t1 = "CRM Return code: " + rc;
                sProxy.logError(t1);
                t.put("EXCEPTION", new snaException(t1));
            }//endif
            p.rsp.result(servicereqcorr, userdata, t);
            c.failure();
        } else {
            p.rsp.result(servicereqcorr, userdata);
        }//endif
    }//processCrmapiResponse

    /**
     * Drains rspQ completely. Each message's serial is used as the inbound reqid; messages with no
     * matching context, or that are not inbound DPL replies, are logged and dropped.
     */
    private void processRspQ() {
        jcrmItcMsg msg;
        int reqid;

        while (!rspQ.isEmpty()) {
            msg = (jcrmItcMsg)rspQ.dequeue();
            reqid = msg.getSerial();            
            InboundContext ibc = (InboundContext)svc.getInboundContext(reqid);                        
            if (ibc == null) {                            
                sProxy.logError("Response without context: " +
                    Integer.toHexString(reqid));
                continue;
            }

            if (msg.isIBDpl()) {
                doDplResponse((InboundDPLMsg)msg, ibc);
            } else {
                sProxy.logError("Unknown ITC message received: " +
                    msg.getMsgName());                
            }
        }
    }

    /**
     * Dispatches on the worker's result. Result 0 puts the reply data into the context's CRMAPI
     * message, flags it as a response with parm 0, sends it, marks success and closes the session.
     * Result 1 sends an event and marks failure but keeps the session open. Result 2 sends
     * nothing, marks the context late and closes the session. Any other result sends the event,
     * marks failure and closes the session.
     */
    private void doDplResponse(InboundDPLMsg msg, InboundContext ibc) {

        switch(msg.result()) {
        case 0:
            {
                crmapiMsg cm = ibc.getCrmapiMsg();
                cm.replaceUserData((byte[])msg.getData());
                cm.setFlags(crmapiFlags.setRESPONSE(cm.getFlags()));
                cm.setParm(0);
                channel.Send(cm);
                ibc.success();        
                closeSession(ibc.session());
            }	
            break;
        case 1:
            {
                crmapiMsg cm = new crmapiMsg();
                cm.snacrm_event(ibc.reqid(), -1, 11);
                channel.Send(cm);        
                ibc.failure();
            }
            break;
        case 2:
            ibc.late();
            closeSession(ibc.session());
            break;
        default:
            {
                crmapiMsg cm = new crmapiMsg();
                cm.snacrm_event(ibc.reqid(), -1, 11);
                channel.Send(cm);        
                ibc.failure();
                closeSession(ibc.session());
            }
        }
    }
    
    /**
     * Asks the partner task to close the session with an ITC message carrying the session. An
     * snaException is only logged, and nothing is sent when there is no partner.
     */
    private void closeSession(jcrmSession session) {
        try {
            if(msgTaskProxy != null) {      
                msgTaskProxy.req.request
                    (new jcrmItcMsg(getSerial(),
                         (short) 6, null, session, null));
            }
        } catch (snaException ex) {
            sProxy.logError("Session close failed");
        }
    }

    void processCrmapiRequest(crmapiMsg msg) {
        switch (msg.getVerb()) {
        case crmapiVerb.SNACRM_QUERY_SVC_TYPE:
            doSvcQry(msg);
            break;

        case crmapiVerb.SNACRM_LOG_DATA:
            doLogData(msg);
            break;

        case crmapiVerb.SNACRM_ACALL:
            ibACall(msg);
            break;

        case crmapiVerb.SNACRM_SIGNAL_EVENT:
            doEvent(msg);
            break;

        case crmapiVerb.SNACRM_LINK_STATUS:
            doLinkStatus(msg);
            break;

        // Verbs with no case here, including any the channel delivers without registration, are
        // logged and otherwise ignored.
        default:
            sProxy.logError("Unhandled request from CRM:" +
                msg.forDisplay());
            break;
        }
    }

    private void doLogData(crmapiMsg msg) {
        MessageFormat mf = new MessageFormat(msg);
        sProxy.log(mf);
    }

    private void doEvent(crmapiMsg msg) {
        sProxy.logInfo("Event data recognized:");
        sProxy.logInfo(msg.forDisplay());
    }

    private void doLinkStatus(crmapiMsg msg) {
        SNA_LINK_STATUS ls;

        ls = msg.snacrm_linkstatus_rcv();
        sProxy.logNotice("Status of link " + ls.getLinkref() + " is now: " +
            ls.getNewStateText());
        // setLinkStat returns false when the configurator has no link with this reference; the
        // status change is still logged above.
        if (!cfg.setLinkStat(ls)) {
            sProxy.logError("Link status for unknown link: " +
                ls.getLinkref());
        }
    }
    
    /**
     * First half of an inbound call: it resolves the local service, creates an inbound session and
     * answers the CRM with the session's transaction context. Every early exit that happens before
     * an InboundContext exists updates the gateway statistics directly. After that point, failures
     * go through InboundContext.failure instead.
     */
    private void doSvcQry(crmapiMsg msg) {
        int reqid = msg.getReqid();
        InboundContext l = (InboundContext)svc.getInboundContext(reqid);
        SNA_SVCID_T svcid = null;
        lsvcEntry ls = null;
        GatewayStatistics gatewayStatistics = dispatcher.getGateway().getGatewayStatistics();

        // A reqid that already has a context is a duplicate: it is counted and ignored, and no
        // response is sent to the CRM.
        if (l != null) {
            sProxy.logError("Duplicate inbound reqid: " +
                Integer.toHexString(reqid) + ", Request IGNORED.");
                
            gatewayStatistics.startRequest(1);
            gatewayStatistics.endRequest(1, 2);
                
            return;
        }

        svcid = new SNA_SVCID_T();
        if (msg.snacrm_qsvc_rcv(svcid) < 0) {
            sProxy.logError("Failure receiving query service request.");
            
            gatewayStatistics.startRequest(1);
            gatewayStatistics.endRequest(1, 2);
            
            return;
        }

        // Make sure named service exists
        ls = cfg.getLocalServiceEntry(svcid.resource);
        // An unknown resource gets a failure response, but no InboundContext is created for it.
        if (ls == null) {
            sProxy.logError("Unknown service: " + svcid.resource);
            gatewayStatistics.startRequest(1);
            gatewayStatistics.endRequest(1, 2);
            
            msg.setRespFail();
            channel.Send(msg);
            return;
        }

        if(ls.name == null) {
            sProxy.logError("Service name is NULL");
            (new InboundContext(svc, reqid, ls, timeoutAgent)).failure();

            msg.setRespFail();
            channel.Send(msg);

            return;
        }
       
        Properties p = new Properties();

        if(null != ls.homeInterfaceURL) {
        	p.put(Context.PROVIDER_URL, ls.homeInterfaceURL);
        }

        Context ictx = null;
       
        EJBHome home = null;
        // The JNDI lookup runs on each query-service request. A home that is found is cached in
        // the configurator; a failed lookup clears that cache entry, marks the context failed and
        // sends a failure response.
        if (null == home) {
            try {
            	ictx = new InitialContext(p);
                home = (EJBHome) ictx.lookup(ls.name);
                cfg.setCachedHomeInterface(ls.name, home);
            } catch (Exception se) {
                cfg.setCachedHomeInterface(ls.name, null);
                
                sProxy.logError("Local service home " + ls.name + ": "  +
                    se.getMessage());
                InboundContext c = new InboundContext(svc, reqid, ls, timeoutAgent);
                c.failure();

                msg.setRespFail();

                channel.Send(msg);

                return;
            }finally {
                try {
                    if(null != ictx) {
                        ictx.close();
                    }
                }
                catch(Exception e) {
                	
                }
            }
        }

        myTrace.trace(1, "Begin processing for local service " + ls.rname
        		    		+ " using home " + ls.name);
        InboundContext ibc = new InboundContext(svc, reqid, ls, timeoutAgent);

        // Whether the service is enabled is checked only after the home lookup succeeds.
        if (!ls.ready) {
            sProxy.logError("Request for a disabled local service(" +
                ls.rname + ").");
            ibc.failure();

            msg.setRespFail();

            channel.Send(msg);
            return;
        }

        // Session attributes: the default proxy, so that replies reach rspQ, plus the sync level
        // and transaction context taken from the request.
        Map m = new Hashtable();
        m.put("com.bea.jam.inboundproxy", getDefaultProxy());
        m.put("com.bea.jam.inboundtxattribute",
            new Integer(svcid.synclvl));
        m.put("com.bea.jam.inboundtxcontext", new Integer(svcid.tctxt));
        jcrmSession session = newInboundSession(m);
        if (session == null) {
            sProxy.logInfo("Session Create failed");

            msg.setRespFail();
            msg.setParm(-1);

            channel.Send(msg);

            ibc.failure();
            return;
        }

        // The request message is reused as the response. It carries the correlation id, the
        // session's transaction context in place of the caller's, and the RESPONSE flag.
        svcid.api = 1;
        svcid.tctxt = session.getCrmapiTransactionContext();
        msg.setReqCorr(reqid);

        msg.setReqTXContext(svcid.tctxt);
        ibc.addSession(session);
        session.inCtx = ibc;
        msg.setApi(svcid.api);
        msg.setFlags(crmapiFlags.setRESPONSE(msg.getFlags()));

        channel.Send(msg);
    }
    
    /**
     * Returns null when no factory is set, when the factory gives no pooled connection, or when it
     * throws snaException; callers treat null as a failed session.
     */
    jcrmSession newInboundSession(Map m) {
        jcrmSession session = null;
        
        if(ibPRFactory == null) { return null; }
        
        try {
            inboundConnection pc =
                ibPRFactory.getIBPooledConnection("Security", "Properties");
            if(pc == null) {
                return null;
            }
            session = (jcrmSession)(pc.getConnection(m));
        } catch (snaException ex) {
            sProxy.logError("Could not obtain inbound pooled connection");
            return null;
        }  
        return session;
    }

    private void doAbendEvent() {
	    throw new Error("ABEND failure.");
    }

    /**
     * Second half of an inbound call. The ACALL's correlation id must match the reqid of an
     * earlier query-service context. If it does not, the request is counted and the CRM is sent an
     * event instead of a reply.
     */
    private void ibACall(crmapiMsg msg) {
        SNA_ACTINFO_T actinfo = new SNA_ACTINFO_T();
        SNA_SVCID_T svcinfo = new SNA_SVCID_T();
        jcrmSession session = null;
        int svcReqCorr;

        if (msg.snacrm_acall_rcv(actinfo, svcinfo) < 0) {
            sProxy.logError("Failure receiving acall request.");
            GatewayStatistics gatewayStatistics = dispatcher.getGateway().getGatewayStatistics();
            gatewayStatistics.startRequest(1);
            gatewayStatistics.endRequest(1, 2);

            return;
        }

        svcReqCorr = svcinfo.svcReqCorr;

        InboundContext ibc = (InboundContext)svc.getInboundContext(svcReqCorr);

        if (ibc == null) {
            sProxy.logError("Inbound failure -- no context[" +
                Integer.toHexString(svcReqCorr) + "].");
            GatewayStatistics gatewayStatistics = dispatcher.getGateway().getGatewayStatistics();
            gatewayStatistics.startRequest(1);
            gatewayStatistics.endRequest(1, 2);

            crmapiMsg cm = new crmapiMsg();
            cm.snacrm_event(svcReqCorr, -1, 11);
            channel.Send(cm);
            return;
        }   

        session = ibc.session();
        // The message is kept on the context before the work is scheduled; doDplResponse later
        // replies through the context's CRMAPI message.
        ibc.addMessage(msg);
        ibc.start();
        session.setIBDPL(cfg, ibc, msg.getUserData());

        cfg.scheduleWork(session);
    }
} // jcrmSnacTask
