/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): its web container, handing on to
 * the served Jetty (javax.servlet), embedded, on a loopback port, with HTTP sessions. It serves the
 * servlet classes of the setting (<path>=<class>, comma-separated; the classes come from the server's
 * class path) in the root context.
 */
package weblogic.servlet.internal;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

public class WebServer
{
    private static org.eclipse.jetty.server.Server jetty;

    /** Starts serving the servlets on localhost:port (0: a free one); returns the port. */
    public static synchronized int start(int port, String servlets) throws Exception
    {
        jetty = new org.eclipse.jetty.server.Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        String[] mappings = servlets == null ? new String[0] : servlets.split(",");
        for (int i = 0; i < mappings.length; i++)
        {
            String[] m = mappings[i].trim().split("=", 2);
            if (m.length != 2)
                throw new IllegalArgumentException("weblogic.Servlets: <path>=<class>, not " + mappings[i]);
            context.addServlet(m[1], m[0]);
        }
        jetty.setHandler(context);
        jetty.start();
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public static synchronized void stop()
    {
        try
        {
            if (jetty != null)
                jetty.stop();
        }
        catch (Exception e) {}
        jetty = null;
    }
}
