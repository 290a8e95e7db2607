package com.bea.jam.management;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.w3c.dom.Node;

/**
 * This MBean represents a mainframe CICS region. A region that supports CICS
 * Transactions must be configured as a CICSRegion.
 * 
 * @see CRMLinkMBean
 * @see CICSRegionMBean
 * 
 */
public class CICSRegion 
	extends MainframeRegion
	implements CICSRegionMBean
{
    private CICSRegionProxy myProxy = null;
    private long notificationNumber = 0;

    /**
     * Default no-arg constructor. 
     */
	public CICSRegion()
	{
		super();
	}

    /**
     * This constructor will create a new CICSRegion MBean using data from a XML
     * representation.
     * 
     * @param node The XML node containing the data used to create the MBean.
     */
	public CICSRegion(Node node)
	{
		super(node);
	}

	/**
	 * For a name of R1 this returns "Name=CICSRegion_R1,Type=CICSRegion".
	 */
	public String getObjectNameSuffix()
	{
		return "Name=CICSRegion_" 
			   + getName() 
			   + ",Type=" 
			   + getTagName();
	}

    /**
     * This method outputs the XML representation of this MBean.
     * 
     * @return The XML representation of this MBean.
     */
	public String toXML()
	{
		StringBuffer buffer = new StringBuffer(100);
		buffer.append("  <CICSRegion" + super.getXMLAttributes() + "/>\n");

		return buffer.toString();
	}

	public String getTagName()
	{
		return TAG_NAME;
	}
	
    public String getRegionType()
	{
		return TAG_NAME;
	}

	public String getRefTagName()
	{
		return REF_TAG_NAME;
	}

	/**
	 * The proxy is built on first use and then cached, so its object name comes from the region
	 * name at that moment. A later rename does not change it.
	 */
	protected MainframeRegionProxy getProxy()
	{
		if (null == myProxy)
		{
			MBeanServer   server     = JAMAdmin.getMBeanServer();
			ObjectName    objectName = JAMAdmin.createObjectName(server, getObjectNameSuffix());
			myProxy = new CICSRegionProxy(objectName, server);
		}

		return myProxy;
	}
	
	/**
	 * Returns the current number and then advances it, so the first notification gets 0.
	 */
	protected long nextNotificationNumber()
	{
		return notificationNumber++;
	}
}
