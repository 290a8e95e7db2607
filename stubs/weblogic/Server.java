/*
 * Stand-in for the WebLogic application server (weblogic.Server), which is not to be had
 * here and is not rebuilt: a plain server that gives the project's code what it uses of
 * WebLogic, handing on to the JDK. Started in the domain directory:
 *
 *   java -Dweblogic.Name=myserver -Dweblogic.Domain=mydomain -Dweblogic.ListenPort=7001 \
 *        -Dweblogic.StartupClasses=a.B,c.D [-Dweblogic.management.server=t3://host:port] \
 *        [-Dweblogic.JMSDestinations=Queue:q1,Topic:t1] [-Dweblogic.Deployments=dir/X-jar.xml,a/b/Y-jar.xml] \
 *        [-Dweblogic.HttpPort=7002 -Dweblogic.Servlets=/path=a.Servlet,/other=b.Servlet] weblogic.Server
 *
 * (the values shown are the defaults, none for the last six). It
 * - listens on the loopback address only, on the listen port: the JDK's RMI registry there holds
 *   the server's JNDI naming tree (reached with t3://localhost:<port>, see weblogic.jndi), and
 *   the remote objects bound in it and the JMX connector are exported on the same port;
 * - sets java.naming.factory.initial so that new InitialContext() in the server reaches its tree;
 * - binds its MBeanHome as "weblogic.management.adminhome", over the JDK's platform MBeanServer
 *   (with jmx.invoke.getters=true: the JAM proxies invoke getters), reached from other JVMs
 *   through the JDK's JMX RMI connector;
 * - runs all code as its administrator (weblogic.security);
 * - as a managed server (weblogic.management.server set, the admin server's URL) joins the admin
 *   server's domain, looking up its MBeanHome through weblogic.jndi.Environment, and makes itself
 *   known there (its Server and ServerRuntime: name, listen address and port) until it stops;
 * - with weblogic.JMSDestinations, runs JMS: the served ActiveMQ broker, embedded, not persistent,
 *   on a free loopback port; binds its connection factory as weblogic.jms.ConnectionFactory and
 *   each queue and topic under its name (see weblogic.jms.internal.JMSServer);
 * - deploys the EJBs of each ejb-jar descriptor in weblogic.Deployments (a file, else a class-path
 *   resource; the weblogic descriptor wl-<name> beside it gives the jndi-name): the homes are bound
 *   under their jndi-names, the bean classes come from the server's class path
 *   (see weblogic.ejb.internal.EJBDeployment);
 * - with weblogic.HttpPort, runs a web container on that loopback port (0: a free one), the served
 *   Jetty with HTTP sessions, serving the servlet classes of weblogic.Servlets (<path>=<class>) from
 *   the server's class path (see weblogic.servlet.internal.WebServer);
 * - calls main(String[]) of each start-up class, prints that it started, and stays up until stopped
 *   (Ctrl-C, System.exit, or stop() in-process).
 * In-process (tests): start(domainDir) and stop(), with the settings as system properties.
 */
package weblogic;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.management.remote.rmi.RMIJRMPServerImpl;
import javax.management.remote.rmi.RMIServer;
import javax.naming.Context;

import weblogic.ejb.internal.EJBDeployment;
import weblogic.jms.internal.JMSServer;
import weblogic.jndi.Environment;
import weblogic.servlet.internal.WebServer;
import weblogic.jndi.WLInitialContextFactory;
import weblogic.jndi.internal.NamingTree;
import weblogic.jndi.internal.RemoteExporter;
import weblogic.jndi.internal.RemoteNaming;
import weblogic.logging.LogOutputStream;
import weblogic.logging.NonCatalogLogger;
import weblogic.management.MBeanHome;
import weblogic.management.internal.MBeanHomeImpl;
import weblogic.management.runtime.ServerRuntimeMBean;

public class Server
{
    private static final LogOutputStream log = new LogOutputStream("WebLogicServer");

    private static NamingTree tree;
    private static Registry registry;
    private static RMIConnectorServer jmx;
    private static String domain;
    private static String joined;   // the URL of the admin server this managed server joined
    private static CountDownLatch stopped;

    public static void main(String[] args) throws Exception
    {
        Runtime.getRuntime().addShutdownHook(new Thread(Server::stop));
        start(new File(System.getProperty("user.dir"))).await();
        System.exit(0);
    }

