package com.bea.jam.cluster;

import com.bea.base.util.LruCache;
import com.bea.base.util.ThreadPool;
import com.bea.base.util.WorkStatus;
import com.bea.sna.crmapi.SNA_LINK_STATUS;
import com.bea.sna.jcrmgw.GWNoSchemaConfigured;
import com.bea.sna.jcrmgw.GWNoServiceConfigured;
import com.bea.sna.jcrmgw.jcrmConfigurator;
import com.bea.sna.jcrmgw.jcrmgw;
import com.bea.sna.jcrmgw.linkEntry;
import com.bea.sna.jcrmgw.lsvcEntry;
import com.bea.sna.jcrmgw.rsvcEntry;
import com.bea.sna.jcrmgw.snaServiceNotDefinedException;

import java.util.Enumeration;
import java.util.Iterator;

import javax.ejb.EJBHome;

/**
 * DeployedConfiguration is the Configuration presented to the JAM
 * CRMNE code. Method calls on this class are made by the CRMNE JAR
 * from within its own Thread context.
 */
final class DeployedConfiguration implements jcrmConfigurator
{

    private DeployedGatewayImpl gateway;
    private DeployedCRMImpl crm;
    private ThreadPool workPool;

    /**
     * Create a configuration for the JAMEntry JAR to use locally.
     * The source configuration tree may change after this constructor
     * and thus cannot be assumed to remain present or consistent or reflect
     * any configuration other than that each entry has a valid encoding.
     * @param gateway This gateway's admin segment
     * @param gatewayWorkPoolSize The number of work threads; at least one is used.
     */
    DeployedConfiguration(DeployedGatewayImpl gateway,
                          int gatewayWorkPoolSize) throws Exception
    {
        this.gateway = gateway;
        // getCRM() must return a DeployedCRMImpl, or construction fails with ClassCastException.
        // The CRM is captured once here.
        crm = (DeployedCRMImpl)gateway.getCRM();

        // Zero or negative sizes are raised to one thread.
        if ( gatewayWorkPoolSize < 1 ) {
            gatewayWorkPoolSize = 1;
        }
        workPool = new ThreadPool( gatewayWorkPoolSize );
    }

    /**
     * Return the Domain name to the CRMNE JAR.
     */
    public String getDomainName ()
    {
        return gateway.getDomainName();
    }

    /**
     * Return the Admin Server Id to the CRMNE JAR.
     */
    public String getAdminId ()
    {
        return gateway.getAdminId();
    }

    /**
     * Return the Gateway Name to the CRMNE JAR.
     */
    public String getGatewayName ()
    {
        return gateway.getName();
    }

    /**
     * Return the Gateway id to the CRMNE JAR.
     */
    public int getGatewayId ()
    {
        // Only the low 8 bits are kept, so the result is always 0 to 255: 300 becomes 44 and -1
        // becomes 255.
        return gateway.getGatewayId() & 0xff;
    }

   /**
     * Deliver the JAM gateway of the DeployedGatewayImpl instance
     * to CRM jar implementations that need it.
     */
    public jcrmgw getGateway() {
    	return gateway.getJamGateway();
    }

    /**
     * Return the Input Schema(s) for the named Service. Some CRM JAR
     * implementations may not support this method and should return null
     * if a call is made.
     */
    public String getSvcInputSchema (String serviceName)
    throws GWNoSchemaConfigured, GWNoServiceConfigured
    {
        // This always returns null here; neither declared exception is thrown.
        return null;
    }

    /**
     * Return the Output Schema(s) for the named Service. Some CRM JAR
     * implementations may not support this method and should return null
     * if a call is made.
     */
    public String getSvcOutputSchema (String serviceName)
    throws GWNoSchemaConfigured, GWNoServiceConfigured
    {
        return null;
    }

    /**
     * Return the stack name of this CRM Node Entry.
     */
    public String stackRef()
    {
        return crm.getStackEntry().name;
    }

    /**
     * If the stack is VTAM, return the LU to be used on all allocate calls
     * from the CRMNE JAR.
     */
    public String localLU()
    {
        return crm.getStackEntry().localLU;
    }

