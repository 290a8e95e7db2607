package com.bea.sna.jcrmgw;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.transaction.Transaction;
import weblogic.transaction.TxHelper;

/** jamRMan is the XA resource of the gateway: the server's transaction
 *  manager drives it by Xid for the transactions the server coordinates,
 *  the transaction task by CRMAPI transaction context for those the CRM
 *  coordinates. Both are handed to the xaResourceAgent. Contexts prepared
 *  and not completed are kept per CRM so that a gateway restarted on that
 *  CRM recovers them: their branch is rolled back and the CRM told so.
 */
public class jamRMan implements XAResource {
    final private static String ID="@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/jamRMan.java$";

    // CRM identifier -> (Integer context -> Xid of its prepared branch)
    private static Hashtable inDoubtByCrm=new Hashtable();

    private xaResourceAgent agent=null;
    private proxyItem tranTask=null;
    private String crm=null;
    private ServerProxy sProxy=null;
    private Hashtable inDoubt=null;
    private int recoveryCount=0;

    public jamRMan() {
    }

    void setXAResourceAgent(xaResourceAgent agent) {
        this.agent=agent;
    }

    /** Reads the start-up table of the gateway (com.bea.jam.crmidentifier,
     *  com.bea.jam.serverproxy) and takes over the contexts left in doubt on
     *  this CRM.
     */
    boolean initializeResourceManager(Object hashtable) {
        Hashtable props=(Hashtable)hashtable;
        crm=(String)props.get("com.bea.jam.crmidentifier");
        sProxy=(ServerProxy)props.get("com.bea.jam.serverproxy");
        // setXAResourceAgent must come first. Without an agent or a CRM identifier this returns
        // false and takes over nothing.
        if (null == agent || null == crm)
            return false;
        // Locked so that two gateways starting on one CRM share one table.
        synchronized (inDoubtByCrm) {
            inDoubt=(Hashtable)inDoubtByCrm.get(crm);
            if (null == inDoubt) {
                inDoubt=new Hashtable();
                inDoubtByCrm.put(crm, inDoubt);
            }
        }
        return true;
    }

    void setTranTaskProxy(proxyItem pi) {
        tranTask=pi;
    }

    boolean isRecoveryRequired() {
        return !inDoubt.isEmpty();
    }

    /** Rolls back the branch of each context left in doubt and sends a
     *  recover-abort for it to the transaction task through ri.
     */
    void startRecovery(proxyItem ri) {
        recoveryCount=0;
        XAResource server=TxHelper.getServerInterposedTransactionManager().getXAResource();
        // Iterates over a clone because entries are removed inside the loop.
        for (Enumeration e=((Hashtable)inDoubt.clone()).keys(); e.hasMoreElements(); ) {
            Integer ctx=(Integer)e.nextElement();
            try {
                server.rollback((Xid)inDoubt.get(ctx));
            } catch (XAException x) {
                log("Recovery: rollback of context " + Integer.toHexString(ctx.intValue()) + " failed: " + x.errorCode);
            }
            // The entry is removed whether or not the rollback succeeded; a failure is only
            // logged.
            inDoubt.remove(ctx);
            Hashtable parm=new Hashtable();
            parm.put("weblogic.transaction.crm." + crm, ctx);
            try {
                ri.req.request(new jcrmItcMsg(ri.serial, (short) 16, ri, parm, null));
                // Counts only the reports sent; a failed report is logged and not counted.
                recoveryCount++;
            } catch (snaException x) {
                log("Recovery: context " + Integer.toHexString(ctx.intValue()) + " not reported: " + x);
            }
        }
    }

    int getRecoveryCount() {
        return recoveryCount;
    }

    // Transactions coordinated by the CRM, by CRMAPI transaction context

    int prepare(int ctx) throws XAException {
        int vote=agent.prepare(ctx);
        // Only an OK vote with a known transaction is recorded as in doubt.
        if (XAResource.XA_OK == vote) {
            Transaction tx=agent.getTransactionForContext(ctx);
            if (null != tx)
                inDoubt.put(new Integer(ctx), tx.getXID());
        }
        return vote;
    }

    void rollback(int ctx) throws XAException {
        try {
            agent.rollback(ctx);
        } finally {
            // Removed even when the agent throws.
            inDoubt.remove(new Integer(ctx));
        }
    }

    void commit(int ctx, boolean onePhase) throws XAException {
        try {
            agent.commit(ctx, onePhase);
        } finally {
            inDoubt.remove(new Integer(ctx));
        }
    }

    void forget(int ctx) {
        // Removed before the agent is called. A failed forget is only logged, never thrown.
        inDoubt.remove(new Integer(ctx));
        try {
            agent.forget(ctx);
        } catch (XAException x) {
            log("Forget of context " + Integer.toHexString(ctx) + " failed: " + x.errorCode);
        }
    }

    // XAResource: transactions coordinated by the server, by Xid

    public void start(Xid xid, int flags) throws XAException {
        agent.start(xid, flags);
    }

    public void end(Xid xid, int flags) throws XAException {
        agent.end(xid, flags);
    }

    public int prepare(Xid xid) throws XAException {
        return agent.prepare(xid);
    }

    public void commit(Xid xid, boolean onePhase) throws XAException {
        agent.commit(xid, onePhase);
    }

    public void rollback(Xid xid) throws XAException {
        agent.rollback(xid);
    }

    public void forget(Xid xid) throws XAException {
        agent.forget(xid);
    }

    public Xid[] recover(int flag) throws XAException {
        return agent.recover(flag);
    }

    public boolean isSameRM(XAResource resource) throws XAException {
        // Identity only: another jamRMan, even on the same CRM, counts as a different resource
        // manager.
        return resource == this;
    }

    public int getTransactionTimeout() throws XAException {
        return agent.getTransactionTimeout();
    }

    public boolean setTransactionTimeout(int seconds) throws XAException {
        return agent.setTransactionTimeout(seconds);
    }

    private void log(String msg) {
        // Without a server proxy the message is dropped.
        if (null != sProxy)
            sProxy.logError(msg);
    }
}
