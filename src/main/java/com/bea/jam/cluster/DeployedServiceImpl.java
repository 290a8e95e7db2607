/*
 * Keeps one shared wrapper per remote service name in a static registry, tracks the links that can
 * reach that service, and publishes it in JNDI only while it is deployed and at least one of those
 * links is enabled. Links join through getService followed by addLink. enable(Context) and
 * disable(Context) rebind or unbind the name under JNDI_PREFIX and flip the rsvcEntry ready flag;
 * the other enable and disable variants open a temporary context around them. getSession picks a
 * link, by transaction affinity or by round robin through getLink, and returns a pooled session on
 * that link's gateway. A service leaves the registry when its last link is removed.
 */
package com.bea.jam.cluster;

import com.bea.jam.management.APPCServiceMBean;
import com.bea.jam.management.DPLServiceMBean;
import com.bea.jam.management.RemoteServiceMBean;
import com.bea.sna.jcrmgw.GatewayStatistics;
import com.bea.sna.jcrmgw.PooledConnection;
import com.bea.sna.jcrmgw.PooledResourceFactory;
import com.bea.sna.jcrmgw.jcrmSession;
import com.bea.sna.jcrmgw.linkEntry;
import com.bea.sna.jcrmgw.rsvcEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import weblogic.transaction.Transaction;
import weblogic.transaction.TxHelper;

/**
 * This class implements the <code>DeployedService</code> interface.
 *
 * @see DeployedService
 **/
public final class DeployedServiceImpl implements DeployedService
{
	/**
	 * Gateway name given by whichever link created this instance; used as the trace tag for
	 * service-level messages, since later links may belong to other gateways.
	 */
	private String homeGatewayName;

	
	/**
	 * Create a wrapper to represent a service that can be used by a 
	 * client running in another JVM.
	 **/
	public
	DeployedServiceImpl(Context ctx, RemoteServiceMBean rsvc, String parent, 
                      GatewayStatistics stats)
		throws Exception
	{
		homeGatewayName = parent;
		rsvcInfo = new rsvcEntry(stats);
		rsvcInfo.name = rsvc.getName();
		// Fills timeout, schemas, rname and func, then calls deploy with the MBean's enabled flag;
		// no links are attached yet, so enable(ctx) finds no enabled parent link and nothing is
		// bound.
		updateServiceInfo(rsvc);
		
		// Forces the new instance to start unpublished, whatever deploy did above.
		rsvcInfo.ready = false;
		enabled = false;
	}


	/**
	 * Return true if this service is currently available for use by
	 * a client.
	 **/
	public boolean
	isEnabled()
	{
		return deployed && enabled;
	}
	
	
	/**
	 * Mark this service to be deployed (made visible).
	 **/
	public void
	deploy(boolean deploy)
	{
		// Skips redundant JNDI work when the flag is unchanged.
		if (deploy == this.deployed)
			return;		// already got the answer

		try
		{
			// Set before enable or disable runs, because enable(ctx) requires deployed to be true
			// and disable(ctx) unbinds only when it is false or no link is enabled.
			deployed = deploy;
			if (deploy)
				enable();
			else
				disable();
		}
		catch (Exception e)
		{
			// Failures are printed rather than propagated, and the deployed flag keeps its new
			// value even if the JNDI call failed.
			e.printStackTrace();
		}
	}
	

	public String
	getName()
	{
		return rsvcInfo.name;
	}


	/**
	 * Return the set of gateways that are referenced by links that provide
	 * access to this service.
	 **/
	public DeployedGateway[]
	getGateways()
	{
		// The set keeps one entry when several links lead to the same gateway object.
		Set result = new HashSet();
		synchronized (parentLinksArray)
		{
			Iterator linkIter = parentLinksArray.iterator();
			while (linkIter.hasNext())
			{
				DeployedLinkImpl link = (DeployedLinkImpl)linkIter.next();
				result.add(link.getCRM().getGateway());
			}
		}
		// Every element must be a DeployedGatewayImpl, or toArray throws ArrayStoreException.
		return (DeployedGateway[])result.toArray(new DeployedGatewayImpl[result.size()]);
	}