    /**
     * Return the type of the stack.
     */
    public String stackType()
    {
        return crm.getStackEntry().stackType;
    }

    /**
     * Return the stack parameters, the address of this CRM Node Entry.
     */
    public String stackParm()
    {
        return crm.getStackEntry().stackParms;
    }

    /**
     * Return an enumeration of the Links associated with this CRM Node Entry.
     * @see com.bea.sna.jcrmgw.linkEntry
     */
    public Enumeration allLinks()
    {
        return crm.getDeployedLinks().elements();
    }

    /**
     * Called when the status of a Link changes. The Link is enabled when
     * it is up, otherwise disabled.
     * @return false if the Link is not defined for this CRM.
     */
    public boolean setLinkStat(SNA_LINK_STATUS new_status)
    {
        // The link reference is trimmed before the lookup, and an unmatched name returns false
        // with nothing changed.
        DeployedLinkImpl cfig =
            crm.getLink(new_status.getLinkref().trim());
        if (null == cfig)
        {
            return(false);
        }

        linkEntry link =  cfig.getLinkEntry();
        // The new state and sync level are written into the shared linkEntry before the link is
        // enabled or disabled. Every state other than 2 disables it.
        link.status = new_status.getNewState();
        link.linksync = new_status.getSyncLevel();
        // status 2 means the link is up
        if (2 == link.status)
        {
            cfig.enable();
        }
        else
        {
            cfig.disable();
        }
        return true;
    }

    /**
     * Return the total number of concurrent requests that
     * this CRM Node Entry may send. This equals the
     * sum of all "maxsess" for the referenced Links.
     */
    public int poolSize()
    {
        // This sums maxsess over links owned by this CRM: links with 4 and 6 give 10, and no links
        // gives 0.
        int poolsize = 0;
        for (Iterator it = crm.getLinkMap().values().iterator(); it.hasNext(); )
        {
            DeployedLinkImpl deployedLink = (DeployedLinkImpl)it.next();
            if (crm == deployedLink.getCRM())
            {
                poolsize += deployedLink.getLinkEntry().maxsess;
            }
        }
        return poolsize;
    }

    /**
     * Return the timeout for a Service. This value can be used by the
     * CRM Node Entry JAR to poll for timeouts.
     */
    public int svcTimeout(String svcName)
    throws snaServiceNotDefinedException
    {
        // An unknown service throws here, whereas getRemoteServiceEntry returns null for the same
        // case.
        DeployedServiceImpl svc = DeployedServiceImpl.getService(svcName, crm);
        if (null == svc)
        {
            throw new snaServiceNotDefinedException(svcName);
        }
        return svc.getRsvcEntry().timeout;
    }

    /**
     * Return the Remote Service entry for the named Service.
     * @return the entry, or null if the Service is not defined for this CRM.
     */
    public rsvcEntry getRemoteServiceEntry(String svcName)
    throws snaServiceNotDefinedException
    {
        DeployedServiceImpl svc = DeployedServiceImpl.getService(svcName, crm);
        return (null == svc) ? null : svc.getRsvcEntry();
    }

    /**
     * Return the Service Entry in WebLogic Server
     * @return The requested local service, or null if none.
     */
    public lsvcEntry getLocalServiceEntry(String serviceName)
    {
        // The name is trimmed before the lookup, so a null name throws NullPointerException.
        return (lsvcEntry) gateway.getLsvcTable().get(serviceName.trim());
    }

    /**
     * Return the maximum time to wait for inbound message data.
     */
    public int noDataGovenor() { return 2500; }

    /**
     * Return the maximum number of concurrent requests to accept.
     */
    public int maxGovenor() { return 5000; }

    /**
     * Return the SNA CRM Group as defined in the WebLogic
     * Server admin configuration.
     */
    public String getSnacrmGroup()
    {
        return crm.getSnacrmEntry().group;
    }

    /**
     * Return the SNA CRM Address as defined in the WebLogic
     * Server admin configuration.
     */
    public String getSnacrmAddr()
    {
        return crm.getSnacrmEntry().snacaddr;
    }

