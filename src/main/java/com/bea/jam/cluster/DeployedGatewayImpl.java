/*
 * Runs one gateway defined in the server configuration. It builds a CRM, a work pool, a local
 * service table and a native gateway from the domain config, starts and stops them, and passes
 * link and service admin commands on to the CRM. The constructor records only identity, settings
 * and exported URLs. startup checks for an administrator and calls bootstrapStartup, which runs
 * initialize and then starts the native gateway. shutdown stops the native gateway, and
 * jamShuttingDown then tears down the CRM and work pool, clears the shared references and
 * registers or cancels a restart with the bootstrap. Every link and service change method returns
 * without effect while enabled is false.
 */
package com.bea.jam.cluster;

import com.bea.base.trace.TraceLevelDef;
import com.bea.base.trace.TraceLevels;
import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;
import com.bea.jam.management.EJBExportMBean;
import com.bea.jam.management.JAMAdmin;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.JAMGatewayMBean;
import com.bea.jam.management.JMSEventMBean;
import com.bea.jam.management.LocalServiceMBean;
import com.bea.jam.management.RemoteServiceMBean;
import com.bea.jam.management.WLIEventMBean;
import com.bea.sna.jcrmgw.GatewayStatistics;
import com.bea.sna.jcrmgw.jcrmgw;
import com.bea.sna.jcrmgw.linkEntry;
import com.bea.sna.jcrmgw.lsvcEntry;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;

import weblogic.management.MBeanHome;
import weblogic.management.runtime.ServerRuntimeMBean;
import weblogic.security.Security;
import weblogic.security.SubjectUtils;

public final class DeployedGatewayImpl implements DeployedGateway {