	/**
	 * Return the set of links that can be used to access this service.
	 *
	 * @param gatewayName is ignored
	 **/
	public DeployedLink[]
	getLinks(String gatewayName)
	{
		synchronized (parentLinksArray)
		{
			// Copies the list while holding the lock, so callers get a stable snapshot.
			DeployedLinkImpl[] array = new DeployedLinkImpl[parentLinksArray.size()];
			return (DeployedLink[])parentLinksArray.toArray(array);
		}
	}


	/**
	 * Get a JAM session that will use this service. A session has
	 * methods that make it similar to the jcrmGateway and jcrmLink objects.
	 * There are also methods for client authentication.
	 *
	 * @return session that allows user data and DPL dispatches to be
	 *    processed over a link.
	 **/
	public DeployedSession
	getSession()
		throws DeployedException
	{
		if ( ! enabled)
			throw new DeployedException("Service "+getName()+" not available");

		try
		{
			DeployedLinkImpl selectedLink = null;
			PooledResourceFactory prf = null;
			int syncLevel = 0;

			//
			// Determine if this session is related to a transaction
			// and therefore whether or not we can choose any link from
			// the set of activated links.
			//
			Transaction compTx = TxHelper.getTransaction();
			synchronized (parentLinksArray)
			{
				// Affinity is only searched with a current transaction and more than one link;
				// with a single link the round robin below picks it anyway.
				if (null != compTx && parentLinksArray.size() > 1)
				{
					// If there is a transaction available, then we
					// try to use the gateway/link associated with
					// the transaction.
					Iterator linkIter = parentLinksArray.iterator();
					while (linkIter.hasNext())
					{
						DeployedLinkImpl link = (DeployedLinkImpl)linkIter.next();
						prf = link.getCRM().getGateway().getJamGateway().getPRFactory();
						// The first link whose gateway factory reports an active transaction wins,
						// keeping all work of that transaction on one gateway.
						if (prf.isTransactionActive())
						{
							// Found an active transaction
							selectedLink = link;
							Trace.trace(selectedLink.getGatewayName(), 
													"Gateway selected by transaction affinity");
							break;
						}
					}
				}
				if (null == selectedLink)
				{
					// The transaction didn't define a particular gateway
					// to use, so pick any enabled link.
					if (null != compTx)
						syncLevel = 2;
					
					// Inside a transaction syncLevel is 2, so a link with linksync 0 is skipped
					// and one with linksync 2 qualifies; advance is false, so the round-robin
					// cursor is left where it was.
					selectedLink = getLink(null, syncLevel, false);
					if (null != selectedLink)
						prf = selectedLink.getCRM().getGateway().getJamGateway().getPRFactory();
				}
				
				if (null == selectedLink)
					throw new DeployedException("No links available for service "+getName()+
				                            " at synclevel "+syncLevel);
			}

			// Taken after the lock is released, so waiting on the pool does not block other link
			// lookups.
			PooledConnection conn = prf.getPooledConnection("Security",
																									"Properties");

			jcrmSession jcrmSess = (jcrmSession)conn.getConnection();
			DeployedSession dSession = DeployedSessionImpl.getDeployedSession(getName(),
			              																										conn, jcrmSess);
			return dSession;
		}
		catch (Exception e)
		{
			// Every failure, including the no-links DeployedException above, is wrapped in a new
			// DeployedException.
			throw new DeployedException("Error getting JAM session", e);
		}
	}
	
	
	/**
	 * Attempt to enable this service for the referenced link.
	 **/
	public synchronized void
	enable(DeployedLinkImpl link)
	{
		// The contains check below ignores links that do not serve this service.
		if ( ! deployed || enabled)
			return;
		
		Context ctx = null;
		try
		{
			synchronized (parentLinksArray)
			{
				if (parentLinksArray.contains(link))
				{
					ctx = getInitialContext();
					enable(ctx);
				}
			}
		}
		catch (Exception e)
		{
			// Errors are only logged, so a link enabling all its services continues past one
			// failure.
			Trace.logError(link.getGatewayName(), 
										 "Error enabling service "+getName()+" for link "+
										 link.getName()+": "+e.getMessage());
		}
		finally
		{
			try { if (null != ctx) ctx.close(); } catch (Exception e) {}
		}
	}
	
	
	/**
	 * Attempt to disable this service for the referenced link.
	 **/
	public synchronized void
	disable(DeployedLinkImpl link)
	{
		if ( ! enabled)
			return;

		Context ctx = null;
		try
		{
			synchronized (parentLinksArray)
			{
				if (parentLinksArray.contains(link))
				{
					ctx = getInitialContext();
					disable(ctx);
				}
			}
		}
		catch (Exception e)
		{
			// Logged and swallowed, as in enable(DeployedLinkImpl).
			Trace.logError(link.getGatewayName(), 
										 "Error disabling service "+getName()+" for link "+
										 link.getName()+": "+e.getMessage());
		}
		finally
		{
			try { if (null != ctx) ctx.close(); } catch (Exception e) {}
		}
	}
	
	
	/**
	 * Remove this service from all JAM objects that can access this
	 * service.
	 **/
	public void
	remove()
		throws DeployedException
	{
		// Iterate over a copy, since remove(link) takes links out of the list
		Iterator iter = new ArrayList(parentLinksArray).iterator();
		while (iter.hasNext())
		{
			DeployedLinkImpl link = (DeployedLinkImpl)iter.next();
			// Each call can drop the service from allServices once its last link is gone.
			remove(link);
		}
	}
	
	
	/**
	 * Remove this service from the named JAM objects
	 **/
	public void
	remove(DeployedLinkImpl link)
		throws DeployedException
	{
		Context ctx = null;
		try
		{
			ctx = getInitialContext();
			removeLink(ctx, link);
		}
		catch (DeployedException e)
		{
			// DeployedException passes through unchanged; any other exception is wrapped.
			throw e;
		}
		catch (Exception e)
		{
			throw new DeployedException("Failed to remove link "+link.getName()+
			                            " from service "+getName(), e);
		}
		finally
		{
			try { if (null != ctx) ctx.close(); } catch (Exception e) {}
		}
	}
	

