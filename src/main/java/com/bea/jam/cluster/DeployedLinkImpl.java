package com.bea.jam.cluster;

import com.bea.jam.management.CRMLinkMBean;
import com.bea.jam.management.JAMAdmin;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.MainframeRegionMBean;
import com.bea.jam.management.RemoteServiceMBean;
import com.bea.sna.jcrmgw.GatewayStatistics;
import com.bea.sna.jcrmgw.linkEntry;
import com.bea.sna.jcrmgw.rsvcEntry;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * This class implements the <code>DeployedLink</code> interface. Instances
 * of this class are used to expose link and service capabilities defined by 
 * jam domain administration to clients running in other WebLogic servers.
 *
 * @see DeployedLink
 **/
public final class DeployedLinkImpl implements DeployedLink
{
	/**
	 * Create a wrapper to represent a link that can be accessed remotely.
	 *
	 * @param ctx	JNDI context
	 * @param jamdom	JAMDomain instance
	 * @param parent	the CRM instance that owns this link
	 * @param crmLink	the CRMLink instance that provides the configuration of this
	 *    		link
	 **/
	public
	DeployedLinkImpl(Context ctx, JAMDomainMBean jamdom, DeployedCRMImpl parent,
              CRMLinkMBean crmLink)
		throws Exception
	{
		gatewayName = parent.getGatewayName();

		Trace.trace(gatewayName, "Creating link "+crmLink.getName());

		gwStats = parent.getGateway().getGatewayStatistics();

		MainframeRegionMBean region = crmLink.getRegion();
		this.parentCRM = parent;
		linkInfo.name = crmLink.getName();
		linkInfo.rdom = region.getName();
		linkInfo.scty = crmLink.getSecurityLevel();
		linkInfo.defuser = crmLink.getDefaultUserId();
		linkInfo.mode = crmLink.getModeName();
		linkInfo.remoteLU = region.getLogicalUnit();
		linkInfo.maxsess = crmLink.getMaxSessions();
		linkInfo.minwin = crmLink.getMinSessions();
		// Status starts at 0, so enable() refuses this link until something sets the status to 2.
		// stopLink() puts it back to 0.
		linkInfo.status = 0;
		linkInfo.maxsync = 2;
		// Only the deployed flag comes from configuration. enabled stays false until enable()
		// succeeds.
		deployed = crmLink.isDeployed();
		
		RemoteServiceMBean[] rsvcs = crmLink.getServices();
		for (int i=0; i<rsvcs.length; i++)
		{
			String serviceName = rsvcs[i].getName();
			DeployedServiceImpl service = DeployedServiceImpl.getService(ctx, rsvcs[i],
			                                                             gatewayName, gwStats);
			// This link is not enabled yet, so addLink() registers it without binding the service
			// in JNDI. Binding happens when enable() runs later.
			service.addLink(ctx, this);
			services.put(serviceName, service);
			// rsvcTable mirrors services by name so getRscvEntry() can answer. Both maps are
			// changed together under the services lock.
			rsvcTable.put(serviceName, service.getRsvcEntry());
		}
		
		Trace.trace(gatewayName, "Created link "+linkInfo);
	}
	
	
	/**
	 * Return true if this link can be used.
	 **/
	public boolean
	isEnabled()
	{
		return enabled;
	}
	
	
	/**
	 * Return true if this link is marked for deployment.
	 **/
	public boolean
	isDeployed()
	{
		return deployed;
	}
	
	
	/**
	 * Allow this link and the services defined in it to be used by clients.
	 **/
	public void
	enable()
	{
		// Returning early on an undeployed or already enabled link keeps services from being
		// notified twice.
		if ( ! deployed || enabled)
			return;
		
		// Can't enable unless the link status is active
		if (2 != linkInfo.status)
		{
			return;
		}
		
		Trace.trace(gatewayName, "Enabling link "+getName());
		// This is set before notifying services because a service binds only while at least one
		// parent link reports isEnabled(). Setting it afterwards would leave every service
		// unbound.
		enabled = true;
		
		synchronized (services)
		{
			Iterator servicesIter = services.values().iterator();
			while (servicesIter.hasNext())
			{
				DeployedServiceImpl service = (DeployedServiceImpl)servicesIter.next();
				service.enable(this);
			}
		}
	}
	
	
	/**
	 * Prevent this link and the services defined in it from being 
	 * used by clients.
	 **/
	public void
	disable()
	{
		if ( ! enabled)
			return;
		
		Trace.trace(gatewayName, "Disabling link "+getName());
		// This is cleared first for the same reason: a service unbinds only when none of its
		// parent links is still enabled.
		enabled = false;
		
		synchronized (services)
		{
			Iterator servicesIter = services.values().iterator();
			while (servicesIter.hasNext())
			{
				DeployedServiceImpl service = (DeployedServiceImpl)servicesIter.next();
				service.disable(this);
			}
		}
	}
	
	
	/**
	 * Mark the link status inactive and disable this link.
	 **/
	public void
	stopLink()
	{
		// With the status back at 0, a later enable() does nothing until the status becomes 2
		// again.
		linkInfo.status = 0;
		disable();
	}
	
	
	/**
	 * Mark this link to be deployed (made visible).
	 **/
	public void
	deploy(boolean deploy)
	{
		deployed = deploy;
		// deploy(true) only marks the link. The caller still has to call enable().
		if ( ! deploy && enabled)
			disable();
	}
	
	
	/** 
	 * If this link was deployed, undeploy it and remove any services 
	 * that have been defined to use it.
	 **/
	public void
	remove()
		throws DeployedException
	{
		deploy(false);		// make sure it's disabled
		synchronized (services)
		{
			Iterator servicesIter = services.values().iterator();
			while (servicesIter.hasNext())
			{
				DeployedServiceImpl service = (DeployedServiceImpl)servicesIter.next();
				// Each service drops this link and, when it was the last one, leaves the shared
				// service registry.
				service.remove(this);
			}
		}
	}
	

