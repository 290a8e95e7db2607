/*
 * Interface mirroring XAResource operations; commit, forget, prepare and rollback come in two
 * forms, one taking an Xid and one an int context. It also looks up the WebLogic Transaction for a
 * context.
 */
package com.bea.sna.jcrmgw;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.transaction.Transaction;

public interface xaResourceAgent {
    String ID="@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/xaResourceAgent";

    void commit(int ctx,boolean onePhase) throws XAException;
    void commit(Xid xid, boolean onePhase) throws XAException;
    /**
     * Unlike the other operations, end, start, forget(Xid) and recover declare no XAException.
     */
    void end(Xid xid, int flag);
    void forget(int ctx) throws XAException;
    void forget(Xid xid);
    int getTransactionTimeout();
    boolean isSameRM(XAResource resource);
    int prepare(int ctx) throws XAException;
    int prepare(Xid xid) throws XAException;
    Xid[] recover(int flag);
    void rollback(int ctx) throws XAException;
    void rollback(Xid xid) throws XAException;
    boolean setTransactionTimeout(int timeout);
    void start(Xid xid,int flag);
    Transaction getTransactionForContext(int ctx);
}
