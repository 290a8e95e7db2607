/*
 * Stand-in for the WebLogic server's weblogic.management.MBeanHome: the server's home of
 * its MBeans, bound in JNDI as "weblogic.management.adminhome" (weblogic.Server binds it).
 * Only the members the project calls; the implementation is internal.MBeanHomeImpl.
 */
package weblogic.management;

import java.util.Set;

import javax.management.InstanceNotFoundException;

import weblogic.management.configuration.DomainMBean;

public interface MBeanHome
{
    /** The server's MBean server (the JDK's platform MBeanServer, also from another JVM). */
    RemoteMBeanServer getMBeanServer();

    String getDomainName();

    /** The server's own MBeans of the type ("Server", "ServerRuntime", "Domain"). */
    Set getMBeansByType(String type);

    /** The MBean of the given name (a server name) and type, e.g. ServerRuntimeMBean.class. */
    Object getMBean(String name, Class type) throws InstanceNotFoundException;

    DomainMBean getActiveDomain();
}
