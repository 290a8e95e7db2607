package com.bea.jam.management;

/**
 * This management interface is implemented by an MBean that represents a mainframe
 * CICS region. A region that supports CICS Transactions must be configured
 * as a CICSRegion. 
 * 
 * @see CICSRegion
 * @see CRMLinkMBean
 * 
 */
public interface CICSRegionMBean
	extends MainframeRegionMBean
{
    /**
     * The tagname of the element used to represent this MBean in XML.
     */
	public static final String TAG_NAME = "CICSRegion";
	
    /**
     * The reference tagname of the element used to represent this MBean in XML.
     */
	public static final String REF_TAG_NAME = "CICSRegionRef";

    /**
     * This method outputs the XML representation of this MBean.
     * 
     * @return The XML representation of this MBean.
     */
	public String toXML();
}
