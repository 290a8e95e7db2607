/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): its MBeanHome. A copy
 * travels by value (JNDI lookup from another JVM); its MBean server hands on to the JDK's
 * platform MBeanServer of the server's JVM, directly there and through the JDK's JMX RMI
 * connector (whose stub the home carries) everywhere else. The server's own MBeans
 * (Server, ServerRuntime, Domain) are plain values of this server; the admin server's home also
 * has the Server and ServerRuntime of each managed server that joined it (bound in its naming
 * tree under JOINED + name as it starts), and so has a copy of it taken at a lookup.
 */
package weblogic.management.internal;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.remote.rmi.RMIConnector;
import javax.management.remote.rmi.RMIServer;
import javax.naming.NamingException;

import weblogic.jndi.internal.NamingTree;
import weblogic.management.MBeanHome;
import weblogic.management.RemoteMBeanServer;
import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.DomainMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

public class MBeanHomeImpl implements MBeanHome, Serializable
{
    /** The JMX connector stub of the server running in this JVM, if any. */
    private static RMIServer localJmx;
    /** Connections made from this JVM to other servers' MBean servers. */
    private static final Map connections = new HashMap();

    /** Prefix of the names under which the managed servers that joined the admin server are bound in its tree. */
    public static final String JOINED = "weblogic.management.server.";

    private final String domainName;
    private final Object[] beans;
    private final RMIServer jmx;

    private MBeanHomeImpl(String domainName, Object[] beans, RMIServer jmx)
    {
        this.domainName = domainName;
        this.beans = beans;
        this.jmx = jmx;
    }

    public MBeanHomeImpl(String domainName, File root, String serverName, String host, int port,
                         String adminHost, int adminPort, RMIServer jmx)
    {
        this.domainName = domainName;
        this.jmx = jmx;
        beans = new Object[] { new ServerConfig(serverName), new Domain(domainName, root.getAbsolutePath()),
                               new ServerRuntime(serverName, host, port, adminHost, adminPort) };
    }

    /** This server's Server and ServerRuntime, bound in the admin server's tree when it joins the domain. */
    public Object[] serverBeans()
    {
        return new Object[] { beans[0], beans[2] };
    }

    /** This server's beans and, in the admin server's JVM, those of the managed servers that joined it. */
    private Object[] all()
    {
        NamingTree tree = NamingTree.getLocal(null, 0);
        if (tree == null || !jmx.equals(localJmx))
            return beans;
        List all = new ArrayList(Arrays.asList(beans));
        for (Iterator it = tree.list(JOINED.substring(0, JOINED.length() - 1)).keySet().iterator(); it.hasNext(); )
            try
            {
                all.addAll(Arrays.asList((Object[]) tree.lookup(JOINED + it.next())));
            }
            catch (NamingException gone) {}
        return all.toArray();
    }

    /** A copy for another JVM holds the servers of the domain at the time. */
    private Object writeReplace()
    {
        return new MBeanHomeImpl(domainName, all(), jmx);
    }

    /** Marks the JMX connector of the server in this JVM (null when it stops). */
    public static synchronized void setLocal(RMIServer jmx)
    {
        localJmx = jmx;
    }

    public RemoteMBeanServer getMBeanServer()
    {
        return (RemoteMBeanServer) Proxy.newProxyInstance(RemoteMBeanServer.class.getClassLoader(),
                new Class[] { RemoteMBeanServer.class }, new Connection(jmx));
    }

    public String getDomainName()
    {
        return domainName;
    }

    public Set getMBeansByType(String type)
    {
        Object[] beans = all();
        Set set = new LinkedHashSet();   // this server's first
        for (int i = 0; i < beans.length; i++)
            if (((Bean) beans[i]).type.equals(type))
                set.add(beans[i]);
        return set;
    }

    public Object getMBean(String name, Class type) throws InstanceNotFoundException
    {
        Object[] beans = all();
        for (int i = 0; i < beans.length; i++)
            if (((Bean) beans[i]).name.equals(name) && type.isInstance(beans[i]))
                return beans[i];
        throw new InstanceNotFoundException(type.getName() + " " + name + " not found in domain " + domainName);
    }

    public DomainMBean getActiveDomain()
    {
        return (DomainMBean) getMBeansByType("Domain").iterator().next();
    }

    /** The MBean server: calls go to the platform MBeanServer, or over JMX RMI from another JVM. */
    static class Connection implements InvocationHandler, Serializable
    {
        private final RMIServer jmx;
        private transient MBeanServerConnection conn;

        Connection(RMIServer jmx)
        {
            this.jmx = jmx;
        }

        private synchronized MBeanServerConnection connection() throws IOException
        {
            if (conn == null)
                synchronized (MBeanHomeImpl.class)
                {
                    if (jmx.equals(localJmx))
                        conn = ManagementFactory.getPlatformMBeanServer();
                    else
                    {
                        conn = (MBeanServerConnection) connections.get(jmx);
                        if (conn == null)
                        {
                            RMIConnector connector = new RMIConnector(jmx, null);
                            connector.connect();
                            conn = connector.getMBeanServerConnection();
                            connections.put(jmx, conn);
                        }
                    }
                }
            return conn;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
            if (m.getDeclaringClass() == Object.class)
                return m.invoke(this, args);
            MBeanServerConnection c;
            try
            {
                c = connection();
            }
            catch (IOException e)
            {
                throw new RuntimeException("Cannot reach the server's MBean server: " + e, e);
            }
            if (!m.getDeclaringClass().isInstance(c))
                try
                {
                    m = MBeanServerConnection.class.getMethod(m.getName(), m.getParameterTypes());
                }
                catch (NoSuchMethodException e)
                {
                    // From another JVM, MBeanServer-only methods such as registerMBean or
                    // instantiate throw here, since MBeanServerConnection lacks them.
                    throw new UnsupportedOperationException(m.getName() + " is not available over a remote connection");
                }
            try
            {
                return m.invoke(c, args);
            }
            catch (InvocationTargetException e)
            {
                if (e.getCause() instanceof IOException)
                    throw new RuntimeException("Lost the server's MBean server: " + e.getCause(), e.getCause());
                throw e.getCause();
            }
        }
    }

    static class Bean implements Serializable
    {
        final String type;
        final String name;

        Bean(String type, String name)
        {
            this.type = type;
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public String toString()
        {
            return type + " " + name;
        }
    }

    static class ServerConfig extends Bean implements ServerMBean
    {
        ServerConfig(String name)
        {
            super("Server", name);
        }

        public ClusterMBean getCluster()
        {
            return null;
        }
    }

    static class Domain extends Bean implements DomainMBean
    {
        private final String root;

        Domain(String name, String root)
        {
            super("Domain", name);
            this.root = root;
        }

        public String getRootDirectory()
        {
            return root;
        }
    }

    static class ServerRuntime extends Bean implements ServerRuntimeMBean
    {
        private final String host;
        private final int port;
        private final String adminHost;
        private final int adminPort;

        ServerRuntime(String name, String host, int port, String adminHost, int adminPort)
        {
            super("ServerRuntime", name);
            this.host = host;
            this.port = port;
            this.adminHost = adminHost;
            this.adminPort = adminPort;
        }

        public String getListenAddress()     { return host; }
        public int getListenPort()           { return port; }
        public String getAdminServerHost()   { return adminHost; }
        public int getAdminServerListenPort() { return adminPort; }
    }
}