	rsvcEntry
	getRsvcEntry()
	{
		return rsvcInfo;
	}


	void
	addLink(Context ctx, DeployedLinkImpl link)
		throws Exception
	{
		Trace.trace(link.getGatewayName(), "Adding link "+link.getName()+
		            " to service "+getName());
		synchronized (parentLinksArray)
		{
			// Added before the check below, so enabledParentLink can see this link when
			// enable(ctx) runs. The list does not reject duplicates.
			parentLinksArray.add(link);
		}
			
		if (link.isEnabled())
			enable(ctx);
	}
	
	
	/**
	 * Locks this, then parentLinksArray, then allServices.
	 */
	synchronized void
	removeLink(Context ctx, DeployedLinkImpl link)
		throws Exception
	{
		synchronized (parentLinksArray)
		{
			parentLinksArray.remove(link);
			Trace.trace( (null == link) ? homeGatewayName : link.getGatewayName(),
			             "Removing link "+link.getName()+" from service "+getName());
			// Runs after the removal, so only the remaining links count; the service stays bound
			// if another enabled link still serves it.
			disable(ctx);
			
			// With no links left, the registry entry is dropped, and the next getService for this
			// name builds a fresh instance.
			if (0 == parentLinksArray.size())
				synchronized (allServices)
				{
					allServices.remove(getName());
				}
		}
	}
	
	
	void
	enable() throws DeployedException
	{
		Context ctx = null;
		try
		{
			ctx = getInitialContext();
			enable(ctx);
		}
		catch (DeployedException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new DeployedException("Error enabling service "+getName(), e);
		}
		finally
		{
			try { if (null != ctx) ctx.close(); } catch (Exception e) { }
		}
	}
	
	
	void
	disable() throws DeployedException
	{
		Context ctx = null;
		try
		{
			ctx = getInitialContext();
			disable(ctx);
		}
		catch (DeployedException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new DeployedException("Error disabling service "+getName(), e);
		}
		finally
		{
			try { if (null != ctx) ctx.close(); } catch (Exception e) { }
		}
	}
	
	
	synchronized void
	enable(Context ctx)
		throws Exception
	{
		// Publishes only when deployed, not yet published, and at least one parent link is
		// enabled.
		if (deployed && !enabled && enabledParentLink())
		{
			try
			{
				Trace.trace(homeGatewayName, "Enabling service "+getName());
				
				// rebind replaces any earlier object bound under the same name.
				ctx.rebind(JNDI_PREFIX+rsvcInfo.name, this);
				rsvcInfo.ready = true;
				enabled = true;
			}
			catch (NamingException e)
			{
				throw new DeployedException("Error enabling service "+rsvcInfo.name+": "+
				                            e.getMessage(), e);
			}
		}
	}
	
	
	synchronized void
	disable(Context ctx)
		throws Exception
	{
		if ( ! enabled)
			return;

		// Unbinds when undeployed or when no enabled link remains; otherwise the service stays
		// published.
		if ( ! deployed || !enabledParentLink())
		{
			try
			{
				Trace.trace(homeGatewayName, "Disabling service "+getName());

				ctx.unbind(JNDI_PREFIX+rsvcInfo.name);
				rsvcInfo.ready = false;
				enabled = false;
			}
			catch (NamingException e)
			{
				throw new DeployedException("Error disabling service "+rsvcInfo.name+": "+
				                            e.getMessage(), e);
			}
		}
	}
	
	
	DeployedLinkImpl
	getLink(DeployedCRMImpl from)
	{
		int syncLevel = 0;
		Transaction tx = TxHelper.getTransaction();
		if (null != tx)
			syncLevel = 2;
		
		// Same as the three-argument form, with syncLevel 2 inside a transaction, and the cursor
		// moves past the chosen link.
		return getLink(from, syncLevel, true);
	}
	
	
	DeployedLinkImpl
	getLink(DeployedCRMImpl from, int syncLevel, boolean advance)
	{
		DeployedLinkImpl selectedLink = null;
		synchronized (parentLinksArray)
		{
			// Round-robin scan starting at nextLink. With three links and nextLink 2, index 2 is
			// checked, then the cursor wraps to 0; if link 0 matches, nextLink ends at 1 and the
			// next call starts there.
			int original = nextLink;
			int numLinks = parentLinksArray.size();
			for (int i=0; i<numLinks; i++)
			{
				if (nextLink >= numLinks)
					nextLink = 0;
					
				DeployedLinkImpl check = (DeployedLinkImpl)parentLinksArray.get(nextLink++);
				// A null from accepts links of any CRM; otherwise only links owned by that CRM
				// qualify.
				if (check.isEnabled() && ((null == from) || (check.getCRM() == from)))
				{
					if (syncLevel <= check.getLinkEntry().linksync)
					{
						selectedLink = check;
						break;
					}
				}
			}
			
			// Restores the cursor so a lookup without advance does not change later rotation.
			if ( ! advance)
				nextLink = original;
		}
		
		return selectedLink;
	}
	
	
	DeployedLinkImpl
	getLink(DeployedCRMImpl from, Enumeration prefLinks, int syncLevel)
	{
		DeployedLinkImpl selectedLink = null;
		// The enumeration is copied once because it can be walked only once, while each candidate
		// link rescans the list.
		ArrayList prefList = (null == prefLinks) ? null : Collections.list(prefLinks);
		synchronized (parentLinksArray)
		{
			int original = nextLink;
			int numLinks = parentLinksArray.size();
			for (int i=0; i<numLinks; i++)
			{
				if (nextLink >= numLinks)
					nextLink = 0;
					
				DeployedLinkImpl check = (DeployedLinkImpl)parentLinksArray.get(nextLink++);
				if (check.isEnabled() && ((null == from) || (check.getCRM() == from)))
				{
					if (syncLevel <= check.getLinkEntry().linksync)
					{
						if (null == prefLinks)
						{
							selectedLink = check;
							break;
						}
												
						// check if this link is in the list of preferred links
						Iterator prefIter = prefList.iterator();
						while (prefIter.hasNext())
						{
							linkEntry linkInfo = (linkEntry)prefIter.next();
							// Matches preferred links by identity of their linkEntry objects.
							if (linkInfo == check.getLinkEntry())
							{
								selectedLink = check;
								nextLink = original;
								break;
							}
						}
						
						if (null != selectedLink)
							break;
					}
				}
			}
		}
		
		// With no preferred match, including an empty preference list, falls back to plain round
		// robin with advance.
		return selectedLink != null ? selectedLink : getLink(from, syncLevel, true);
	}
	
	
	void
	updateServiceInfo(RemoteServiceMBean rsvc)
	{
		rsvcInfo.timeout = rsvc.getTimeout();
		rsvcInfo.schemain = rsvc.getInputSchema();
		rsvcInfo.schemaout = rsvc.getOutputSchema();
		if (rsvc instanceof DPLServiceMBean)
		{
			DPLServiceMBean dpl = (DPLServiceMBean)rsvc;
			// With an alternate transaction id, rname becomes id:program, for example T1 and P1
			// give T1:P1.
			if (dpl.hasAlternateTransactionId())
				rsvcInfo.rname = dpl.getAlternateTransactionId()+":"+dpl.getProgramName();
			else
				rsvcInfo.rname = dpl.getProgramName();
			// func is 1 for DPL services and 2 for APPC ones.
			rsvcInfo.func = 1;
		}
		else
		{
			// Any service that is not a DPL service must be an APPC service, or the cast throws
			// ClassCastException.
			APPCServiceMBean appc = (APPCServiceMBean)rsvc;
			rsvcInfo.rname = appc.getTransactionProgramId();
			rsvcInfo.func = 2;
		}

		// Runs last so that enable or disable sees the updated entry.
		deploy(rsvc.isEnabled());
	}
	
	
	static DeployedServiceImpl
	getService(String name, DeployedCRMImpl parent)
	{
		DeployedServiceImpl rsvc;
		synchronized (allServices)
		{
			rsvc = (DeployedServiceImpl)allServices.get(name);
		}
		
		// Determine if the particular connection can reach the specified service
		if (null != rsvc && null != parent)
		{
			boolean found = false;
			synchronized (rsvc.parentLinksArray)
			{
				Iterator linkIter = rsvc.parentLinksArray.iterator();
				while (linkIter.hasNext())
				{
					DeployedLinkImpl plink = (DeployedLinkImpl)linkIter.next();
					if (plink.getCRM() == parent)
					{
						found = true;
						break;
					}
				}
			}
			if ( ! found)
			{
				rsvc = null;
			}
		}
		
		return rsvc;
	}
	
	
	static DeployedServiceImpl
	getService(Context ctx, RemoteServiceMBean rsvc, String gw, GatewayStatistics gwStats) 
		throws Exception
	{
		DeployedServiceImpl dsi = null;
		boolean ctxCreated = false;

		try
		{
			if (null == ctx)
			{
				ctx = getInitialContext();
				ctxCreated = true;
			}
			
			String name = rsvc.getName();
			// Find-or-create under the registry lock, so concurrent callers share one instance per
			// name. For an existing instance the given gateway and statistics are ignored.
			synchronized (allServices)
			{
				dsi = (DeployedServiceImpl)allServices.get(name);
				if (null == dsi)
				{
					dsi = new DeployedServiceImpl(ctx, rsvc, gw, gwStats);
					allServices.put(name, dsi);
				}
			}
		}
		finally
		{
			// Closes only a context created here; a caller's context stays open.
			try { if (ctxCreated) ctx.close(); } catch (Exception e) { }
		}
		return dsi;
	}


