package com.bea.jam.cluster;

import com.bea.jam.management.JAMAdmin;
import com.bea.jam.management.JAMAdminMBean;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.JAMGatewayMBean;
import com.bea.jam.management.crmmon.CrmMonitor;
import com.bea.jam.management.crmmon.CrmMonitorPool;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 *	Bootstrap class that deploys the gateways mapped to this WLS and queues
 * them for restart when their CRM goes away.
 *
 *	All gateways that need to be deployed are deployed.  This is a 1-1 mapping
 * with the servers that need to run them, so to deploy them all just requires
 * looping through the gateways mapped to the WLS and deploying them.  Only
 * one gateway per server is supported.
 */
public final class GatewayBootstrapImpl implements GatewayBootstrap, Runnable
{

    /**
     * Kept fixed so that serialized instances stay compatible across builds of this class.
     */
    private static final long serialVersionUID = 2001092700006L;

    /**
     *	Constructor that tries to deploy all the gateways mapped to the named
     * WLS.
     *
     *	@param  wlsName		the name of the WLS host
     *
     * @exception Exception thrown if the we have setup problems
     */
    public GatewayBootstrapImpl( String wlsName ) throws Exception
    {

        // Declared outside the try so the finally block can close whatever context was created.
        Context ctx = null;

        try {

            // we need to poll the CRM to see if the gateway dies

            setRestartPolling();
   
            /*
             *	Bootstrap the gateways mapped to this server.  The context
             * does not replicate bindings and creates intermediate contexts
             * as needed.
             */

            Properties props = new Properties();
            // Keeps the bootstrap binding local to this server instead of copying it across the
            // cluster. Intermediate contexts are created so the dotted bind name below can be
            // bound without its parent contexts existing first.
            props.setProperty( "weblogic.jndi.replicateBindings", "false" );
            props.setProperty( "weblogic.jndi.createIntermediateContexts", "true" );

            ctx = new InitialContext( props );
           
            // get the admin and gateway information and deploy
            
            JAMAdminMBean jamAdmin = JAMAdmin.getInstance( ctx );
            JAMDomainMBean jamDomain = jamAdmin.getJAMDomain();
            JAMGatewayMBean[] jamGateways = jamDomain.getJAMGatewayByWLSName( wlsName );

            // Set before the loop because every DeployedGatewayImpl is built with it, and
            // addGateway later reads the same value.
            domainName = jamAdmin.getDomainName();

            // deploy them, if possible

            for ( int i = 0; i < jamGateways.length; i++ ) {

                // Each gateway gets its own try, so one failure is reported and the constructor
                // still reaches the bind below.
                try {

                    // are we just one?
                    
                    if ( i > 0 ) {
                        // Only index 0 is ever deployed. The order returned by
                        // getJAMGatewayByWLSName decides which gateway wins, and later ones are
                        // never added to the map.
                        Trace.logError( MAIN, jamGateways[ i ].getName() + " not deployed.  Only one gateway supported." );
                        continue;
                    }

                    // setup and deploy
                    
                    DeployedGatewayImpl g = new DeployedGatewayImpl( this, jamDomain, jamGateways[ i ], domainName );
                    
                    // Added before startup, so a gateway whose startup throws stays listed.
                    // addGateway will then refuse new gateways until it is removed.
                    gateways.put( jamGateways[ i ].getName(), g );

                    // if we should, then deploy

                    if ( g.isDeployed() )
                        g.bootstrapStartup();
                }

                catch ( Exception e ) {
                    // Failures are printed rather than rethrown, so the bootstrap is still bound
                    // with whatever gateways were added.
                    System.out.println( "Gateway " + jamGateways[ i ].getName() + " failed: " + e.getMessage() );
                    e.printStackTrace();
                }
            }

            // Bound only after the loop. If the admin lookups above throw, or the bind fails, the
            // constructor throws and nothing is published.
            ctx.bind( "com.bea.jam.bootstrap", this );
        }

        finally {

            // Close errors are ignored so they cannot replace the constructor's own result or
            // exception.
            try { if ( null != ctx ) ctx.close(); } catch ( Exception e ) {}
        }
    }

