/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): exports objects that
 * implement java.rmi.Remote with the JDK's RMI, as WebLogic's RMI does for remote objects
 * bound in JNDI or returned from remote calls. The object is exported behind a forwarding
 * proxy of its remote interfaces, which in turn exports the remote objects its methods
 * return, so that a remote caller always gets working references. In the server's JVM,
 * everything listens on the server's listen port, on the loopback address only.
 */
package weblogic.jndi.internal;

import java.io.IOException;
import java.lang.reflect.Array;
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
import java.util.LinkedHashSet;
import java.util.Set;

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
        Remote wrapper = (Remote) Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                (Class[]) ifs.toArray(new Class[0]), new RemoteExporter(obj));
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

    /** Exports the remote objects in a result (alone or in an array) of a remote call. */
    private static Object exportResult(Object r) throws RemoteException
    {
        if (r instanceof Remote)
            return export((Remote) r);
        if (r instanceof Remote[])
        {
            Object[] a = (Object[]) r;
            Object[] b = (Object[]) Array.newInstance(r.getClass().getComponentType(), a.length);
            for (int i = 0; i < a.length; i++)
                b[i] = a[i] == null ? null : export((Remote) a[i]);
            return b;
        }
        return r;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
        try
        {
            if (m.getDeclaringClass() == Object.class)
                return m.invoke(target, args);
            return exportResult(m.invoke(target, args));
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }
}