	private boolean
	enabledParentLink()
	{
		synchronized (parentLinksArray)
		{
			Iterator iter = parentLinksArray.iterator();
			while (iter.hasNext())
			{
				DeployedLink aLink = (DeployedLink)iter.next();
				// Any single enabled link is enough.
				if (aLink.isEnabled())
					return true;
			}
		}
		return false;
	}
	
	private static Context
	getInitialContext()
		throws NamingException
	{
		Properties props = new Properties();
		// WebLogic JNDI property asking for missing intermediate contexts to be created on bind.
		props.setProperty("weblogic.jndi.createIntermediateContexts", "true");
		return new InitialContext(props);
	}
	

	//
	// Private data
	//
	
	private boolean																		enabled = false;
	private boolean																		deployed = false;
	private rsvcEntry																	rsvcInfo;
	/**
	 * Round-robin cursor into parentLinksArray; it can exceed the size after removals, which
	 * getLink handles by wrapping to 0.
	 */
	private int																				nextLink = 0;
	private ArrayList																	parentLinksArray = new ArrayList();
	/**
	 * Registry of services keyed by name, shared by every gateway in this JVM and guarded by its
	 * own monitor.
	 */
	private static Map																allServices = new HashMap();
	
	
	private static final long serialVersionUID = 2001092700004L;
}
