package com.bea.jam.cluster;

import com.bea.base.trace.TraceLevelDef;
import com.bea.jam.management.LocalServiceMBean;
import com.bea.jam.management.RemoteServiceMBean;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * DeployedGateway provides a remote interface for WebLogic publisher deployment
 * JAM MBeans to start and stop the hosted JAM Runtime.
 */
public interface DeployedGateway extends Remote
{
	
    /**
     * This is a prefix for JNDI names. Because the interface extends Remote, every method declares
     * RemoteException, and DeployedException is the subtype used to report failed changes. The
     * method comments set these order rules: disable a Link before removeLink, and disable a
     * Service before removeService. ActivityCounts and DeployedCRM are Serializable so that they
     * can be returned across RMI. A remote caller then receives a snapshot of the values at the
     * time of the call. In DeployedCRMImpl the fields marked transient are left out of that copy.
     */
    public static final String JNDI_PREFIX = "com.bea.jam.gateway.";
	
	
    // ================================================================
    // State control information for this gateway.

    /**
     * Determine if this deployment is enabled or disabled.
     * @return true if enabled
     */
    public boolean isEnabled() throws RemoteException;
    
    /**
     * Determine if this deployment is in the process of starting up.
     * @return true if in the process of starting
     */
    public boolean isStarting() throws RemoteException;
    
    /**
     * Determine if this deployment is fully stopped or disabled.
     * @return true if full stopped.
     */
    public boolean isStopped() throws RemoteException;
	
	/**
	 * Determine if this JAM Runtime has been fully deployed and initiallized.
	 * Return true if deployed.
	 */
	public boolean isDeployed() throws RemoteException;
    
    /**
     * Return the name that this gateway is running under.
     * @return String
     */
    public String getName() throws RemoteException;
    
    
    /**
     * Return the trace level of this gateway.
     * @see com.bea.base.trace.TraceLevelDef
     */
    public int getTraceLevel() throws RemoteException;
    
    /**
     * Set the JAM TraceLevel.
     * @param newLevel The new trace level.
     * @see com.bea.base.trace.TraceLevelDef
     */
    public void setTraceLevel(int newLevel) throws RemoteException;
    
    /**
     * Return the trace levels allowed in the JAM Runtime.
     * @return TraceLevelDef[]
     * @see com.bea.base.trace.TraceLevelDef
     */
    public TraceLevelDef[] getAvailTraceLevels() throws RemoteException;

    
	
	
    // ================================================================
    // Return the child element that may be operated upon

    /**
     * Return the CRM Node Entry attached to this Gateway.
     * @return DeployedCRM
     */
    public DeployedCRM getCRM() throws RemoteException;

    /**
     * Set whether WebLogic Server should be stopped when the gateway exits.
     * @param stopWlsOnExit true if WebLogic Server should be stopped.
     */
    public void setStopWlsOnExit(boolean stopWlsOnExit) throws RemoteException;

    /**
     * Return the Link with the given name.
     * @return DeployedLink
     */
    public DeployedLink getLink(String linkName) throws RemoteException;

    /**
     * Return all Links configured with this Gateway.
     * @return DeployedLink[]
     */
    public DeployedLink[] getLinks() throws RemoteException;

    /**
     * Return the Service with the given name.
     * @return DeployedService
     */
    public DeployedService getService(String serviceName) throws RemoteException;
	
    /**
     * Deploy the gateway, enabled or disabled.
     */
    public void deploy(boolean enabled) throws RemoteException;
    
	
    // ================================================================
    // Control methods invoked by the management system.

    /**
     * Ask the gateway to attempt to enable the specified Link.
     * @param linkName The name of the link that is to be enabled.
     */
    public void enableLink(String linkName) throws RemoteException;

    /**
     * Ask the gateway to disable the specified Link.
     * @param linkName The name of the link that is to be disabled.
     */
    public void disableLink(String linkName) throws RemoteException;

    /**
     * Ask the gateway to create the specified Link.
     * @param linkName The name of the link that is to be created.
     */
    public void addLink(String linkName) throws RemoteException;

    /**
     * Ask the gateway to remove the specified Link. The specified Link
     * should be disabled via a call to disableLink().
     * @param linkName The name of the link that is to be removed.
     */
    public void removeLink(String linkName) throws RemoteException;

    /**
     * Ask the gateway to mark the specified Remote Service enabled.
     */
    public void enableService(String serviceName, String instanceName)
        throws RemoteException;

    /**
     * Ask the gateway to mark the specified Remote Service disabled.
     */
    public void disableService(String serviceName, String instanceName)
        throws RemoteException;

    /**
     * Ask the gateway to create the specified Remote Service.
     */
    public void addService(String serviceName, String instanceName)
        throws RemoteException;

    /**
     * Ask the gateway to remove the specified Remote Service.
     * The specified Service must be already disabled.
     */
    public void removeService(String serviceName, String instanceName)
        throws RemoteException;

    /**
     * Ask the gateway to update an already existing Service Remote Service
     */
    public void changeService(RemoteServiceMBean changedService)
        throws RemoteException;

    /**
     * Returns a ActivityCounts instance containing the current
     * communication activity counts for the named Remote Service.
     * @param name The Service name for which activity stats are required.
     * @return The requested activity stats.
     */
    public ActivityCounts getServiceActivity(String name)
        throws RemoteException;

    /**
     * Add a new Local Service to the Gateway.
     * @param jamService The new Local Service
     */
    public void addLocalService(LocalServiceMBean jamService)
        throws RemoteException;

    /**
     * Remove the specified Local Service from the Gateway.
     * @param jamService The Local Service which is to be stopped and removed.
     */
    public void removeLocalService(LocalServiceMBean jamService)
        throws RemoteException;

    /**
     * Ask a running Gateway to make a modification to the specified Local Service.
     * @param jamService The changed Local Service.
     */
    public void changeLocalService(LocalServiceMBean jamService)
        throws RemoteException;

    /**
     * Returns a ActivityCounts instance containing the current
     * communication activity counts for the named Local Service.
     * @param name The Service name for which activity stats are required.
     * @return The requested activity stats.
     */
    public ActivityCounts getLocalServiceActivity(String name) 
    	throws RemoteException;


	
	
    // ================================================================
    // Gateway deployment life-cyle methods.

    /**
     * Ask the DeployedGateway to start its JAMEntry.
     */
    public void startup() throws RemoteException;

    /**
     * Ask the DeployedGateway to stop its JAMEntry.
     */
    public void shutdown() throws RemoteException;

    /**
     * Returns a ActivityCounts instance containing the current
     * communication activity counts for the JAM Runtime.
     * @return The requested activity stats.
     */
    public ActivityCounts[] getGatewayActivity() throws RemoteException;

}
