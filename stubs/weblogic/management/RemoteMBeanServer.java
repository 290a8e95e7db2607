/*
 * Stand-in for the WebLogic server's weblogic.management.RemoteMBeanServer: the server's
 * MBean server as its MBeanHome hands it out, usable from any JVM. The stand-in's one
 * hands on to the JDK's platform MBeanServer (see internal.MBeanHomeImpl).
 */
package weblogic.management;

import javax.management.MBeanServer;

public interface RemoteMBeanServer extends MBeanServer
{
}
