/*
 * Stand-in for the WebLogic server's weblogic.management.runtime.ServerRuntimeMBean: the
 * running server's addresses. Only the members the project calls.
 */
package weblogic.management.runtime;

public interface ServerRuntimeMBean
{
    /** "host/address" the server listens on. */
    String getListenAddress();

    int getListenPort();

    String getAdminServerHost();

    int getAdminServerListenPort();
}
