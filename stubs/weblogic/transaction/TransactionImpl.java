/*
 * Stand-in for the WebLogic server's transaction object (weblogic.transaction.internal):
 * one transaction of the in-server transaction manager (ServerTransactionManagerImpl), begun
 * here or imported from an outside coordinator. It keeps its XA resources, each on its own
 * branch of the transaction's global id, its synchronizations and its properties, and
 * completes them by two-phase commit (by one-phase commit only when an outside coordinator asks
 * for it and one resource takes part).
 */
package weblogic.transaction;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.transaction.HeuristicMixedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

final class TransactionImpl implements Transaction
{
    private final ServerTransactionManagerImpl m_tm;
    private final Xid m_xid;
    private final long m_deadline;
    private volatile int m_status = Status.STATUS_ACTIVE;
    private final Vector m_resources = new Vector();   // XAResource, in enlistment order
    private final Vector m_branches = new Vector();    // Xid of each resource
    private final Vector m_active = new Vector();      // Boolean: started and not ended
    private final Vector m_readOnly = new Vector();    // Boolean: voted read-only
    private final Vector m_syncs = new Vector();
    private final Hashtable m_properties = new Hashtable();

    TransactionImpl(ServerTransactionManagerImpl tm, Xid xid, int timeoutSeconds)
    {
        m_tm = tm;
        m_xid = xid;
        // The deadline is only compared at prepare and at one-phase commit. Nothing rolls the
        // transaction back when the deadline passes, and getStatus keeps reporting it as active.
        // The server's own transaction service times a transaction out and rolls it back by
        // itself.
        m_deadline = timeoutSeconds > 0 ? System.currentTimeMillis() + 1000L * timeoutSeconds : Long.MAX_VALUE;
    }

    public Xid getXID() { return m_xid; }

    public Serializable getProperty(String name) { return (Serializable)m_properties.get(name); }

    public void setProperty(String name, Serializable value)
    {
        if (value == null)
            m_properties.remove(name);
        else
            m_properties.put(name, value);
    }

    public Map getProperties() { return new Hashtable(m_properties); }

    public int getStatus() { return m_status; }

    public synchronized void setRollbackOnly()
    {
        if (m_status == Status.STATUS_ACTIVE)
            m_status = Status.STATUS_MARKED_ROLLBACK;
    }

    public synchronized boolean enlistResource(XAResource res) throws RollbackException, SystemException
    {
        if (m_status == Status.STATUS_MARKED_ROLLBACK)
            throw new RollbackException("Transaction " + m_xid + " is marked for rollback");
        if (m_status != Status.STATUS_ACTIVE)
            throw new IllegalStateException("Transaction " + m_xid + " is " + TxHelper.status2String(m_status));
        int i = m_resources.indexOf(res);
        try
        {
            if (i < 0)
            {
                byte[] q = m_xid.getBranchQualifier();
                byte[] bq = new byte[q.length + 1];
                System.arraycopy(q, 0, bq, 0, q.length);
                bq[q.length] = (byte)(m_resources.size() + 1);
                Xid branch = new XidImpl(m_xid.getFormatId(), m_xid.getGlobalTransactionId(), bq);
                res.start(branch, XAResource.TMNOFLAGS);
                m_resources.add(res);
                m_branches.add(branch);
                m_active.add(Boolean.TRUE);
                m_readOnly.add(Boolean.FALSE);
            }
            else if (!((Boolean)m_active.get(i)).booleanValue())
            {
                // A branch that was delisted with TMSUSPEND is also rejoined with TMJOIN here, but
                // the XA protocol asks for TMRESUME to pick up a suspended association.
                res.start((Xid)m_branches.get(i), XAResource.TMJOIN);
                m_active.set(i, Boolean.TRUE);
            }
        }
        catch (XAException e)
        {
            throw (SystemException)new SystemException("enlist failed: " + e.errorCode).initCause(e);
        }
        return true;
    }

    public synchronized boolean delistResource(XAResource res, int flag) throws SystemException
    {
        int i = m_resources.indexOf(res);
        if (i < 0 || !((Boolean)m_active.get(i)).booleanValue())
            return false;
        try
        {
            res.end((Xid)m_branches.get(i), flag);
        }
        catch (XAException e)
        {
            throw (SystemException)new SystemException("delist failed: " + e.errorCode).initCause(e);
        }
        m_active.set(i, Boolean.FALSE);
        if (flag == XAResource.TMFAIL)
            setRollbackOnly();
        return true;
    }

    public void registerSynchronization(Synchronization sync) throws RollbackException
    {
        if (m_status == Status.STATUS_MARKED_ROLLBACK)
            throw new RollbackException("Transaction " + m_xid + " is marked for rollback");
        if (m_status != Status.STATUS_ACTIVE)
            throw new IllegalStateException("Transaction " + m_xid + " is " + TxHelper.status2String(m_status));
        m_syncs.add(sync);
    }

    public void commit() throws RollbackException, HeuristicMixedException, SystemException
    {
        try
        {
            commit(false);
        }
        catch (XAException e)
        {
            if (e.errorCode >= XAException.XA_RBBASE && e.errorCode <= XAException.XA_RBEND)
                throw (RollbackException)new RollbackException("Transaction " + m_xid + " rolled back").initCause(e);
            // Every other code lands here, including XAER_PROTO from a transaction that is no
            // longer active or marked for rollback. The caller then gets HeuristicMixedException
            // where the JTA commit contract gives IllegalStateException.
            throw (HeuristicMixedException)new HeuristicMixedException("Transaction " + m_xid + " outcome mixed").initCause(e);
        }
    }

