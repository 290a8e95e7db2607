/*
 * Stand-in for the WebLogic server's weblogic.management.configuration.DomainMBean: the
 * domain the server runs in. Only the member the project calls.
 */
package weblogic.management.configuration;

public interface DomainMBean
{
    /** The domain directory (where the server was started). */
    String getRootDirectory();
}
