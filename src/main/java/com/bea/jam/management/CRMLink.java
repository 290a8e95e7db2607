/*
 * Models a link from a CRM to a mainframe region as a notification-broadcasting MBean. It can be
 * built from an XML element, resolving the CRM and region references through a JAMDomain. Most
 * setters compare the new value with the current one and, only on a change, send an
 * AttributeChangeNotification. Its source is the lazily created proxy and its sequence number
 * comes from a per-instance counter. Remote services are kept in a list for order and a map keyed
 * by getNameKey for lookup. toXML writes the same element shape back out.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CRMLink
	extends NotificationBroadcasterSupport
	implements CRMLinkMBean, Serializable
{
	/**
	 * Builds a single MBeanNotificationInfo that lists all seven change types under the
	 * AttributeChangeNotification class name. getNotificationInfo hands back this same array on
	 * every call.
	 */
	public CRMLink()
	{
		super();
		
		MBeanNotificationInfo info = null;
		info = new MBeanNotificationInfo(
			notifications,
			"javax.management.AttributeChangeNotification",
			TAG_NAME);

		notificationInfoArray = new MBeanNotificationInfo[1];
		notificationInfoArray[0] = info;
	}

	public CRMLink(Node crmLinkNode, JAMDomain domain)
	{
		this();

		// The domain must be stored before the child elements are read, because setSNACRM(String)
		// and setRegion(String, String) look up references through it.
		this.domain = domain;

		NamedNodeMap attributes = crmLinkNode.getAttributes();

        // The name, modeName, maxSessions, minSessions, security and deployed attributes must all
        // be present. For a missing one, getNamedItem returns null and getNodeValue throws
        // NullPointerException.
        this.setName(attributes.getNamedItem("name").getNodeValue());
        this.setModeName(attributes.getNamedItem("modeName").getNodeValue());

		Node        node        = null;
		int         maxSessions = 0;

		node = attributes.getNamedItem("maxSessions");

		// An unparsable value leaves 0. For example, "abc" gives 0, which equals the field's
		// initial value, so setMaxSessions sends no notification.
		try
		{
			maxSessions = Integer.parseInt(node.getNodeValue());
		}
		catch (NumberFormatException e)
		{
		}

        this.setMaxSessions(maxSessions);

		int         minSessions = 0;

		node = attributes.getNamedItem("minSessions");

		try
		{
			minSessions = Integer.parseInt(node.getNodeValue());
		}
		catch (NumberFormatException e)
		{
		}

        this.setMinSessions(minSessions);

        this.setSecurityLevel(attributes.getNamedItem("security").getNodeValue());

		// defaultUserId is the only optional attribute. When it is absent, the field stays null
		// and toXML omits it.
		node = attributes.getNamedItem("defaultUserId");
		
		if (node != null) 
		{ 
			this.setDefaultUserId(node.getNodeValue());
		}

		node = attributes.getNamedItem("deployed");
        // Boolean.valueOf yields true only for "true" in any letter case, so a value such as "yes"
        // is stored as false.
        this.setDeployed(Boolean.valueOf(node.getNodeValue()).booleanValue());
		
        NodeList    children    = crmLinkNode.getChildNodes();

        for (int i = 0; i < children.getLength(); ++i)
        {
            Node child = children.item(i);

			// Text and comment nodes between child elements are skipped.
			if (child.getNodeType() != Node.ELEMENT_NODE)
            { 
				continue; 
			}

            if (child.getNodeName().equals("CRMRef"))
            {
				attributes = child.getAttributes();
				
				this.setSNACRM(attributes.getNamedItem("name").getNodeValue());
			}
			else if (child.getNodeName().equals(CICSRegionMBean.REF_TAG_NAME))
            {
				attributes = child.getAttributes();
				
				// Reference children are resolved through the domain and assigned directly, with
				// no notification. If several region references appear, the last one read wins.
				this.setRegion(attributes.getNamedItem("name").getNodeValue(), CICSRegionMBean.REF_TAG_NAME);
			}				
			else if (child.getNodeName().equals("IMSRegionRef"))
			{
				attributes = child.getAttributes();
				
				this.setRegion(attributes.getNamedItem("name").getNodeValue(), "IMSRegionRef");
			}				
            else if (child.getNodeName().equals("BatchRegionRef"))
            {
				attributes = child.getAttributes();
				
				this.setRegion(attributes.getNamedItem("name").getNodeValue(), "BatchRegionRef");
			}				
		}
	}

	public void setName(String s)
	{
		name = s;
	}

	public String getName()
	{
		return name;
	}

    public void setMaxSessions(int maxSessions)
    {
		boolean need_to_send = false;
		
		// The notification is built before the field is overwritten so its old value is the
		// previous field value. The field is then updated before sending, so listeners that read
		// the getter see the new value.
		if (this.maxSessions != maxSessions)
		{
			need_to_send = true;
		}
		
		if (need_to_send)
		{
			AttributeChangeNotification notification =
				new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 MAX_SESSIONS_CHANGED,
					 "maxSessions",
					 "java.lang.Integer",
					 new Integer(this.maxSessions),
					 new Integer(maxSessions));

			this.maxSessions = maxSessions;

			sendNotification(notification);		
		}
	}

    public int getMaxSessions()
    {
        return maxSessions;
    }
    
    public void setMinSessions(int minSessions)
    {
		boolean need_to_send = false;
		
		if (this.minSessions != minSessions)
		{
			need_to_send = true;
		}
		
		if (need_to_send)
		{
			AttributeChangeNotification notification =
				new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 MIN_SESSIONS_CHANGED,
					 "minSessions",
					 "java.lang.Integer",
					 new Integer(this.minSessions),
					 new Integer(minSessions));

			this.minSessions = minSessions;

			sendNotification(notification);		
		}
    }
    
    public int getMinSessions()
    {
        return minSessions;
    }
    
    public void setSNACRM(String s)
    {
        // Looks the CRM up by name through the domain and casts the result. This needs the domain
        // from the XML constructor; with the no-arg constructor, domain is null.
        crm = (SNACRMMBean) domain.getCRM(s, "CRM");

        if (null == crm)
        {
        }
    }

    public void setSNACRM(SNACRMMBean c)
    {
       	crm = c;
    }

    public SNACRMMBean getSNACRM()
    {
		return crm;
	}

    public void setRegion(String s, String type)
    {
        // Assigns the looked-up region straight to the field, bypassing the change check and
        // notification done by setRegion(MainframeRegionMBean).
        region = domain.getRegion(s, type);

        if (null == region)
        {
        }
    }

    public void setRegion(MainframeRegionMBean r)
    {
		boolean need_to_send = false;

		// With no region yet, any new region counts as a change. Otherwise a change means a
		// different region type or name. For example, the same name under a different type still
		// sends. If a region is already set, r must be non-null, since r.getRegionType() is called
		// on it.
		if (null == this.region)
		{
			need_to_send = true;
		}
		else
		{
			if (! (r.getRegionType().equals(this.region.getRegionType()) &&
				   r.getName().equals(this.region.getName())))
			{
				need_to_send = true;
			}
		}
		
		if (need_to_send)
		{
			AttributeChangeNotification notification =
				new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 REGION_CHANGED,
					 "region",
					 "com.bea.jam.management.MainframeRegionMBean",
					 this.region,
					 r);

			this.region = r;

			sendNotification(notification);		
		}
    }

    public MainframeRegionMBean getRegion()
    {
		return region;
    }

    public void setModeName(String modeName)
    {
		boolean need_to_send = false;
		
		//----------------------------------------------------
		// this is a very long form of the tests performed to
		// determine if the attribute value has changed from
		// it's current value - it does not need to be this
		// long
		//----------------------------------------------------
		if (null == modeName)
		{
			need_to_send = false;
		}
		else if (null == this.modeName)
		{
			need_to_send = true;
		}
		else
		{
			if (! modeName.equals(this.modeName))
			{
				need_to_send = true;
			}
		}

		if (need_to_send)
		{
			AttributeChangeNotification notification =
			new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 MODE_NAME_CHANGED,
					 "modeName",
					 "java.lang.String",
					 this.modeName,
					 modeName);

			this.modeName = modeName;

			sendNotification(notification);		
		}
    }

    public String getModeName()
    {
		return modeName;
    }

    public void setSecurityLevel(String securityLevel)
    {
		boolean need_to_send = false;
		
		//----------------------------------------------------
		// this is a very long form of the tests performed to
		// determine if the attribute value has changed from
		// it's current value - it does not need to be this
		// long
		//----------------------------------------------------
		if (null == securityLevel)
		{
			need_to_send = false;
		}
		else if (null == this.securityLevel)
		{
			need_to_send = true;
		}
		else
		{
			if (! securityLevel.equals(this.securityLevel))
			{
				need_to_send = true;
			}
		}

		if (need_to_send)
		{
			AttributeChangeNotification notification =
			new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 SECURITY_LEVEL_CHANGED,
					 "securityLevel",
					 "java.lang.String",
					 this.securityLevel,
					 securityLevel);

			this.securityLevel = securityLevel;

			sendNotification(notification);		
		}
    }

 	public String getSecurityLevel()
    {
		return securityLevel;
	}

    public void setTransactional(boolean transactional)
    {
        // Unlike the other setters, this one sends no notification, and the XML constructor never
        // calls it, so the field keeps its initial true.
        this.transactional = transactional;
    }

    public boolean isTransactional()
    {
        return transactional;
    }

    public void setDefaultUserId(String id)
    {
		boolean need_to_send = false;
		
		//----------------------------------------------------
		// this is a very long form of the tests performed to
		// determine if the attribute value has changed from
		// it's current value - it does not need to be this
		// long
		//----------------------------------------------------
		if (null == id && null == this.defaultUserId)
		{
			need_to_send = false;
		}
		else if (null == id && null != this.defaultUserId)
		{
			need_to_send = true;
		}
		else if (null != id && null == this.defaultUserId)
		{
			need_to_send = true;
		}
		else
		{
			if (! id.equals(this.defaultUserId))
			{
				need_to_send = true;
			}
		}

		if (need_to_send)
		{
			AttributeChangeNotification notification =
			new AttributeChangeNotification(
					 this.getProxy(),
					 this.nextNotificationNumber(),
					 System.currentTimeMillis(),
					 DEFAULT_USER_ID_CHANGED,
					 "defaultUserId",
					 "java.lang.String",
					 this.defaultUserId,
					 id);

			this.defaultUserId = id;

			sendNotification(notification);		
		}
    }

    public String getDefaultUserId()
    {
		return defaultUserId;
    }

    public boolean hasDefaultUserId()
    {
        if (null == defaultUserId)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public boolean isDeployed()
    {
        return deployed;
    }

    public void setDeployed(boolean deployed)
    {
		// The old and new flags are boxed because AttributeChangeNotification carries Object
		// values.
		if (deployed != this.deployed)
		{
			AttributeChangeNotification notification =
				new AttributeChangeNotification(
				 this.getProxy(),
				 this.nextNotificationNumber(),
				 System.currentTimeMillis(),
				 DEPLOYED_CHANGED,
				 "deployed",
				 "java.lang.Boolean",
				 new Boolean(this.deployed),
				 new Boolean(deployed));

			this.deployed = deployed;

			sendNotification(notification);		
		}
    }
    
    public void addService(RemoteServiceMBean serviceMBean)
    {
        // Services are keyed by getNameKey, so adding a second service with the same key is
        // ignored and the first one stays.
        if (! serviceMap.containsKey(serviceMBean.getNameKey()))
        {
            serviceList.add(serviceMBean);
            serviceMap.put(serviceMBean.getNameKey(), serviceMBean);
        }
    }

    public void removeService(RemoteServiceMBean serviceMBean) 
    {
        RemoteServiceMBean service;
        
        // The stored instance is found by key and that instance is removed from the list, so the
        // argument only has to share the key, not be the same object.
        service = (RemoteServiceMBean) serviceMap.get(serviceMBean.getNameKey());
         
        if (null != service)
        {
            serviceList.remove(service);
            serviceMap.remove(serviceMBean.getNameKey());
        }
    }

    public boolean hasService(RemoteServiceMBean serviceMBean)
    {
        // Membership is decided by key alone, not by object identity.
        RemoteServiceMBean thisService = (RemoteServiceMBean) serviceMap.get(serviceMBean.getNameKey());

        if (null != thisService)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public RemoteServiceMBean[] getServices()
    {
        // Returns a new array in insertion order on each call; with no services it has length 0.
        RemoteServiceMBean[] services = new RemoteServiceMBean[serviceList.size()];
        
        for (int i = 0; i < serviceList.size(); i++)
        {
            services[i] = (RemoteServiceMBean) serviceList.get(i);
        }

        return services;
    }

	public String getObjectNameSuffix()
	{
		// For a link named L1 this gives "Name=CRMLink_L1,Type=CRMLink".
		return "Name=" 
			   + TAG_NAME
			   + "_" 
			   + getName()
			   + ","
			   + "Type=" 
			   + TAG_NAME;
	}


    public String toXML()
    {
        StringBuffer buffer = new StringBuffer(300);

        // Name, mode name and default user id pass through EntityReplacer; the numeric, security
        // and deployed values are written directly.
        buffer.append(
			"  <CRMLink name=\"" 
			+ EntityReplacer.insertEntities(getName()) +
			"\""
			+ " modeName=\"" 
			+ EntityReplacer.insertEntities(getModeName()) +
			"\""
		 + " maxSessions=\"" 
		 + getMaxSessions() + 
		 "\""
		 + " minSessions=\"" 
		 + getMinSessions() + 
		 "\""
		 + " security=\"" 
		 + getSecurityLevel() +
		 "\""
		 + " deployed=\"" 
		 + isDeployed() +
		 "\""
		);

        if (hasDefaultUserId())
        {
            buffer.append(	
				" defaultUserId=\"" 
				+ EntityReplacer.insertEntities(getDefaultUserId()) 
				+ "\" "
			);
        }

        buffer.append(">\n");
        // crm and region must both be set before this is called, because their getters are called
        // without a null check.
        buffer.append(	
			"    <CRMRef name=\"" 
			+ EntityReplacer.insertEntities(crm.getName()) 
			+ "\" />\n"
		);
        buffer.append(	
			"    <" 
			+ region.getRefTagName() 
			+ " name=\"" 
			+ EntityReplacer.insertEntities(region.getName()) 
			+ "\" />\n"
		);
        buffer.append("  </" + TAG_NAME + ">\n");

        return buffer.toString();
    }

    /**
     * Return the array of {@link javax.management.MBeanNotificationInfo} objects that describes the 
     * attribute change notification emitted by this MBean. 
     * 
     * @return The notificationInfo array that describes the various
     * attribute change events for this MBean.
     */
	public MBeanNotificationInfo[] getNotificationInfo()
    {
    	return notificationInfoArray;
    }

	public CRMLinkProxy getProxy()
	{
		// The ObjectName is fixed from the name at the first call. A later setName does not change
		// the proxy, and a setter that sends before setName gives a suffix built from a null name.
		if (null == myProxy)
		{
			MBeanServer   server     = JAMAdmin.getMBeanServer();
			ObjectName    objectName = JAMAdmin.createObjectName(server, getObjectNameSuffix());
			myProxy = new CRMLinkProxy(objectName, server);
		}

		return myProxy;
	}

	protected long nextNotificationNumber()
	{
		// Post-increment, so the first notification gets 0 and the next 1. The counter only
		// advances when a notification is actually built.
		return notificationNumber++;
	}

	/**
	 * Set only by the XML constructor, so it is null for instances made with the no-arg
	 * constructor.
	 */
	private JAMDomain domain;
    private String name;
    private int maxSessions;
    private int minSessions;
    private MainframeRegionMBean region;
    private SNACRMMBean crm;
    /**
     * The initial mode name is used when no other value is set. setModeName compares against it,
     * so setting the same string sends no notification.
     */
    private String modeName = "SMSNA100";
    private String securityLevel;
    private boolean transactional = true;
    private String defaultUserId = null;
    private boolean deployed;
	private CRMLinkProxy    myProxy = null;
	private long notificationNumber = 0;

    /**
     * serviceList and serviceMap are changed together in addService and removeService, so they
     * always hold the same services.
     */
    private List serviceList = new ArrayList();
    private Map serviceMap = new HashMap();

    /**
	 * An MBeanNotificationInfo array that describes the attribute
	 * change notification emitted by this MBean.
	 */
	private javax.management.MBeanNotificationInfo[] notificationInfoArray;

	/**
	 * Lists each change type these setters can send. The no-arg constructor reads it, and because
	 * it is static it is set before any instance is built.
	 */
	public static final String[] notifications = 
	{
		REGION_CHANGED,
		MAX_SESSIONS_CHANGED,
		MIN_SESSIONS_CHANGED,
		MODE_NAME_CHANGED,
		SECURITY_LEVEL_CHANGED,
		DEFAULT_USER_ID_CHANGED,
		DEPLOYED_CHANGED
	};
}
