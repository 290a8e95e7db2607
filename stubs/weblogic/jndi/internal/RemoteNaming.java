/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): the server's naming tree
 * as a remote object, reached from other JVMs through the JDK's RMI registry on the
 * server's listen port (what t3://host:port stands for here).
 */
package weblogic.jndi.internal;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.NamingException;

public interface RemoteNaming extends Remote
{
    /** The name under which the tree is bound in the RMI registry. */
    String REGISTRY_NAME = "weblogic.jndi";

    Object lookup(String name) throws NamingException, RemoteException;

    void bind(String name, Object obj, boolean rebind) throws NamingException, RemoteException;

    void unbind(String name) throws NamingException, RemoteException;

    /** The bound names under the prefix ("" for all), each with its object's class name. */
    Hashtable list(String prefix) throws NamingException, RemoteException;
}