    /** Starts the server on the domain directory; returns a latch released when it stops. */
    public static CountDownLatch start(File domainDir) throws Exception
    {
        CountDownLatch latch = boot(domainDir);
        String jms = System.getProperty("weblogic.JMSDestinations");
        if (jms != null)
            log.notice("JMS server " + JMSServer.start(jms, tree) + " with destinations " + jms);
        String deployments = System.getProperty("weblogic.Deployments");
        String[] descriptors = deployments == null ? new String[0] : deployments.split(",");
        for (int i = 0; i < descriptors.length; i++)
            if (descriptors[i].trim().length() > 0)
                try
                {
                    log.notice("Deployed " + descriptors[i].trim() + " as " + EJBDeployment.deploy(descriptors[i].trim(), tree));
                }
                catch (Exception e)
                {
                    new NonCatalogLogger("WebLogicServer").error("Deployment of " + descriptors[i].trim() + " failed", e);
                }
        String http = System.getProperty("weblogic.HttpPort");
        if (http != null)
            log.notice("Web container on http://localhost:" + WebServer.start(Integer.parseInt(http),
                       System.getProperty("weblogic.Servlets")) + " serving " + System.getProperty("weblogic.Servlets"));
        String startup = System.getProperty("weblogic.StartupClasses");
        String[] classes = startup == null ? new String[0] : startup.split(",");
        for (int i = 0; i < classes.length; i++)
            if (classes[i].trim().length() > 0)
                try
                {
                    // Each start-up class gets an empty argument array here, whereas WebLogic
                    // passes the arguments configured for that start-up class.
                    Class.forName(classes[i].trim()).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
                }
                catch (Throwable th)
                {
                    new NonCatalogLogger("WebLogicServer").error("Start-up class " + classes[i].trim() + " failed",
                            th instanceof java.lang.reflect.InvocationTargetException ? th.getCause() : th);
                }
        log.notice("Server started in RUNNING mode");
        return latch;
    }

    private static synchronized CountDownLatch boot(File domainDir) throws Exception
    {
        if (tree != null)
            throw new IllegalStateException("The server is already running");
        String name = System.getProperty("weblogic.Name", "myserver");
        domain = System.getProperty("weblogic.Domain", "mydomain");
        int port = Integer.getInteger("weblogic.ListenPort", 7001).intValue();
        String admin = System.getProperty("weblogic.management.server");
        System.setProperty("jmx.invoke.getters", "true");
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, WLInitialContextFactory.class.getName());
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", "127.0.0.1");

        String adminHost = "localhost";
        int adminPort = port;
        if (admin != null)
        {
            MBeanHome adminHome = (MBeanHome) admin(admin).lookup("weblogic.management.adminhome");
            domain = adminHome.getDomainName();
            ServerRuntimeMBean rt = (ServerRuntimeMBean) adminHome.getMBeansByType("ServerRuntime").iterator().next();
            adminHost = rt.getListenAddress().split("/")[0];
            adminPort = rt.getListenPort();
            log.notice("Managed server: joined domain " + domain + " of the admin server at " + admin);
        }

        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        RemoteExporter.setPort(port);
        registry = LocateRegistry.createRegistry(port, null, RemoteExporter.LOOPBACK);
        try
        {
            RMIJRMPServerImpl rmiServer = new RMIJRMPServerImpl(port, null, RemoteExporter.LOOPBACK, null);
            jmx = new RMIConnectorServer(new JMXServiceURL("service:jmx:rmi://"), null, rmiServer, mbs);
            jmx.start();
            RMIServer jmxStub = (RMIServer) rmiServer.toStub();
            NamingTree t = new NamingTree();
            registry.bind(RemoteNaming.REGISTRY_NAME,
                          UnicastRemoteObject.exportObject(t.remote(), port, null, RemoteExporter.LOOPBACK));
            MBeanHomeImpl home = new MBeanHomeImpl(domain, domainDir, name, "localhost/127.0.0.1", port, adminHost, adminPort, jmxStub);
            t.bind("weblogic.management.adminhome", home, false);
            MBeanHomeImpl.setLocal(jmxStub);
            NamingTree.setLocal(t, port);
            tree = t;
            if (admin != null)
            {
                admin(admin).rebind(MBeanHomeImpl.JOINED + name, home.serverBeans());
                joined = admin;
            }
        }
        catch (Exception e)
        {
            shutdown();
            throw e;
        }
        stopped = new CountDownLatch(1);
        log.notice("Server " + name + " of domain " + domain + " in " + domainDir.getAbsolutePath()
                   + " listening on localhost:" + port);
        return stopped;
    }

    /** The naming tree of the admin server at the URL. */
    private static Context admin(String url) throws Exception
    {
        Environment env = new Environment();
        env.setProviderUrl(url);
        return env.getInitialContext();
    }

    /** Stops the server: its naming tree, its domain's MBeans, its exports and its port. */
    public static synchronized void stop()
    {
        if (tree == null)
            return;
        log.notice("Server shutting down");
        try
        {
            if (joined != null)
                admin(joined).unbind(MBeanHomeImpl.JOINED + System.getProperty("weblogic.Name", "myserver"));
        }
        catch (Exception e) {}   // the admin server is gone
        joined = null;
        try
        {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            for (Iterator it = mbs.queryNames(new ObjectName(domain + ":*"), null).iterator(); it.hasNext(); )
                mbs.unregisterMBean((ObjectName) it.next());
        }
        catch (Exception e)
        {
            new NonCatalogLogger("WebLogicServer").warning("Unregistering the MBeans of domain " + domain, e);
        }
        WebServer.stop();
        JMSServer.stop();
        tree.clear();
        RemoteExporter.unexport(tree.remote());
        shutdown();
        tree = null;
        log.notice("Server stopped");
        stopped.countDown();
    }

    private static void shutdown()
    {
        NamingTree.setLocal(null, 0);
        MBeanHomeImpl.setLocal(null);
        try
        {
            if (jmx != null)
                jmx.stop();
        }
        catch (Exception e) {}
        RemoteExporter.unexport(registry);
        RemoteExporter.setPort(0);
        jmx = null;
        registry = null;
    }
}
