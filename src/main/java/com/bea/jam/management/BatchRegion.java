/*
 * Batch-type mainframe region MBean with no attributes of its own beyond MainframeRegion's. It
 * serializes to a self-closing element, and it lazily builds and caches a BatchRegionProxy named
 * from its suffix.
 */
package com.bea.jam.management;

/**
  * BatchRegion
  *
  * Represents an mainframe region.
  */
public class BatchRegion
    extends MainframeRegion
    implements BatchRegionMBean {

    private BatchRegionProxy myProxy = null;
    private long notificationNumber = 0;

    public BatchRegion () {
        super();
    }

    public BatchRegion (org.w3c.dom.Node node) {
        super(node);
    }

    public String getObjectNameSuffix() {
        // For example, name "R1" gives "Name=BatchRegion_R1,Type=BatchRegion".
        return "Name=" + TAG_NAME + "_" + getName() + ",Type=" + TAG_NAME;
    }

    public String toXML () {
        StringBuffer sb = new StringBuffer (100);        
        sb.append("  <" + TAG_NAME + super.getXMLAttributes() + "/>\n");
        return sb.toString();
    }
    
    public String getTagName() {
        return TAG_NAME;
    }
    
    public String getRegionType() {
        return TAG_NAME;
    }
    
    public String getRefTagName() {
        return REF_TAG_NAME;
    }
    
    /**
     * Built once on first call and cached, so the object name is fixed by the region name at that
     * moment.
     */
    protected MainframeRegionProxy getProxy () {
    	if (myProxy==null) {
	       javax.management.MBeanServer mbs = com.bea.jam.management.JAMAdmin.getMBeanServer();
	    	javax.management.ObjectName on = com.bea.jam.management.JAMAdmin.createObjectName (mbs,getObjectNameSuffix());
	        myProxy = new BatchRegionProxy (on,mbs);
        }
        return myProxy;
    }

    protected long nextNotificationNumber() {
        return notificationNumber++;
    }
    
}
