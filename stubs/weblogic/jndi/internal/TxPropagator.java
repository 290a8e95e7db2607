/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): in a JVM that calls a server's
 * remote objects (looked up in its naming tree, or returned by them), a call made in a transaction
 * of this JVM carries the transaction to the server (TxCarrier), which is enlisted once in the
 * transaction as an XA resource and so is prepared and committed, or rolled back, with it.
 */
package weblogic.jndi.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.AbstractMap;
import java.util.Hashtable;

import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.transaction.TxHelper;

final class TxPropagator implements InvocationHandler
{
    /** (Xid of a transaction of this JVM, naming tree of a server) -> the server's branch of it */
    private static final Hashtable branches = new Hashtable();

    private final Remote stub;
    private final RemoteNaming server;

    private TxPropagator(Remote stub, RemoteNaming server)
    {
        this.stub = stub;
        this.server = server;
    }

    /** The object of the server, as this JVM calls it. */
    static Object wrap(Object o, RemoteNaming server)
    {
        if (!(o instanceof TxCarrier) || Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof TxPropagator)
            return o;
        return Proxy.newProxyInstance(o.getClass().getClassLoader(), o.getClass().getInterfaces(), new TxPropagator((Remote) o, server));
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
        try
        {
            if (m.getDeclaringClass() == Object.class)
                return m.getName().equals("equals") ? Boolean.valueOf(proxy == args[0]) : m.invoke(stub, args);
            weblogic.transaction.Transaction tx = TxHelper.getTransaction();
            if (tx == null)
                return wrap(m.invoke(stub, args), server);
            Object key = new AbstractMap.SimpleEntry(tx.getXID(), server);
            Branch b = (Branch) branches.get(key);
            if (b == null)
            {
                b = new Branch((TxCarrier) stub, key);
                branches.put(key, b);
                tx.enlistResource(b);
            }
            return wrap(((TxCarrier) stub).invokeInTransaction(tx.getXID(), m.getName(), m.getParameterTypes(), args), server);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }

    /** The server's branch of a transaction of this JVM. */
    private static final class Branch implements XAResource
    {
        private final TxCarrier carrier;
        private final Object key;

        Branch(TxCarrier carrier, Object key)
        {
            this.carrier = carrier;
            this.key = key;
        }

        private int call(Xid xid, String operation) throws XAException
        {
            try
            {
                return carrier.transaction(xid, operation);
            }
            catch (RemoteException e)
            {
                throw (XAException) new XAException(XAException.XAER_RMFAIL).initCause(e);
            }
            finally
            {
                if (operation.equals("commit") || operation.equals("rollback"))
                    branches.remove(key);
            }
        }

        public void start(Xid xid, int flags) throws XAException
        {
            // Only a fresh start reaches the server. Unlike an XA resource manager, this ignores
            // TMJOIN and TMRESUME, and end() below does nothing.
            if (flags == TMNOFLAGS)
                call(xid, "start");
        }

        public int prepare(Xid xid) throws XAException               { return call(xid, "prepare"); }
        public void commit(Xid xid, boolean onePhase) throws XAException { call(xid, "commit"); }
        public void rollback(Xid xid) throws XAException              { call(xid, "rollback"); }
        public void end(Xid xid, int flags)                            {}
        public void forget(Xid xid)                                    { branches.remove(key); }
        /**
         * Always empty, so a branch left prepared when this JVM stops is never reported for XA
         * recovery.
         */
        public Xid[] recover(int flag)                                 { return new Xid[0]; }
        public boolean isSameRM(XAResource r)                          { return r == this; }
        public int getTransactionTimeout()                             { return 0; }
        public boolean setTransactionTimeout(int seconds)              { return false; }
    }
}