    /**
     *	Request that we add a gateway to our list.  Only one gateway is
     * supported, so if one is already present the request is turned down.
     * The new gateway is added to our gateway list and started if it is
     * deployed.
     *
     *	@param  name		the name of the gateway
     *
     * @exception RemoteException on any error 
     */
    public DeployedGateway addGateway( String name ) 
        throws RemoteException
    {

        // not yet...
        
        if ( gateways.size() > 0 ) {
            // At most one gateway is allowed. An entry left over from a failed startup also
            // counts, so the request is refused.
            String msg = name + " not deployed.  Only one gateway supported.";
            Trace.logError( name, msg );
            throw new DeployedException( msg );
        }

        // get the lookups and then we'll deploy

        Context ctx = null;
        DeployedGatewayImpl g = null;

        try {

            // A plain default context is used here; unlike the constructor, nothing is bound.
            ctx = new InitialContext();
            JAMAdminMBean jamAdmin = JAMAdmin.getInstance( ctx );
            JAMDomainMBean domain = jamAdmin.getJAMDomain();
            JAMGatewayMBean gateway = domain.getJAMGateway( name );
            
            /*
             *	If we don't have a gateway then throw an exception.  Deploy it
             * and add the gateway to our list.
             */

            if ( null == gateway )
                throw new DeployedException( "Gateway " + name + " does not exist" );

            // Creation, insertion and startup happen under the map lock. getGateways and
            // removeGateway block until startup returns.
            synchronized ( gateways ) {

                g = new DeployedGatewayImpl( this, domain, gateway, domainName );
                // The key is the name reported by the MBean, not the name that was passed in.
                gateways.put( gateway.getName(), g );

                // only if we are deployed do we start up

                if ( g.isDeployed() )
                    g.startup();
            }
        }

        catch ( DeployedException e ) {
            // Rethrown as is, so the "does not exist" message is not wrapped by the generic
            // handler below.
            throw e;
        }

        catch ( Exception e ) {
            // If startup throws after the put, the gateway stays in the map even though this call
            // fails.
            throw new DeployedException( "Error deploying gateway " + name, e );
        }

        finally {

            try { if ( null != ctx ) ctx.close(); } catch ( Exception e ) {}
        }

        // all done, return the reference
        
        return g;
    }

    /**
     *	Remove a named gateway from our list and undeploy it.
     *
     *	@param  name			name of the gateway
     *
     * @exception RemoteException on any remove error
     */
    public void removeGateway( String name ) 
        throws RemoteException
    {

        try {

            DeployedGatewayImpl g = null;

            synchronized ( gateways ) {
                // The entry is removed before undeploying, so it is gone from the list even if
                // deploy( false ) fails. The undeploy runs outside the lock so it does not block
                // other callers.
                g = (DeployedGatewayImpl) gateways.remove( name );
            }

            if ( null == g )
                throw new DeployedException( "Gateway " + name + " not found" );

            g.deploy( false );
        }

        catch ( Exception e ) {
            // This also wraps the "not found" exception above, unlike addGateway.
            throw new DeployedException( "Error removing gateway " + name, e );
        }
    }

    /**
     *	Return the specified gateway.
     *
     *	@param  name		name of the gateway
     *
     *	@return the requested gateway, or null if it isn't found
     */
    public DeployedGateway getGateway( String name ) {
        // Hashtable rejects a null key with a NullPointerException.
        return (DeployedGateway) gateways.get( name );
    }

    /**
     *	Get all active gateways.  We make a copy of ourselves so that users can
     * do as they want with it. 
     *
     *	@return a copy of the active gateways
     *
     * @exception RemoteException only thrown because of requirements
     */
    public DeployedGateway[] getGateways() 
        throws RemoteException
    {

        int idx = 0;
        DeployedGateway[] copy = null; 

        // copy our list of gateways
        
        synchronized ( gateways ) {

            // The size and the enumeration are read under the same lock, so the array is filled
            // exactly. Element order is unspecified.
            copy = new DeployedGateway[ gateways.size() ]; 

            for ( Enumeration e = gateways.elements();
                  e.hasMoreElements() ; )
                copy[ idx++ ] = (DeployedGateway) e.nextElement();
        }

        return copy;
    }

    /*
     *	--------------------------------------------------------------------
     *
     *	R E S T A R T  M A N A G E M E N T 
     *
     *	--------------------------------------------------------------------
     */
 
    /**
     *	Bootstrap runnable that periodically tries to restart the gateways
     * queued for restart.
     */
    public void run() {

        // name ourselves

        Thread.currentThread().setName( "GatewayBootstrap" );

        // on a timer we check to restart, forever
        
        for ( ;; ) {

            // Any exception, including an interrupt, only ends the current pass. The thread keeps
            // polling forever.
            try {

                // The sleep comes first, so the first check happens one full period after the
                // thread starts.
                Thread.sleep( restartSleepTime );

                // The lock is held for the whole pass, including any bootstrapStartup call, so
                // registerRestart and unregisterRestart wait. Entries are dropped only through the
                // iterator, to avoid concurrent modification.
                synchronized ( restarts ) {

                    // anything to do?

                    if ( restarts.size() > 0 ) {

                        for ( Iterator i = restarts.keySet().iterator() ; i.hasNext() ; )
                            if ( checkRestart( (String) i.next() ) )
                                i.remove();
                    }
                }
            }

            catch ( Exception e ) {}
        }
    }

