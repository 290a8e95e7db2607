package com.bea.jam.management;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.w3c.dom.Node;

/**
 * IMSRegion is the JMX management representation of a JAM IMSRegion
 * MBean. It extends MainframeRegion.
 * 
 * @see MainframeRegion
 */

public class IMSRegion extends MainframeRegion implements IMSRegionMBean {

  /**
   * Constructor
   * 
   */
  public IMSRegion() {
  }

  /**
   * Constructor.
   * 
   * @param config
   *          A Node to an XML specification of the bean.
   */
  public IMSRegion(Node config) {
    super(config);
  }

  /**
   * getObjectNameSuffix() is used to construct an ObjectName in the MBeanServer
   * hierarchy.
   * 
   * @return The ObjectName String for this IMSRegion MBean.
   */
  public String getObjectNameSuffix() {
    // With getName() "A" this yields "Name=IMSRegion_A,Type=IMSRegion", and createObjectName puts
    // the domain and ":" in front of it. The Type value must stay equal to a name in JAMAdmin's
    // unregister list, or a failed load leaves this bean registered.
    return "Name=IMSRegion_"
        + getName()
        + ",Type="
        + TAG_NAME;
  }

  /**
   * toXML is used to return a String that can serve as an XML hierarchy that
   * represents the bean.
   * 
   * @return The XML String that can be used to re-configure this bean.
   */
  public String toXML() {
    StringBuffer buf = new StringBuffer(100);
    String attr = super.getXMLAttributes();
    buf.append("  <" + TAG_NAME + attr + "/>\n");
    return buf.toString();
  }

  /**
   * getTagName is used to retrieve the XML tag associated with this bean in the
   * JAM configuration file, jamconfig.xml.
   * 
   * @return The tag name as a String.
   */
  public String getTagName() {
    return TAG_NAME;
  }

  /**
   * getRegionType returns a String that represents the "type" of region, i.e.
   * CICSRegion or BatchRegion.
   * 
   * @returns String The "type" of this region.
   */
  public String getRegionType() {
    return TAG_NAME;
  }

  /**
   * getRefTagName returns a String that represents the XML tag used to
   * reference this bean from another bean.
   * 
   * @returns String The reference tag name.
   */
  public String getRefTagName() {
    return REF_TAG_NAME;
  }

  

  /**
   * getProxy allows `this' to lookup it's proxy object.
   * 
   * @returns MainframeRegionProxy. The proxy to this bean.
   */
  protected MainframeRegionProxy getProxy() {
    // The proxy is built on the first call and then cached. Its ObjectName therefore keeps the
    // getName() value from that first call.
    if (myProxy == null) {
      MBeanServer mbs = JAMAdmin.getMBeanServer();
      ObjectName myName=JAMAdmin.createObjectName(mbs,this.getObjectNameSuffix());
      myProxy = new IMSRegionProxy(myName, mbs);
    }
    
    return myProxy;
  }
  
/**
 * nextNotificationNumber returns the notification number for use in notifications.
 * @return  The next notification number for notifications.
 */
  protected long nextNotificationNumber() {
    // Post-increment, so the first number handed out is 0, then 1, 2 and so on.
    return notificationNumber++;
  }
  
  private IMSRegionProxy myProxy = null;
  private long notificationNumber = 0;
}
