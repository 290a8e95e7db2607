/*
 * Keeps a fixed pool of jcrmSession objects and forwards outbound DPL requests to the partner
 * proxy set by addPartner. initialize fills the stack cPool with cfg.poolSize() sessions.
 * getConnection pops one, attaches a partner proxy and records it in inUse under its serial.
 * closeConnection undoes that and pushes the session back, unless the session still carries a
 * global transaction id, in which case it goes to the pooled-connection factory instead. start
 * registers this task with the dispatcher, which then calls run on each pass to drain reqQ, and
 * getConnectionsWithGtrid searches inUse for sessions bound to one transaction.
 */
package com.bea.sna.jcrmgw;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class jcrmConnectTask extends jcrmTask
{
	private static final String  ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmConnectTask.java,v 1.2 2014/04/22 09:37:58 builder Exp $";

	private final static boolean DEBUG = false;
    private double version = 0.1;
	private double Serial = 0;

	private PooledResourceFactory prf = null;

	/**
	 * Maps the Integer session serial to the session for every session handed out and not yet
	 * closed; the capacity comes from svc.nearPrime of the pool size, with load factor 1.
	 */
	Hashtable   inUse = new Hashtable(svc.nearPrime(cfg.poolSize()), 1);
    /**
     * Idle sessions; all pushes and pops go through pushSession and popSession, which lock on this
     * stack.
     */
    Stack       cPool = new Stack();

	proxyItem   netproxy = null;  // for use as a client of CRM SNAC
    proxyItem   msgProxy = null;  // for use as a server by CRM SNAC

	FileOutputStream   fout = null;
	ObjectOutputStream oout = null;
	FileInputStream    fin  = null;
	ObjectInputStream  oin  = null;

	ServerProxy sProxy;

    public void addPartner(proxyItem p) 
    {
        // A null partner is only logged and msgProxy keeps its previous value; processReqQ
        // forwards through msgProxy.req, so a partner must be set before the first outbound DPL
        // message arrives.
        if (p == null)
            sProxy.logError("partner proxy item null\n");
        else
            msgProxy = p;
    }

	jcrmConnectTask(
		int            priority,
		globalServices svc,
		jcrmConfigurator cfg,
		proxyItem      p,
		jcrmDispatcher dispatcher)
	{
		super(priority, svc, cfg, p, dispatcher);
		sProxy = new ServerProxy(cfg.getGatewayName());
		netproxy = new proxyItem();
		// The net proxy gets its own serial but shares this task's req and rsp objects.
		netproxy.serial = getSerial();
		netproxy.req = req;
		netproxy.rsp = rsp;
		prf = this.dispatcher.getGateway().getPRFactory();
	}

	proxyItem getNetProxy() { return netproxy; }

	public boolean initialize()
	{
		jcrmSession jsi;
		int i;
		// Creates cfg.poolSize() sessions, each with a fresh 32-bit serial; a size of zero or less
		// leaves the pool empty, so every getConnection then throws
		// snaNoSessionAvailableException.
		for (i=cfg.poolSize(); i>0; i--)
		{
			if ((jsi = new jcrmSession(svc.newSerial32(),
					dispatcher.getGateway().getPRFactory(), cfg)) == null)
				return false;
			else
				pushSession(jsi);
		}
		return true;
	}

	// task abstract overrides
	public String name() { return "ConnectTask"; }

	public boolean start()
	{
		// Once registered, the dispatcher's getConnection, closeConnection and
		// getConnectionsWithGtrid calls are served by this task.
		dispatcher.setMessageTask(this);
		return true;
	}

	public void stop()
	{
	}

	/*
	 * Called by dispatcher
	 */

	public void run()
		throws snaLinkNotFoundException, snaServiceNotReadyException, snaException
	{
		processReqQ();
	}

	// Drains the request queue, forwarding outbound DPL requests to CRM SNAC
	void processReqQ()
	{
		// Every queued message is dequeued; a message that is not outbound DPL, close or commit is
		// taken off and nothing else is done with it.
		while (!reqQ.isEmpty())
		{
			jcrmItcMsg msg = reqQ.dequeue();
			rsvcEntry	entry = null;
			String nameP = null;
			linkEntry	link = null;
			OutboundContext	extraInfo = null;

			if (msg.isOBDpl())
			{
				try
				{
					OutboundDPLItcMsg itcOutboundMsg = (OutboundDPLItcMsg)msg;
					extraInfo = (OutboundContext)itcOutboundMsg.getContext();
					entry = extraInfo.service();
					nameP = entry.getName();
					if (!entry.ready)
						throw new snaServiceNotReadyException((String)nameP);

					// an explicit link in the parameters overrides the configured one
					Hashtable h = (Hashtable)itcOutboundMsg.getParm();
					// A linkEntry stored under "com.bea.jam.linkEntry" in the message parameters
					// takes precedence; the configured link for the service name is used only when
					// that is absent.
					link = null;
					if (null != h) 
						link = (linkEntry)h.get("com.bea.jam.linkEntry");

					if (null == link)
						link = cfg.getLink(nameP);

					if (link == null)
					{
						throw new snaLinkNotFoundException("for service: " + nameP);
					}
					// The resolved link is recorded on the outbound context before the message is
					// handed to the partner.
					extraInfo.addCallInfo(link);

					msgProxy.req.request((Object)itcOutboundMsg);
				} catch (snaException x) {
					// report the failure back to the client
					proxyItem proxItem = extraInfo.requester();
					// The failure goes to the requester's rsp as the result for this message's
					// serial, with a null body and the exception under the key "EXCEPTION";
					// continue moves straight to the next queued message.
					Hashtable h = new Hashtable(3);
					h.put("EXCEPTION", x);
					proxItem.rsp.result(msg.getSerial(), null, h);
					continue;
				}
			}
			else if (msg.isCloseConnect())
			{
				// For a close message the parameter is the session being returned.
				closeConnection(msg.getParm());
			}
            else if (msg.isCrmapiCommit())
            {
                System.out.println("Commit Request received in Connect Task");
            }
		}
		return;
	}

	void processRspQ()
	{
		// Any call fails with an Error, since this task only has a request queue.
		throw (new Error("The jcrmConnectTask has no response Queue."));
	}

	synchronized jcrmSession getConnection() 
		throws snaNoSessionAvailableException
	{
		proxyItem remote = null;
		jcrmSession jsi = null;
        jcrmSession rv = null;

		try
		{
			// Stack.pop throws EmptyStackException when no idle session is left, which is turned
			// into snaNoSessionAvailableException below.
			jsi = popSession();
			jsi.setGlobalServices(svc);
			remote = new proxyItem();
			// The session's partner gets a new timed request bound to this task, and replies go to
			// this task's rsp.
			remote.req = new timedRequest(this);
			remote.rsp = rsp;
			jsi.setSvcSecurityEntry(new svcSecurityEntry());
			if (jsi.getConfig() == null)
				jsi.setConfig(cfg);

			// Only when setPartner returns true is the session recorded in inUse; closeConnection
			// acts only on recorded sessions.
			if (jsi.setPartner(remote))
			{
				inUse.put(new Integer(jsi.getSerial()), jsi);
			}

			if (null == jsi.getTXProxy())
				jsi.setTXProxy(txproxy);
			rv = jsi;
		}
		catch (EmptyStackException exc)
        {
			throw new snaNoSessionAvailableException();
        }
		catch (Exception x)
		{
			// Any other failure is logged and the method returns null.
			sProxy.logError(x.toString());
			x.printStackTrace();
		}
        return rv;
	}

    synchronized jcrmSession getConnection(Object p) 
		throws snaNoSessionAvailableException
    {
        proxyItem       remote = null;
        jcrmSession     jsi = null;
        jcrmSession     rv = null;

        try
        {
            jsi = popSession();
            jsi.setGlobalServices(svc);
            // p must be a proxyItem; any other type raises ClassCastException, which is caught
            // below, logged, and yields null. Unlike the no-argument form, this leaves the TX
            // proxy as it is.
            remote = (proxyItem)p;
            jsi.setSvcSecurityEntry(new svcSecurityEntry());
            if (jsi.getConfig() == null)
				jsi.setConfig(cfg);

            if (jsi.setPartner(remote))
            {
                inUse.put(new Integer(jsi.getSerial()), jsi);
            }
            rv = jsi;
        }
        catch (EmptyStackException exc)
        {
            throw new snaNoSessionAvailableException();
        }
        catch (Exception x)
        {
			sProxy.logError(x.toString());
            x.printStackTrace();
        }
        return rv;
    }

	//------------------------------------------------------------------------------
	// Synchronized access to the session pool
	//------------------------------------------------------------------------------

	jcrmSession popSession()
	{
		jcrmSession rv;

		// Locking on cPool serializes stack access even for callers such as initialize that do not
		// hold this object's lock.
		synchronized(cPool)
		{
			rv = (jcrmSession)cPool.pop();
		}

		return rv;
	}

	void pushSession(jcrmSession jsi)
	{
		synchronized(cPool)
		{
			cPool.push(jsi);
		}
	}

	/**
	 * Close a protocol connection.  This makes the jc session
	 * available in the pool for the next request.
	 */
    synchronized void closeConnection(Object p)
	{
		try
		{
			jcrmSession jsi = (jcrmSession) p;
			// A session still bound to a transaction is passed to the pooled-connection factory
			// and stays in inUse, so getConnectionsWithGtrid can still find it.
			if (jsi.getCurrentGtrid() != null)
			{
				prf.getPooledConnection(null, null).close(p);
				return;
			}
			Integer key = new Integer(jsi.getSerial());
			Object v = inUse.get(key);
			// A session absent from inUse is ignored, so closing the same session twice pushes it
			// back only once.
			if (null != v)
			{
				inUse.remove(key);
				jsi.setPartner(null);
				jsi.setSvcSecurityEntry(null);
				pushSession(jsi);
			}
		}
		catch (Exception x)
		{
			sProxy.logError(x.toString());
			x.printStackTrace();
		}
    }


	/**
	 * Return the in-use connections that are associated with the specified GTRId.
	 * @param gtrid the global transaction id
	 * @return List the list of connections
     */
    List getConnectionsWithGtrid(byte[] gtrid)
    {
		ArrayList rv = new ArrayList();
		if (null == gtrid)
            return rv;

		jcrmSession jsi = null;
		// Iterates over a copy of inUse's values, because this method does not hold the object's
		// lock while other threads may add or remove sessions.
		List values = new ArrayList(inUse.values());
		for (Iterator i = values.iterator(); i.hasNext(); )
		{
            jsi = (jcrmSession)i.next();
			if (null == jsi)
				continue;
            byte[] gtid2 = jsi.getCurrentGtrid();
            // Ids match only if they have the same length and equal bytes; for example {1,2,3}
            // matches {1,2,3} but not {1,2} or {1,2,4}.
            if (null == gtid2 || gtrid.length != gtid2.length)
                continue;
            boolean isMatch = true;
            for (int j=0; j<gtrid.length; j++)
            {
                if (gtrid[j] != gtid2[j])
                {
                    isMatch = false;
                    break;
                }
            }
            if (isMatch)
            {
                rv.add(jsi);
            }
        }

        return rv;
    }

	/**
	 * Requests are not processed through this entry point.
	 */
	boolean Request(Object req)
	{
		jcrmItcMsg	msg = (jcrmItcMsg)req;
		// Always reports the request as not taken; the cast above still throws ClassCastException
		// for an argument that is not a jcrmItcMsg.
		return false;
	}
}