	public String
	getName()
	{
		return linkInfo.name;
	}

	
	linkEntry
	getLinkEntry()
	{
		return linkInfo;
	}
	
	
	rsvcEntry
	getRscvEntry(String serviceName)
	{
		synchronized (services)
		{
			return (rsvcEntry)rsvcTable.get(serviceName);
		}
	}
	
	
	/**
	 * Return the Map that can be used to find the named service.
	 **/
	Map
	getServiceMap()
	{
		// This is the live map, not a copy. It is also the lock guarding services and rsvcTable.
		return services;
	}
	
	
	DeployedCRMImpl
	getCRM()
	{
		return parentCRM;
	}
	
	
	String
	getGatewayName()
	{
		return gatewayName;
	}
	

	void
	addService(String newService)
		throws DeployedException
	{
		Context ctx = null;
		try
		{
			Properties props = new Properties();
			props.setProperty("weblogic.jndi.createIntermediateContexts", "true");
			ctx = new InitialContext(props);

			CRMLinkMBean crm = JAMAdmin.getInstance(ctx).getJAMDomain().getCRMLink(getName());
			// If the link is no longer configured, or no service of that name is found below,
			// nothing is added and no error is raised.
			if (null == crm)
				return;
			
			RemoteServiceMBean[] rsvcs = crm.getServices();
			for (int i=0; i<rsvcs.length; i++)
			{
				String serviceName = rsvcs[i].getName();
				if (serviceName.equals(newService))
				{
					DeployedServiceImpl service = DeployedServiceImpl.getService(ctx, rsvcs[i],
											                                                 gatewayName, gwStats);
					service.addLink(ctx, this);
					synchronized (services)
					{
						services.put(serviceName, service);
						rsvcTable.put(serviceName, service.getRsvcEntry());
					}
					return;
				}
			}
		}
		catch (Exception e)
		{
			throw new DeployedException("Error adding service "+newService+" to link "+getName(), e);
		}
		finally
		{
			// Close failures are ignored so they cannot replace an exception already thrown.
			try { if (null != ctx) ctx.close(); } catch (Exception e) { }
		}
	}
	
	
	void
	removeService(String oldService)
		throws DeployedException
	{
		DeployedServiceImpl service;
		synchronized (services)
		{
			service = (DeployedServiceImpl)services.remove(oldService);
			rsvcTable.remove(oldService);
		}
		// The service is removed outside the lock. A name that was not present is ignored.
		if (null != service)
			service.remove(this);
	}
	
	
	//
	// Private data
	//
	
	private boolean													deployed = false;
	private boolean													enabled = false;
	private String													gatewayName;
	private transient DeployedCRMImpl				parentCRM;
	private linkEntry												linkInfo = new linkEntry();
	private GatewayStatistics								gwStats;
	private Map															services = new HashMap();
	private transient Hashtable rsvcTable = new Hashtable();
	
	
	private static final long serialVersionUID = 2001092700003L;
}
