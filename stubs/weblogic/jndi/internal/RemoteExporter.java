/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): exports objects that
 * implement java.rmi.Remote with the JDK's RMI, as WebLogic's RMI does for remote objects
 * bound in JNDI or returned from remote calls. The object is exported behind a forwarding
 * proxy of its remote interfaces, which in turn exports the remote objects its methods
 * return, alone or inside a serializable result, so that a remote caller always gets working references. In the server's JVM,
 * everything listens on the server's listen port, on the loopback address only. The proxy also
 * implements TxCarrier: a call in a transaction of the caller's JVM runs in the server's part of it.
 */
package weblogic.jndi.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteObjectInvocationHandler;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.transaction.TxHelper;

public final class RemoteExporter implements InvocationHandler
{
    /** Server sockets on the loopback address only (one instance: RMI shares a port per factory). */
    public static final RMIServerSocketFactory LOOPBACK = new RMIServerSocketFactory()
    {
        public ServerSocket createServerSocket(int port) throws IOException
        {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }
    };

    /** The port objects are exported on: the listen port of the server in this JVM, else any. */
    private static int port;

    private final Object target;

    private RemoteExporter(Object target)
    {
        this.target = target;
    }

    public static void setPort(int listenPort)
    {
        port = listenPort;
    }

    /**
     * Exports obj and returns the exported object (marshalled as its stub), or obj itself
     * when it is a stub or already exported.
     */
    public static Remote export(Remote obj) throws RemoteException
    {
        if (obj instanceof RemoteObject || Proxy.isProxyClass(obj.getClass())
            && Proxy.getInvocationHandler(obj) instanceof RemoteObjectInvocationHandler)
            return obj;
        try
        {
            RemoteObject.toStub(obj);
            return obj;
        }
        catch (NoSuchObjectException notExported) {}
        Set ifs = new LinkedHashSet();
        for (Class c = obj.getClass(); c != null; c = c.getSuperclass())
            for (int i = 0; i < c.getInterfaces().length; i++)
                if (Remote.class.isAssignableFrom(c.getInterfaces()[i]))
                    ifs.add(c.getInterfaces()[i]);
        ifs.add(TxCarrier.class);
        Remote wrapper = (Remote) Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                (Class[]) ifs.toArray(new Class[0]), new RemoteExporter(obj));
        // With a listen port set, objects are exported on loopback only, so other hosts cannot
        // call them; WebLogic with no listen address set accepts on every address.
        if (port == 0)
            UnicastRemoteObject.exportObject(wrapper, 0);
        else
            UnicastRemoteObject.exportObject(wrapper, port, null, LOOPBACK);
        return wrapper;
    }

    /** Withdraws an object export() exported. */
    public static void unexport(Remote exported)
    {
        try
        {
            UnicastRemoteObject.unexportObject(exported, true);
        }
        catch (NoSuchObjectException e) {}
    }

    /**
     * Exports the remote objects in a result of a remote call: a remote result itself, else
     * a copy of the result with each remote object in it replaced by its exported object
     * (which RMI then marshals as its stub), as WebLogic's RMI does.
     */
    private static Object exportResult(Object r) throws Exception
    {
        if (r instanceof Remote)
            return export((Remote) r);
        final Map exports = new HashMap();   // stub -> exported object
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes)
        {
            { enableReplaceObject(true); }
            protected Object replaceObject(Object o) throws IOException
            {
                if (!(o instanceof Remote) || o instanceof RemoteObject)
                    return o;   // not remote, or the handler of a stub
                Remote exp = export((Remote) o);
                Remote stub = RemoteObject.toStub(exp);
                exports.put(stub, exp);
                return stub;
            }
        };
        out.writeObject(r);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
        {
            { enableResolveObject(true); }
            protected Object resolveObject(Object o)
            {
                return o instanceof Remote && exports.containsKey(o) ? exports.get(o) : o;
            }
        };
        return in.readObject();
    }

    /** TxCarrier: the server's part of a caller's transaction (the server's interposed transaction manager). */
    private Object inTransaction(Object proxy, String operation, Object[] args) throws Throwable
    {
        XAResource xa = TxHelper.getServerInterposedTransactionManager().getXAResource();
        Xid xid = (Xid) args[0];
        if (operation.equals("invokeInTransaction"))
        {
            Method m = null;
            for (int i = 0; m == null && i < proxy.getClass().getInterfaces().length; i++)
                try
                {
                    m = proxy.getClass().getInterfaces()[i].getMethod((String) args[1], (Class[]) args[2]);
                }
                catch (NoSuchMethodException e) {}
            xa.start(xid, XAResource.TMJOIN);
            try
            {
                return invoke(proxy, m, (Object[]) args[3]);
            }
            finally
            {
                xa.end(xid, XAResource.TMSUCCESS);
            }
        }
        if (args[1].equals("start"))
        {
            xa.start(xid, XAResource.TMNOFLAGS);   // imported; bound to a thread only while a call runs
            xa.end(xid, XAResource.TMSUCCESS);
        }
        else if (args[1].equals("prepare"))
            return Integer.valueOf(xa.prepare(xid));
        else if (args[1].equals("commit"))
            xa.commit(xid, false);
        else
            xa.rollback(xid);
        return Integer.valueOf(XAResource.XA_OK);
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
        try
        {
            if (m.getDeclaringClass() == Object.class)
                return m.invoke(target, args);
            if (m.getDeclaringClass() == TxCarrier.class)
                return inTransaction(proxy, m.getName(), args);
            return exportResult(m.invoke(target, args));
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }
}
