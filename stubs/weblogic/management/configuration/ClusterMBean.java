/*
 * Stand-in for the WebLogic server's weblogic.management.configuration.ClusterMBean: a
 * cluster of servers. The stand-in server runs in no cluster, so none exists; only the
 * member the project calls.
 */
package weblogic.management.configuration;

public interface ClusterMBean
{
    ServerMBean[] getServers();
}
