package com.bea.jam.cluster;

import com.bea.jam.management.CRMLinkMBean;
import com.bea.jam.management.CRMMBean;
import com.bea.jam.management.JAMAdmin;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.SNACRMMBean;
import com.bea.sna.jcrmgw.snacrmEntry;
import com.bea.sna.jcrmgw.stackEntry;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * DeployedCRMImpl is the main instance for the JAM CRM Node Entry.
 * Under normal conditions, each JAM runtime will have one instance of a
 * DeployedCRMImpl instance.
 * There must be a one to one correspondence between a CRM
 * Node Entry name in the configuration/administration system and the CRM Node Entry name
 * this JAM Runtime instance is run as. If the names do not match, the CRM
 * entry will fail to start.
 */
public final class DeployedCRMImpl implements DeployedCRM
{

    /**
     * Transient fields are not sent with a serialized copy, and their initializers do not run on
     * deserialization. On such a copy gateway, links and linkTable are null, so the link methods
     * here work only on the instance that was built by the constructor.
     */
    private transient DeployedGatewayImpl gateway;

    /**
     * Only an SNACRMMBean is accepted; any other CRM type ends in DeployedException. Every link
     * the domain lists for this CRM is built here and stored in both link maps, but none is
     * enabled, because enabled starts out false.
     */
    public DeployedCRMImpl(Context ctx,
                           JAMDomainMBean domain,
                           CRMMBean crm,
                           DeployedGatewayImpl gw) throws Exception
    {
        this.gateway = gw;
        this.gatewayName = gw.getName();
        final String tid = gatewayName;

        Trace.trace(tid, "Creating CRM " + crm.getName());
        snacrmInfo.name = crm.getName();
        snacrmListenAddr = crm.getListenAddress();
        snacrmListenPort = crm.getListenPort();
        // The address and port are joined into a URL-like string: address crmhost and port 6000
        // give "//crmhost:6000". The stack parameters reuse the same string, and the group and
        // stack name both equal the CRM name.
        snacrmInfo.snacaddr = "//" + crm.getListenAddress() + ":" + crm.getListenPort();
        snacrmInfo.group = snacrmInfo.name;
        stackInfo.name = snacrmInfo.name;
        stackInfo.stackParms = snacrmInfo.snacaddr;

        if (crm instanceof SNACRMMBean)
        {
            SNACRMMBean jamSNACRM = (SNACRMMBean) crm;
            stackInfo.localLU = jamSNACRM.getLogicalUnit();
            stackInfo.stackType = jamSNACRM.getStackType();

            CRMLinkMBean[] jamLinks = domain.getCRMLinks(jamSNACRM);
            for (int i = 0; i < jamLinks.length; i++)
            {
                String jamLinkName = jamLinks[i].getName();
                DeployedLinkImpl link = new DeployedLinkImpl(ctx, domain, this, jamLinks[i]);
                // Both maps are keyed by link name. links holds the DeployedLinkImpl and linkTable
                // holds its linkEntry, and a duplicate name overwrites the earlier entry in each.
                links.put(jamLinkName, link);
                linkTable.put(jamLinkName, link.getLinkEntry());
            }
            Trace.trace(tid, "Created CRM " + snacrmInfo);
            Trace.trace(tid, "Created CRM " + stackInfo);
        }
        else
        {
            throw new DeployedException(snacrmInfo.name + " is not a SNA Link - fix me");
        }
    }

    /**
     * Determine if this deployment is enabled or disabled.
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Return the CRM name for this deployment.
     * @return CRM name
     */
    public String getName() {
        return snacrmInfo.name;
    }

    /**
     * Return the Listen Address for this deployment.
     * @return CRM Listen Address
     */
    public String getListenAddress()
    {
        return snacrmListenAddr;
    }

    /**
     * Return the Listen Port for this deployment.
     * @return CRM Listen Port
     */
    public int getListenPort()
    {
        return snacrmListenPort;
    }

    /**
     * Get the VTAM LU.
     * @return VTAM LU for this deployment, may be null if the stack type is not VTAM.
     */
    public String getLU() {
        return stackInfo.localLU;
    }

    /**
     * Return the stack type for this deployment.
     * @return the stack type.
     */
    public String getStackType() {
        return stackInfo.stackType;
    }
    
    /**
     * Returns the name of the gateway this CRM belongs to.
     */
    String getGatewayName() {
        return gatewayName;
    }	
	