    public synchronized void rollback() throws SystemException
    {
        if (m_status != Status.STATUS_PREPARED)
            checkOpen();
        endAll(XAResource.TMSUCCESS);
        rollbackBranches();
    }

    /**
     * Phase one: XA_OK, also when no resource has work to commit (the coordinator then commits it,
     * as the CRM does with COMMITTED after PREPARED); a failure rolls back.
     */
    synchronized int prepare() throws XAException
    {
        checkOpenXA();
        beforeCompletion();
        endAll(XAResource.TMSUCCESS);
        if (m_status == Status.STATUS_MARKED_ROLLBACK || System.currentTimeMillis() > m_deadline)
        {
            rollbackBranches();
            throw new XAException(XAException.XA_RBROLLBACK);
        }
        m_status = Status.STATUS_PREPARING;
        for (int i = 0; i < m_resources.size(); i++)
        {
            try
            {
                if (((XAResource)m_resources.get(i)).prepare((Xid)m_branches.get(i)) == XAResource.XA_RDONLY)
                    m_readOnly.set(i, Boolean.TRUE);
            }
            catch (XAException e)
            {
                // a refusing branch is rolled back too: JAM's resource ends its session there
                rollbackBranches();
                throw new XAException(XAException.XA_RBROLLBACK);
            }
        }
        m_status = Status.STATUS_PREPARED;
        return XAResource.XA_OK;
    }

    /**
     * Complete the transaction: one phase when asked and only one resource takes part,
     * else phase one (unless done already) and phase two.
     */
    synchronized void commit(boolean onePhase) throws XAException
    {
        if (m_status != Status.STATUS_PREPARED)
        {
            checkOpenXA();
            if (onePhase && m_resources.size() <= 1)
            {
                beforeCompletion();
                endAll(XAResource.TMSUCCESS);
                if (m_status == Status.STATUS_MARKED_ROLLBACK || System.currentTimeMillis() > m_deadline)
                {
                    rollbackBranches();
                    throw new XAException(XAException.XA_RBROLLBACK);
                }
                m_status = Status.STATUS_COMMITTING;
                try
                {
                    if (m_resources.size() == 1)
                        ((XAResource)m_resources.get(0)).commit((Xid)m_branches.get(0), true);
                }
                catch (XAException e)
                {
                    done(e.errorCode >= XAException.XA_RBBASE && e.errorCode <= XAException.XA_RBEND ?
                         Status.STATUS_ROLLEDBACK : Status.STATUS_UNKNOWN);
                    throw e;
                }
                done(Status.STATUS_COMMITTED);
                return;
            }
            prepare();
        }
        m_status = Status.STATUS_COMMITTING;
        XAException failed = null;
        for (int i = 0; i < m_resources.size(); i++)
        {
            if (((Boolean)m_readOnly.get(i)).booleanValue())
                continue;
            try
            {
                ((XAResource)m_resources.get(i)).commit((Xid)m_branches.get(i), false);
            }
            catch (XAException e)
            {
                failed = e;
            }
        }
        done(failed == null ? Status.STATUS_COMMITTED : Status.STATUS_UNKNOWN);
        if (failed != null)
            throw new XAException(XAException.XA_HEURMIX);
    }

    /** Roll back every branch that has not voted read-only. */
    synchronized void rollbackBranches()
    {
        m_status = Status.STATUS_ROLLING_BACK;
        for (int i = 0; i < m_resources.size(); i++)
        {
            if (((Boolean)m_readOnly.get(i)).booleanValue())
                continue;
            try
            {
                ((XAResource)m_resources.get(i)).rollback((Xid)m_branches.get(i));
            }
            catch (XAException e)
            {
                // the branch is gone or rolled back on its own
            }
        }
        done(Status.STATUS_ROLLEDBACK);
    }

    private void endAll(int flag)
    {
        for (int i = 0; i < m_resources.size(); i++)
        {
            if (!((Boolean)m_active.get(i)).booleanValue())
                continue;
            try
            {
                ((XAResource)m_resources.get(i)).end((Xid)m_branches.get(i), flag);
            }
            catch (XAException e)
            {
                setRollbackOnly();
            }
            m_active.set(i, Boolean.FALSE);
        }
    }

    private void beforeCompletion()
    {
        for (int i = 0; i < m_syncs.size() && m_status == Status.STATUS_ACTIVE; i++)
        {
            try
            {
                ((Synchronization)m_syncs.get(i)).beforeCompletion();
            }
            catch (RuntimeException e)
            {
                setRollbackOnly();
            }
        }
    }

    private void done(int status)
    {
        m_status = status;
        m_tm.forget(this);
        for (int i = 0; i < m_syncs.size(); i++)
        {
            try
            {
                ((Synchronization)m_syncs.get(i)).afterCompletion(status);
            }
            catch (RuntimeException e)
            {
                // afterCompletion cannot change the outcome
            }
        }
    }

    private void checkOpen()
    {
        if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK)
            throw new IllegalStateException("Transaction " + m_xid + " is " + TxHelper.status2String(m_status));
    }

    private void checkOpenXA() throws XAException
    {
        if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK)
            throw new XAException(XAException.XAER_PROTO);
    }

    public String toString() { return "Transaction " + m_xid + " " + TxHelper.status2String(m_status); }
}
