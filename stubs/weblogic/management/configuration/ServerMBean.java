/*
 * Stand-in for the WebLogic server's weblogic.management.configuration.ServerMBean: the
 * configuration of a server of the domain. Only the members the project calls.
 */
package weblogic.management.configuration;

public interface ServerMBean
{
    String getName();

    /** The server's cluster; null when the server is in no cluster (always, in the stand-in). */
    ClusterMBean getCluster();
}