    /**
     * Return the SNA CRM PORT as defined in the WebLogic
     * Server admin configuration for a TCP-based CRM
     */
    public int getSnacPort()
    {
        return crm.getListenPort();
    }

    /**
     * Return the SNA CRM hostname as defined in the WebLogic
     * Server admin configuration for a TCP-based CRM
     */
    public String getSnacHost()
    {
        return crm.getListenAddress();
    }

    /**
     * Return the number of deployed Links in this CRM Node Entry.
     */
    public int getLinkCt()
    {
        return crm.getDeployedLinks().size();
    }

    /**
     * Return the Link that belongs to the called service.
     */
    public linkEntry getLink(String svcName)
    {
        // The result is null when the service is unknown or has no link on this CRM.
        linkEntry link = null;
        DeployedServiceImpl svc = DeployedServiceImpl.getService(svcName, crm);
        if (null != svc)
        {
            DeployedLinkImpl deployedLink = svc.getLink(crm);
            if (null != deployedLink)
            {
                link = deployedLink.getLinkEntry();
            }
        }
        return link;
    }

    /**
     * Return the Link that belongs to the called service or a Link with a
     * lower priority.
     */
    public linkEntry getLink(String svcName,
                             Enumeration backup,
                             int retryctr)
    {
        linkEntry link = null;
        DeployedServiceImpl svc = DeployedServiceImpl.getService(svcName, crm);
        if (null != svc)
        {
            // backup and retryctr are passed to the service unchanged to choose a fallback link.
            DeployedLinkImpl deployedLink = svc.getLink(crm, backup, retryctr);
            if (null != deployedLink)
            {
                link = deployedLink.getLinkEntry();
            }
        }
        return link;
    }

    /**
     * Return true if WebLogic Server should be stopped when the
     * gateway exits.
     */
    public boolean stopWlsOnExit()
    {
        return gateway.stopWlsOnExit();
    }


    /**
     * This queries returns the WebLogic Server TCP-based url for remote
     * EJB service to export.
     */
    public String getExportedEjbUrl()
    {
        return gateway.getExportedEjbUrl();
    }	

    /**
     * This queries returns the WebLogic Server TCP-based url for remote
     * JMS service to export.
     */
    public String getExportedJmsUrl()
    {
        return gateway.getExportedJmsUrl();
    }

    /**
     * This query returns the WebLogic Server TCP-based url for remote
     * WLI service to export.
     */
    public String getExportedWliUrl()
    {
        return gateway.getExportedWliUrl();
    }


    public void jamShuttingDown(boolean systemExiting)
    {
        gateway.jamShuttingDown( systemExiting );
    }

    /**
     * Serialized EJB Home Interface caching interface methods 
     * synchronized by caller.
     */
    public EJBHome getCachedHomeInterface( String serviceName )
    {
        return (EJBHome)homeIfCache.get( serviceName );
    }

    public void setCachedHomeInterface( 
    		String serviceName, EJBHome ejbHome )
    {
        // A null home removes the cached entry instead of storing null.
        if ( null == ejbHome )
        {
            homeIfCache.remove( serviceName );
        }
        else
        {
        	homeIfCache.put( serviceName, ejbHome );
        }
    }

    /**
     * Async operation execution service.
     */
    public void scheduleWork( Runnable work )
    {
        // The work runs on a pool thread, not on the caller's thread.
        workPool.queue( work );
    }

    public void scheduleWork(
    		Runnable work, WorkStatus status )
    {
        workPool.queue( work, status );
    }

    /**
     * Call-back to look up a Remote Service entry for a Service.
     * @return the Remote Service if it is defined for this CRM Node Entry.
     */
    rsvcEntry getRemoteService(String name)
    {
        DeployedServiceImpl rsvc = DeployedServiceImpl.getService(name, crm);
        return null == rsvc ? null : rsvc.getRsvcEntry();
    }

    void shutdownWorkPool() {
        workPool.shutdown();
    }

    /**
     * This lru cache holds references to EJBHome interfaces for
     * remote services.
     */
    private LruCache homeIfCache = new LruCache( 
        600000,
        false );
}