    /**
     * Call-back to get our owning gateway.
     * @return the owning gateway.
     */
    DeployedGatewayImpl getGateway()
    {
        return gateway;
    }

    /**
     * Call-back to get our SNA.CRM entry segment.
     * @return the SNA CRM entry.
     */
    snacrmEntry getSnacrmEntry()
    {
        return snacrmInfo;
    }

    /**
     * Call-back to get our CRM Node Entry segment.
     * @return the stack entry.
     */
    stackEntry getStackEntry()
    {
        return stackInfo;
    }

    /**
     * Remove all the Link to Remote Service Entries for a deleted CRM.
     * This is called when the CRM itself is being removed.
     */
    void remove()
    {
        // The steps run in order: disable the CRM and its links, stop the SNA links, then remove
        // each link. A failure removing one link is printed and does not stop the others.
        disable();
        stopLinks();
        synchronized (links)
        {
            for (Iterator it = links.values().iterator(); it.hasNext(); )
            {
                try
                {
                    DeployedLinkImpl oldLink = (DeployedLinkImpl)it.next();
                    oldLink.remove();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Return the Hashtable of Link to Remote Service Entries.
     * Called by all the Local Service Entries for the CRM Node Entry.
     * @return a hashtable of Link to Remote Services Entries.
     */
    Hashtable getLinkTable()
    {
        return linkTable;
    }

    /**
     * Get a Hashtable of only the referenced Links to this CRM.
     * @return Hashtable of deployed links for this CRM Node Entry.
     */
    Hashtable getDeployedLinks()
    {
        // A new Hashtable is built on each call, so callers can change it without touching this
        // CRM. Links that are not deployed are left out.
        Hashtable deployedLinks = new Hashtable();
        Collection linkValues = links.values();
        for (Iterator it = linkValues.iterator(); it.hasNext(); )
        {
            DeployedLinkImpl deployedLink = (DeployedLinkImpl)it.next();
            if (deployedLink.isDeployed())
            {
                String linkName = deployedLink.getName();
                Object link = linkTable.get(linkName);
                deployedLinks.put(linkName, link);
            }
        }
        return deployedLinks;
    }

    /**
     * Return the whole map of Links to this CRM Node Entry.
     * @return a map of all the Links to this CRM.
     */
    Map getLinkMap()
    {
        // This returns the live map, not a copy. The methods here lock on it while iterating.
        return links;
    }

    /**
     * Return the requested Link connected to this CRM Node Entry.
     * @return the Link if one was defined by the configure, otherwise null.
     */
    DeployedLinkImpl getLink(String linkName)
    {
        synchronized (links)
        {
            return (DeployedLinkImpl)links.get(linkName);
        }
    }


    /**
     * Return all the Links defined for this CRM Node Entry.
     * @return the configured Links for this CRM Node Entry.
     */
    synchronized DeployedLinkImpl[] getLinks()
    {
        DeployedLinkImpl[] arr = new DeployedLinkImpl[links.size()];
        return (DeployedLinkImpl[])links.values().toArray(arr);
    }

    /**
     * Implements Link enable requests. Try to start Remote
     * Service Entries for the referenced link.
     * Nothing is done if this CRM is not enabled. This call only
     * fails is the specified link is not defined to the gateway.
     */
    void enableLink(String linkName) throws DeployedException
    {
        // While the CRM is disabled, the request is ignored without even checking that the link
        // exists.
        if (!enabled)
        {
            return;
        }

        DeployedLinkImpl link;
        // The lock covers only the lookup, so link.enable() runs without holding links.
        synchronized (links)
        {
            link = (DeployedLinkImpl)links.get(linkName);
        }
        if (null == link)
        {
            throw new DeployedException("Link " + linkName +
                                        " not defined on this gateway");
        }
        link.enable();
    }

    /**
     * Implements Link disable requests. Try to stop Remote
     * Service Entries for the referenced link.
     * This call only fails is the specified link
     * is not defined to the gateway.
     */
    void disableLink(String linkName) throws DeployedException
    {
        DeployedLinkImpl link;
        synchronized (links)
        {
            link = (DeployedLinkImpl)links.get(linkName);
        }
        if (null == link)
        {
            throw new DeployedException("Link " + linkName +
                                        " not defined on this gateway");
        }
        link.disable();
    }

    /**
     * Add a new Link configuration to this CRM Node Entry.
     * Nothing is added if the Link is not configured in the domain.
     */
    void addLink(String linkName) throws DeployedException
    {
        // A fresh JNDI context is opened for each call and closed in finally, whatever the
        // outcome. Any failure is rethrown as DeployedException with the original cause. A name
        // the domain does not know adds nothing and raises no error, and an existing link with the
        // same name is replaced.
        Context ctx = null;
        try
        {
            Properties envProps = new Properties();
            envProps.setProperty(
                "weblogic.jndi.createIntermediateContexts", "true");
            ctx = new InitialContext(envProps);
            JAMDomainMBean domain = JAMAdmin.getInstance(ctx).getJAMDomain();
            CRMLinkMBean jamLink = domain.getCRMLink(linkName);
            if (null != jamLink)
            {
                DeployedLinkImpl link =
                    new DeployedLinkImpl(ctx, domain, this, jamLink);
                synchronized (links)
                {
                    links.put(linkName, link);
                }
                // Hashtable synchronizes itself, so this put does not need the links lock.
                linkTable.put(linkName, link.getLinkEntry());
            }
        }
        catch (Exception e)
        {
            throw new DeployedException(e.getMessage(), e);
        }
        finally
        {
            try
            {
                if (null != ctx)
                {
                    ctx.close();
                }
            }
            catch (Exception ignore) {}
        }
    }

    /**
     * Remove a Link from this CRM. The caller must remove links only after
     * disabling all the Remote Service Entries belonging to this link.
     */
    void removeLink(String linkName) throws DeployedException
    {
        DeployedLinkImpl link;
        synchronized (links)
        {
            // An unknown name leaves the map unchanged and raises DeployedException.
            link = (DeployedLinkImpl)links.remove(linkName);
        }
        if (null == link)
        {
            throw new DeployedException("Link " + linkName +
                                        " not defined on this gateway");
        }
        link.remove();
    }

    /**
     * Implements the CRM Node Entry enable function. Tell
     * all the referenced Links to this CRM Node Entry to attempt to start.
     */
    void enable()
    {
        // A second enable returns at once. The flag is set before the links are enabled, so
        // enableLink calls that arrive meanwhile are acted on.
        if (enabled)
        {
            return;
        }
        final String tid = gatewayName;
        Trace.trace(tid, "Enabling CRM " + getName());
        enabled = true;
        synchronized (links)
        {
            for (Iterator it = links.values().iterator(); it.hasNext(); )
            {
                DeployedLinkImpl link = (DeployedLinkImpl)it.next();
                link.enable();
            }
        }
    }

    /**
     * Implements the CRM Node Entry disable function. Tell
     * all the referenced Links to this CRM Node Entry to stop.
     */
    void disable()
    {
        // The flag is cleared before the links are disabled, so an enableLink that arrives during
        // the loop is ignored.
        if (!enabled)
        {
            return;
        }
        final String tid = gatewayName;
        Trace.trace(tid, "Disabling CRM " + getName());
        enabled = false;
        synchronized (links)
        {
            for (Iterator it = links.values().iterator(); it.hasNext(); )
            {
                DeployedLinkImpl link = (DeployedLinkImpl)it.next();
                link.disable();
            }
        }
    }

    /**
     * Called just before the CRM Node Entry is deleted to stop all the SNA
     * links.
     */
    void stopLinks()
    {
        synchronized (links)
        {
            for (Iterator it = links.values().iterator(); it.hasNext(); )
            {
                DeployedLinkImpl link = (DeployedLinkImpl)it.next();
                link.stopLink();
            }
        }
    }


    /**
     * True if this CRM Node Entry is enabled. Set after the CRM
     * is enabled. Set to false before disabling the CRM.
     * Can be read without synchronization once set.
     */
    private boolean enabled = false;

    private String gatewayName;
    private String snacrmListenAddr;
    private int snacrmListenPort;
    /**
     * The getters below return these same objects, not copies, so a caller that changes them
     * changes this CRM's configuration.
     */
    private snacrmEntry snacrmInfo = new snacrmEntry();
    private stackEntry stackInfo = new stackEntry();

    /**
     * The set of Links for this CRM Node Entry.
     * The map contains DeployedLinkImpls the hashtable contains linkEntries.
     */
    private transient Map links = new HashMap();
    private transient Hashtable linkTable = new Hashtable();

    /**
     * Serialized copies are only compatible while this value stays the same on both sides.
     */
    private static final long serialVersionUID = 2001092700001L;
}
