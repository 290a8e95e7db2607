/*
 * Stand-in for the WebLogic server's weblogic.jndi.WLInitialContextFactory: the JNDI naming
 * tree of the server at the provider URL (t3://host:port; any scheme is taken the same way,
 * e.g. http://host:port, and of a list host:port,host:port the first). Without a URL: the
 * server in this JVM, else t3://localhost:7001 as WebLogic does. The tree of the server in
 * this JVM is used directly; another JVM's is reached through the JDK's RMI registry on
 * its listen port (see weblogic.Server).
 */
package weblogic.jndi;

import java.rmi.registry.LocateRegistry;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import weblogic.jndi.internal.NamingTree;
import weblogic.jndi.internal.RemoteNaming;
import weblogic.jndi.internal.WLContext;

public class WLInitialContextFactory implements InitialContextFactory
{
    public Context getInitialContext(Hashtable env) throws NamingException
    {
        // Context.SECURITY_PRINCIPAL and SECURITY_CREDENTIALS are never read here; WebLogic
        // authenticates the caller with them.
        String url = (String) env.get(Context.PROVIDER_URL);
        NamingTree tree = NamingTree.getLocal(null, 0);
        if (url == null && tree != null)
            return new WLContext(env, tree, false);
        String address = url == null ? "localhost:7001" : url.split(",")[0].trim();
        if (address.indexOf("://") >= 0)   // the last scheme: JAMAdmin puts http:// before t3://
            address = address.substring(address.lastIndexOf("://") + 3);
        if (address.endsWith("/"))
            address = address.substring(0, address.length() - 1);
        int colon = address.lastIndexOf(':');
        String host = colon < 0 ? address : address.substring(0, colon);
        int port;
        try
        {
            port = colon < 0 ? 7001 : Integer.parseInt(address.substring(colon + 1));
        }
        catch (NumberFormatException e)
        {
            throw new NamingException("Bad provider URL: " + url);
        }
        tree = NamingTree.getLocal(host, port);
        if (tree != null)
            return new WLContext(env, tree, false);
        try
        {
            RemoteNaming naming = (RemoteNaming) LocateRegistry.getRegistry(host, port).lookup(RemoteNaming.REGISTRY_NAME);
            return new WLContext(env, naming, true);
        }
        catch (Exception e)
        {
            NamingException ne = new javax.naming.CommunicationException("Cannot reach the server at "
                    + (url == null ? "t3://" + address : url) + ": " + e);
            ne.setRootCause(e);
            throw ne;
        }
    }
}
