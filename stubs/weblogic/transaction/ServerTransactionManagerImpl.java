/*
 * Stand-in for the WebLogic server's transaction service (weblogic.transaction.internal.
 * ServerTransactionManagerImpl): a plain in-JVM transaction manager. Transactions are bound
 * to the thread that begins (or resumes) them; XA resources enlisted on them are completed
 * by two-phase commit (TransactionImpl). The same object is the UserTransaction and the
 * interposed transaction manager, whose XA resource lets an outside coordinator import a
 * transaction by its Xid (start binds it to the calling thread, end unbinds it) and then
 * prepare, commit or roll it back. Nothing is logged to disk: no recovery after a restart.
 */
package weblogic.transaction;

import java.util.Hashtable;

import javax.transaction.HeuristicMixedException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

final class ServerTransactionManagerImpl
    implements TransactionManager, UserTransaction, InterposedTransactionManager
{
    /** Format id of the Xids of transactions begun here. */
    private static final int FORMAT_ID = 0x424541;

    static final ServerTransactionManagerImpl INSTANCE = new ServerTransactionManagerImpl();

    private final ThreadLocal m_current = new ThreadLocal();
    private final ThreadLocal m_timeout = new ThreadLocal();
    private final Hashtable m_transactions = new Hashtable();   // gtrid hex -> TransactionImpl
    private final XAResource m_xaResource = new InterposedResource();
    private long m_counter = System.currentTimeMillis();

    TransactionImpl current() { return (TransactionImpl)m_current.get(); }

    void forget(TransactionImpl tx)
    {
        m_transactions.remove(XidImpl.key(tx.getXID()));
        if (m_current.get() == tx)
            m_current.set(null);
    }

    // TransactionManager and UserTransaction

    public void begin() throws NotSupportedException
    {
        if (current() != null)
            throw new NotSupportedException("Thread " + Thread.currentThread().getName() + " already has " + current());
        long n;
        synchronized (this) { n = ++m_counter; }
        byte[] gtrid = ("WLS" + Long.toHexString(n)).getBytes();
        Integer t = (Integer)m_timeout.get();
        TransactionImpl tx = new TransactionImpl(this, new XidImpl(FORMAT_ID, gtrid, new byte[] { 1 }),
                                                 t == null ? 30 : t.intValue());
        m_transactions.put(XidImpl.key(tx.getXID()), tx);
        m_current.set(tx);
    }

    public void commit() throws RollbackException, HeuristicMixedException, SystemException
    {
        TransactionImpl tx = current();
        if (tx == null)
            throw new IllegalStateException("No transaction on thread " + Thread.currentThread().getName());
        m_current.set(null);   // completed off the thread, as JAM's resource expects
        tx.commit();
    }

    public void rollback() throws SystemException
    {
        TransactionImpl tx = current();
        if (tx == null)
            throw new IllegalStateException("No transaction on thread " + Thread.currentThread().getName());
        m_current.set(null);   // completed off the thread, as JAM's resource expects
        tx.rollback();
    }

    public void setRollbackOnly()
    {
        TransactionImpl tx = current();
        if (tx == null)
            throw new IllegalStateException("No transaction on thread " + Thread.currentThread().getName());
        tx.setRollbackOnly();
    }

    public int getStatus()
    {
        TransactionImpl tx = current();
        return tx == null ? Status.STATUS_NO_TRANSACTION : tx.getStatus();
    }

    public void setTransactionTimeout(int seconds)
    {
        m_timeout.set(seconds > 0 ? new Integer(seconds) : null);
    }

    public javax.transaction.Transaction getTransaction() { return current(); }

    public javax.transaction.Transaction suspend()
    {
        Transaction tx = current();
        m_current.set(null);
        return tx;
    }

    public void resume(javax.transaction.Transaction tx) throws InvalidTransactionException
    {
        // Only the type is checked here, so a TransactionImpl that has already committed or rolled
        // back gets bound to the thread again. JTA has resume reject an invalid transaction with
        // InvalidTransactionException.
        if (tx != null && !(tx instanceof TransactionImpl))
            throw new InvalidTransactionException("Not a transaction of this server: " + tx);
        if (current() != null)
            throw new IllegalStateException("Thread " + Thread.currentThread().getName() + " already has " + current());
        m_current.set(tx);
    }

    // InterposedTransactionManager

    public XAResource getXAResource() { return m_xaResource; }

    public Transaction getTransaction(Xid xid)
    {
        return (Transaction)m_transactions.get(XidImpl.key(xid));
    }

    /** The server's transaction manager as a resource of an outside coordinator. */
    private final class InterposedResource implements XAResource
    {
        private int m_seconds = 0;

        private TransactionImpl lookup(Xid xid) throws XAException
        {
            TransactionImpl tx = (TransactionImpl)getTransaction(xid);
            if (tx == null)
                throw new XAException(XAException.XAER_NOTA);
            return tx;
        }

        public void start(Xid xid, int flags) throws XAException
        {
            if (current() != null)
                throw new XAException(XAException.XAER_OUTSIDE);
            TransactionImpl tx;
            if (flags == TMNOFLAGS)
            {
                synchronized (m_transactions)
                {
                    if (getTransaction(xid) != null)
                        throw new XAException(XAException.XAER_DUPID);
                    tx = new TransactionImpl(ServerTransactionManagerImpl.this, new XidImpl(xid.getFormatId(),
                        xid.getGlobalTransactionId(), xid.getBranchQualifier()), m_seconds);
                    m_transactions.put(XidImpl.key(xid), tx);
                }
            }
            else if (flags == TMJOIN || flags == TMRESUME)
                tx = lookup(xid);
            else
                throw new XAException(XAException.XAER_INVAL);
            m_current.set(tx);
        }

        public void end(Xid xid, int flags) throws XAException
        {
            TransactionImpl tx = lookup(xid);
            if (m_current.get() == tx)
                m_current.set(null);
            if (flags == TMFAIL)
                tx.setRollbackOnly();
        }

        public int prepare(Xid xid) throws XAException { return lookup(xid).prepare(); }

        public void commit(Xid xid, boolean onePhase) throws XAException { lookup(xid).commit(onePhase); }

        public void rollback(Xid xid) throws XAException
        {
            try
            {
                lookup(xid).rollback();
            }
            catch (SystemException e)
            {
                throw new XAException(XAException.XAER_RMERR);
            }
            catch (IllegalStateException e)
            {
                throw new XAException(XAException.XAER_PROTO);
            }
        }

        public void forget(Xid xid) throws XAException { forget(lookup(xid)); }

        private void forget(TransactionImpl tx) { ServerTransactionManagerImpl.this.forget(tx); }

        /**
         * Returns an empty array for every flag, even while branches prepared in this JVM are
         * still held in m_transactions. An XA resource's recover is meant to list the branches it
         * holds prepared or heuristically completed.
         */
        public Xid[] recover(int flag) { return new Xid[0]; }

        public boolean isSameRM(XAResource res) { return res == this; }

        public int getTransactionTimeout() { return m_seconds; }

        public boolean setTransactionTimeout(int seconds)
        {
            m_seconds = seconds;
            return true;
        }
    }
}