    /**
     * C'tor 
     * 
     * @param gw  Gateway descriptor from the WLS config
     * @exception Exception 
     */
    public DeployedGatewayImpl(GatewayBootstrapImpl boot, JAMDomainMBean domain, JAMGatewayMBean gw, String domainName) 
        throws Exception
    {
        // Nothing runtime is built here: crm, config, lsvcTable, jamGateway and gatewayStats stay
        // null until initialize runs, so isEnabled is false after construction.
        this.domainName = domainName;
        this.bootstrap = boot;
        gatewayId = gw.getGatewayId();
        gatewayName = gw.getName();
        serverName = gw.getServer();
        wlsStopOnExit = gw.stopWLSOnExit();
        deployed = gw.isDeployed();
        // setTraceLevel looks the tracer up through getName(), so gatewayName must already be
        // assigned above.
        setTraceLevel(gw.getTraceLevel());

        // Each URL stays null when the descriptor does not define it.
        if ( gw.hasExportEJBURL() )
            exportedEjbUrl = gw.getExportEJBURL();
        if ( gw.hasJMSEventURL() )
            exportedJmsUrl = gw.getJMSEventURL();
        if ( gw.hasWLIEventURL() )
            exportedWliUrl = gw.getWLIEventURL();

        // May be null, because getAdminId prints and swallows any lookup failure.
        adminId = getAdminId(serverName);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#isEnabled()
     */
    public boolean isEnabled() {
        // jamGateway is null before initialize and after jamShuttingDown, and this guard turns
        // both cases into false.
        if ( null == jamGateway )
            return false;
        return ( enabled && jamGateway.isReady());
    }
    
    public boolean isStarting() throws RemoteException {
        // The && short-circuit reads jamGateway only while enabled is true, and bootstrapStartup
        // sets enabled only after the native gateway has started.
        return ( enabled && !jamGateway.isStopped());
    }
    
    public boolean isStopped() throws RemoteException {
        // Stopped means neither ready nor starting. With enabled false, both calls return false,
        // so the result is true.
        return (!isEnabled() && !isStarting());
    }
    
    public boolean isDeployed() {
        return deployed;
    }
    
    public String getDomainName()    {return domainName;}

    public String getAdminId() {return adminId;}
    
    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#getName()
     */
    public String getName() { return gatewayName; }
    
    public int getTraceLevel() {
        // The level lives in the tracer shared under the gateway name, not in a field of this
        // object.
        return TracerFactory.getTracer(getName()).level();
    }
    
    public void setTraceLevel(int tlevel) {

        // Clear every known trace level bit, then set the requested ones
        TraceLevelDef[] availLevels = TraceLevels.getAvailableTraceLevels();
        // Worked example: with available levels 0x1, 0x2 and 0x4, the mask is 0x7. A current level
        // of 0x13 becomes (0x13 & ~0x7) | 0x2 = 0x12, since & binds tighter than |. Bits outside
        // the known levels are kept.
        int mask = 0;
        for ( int ii=0 ; ii < availLevels.length ; ++ii )
            mask |= availLevels[ii].getLevel();
        Tracer tracer = TracerFactory.getTracer(getName());
        tracer.setLevel(tracer.level() & ~mask | tlevel);
    }
    
    public TraceLevelDef[] getAvailTraceLevels() {
        return TraceLevels.getAvailableTraceLevels();
    }

    public DeployedCRM getCRM() {
        return crm;
    }
    
    public String getExportedEjbUrl() { return exportedEjbUrl; }

    public String getExportedJmsUrl() { return exportedJmsUrl; }

    public String getExportedWliUrl() { return exportedWliUrl; }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#getLink(java.lang.String)
     */
    public DeployedLink getLink(String linkname) throws DeployedException {
        // Delegates to the CRM, which exists only between initialize and jamShuttingDown.
        return crm.getLink(linkname);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#getLinks()
     */
    public DeployedLink[] getLinks() {
        return crm.getLinks();
    }
    
    public DeployedService getService(String servicename)
    throws DeployedException {
        DeployedServiceImpl service = DeployedServiceImpl.getService(servicename, crm);
        // A null result from the lookup means the name is unknown to the CRM, and it is reported
        // as a DeployedException.
        if ( null != service )
            return service;
        throw new DeployedException("Service " + servicename + " not defined on gateway " + gatewayName);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#deploy(boolean)
     */
    public void deploy(boolean b) throws DeployedException {
        
        // Only a change of state triggers startup or shutdown. deployed is set first because
        // startup returns early when deployed is false.
        if ( deployed != b ) {
            deployed = b;
            
            if (b) {
                startup();
            } else {
                shutdown();
            }
        }

        // Unregister gateway from possible restart.
        if ( ! b)
            bootstrap.unregisterRestart(getName());
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#enableLink(java.lang.String)
     */
    public void enableLink(String linkname) throws DeployedException {
        // Link commands are silently ignored while the gateway is not enabled. No exception is
        // raised.
        if ( ! enabled ) return;
        crm.enableLink(linkname);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#disableLink(java.lang.String)
     */
    public void disableLink(String linkname) throws DeployedException {
        if ( ! enabled ) return;
        crm.disableLink(linkname);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#addLink(java.lang.String)
     */
    public void addLink(String linkname) throws DeployedException {
        if ( ! enabled ) return;
        Trace.trace(gatewayName, "Adding new link " + linkname);
        crm.addLink(linkname);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#removeLink(java.lang.String)
     */
    public void removeLink(String linkname) throws DeployedException {
        if ( ! enabled ) return;
        Trace.trace(gatewayName, "Removing link " + linkname);
        crm.removeLink(linkname);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#enableService(java.lang.String, java.lang.String)
     */
    public void enableService(String servicename, String linkname) throws DeployedException {
        if ( ! enabled ) return;
        // A null linkname selects the link-independent enable(). A non-null name must resolve on
        // the CRM, or the call fails before the service is looked up.
        DeployedLinkImpl link = null;
        if ( null != linkname ) {
            link = (DeployedLinkImpl)crm.getLink(linkname);
            if ( null == link )
                throw new DeployedException("Link " + linkname + " is not defined on gateway " + getName());
        }
        DeployedServiceImpl service = DeployedServiceImpl.getService(servicename, crm);
        
        if ( null == service )
            throw new DeployedException("Service " + servicename + " is not defined on gateway " + getName());

        if ( null == link ) {
            service.enable();
        } else
            service.enable(link);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#disableService(java.lang.String, java.lang.String)
     */
    public void disableService(String servicename, String linkname) throws DeployedException {
        if ( ! enabled ) return;
        // Same resolution rules as enableService: a null link applies disable() without a link,
        // and an unknown link name fails first.
        DeployedLinkImpl link = null;
        if ( null != linkname ) {
            link = (DeployedLinkImpl)crm.getLink(linkname);
            if ( null == link )
                throw new DeployedException("Link " + linkname + " is not defined on gateway " + getName());
        }
        DeployedServiceImpl service = DeployedServiceImpl.getService(servicename, crm);
        
        if ( null == service )
            throw new DeployedException("Service " + servicename + " is not defined on gateway " + getName());

        if ( null == link ) {
            service.disable();
        } else
            service.disable(link);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#addService(java.lang.String, java.lang.String)
     */
    public void addService(String servicename, String linkname) throws DeployedException {
        if ( ! enabled ) return;
        DeployedLinkImpl link = null;
        if ( null != linkname ) {
            link = (DeployedLinkImpl)crm.getLink(linkname);
            if ( null == link )
                throw new DeployedException("Link " + linkname + " is not defined on gateway " + getName());
        }
        // With no link named, the service is added to each link the CRM holds. The array cast
        // succeeds only if getLinks returns an array created as DeployedLinkImpl[].
        if ( null == link ) {
            DeployedLinkImpl[] links = (DeployedLinkImpl[])crm.getLinks();
            for (int ii=0 ; ii<links.length ; ++ii )
                links[ii].addService(servicename);
        } else
            link.addService(servicename);
    }

    /* (non-Javadoc)
     * @see com.bea.jam.cluster.DeployedGateway#removeService(java.lang.String, java.lang.String)
     */
    public void removeService(String servicename, String linkname) throws DeployedException {
        if ( ! enabled ) return;
        DeployedLinkImpl link = null;
        if ( null != linkname ) {
            link = (DeployedLinkImpl)crm.getLink(linkname);
            if ( null == link )
                throw new DeployedException("Link " + linkname + " is not defined on gateway " + getName());
        }
        // Mirrors addService: a null link removes the service from every CRM link.
        if ( null == link ) {
            DeployedLinkImpl[] links = (DeployedLinkImpl[])crm.getLinks();
            for (int ii=0 ; ii<links.length ; ++ii )
                links[ii].removeService(servicename);
        } else
            link.removeService(servicename);
    }
    
    public void changeService(RemoteServiceMBean serviceinfo) {
        if ( ! enabled ) return;
        Trace.trace(gatewayName, "Service " + serviceinfo.getName() + " is being changed");
        // Only services already known to the CRM are updated. Unknown names are ignored without
        // error.
        DeployedServiceImpl service = DeployedServiceImpl.getService(serviceinfo.getName(), crm);
        if ( null != service )
            service.updateServiceInfo(serviceinfo);
    }

    public void addLocalService(LocalServiceMBean localsvc) {
        if ( ! enabled ) return;
        // createLocalService reuses the table's existing entry for this service name, or creates
        // one using the current config. put then stores it under its rname.
        lsvcEntry lsentry = createLocalService(localsvc, null);
        lsvcTable.put(lsentry.rname, lsentry);
        Trace.trace(gatewayName, "Added local service " + localsvc.getServiceName());
    }

    public void removeLocalService(LocalServiceMBean localsvc) {
        if ( ! enabled ) return;
        // The entry is built only to get its rname key. For an existing entry, this also
        // overwrites its fields before it is dropped.
        lsvcTable.remove(createLocalService(localsvc, null).rname);
        Trace.trace(gatewayName, "Removed local service " + localsvc.getServiceName());
    }

    public void changeLocalService(LocalServiceMBean localsvc) {
        if ( ! enabled ) return;
        // Because the existing entry is reused and updated in place, the changed settings apply to
        // the object already in the table.
        lsvcEntry lsentry = createLocalService(localsvc, null);
        lsvcTable.put(lsentry.rname, lsentry);
        Trace.trace(gatewayName, "Changed local service " + localsvc.getServiceName());
    }

    public void startup() throws DeployedException {

        // checkSecurity throws SecurityException for a non-administrator. bootstrapStartup is
        // package-visible and skips that check for callers in this package.
        if ( isEnabled() || ! deployed )
            return;
        checkSecurity();
        bootstrapStartup();
    }

    void bootstrapStartup() throws DeployedException {
        // Repeats the guard, because callers in this package can reach this method without going
        // through startup.
        if ( isEnabled() || ! deployed )
            return;
        // No security checking here
        
        Trace.trace(gatewayName, "Starting JAM gateway");
        
        try {
            // Cleared so that a later jamShuttingDown(true) may register a restart again.
            shuttingDown = false;
            initialize();
            // A gateway with no links is refused after initialize has already built and bound its
            // objects.
            if ( null == crm  || 0 == crm.getLinkTable().size() )
                throw new DeployedException("Missing CRM or no links configured");

            // Order matters. enabled becomes true only after the native start succeeds, then the
            // CRM is enabled, and a successful start cancels any pending restart.
            jamGateway.start();
            enabled = true;
            crm.enable();
            bootstrap.unregisterRestart(getName());
            
        } catch ( DeployedException dx ) {
            // DeployedException passes through unchanged and runtime exceptions are printed and
            // rethrown. Any other checked exception, for example from naming, is printed and
            // wrapped with the gateway name.
            throw dx;
        } catch ( RuntimeException rx ) {
            rx.printStackTrace();
            throw rx;
        } catch ( Exception x ) {
            x.printStackTrace();
            throw new DeployedException("Unable to start JAM gateway " + gatewayName + ": " + x);
        }
    }

    public void shutdown() {
        // The enabled check comes before checkSecurity, so calling shutdown on a gateway that is
        // not running returns without needing an administrator.
        if ( ! isEnabled())
            return;
        
        checkSecurity();
        
        Trace.trace(gatewayName, "Stopping JAM gateway");
        
        try {
            // shuttingDown is set before the stop. With allowRestart false as well,
            // jamShuttingDown cancels the restart instead of registering one.
            shuttingDown = true;
            jamGateway.stop();
            jamShuttingDown(false);
            
        } catch ( RuntimeException x ) {
            x.printStackTrace();
            throw x;
        }
    }
    
     /**
      * Disables and removes the CRM and its links, and either registers
      * the gateway for restart or unregisters it.
      * 
      * @param allowRestart  Register for a 'restart' unless shutting down
      */
     public synchronized void jamShuttingDown(boolean allowRestart) {
        // The body runs only once per start, because enabled is cleared first and the method is
        // synchronized.
        if ( enabled && null != crm ) {
            enabled = false;
            
            // Listen address, port and CRM name are captured before crm.remove(), because the
            // restart registration needs them.
            String listenAddress = crm.getListenAddress();
            int    listenPort    = crm.getListenPort();
            String crmName       = crm.getName();
            crm.disable();
            crm.stopLinks();
            crm.remove();
            config.shutdownWorkPool();
            // A restart is registered only when the caller allows it and no explicit shutdown is
            // in progress.
            if ( allowRestart && ! shuttingDown )
                bootstrap.registerRestart(getName(), listenAddress, listenPort, crmName);
            else
                // Unregister gateway from possible restart.
                bootstrap.unregisterRestart(getName());
        }
        // Make sure everything's cleaned up.
        crm =  null;
        // These are cleared even when the block above was skipped, so a failed or repeated
        // shutdown still leaves no runtime objects behind.
        config = null;
        lsvcTable = null;
        jamGateway = null;
        gatewayStats = null;
    }

    /**
     * Returns an array of activity counts.  This is used to compute the
     * current rate of various events taking place for the gateway.
     * 
     * @return counts
     */
    public ActivityCounts[] getGatewayActivity() {
        
        // Precondition: the gateway has been initialized. gatewayStats is null before initialize
        // and after jamShuttingDown.
        return gatewayStats.getActivity();
    }

    public GatewayStatistics getGatewayStatistics() {
        return gatewayStats;
    }

    /**
     * Returns the activity counts for a service.  This is used to compute the
     * current rate of various events taking place for the service.
     * 
     * @return counts; null if service name does not correspond to a service instance.
     */
    public ActivityCounts getServiceActivity(String servicename) {
        
        // Returns null when the CRM does not know the service name.
        DeployedServiceImpl serviceimpl = DeployedServiceImpl.getService(servicename, crm);
        if ( null == serviceimpl )
            return null;
        return serviceimpl.getRsvcEntry().statistics().getActivity();
    }

    public ActivityCounts getLocalServiceActivity(String servicename) {
    
        // The table is keyed by service name (rname) and is null while the gateway is not
        // initialized.
        lsvcEntry lsvc = (lsvcEntry)lsvcTable.get(servicename);
        if ( null == lsvc )
            return null;
        return lsvc.statistics().getActivity();
    }

    Hashtable getLsvcTable() {
        return lsvcTable;
    }

    jcrmgw getJamGateway() {
        return jamGateway;
    }

    int getGatewayId() {
        return gatewayId;
    }
    
    public void setStopWlsOnExit(boolean wlsStop)    {
        wlsStopOnExit = wlsStop;
    }
    
    public boolean stopWlsOnExit()   {
        return wlsStopOnExit;
    }
    
    /**
     * SecurityException is unchecked, so startup and shutdown throw it without declaring it. A
     * null subject is rejected like a non-administrator.
     */
    private void checkSecurity() {
        Subject subject = Security.getCurrentSubject();
        if ( null != subject && SubjectUtils.isUserAnAdministrator(subject) )
            return;
        else
            throw new SecurityException("Invalid or unauthorized user attempting to start/stop JAM Gateway");
    }
    
    //************************************************************************
    //
    //                  I n t e r n a l   M e t h o d s
    //
    //************************************************************************

     /** 
      * Reload the gateway configuration, build the CRM, work pool and
      * local services, and create the native JAM gateway.
      * 
      */
     private void initialize() 
        throws Exception {
        
        Context ic = null;
        try {
            Properties props = new Properties();
            // A WebLogic JNDI property that lets the rebind below create the intermediate
            // com.bea.jam.gateway contexts as needed.
            props.setProperty("weblogic.jndi.createIntermediateContexts", "true");
            ic = new InitialContext(props);
            
            JAMDomainMBean         domain       = JAMAdmin.getInstance(ic).getJAMDomain();
            JAMGatewayMBean        gateway      = domain.getJAMGateway(gatewayName);
            // Settings are reloaded from the current domain config on every start, so edits since
            // construction take effect. gatewayId and the exported URLs are not reloaded.
            gatewayName = gateway.getName();
            serverName = gateway.getServer();
            wlsStopOnExit = gateway.stopWLSOnExit();
            deployed = gateway.isDeployed();
            
            // gatewayStats is created first because lsvcEntry objects are built with it, and
            // config must exist before getExportedEJB, which reads URLs from it.
            gatewayStats = new GatewayStatistics();
            crm = new DeployedCRMImpl(ic, domain, gateway.getCRM(), this);
            
            Enumeration  linkent = crm.getLinkTable().elements();
            // An explicit pool size is raised to at least 1 and is not capped. Otherwise the size
            // is the sum of each link's maxsess, capped at maxThreadCount. For example, 3+4 gives
            // 7 and 3+4+5 gives 12, capped to 8.
            if ( gateway.hasThreadPoolSize() )
                workThreadCount = Math.max(1, gateway.getThreadPoolSize());
            else {
                // Sum the links' session limits, capped at maxThreadCount
                for (workThreadCount=0; linkent.hasMoreElements(); )
                    workThreadCount += ((linkEntry)linkent.nextElement()).maxsess;
                workThreadCount = Math.min(workThreadCount, maxThreadCount);
            }
            
            config = new DeployedConfiguration(this, workThreadCount);
            lsvcTable = getExportedEJB(domain, config);
            // The native gateway is created last, from the finished config and the statistics
            // object.
            jamGateway = new jcrmgw(config, gatewayStats);

            // Publishes this object under com.bea.jam.gateway.<name>, replacing any earlier
            // binding.
            ic.rebind("com.bea.jam.gateway." + gatewayName, this);
            
        } finally {
            try {
                // The context is closed whether initialize succeeds or fails, and close errors are
                // ignored.
                if ( null != ic ) ic.close();
            } catch ( Exception ix ) {}
        }
    }

    /**
     * Get exported EJBs, as defined in domain config, and convert to
     * local service entries.
     * 
     * @return  Hashtable of lsvcEntry objects
     */
    private Hashtable getExportedEJB(JAMDomainMBean domain, DeployedConfiguration config) {
        
        // Entries are added in EJB, JMS, then WLI order, keyed by rname. createLocalService checks
        // the lsvcTable field, not this local table, for existing entries.
        Hashtable             lsvcTable = new Hashtable();
        lsvcEntry             lsentry   = null;
        EJBExportMBean        ejb       = null;
        EJBExportMBean[]      ejbarray  = domain.getEJBExports();
        for ( int ii=0 ; ii < ejbarray.length ; ++ii ) {
            lsentry = createLocalService(ejbarray[ii], config);
            lsvcTable.put(lsentry.rname, lsentry);
            Trace.trace(gatewayName, "Added local service " + lsentry.rname);
            Trace.trace(gatewayName, lsentry.toString());
        }
        
        JMSEventMBean[] jmsarray = domain.getJMSEvents();
        for ( int ii=0 ; ii < jmsarray.length ; ++ii ) {
            lsentry = createLocalService(jmsarray[ii], config);
            lsvcTable.put(lsentry.rname, lsentry);
            Trace.trace(gatewayName, "Added local service " + lsentry.rname);
            Trace.trace(gatewayName, lsentry.toString());
        }
        
        WLIEventMBean[] wliarray = domain.getWLIEvents();
        for ( int ii=0 ; ii < wliarray.length ; ++ii ) {
            lsentry = createLocalService(wliarray[ii], config);
            lsvcTable.put(lsentry.rname, lsentry);
            Trace.trace(gatewayName, "Added local service " + lsentry.rname);
            Trace.trace(gatewayName, lsentry.toString());
        }
        
        return lsvcTable;
    }

    /**
     * Convenience method for creating exported HomeServices from various
     * ExportMBeans.
     */
     private lsvcEntry createLocalService(LocalServiceMBean lsmbean, DeployedConfiguration config) {
        
        // A null config means the gateway's current config. The change methods pass null and run
        // only while enabled.
        if ( null == config )
            config = this.config;
            
        lsvcEntry lsentry  = null;
        // Reusing the entry already stored under this service name keeps the same object in the
        // table.
        if ( null != lsvcTable)
            lsentry = (lsvcEntry)lsvcTable.get(lsmbean.getServiceName());
        if ( null == lsentry )
            lsentry = new lsvcEntry(gatewayStats);
        // Reset on each call, so only a JMS export that still has properties ends up with them.
        lsentry.jmsProperties = null;
            
        if ( lsmbean instanceof EJBExportMBean ) {
            EJBExportMBean ejb = (EJBExportMBean)lsmbean;
            // inboundType is 0 for EJB, 1 for JMS and 2 for WLI. EJB exports use their JNDI name,
            // while JMS and WLI use fixed home names. Each type takes its home URL from config.
            lsentry.inboundType = 0;
            lsentry.name     = ejb.getJNDIName();
            lsentry.rname    = ejb.getServiceName();
            lsentry.timeout  = ejb.getTimeout();
            lsentry.ready    = ejb.isEnabled();
            lsentry.homeInterfaceURL = config.getExportedEjbUrl();
        } else if ( lsmbean instanceof JMSEventMBean ) {
            JMSEventMBean jms = (JMSEventMBean)lsmbean;
            lsentry.inboundType = 1;
            lsentry.name     = "JAMToJMSHome";
            lsentry.rname    = jms.getServiceName();
            lsentry.schema   = jms.getDataview();
            lsentry.timeout  = jms.getTimeout();
            lsentry.noSchema = false;
            lsentry.ready    = jms.isEnabled();
            lsentry.homeInterfaceURL = config.getExportedJmsUrl();
            lsentry.jmsDestinationType = jms.getJMSDestinationType();
            lsentry.jmsDestination = jms.getJMSDestination();
            lsentry.jmsConnectionFactory = jms.getJMSConnectionFactory();
            if ( jms.hasJMSProperties() ) {
                lsentry.jmsProperties = jms.getJMSProperties();
            }
            
        } else if (lsmbean instanceof WLIEventMBean ) {
            WLIEventMBean pi = (WLIEventMBean)lsmbean;
            lsentry.inboundType = 2;
            lsentry.name     = "JAMToWLPIHome";
            lsentry.rname    = pi.getServiceName();
            lsentry.schema   = pi.getSchema();
            lsentry.timeout  = pi.getTimeout();
            lsentry.noSchema = false;
            lsentry.ready    = pi.isEnabled();
            lsentry.homeInterfaceURL = config.getExportedWliUrl();
        }
        return lsentry;
     }

    /**
     * Builds "address:port" for the admin server of serverName, or returns null on any failure.
     */
    private String getAdminId(String serverName) {

        InitialContext ic = null;
        String id = null;
        try {

            ic = new InitialContext();

            MBeanHome home = (weblogic.management.MBeanHome)
                    ic.lookup("weblogic.management.adminhome");

            ServerRuntimeMBean sbean = (ServerRuntimeMBean)
                home.getMBean(serverName, ServerRuntimeMBean.class);
            String x = sbean.getAdminServerHost();
            InetAddress i = InetAddress.getLocalHost();
            try {
                // If resolution fails, i keeps the local host address. A loopback result is
                // replaced by the local host address.
                i = InetAddress.getByName(x);
                String w = i.getHostAddress();
                if ( "127.0.0.1".equals(w) )
                    i = InetAddress.getLocalHost();
                else
                    i = InetAddress.getByName(w);
                i.getHostName();
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
            int    port      = sbean.getAdminServerListenPort();

            // Shorten the id to under 33 characters by dropping trailing address parts
            id = i.getHostAddress() + ":" + port;
            // Each pass drops the last dot-separated part plus the old port, then re-appends
            // ":port". For example, "a.b.c:7001" becomes "a.b:7001". An id with no dot left stops
            // shrinking even if it is still 33 characters or longer.
            while ( id.length() >= 33 ) {
                int dpos = id.lastIndexOf('.');
                if ( dpos < 0 )
                    break;
                id = id.substring(0, dpos) + ":" + port;
            }

        } catch ( Exception ex ) { 
            // Lookup or MBean errors are printed only, leaving id null.
            ex.printStackTrace();
            
        } finally {
            try {
                if ( null != ic )
                    ic.close();
            }
            catch ( Exception  e ) { }
        }
        
        return id;
    }
    
    //************************************************************************
    //
    //                  I n t e r n a l   M e m b e r s
    //
    //************************************************************************
    
    private int gatewayId;

    /** 
     *
     * @serial 
     */    
    private int workThreadCount;
    
    /**
     * Caps only the pool size derived from link session limits. An explicit thread pool size is
     * not capped.
     */
    private int maxThreadCount = 8;
    
    /** 
     *
     * @serial 
     */    
    private String domainName;
        
    /** 
     *
     * @serial 
     */    
    private String adminId;
    
    /** 
     *
     * @serial 
     */    
    private boolean deployed;
    
    /**
     * True from a successful bootstrapStartup until jamShuttingDown, and it gates every change
     * method.
     */
    private boolean     enabled;

    /** 
     *
     * @serial 
     */    
    private String gatewayName;

    /** 
     *
     * @serial 
     */    
    private String serverName;

    /** 
     *
     * @serial 
     */    
    private jcrmgw jamGateway;

    /** 
     *
     * @serial 
     */    
    private boolean     wlsStopOnExit;

    
    /**
     * Set by shutdown to stop jamShuttingDown from registering a restart, and cleared at each
     * start.
     */
    private boolean shuttingDown = false;
    
    /** 
     *
     * @serial 
     */    
    private String exportedEjbUrl = null;

    /** 
     *
     * @serial 
     */    
    private String exportedJmsUrl = null;

    /** 
     *
     * @serial 
     */    
    private String exportedWliUrl = null;

    
    /**
     * Created by initialize and nulled by jamShuttingDown.
     */
    private DeployedCRMImpl crm;
    
    private GatewayBootstrapImpl bootstrap;
    
    /**
     * Owns the work pool, which jamShuttingDown shuts down.
     */
    private DeployedConfiguration  config;
    private GatewayStatistics  gatewayStats;

    /**
     * This is a table of exported HomeServices.  The entries are
     * of type lsvcEntry.
     * 
     * @serial
     */
    private Hashtable     lsvcTable = null;
    
    /** Class version Id */
    private static final long serialVersionUID = 2001092700002L;

}
