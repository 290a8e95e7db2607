/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): the server's one JNDI
 * naming tree, of plain flat names (dots are part of the name). In the server's JVM a
 * lookup gives the bound object itself; from another JVM (remote()) a remote object comes
 * as a working RMI reference (see RemoteExporter) and any other object as a serialized copy.
 */
package weblogic.jndi.internal;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

public class NamingTree implements RemoteNaming
{
    /** The tree of the server running in this JVM, and its listen port. */
    private static NamingTree local;
    private static int localPort;

    /** name -> bound object */
    private final Hashtable objects = new Hashtable();
    /** name -> the exported object standing for a bound remote object */
    private final Hashtable exported = new Hashtable();

    /** The view of this tree that other JVMs reach. */
    private final RemoteNaming remote = new RemoteNaming()
    {
        public Object lookup(String name) throws NamingException
        {
            synchronized (NamingTree.this)
            {
                Object obj = exported.get(name);
                return obj != null ? obj : NamingTree.this.lookup(name);
            }
        }

        public void bind(String name, Object obj, boolean rebind) throws NamingException
        {
            NamingTree.this.bind(name, obj, rebind);
        }

        public void unbind(String name)
        {
            NamingTree.this.unbind(name);
        }

        public Hashtable list(String prefix)
        {
            return NamingTree.this.list(prefix);
        }
    };

    public static synchronized void setLocal(NamingTree tree, int port)
    {
        local = tree;
        localPort = port;
    }

    /** The tree of the server in this JVM, if the address (null: none given) is that server's. */
    public static synchronized NamingTree getLocal(String host, int port)
    {
        if (local == null || host != null && (port != localPort || !isThisHost(host)))
            return null;
        return local;
    }

    private static boolean isThisHost(String host)
    {
        try
        {
            InetAddress a = InetAddress.getByName(host);
            return a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public RemoteNaming remote()
    {
        return remote;
    }

    /**
     * Dots split nothing here, so looking up a prefix such as "weblogic.jms" fails; in WebLogic's
     * tree dots separate subcontexts and that lookup gives a Context.
     */
    public synchronized Object lookup(String name) throws NamingException
    {
        Object obj = objects.get(name);
        if (obj == null)
            throw new NameNotFoundException("Unable to resolve '" + name + "'");
        return obj;
    }

    public synchronized void bind(String name, Object obj, boolean rebind) throws NamingException
    {
        if (!rebind && objects.containsKey(name))
            throw new NameAlreadyBoundException(name + " is already bound");
        if (obj != null && obj == objects.get(name))
            return;   // rebound to the same object: it keeps its export
        Remote exp = null;
        if (obj instanceof Remote)
            try
            {
                exp = RemoteExporter.export((Remote) obj);
            }
            catch (RemoteException e)
            {
                NamingException ne = new NamingException("Unable to export " + name + ": " + e);
                ne.setRootCause(e);
                throw ne;
            }
        unbind(name);
        objects.put(name, obj);
        if (exp != null && exp != obj)
            exported.put(name, exp);
    }

    public synchronized void unbind(String name)
    {
        objects.remove(name);
        Remote exp = (Remote) exported.remove(name);
        if (exp != null)
            RemoteExporter.unexport(exp);
    }

    public synchronized Hashtable list(String prefix)
    {
        Hashtable names = new Hashtable();
        // Deeper names come with their whole remainder: prefix "weblogic" lists
        // "jms.ConnectionFactory", where WebLogic lists only the subcontext "jms".
        String start = prefix.length() == 0 ? "" : prefix + ".";
        for (Iterator it = objects.keySet().iterator(); it.hasNext(); )
        {
            String name = (String) it.next();
            if (name.startsWith(start))
                names.put(name.substring(start.length()), objects.get(name).getClass().getName());
        }
        return names;
    }

    /** Unbinds everything (the server stops). */
    public synchronized void clear()
    {
        for (Enumeration e = exported.elements(); e.hasMoreElements(); )
            RemoteExporter.unexport((Remote) e.nextElement());
        exported.clear();
        objects.clear();
    }
}