    /**
     *	Main restart logic.  If the gateway is gone, enabled or undeployed the
     * restart request is dropped.  Otherwise, once the CRM is back, the
     * gateway is started again.
     *
     *	@param  name			the gateway name
     *
     *	@return true if the restart request can be dropped
     */
    boolean checkRestart( String name ) {

        // Returning true drops the request; returning false keeps it for the next pass.
        boolean restarted = false;
        RestartInfo restart = null;
        DeployedGatewayImpl g = null;
        CrmMonitor monitor = null;

        try {

            // restart?

            if ( null == ( restart = (RestartInfo) restarts.get( name ) ) )
                return true;

            Trace.trace( name, "Restart checking for CRM " + restart.crmHost + ":" +
                         restart.crmPort + " Group=[" + restart.crmGroup + "]" );

            // find out what we are to see what we can do

            g = (DeployedGatewayImpl) gateways.get( name );

            // if the gateway has disappeared then we're done (everything went away)

            if ( null == g ) {
                restarted = true;
            }

            // if we are enabled we don't care, we must have restarted

            else if ( g.isEnabled() ) {
                restarted = true;
            }

            // if we're not deployed, then drop the restart notification
            // (was undeployed) before we ever get to disabled

            else if ( !g.isDeployed() ) {
                restarted = true;
            }

            // the CRM isn't back yet, try again later

            else if ( null == ( monitor = CrmMonitorPool.get( restart.crmHost,
                                                              restart.crmPort,
                                                              restart.crmGroup ) ) ) {
                // There is no pool monitor for this host, port and group yet, so the request is
                // kept.
                restarted = false;
            }

            // see if CRM is back up again, if so, we can monitor?

            else if ( null == monitor.crmStatus() ) {
                // A null status means the CRM is not answering yet.
                restarted = false;
            }

            // if we get here then we can restart, or look like it.  poke the
            // gateway so it tries to restart immediately.

            else {
                Trace.trace( name, "Restarting gateway" );
                // Set before the startup call. If bootstrapStartup throws, the catch resets it to
                // false and the request is retried on the next pass.
                restarted = true;
                g.bootstrapStartup();
            }
        }

        // something bad happened, just don't drop the recovery.

        catch ( Exception e ) {
            restarted = false;
        }

        // straight up finish

        return restarted;
    }

    /**
     *	Register a request for a restart monitor.  We'll pick up the restart
     * request on our sleep timer and process in the background.
     *
     *	@param  name		gateway name
     */
    void registerRestart( String name, String crmHost, int crmPort, String crmGroup ) {

        synchronized ( restarts ) {
            Trace.trace( name, "Gateway queued for restart" );
            // A repeat registration replaces the earlier entry, so only the latest CRM address is
            // kept.
            restarts.put( name, new RestartInfo( crmHost, crmPort, crmGroup ) );
        }
    }

    void unregisterRestart( String name ) {

        synchronized ( restarts ) {
            Trace.trace( name, "Gateway restart cleared" );
            // Removing a name that is not queued does nothing.
            restarts.remove( name );
        }
    }

    /**
     *	Look up sleep period.
     */
    private void setRestartPolling() {

        String sleep = System.getProperty( "jam.restart.poll.seconds" );

        if ( null != sleep ) {
            // A non-numeric value throws NumberFormatException out of the constructor before any
            // gateway is deployed. Zero or negative values keep the 60 second default. For
            // example, "5" gives 5000 ms.
            long s = Long.parseLong( sleep );
            if ( s > 0) restartSleepTime = s * 1000;
        }
    }

    /*
     *	--------------------------------------------------------------------
     *
     *	R E S T A R T  S T R U C T S 
     *
     *	--------------------------------------------------------------------
     */

    /**
     *	Utility for restarting gateways that tells us what how to contact the
     * CRM.
     */
    private static class RestartInfo {
        
        /**
         * Set once by the constructor and only read by checkRestart.
         */
        public String crmHost;
        public int crmPort;
        public String crmGroup;

        RestartInfo( String host, int port, String group ) {

            crmHost = host;
            crmPort = port;
            crmGroup = group;
        }
    }
   
    // gateways

    private Hashtable gateways = new Hashtable();

    /*
     *	---------------------------------------------------------------------
     *
     *	R E S T A R T  M E M B E R S 
     *
     *	---------------------------------------------------------------------
     */

    /*
     *	Restart map of gateway names to CRMs.  We use the host/port/group to
     * get the CrmMonitor.
     */
    private Map restarts = new HashMap();

    // restart sleep time

    private long restartSleepTime = 60000;

    // domain name, set by the constructor
    
    private String domainName = null;

    // default trace target

    private static final String MAIN = "JAM";
}
