/*
 * Holds one WLIEvent service's schema and publishes an AttributeChangeNotification whenever the
 * schema really changes. Each notification uses the lazily built WLIEventProxy as its source and a
 * per-instance counter as its sequence number. Its notification info is the inherited LocalService
 * list plus one entry for the schema-changed type, built once at construction. The object name
 * suffix, and through it the proxy, come from the service name, and toXML writes the service as a
 * single WLIEvent element.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.Serializable;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.w3c.dom.Node;

public class WLIEvent
        extends LocalService
        implements WLIEventMBean, Serializable
{
  private String schema = null;
  private long notificationNumber = 0;
  private LocalServiceProxy myProxy = null;
  private MBeanNotificationInfo[] notificationInfoArray;
  public static final String[] notifications =
          {
              WLIEvent.SCHEMA_CHANGED
          };

  public WLIEvent()
  {
     createNotifications();
  }

  public WLIEvent(Node node_, JAMDomain domain_)
  {
    super(node_, domain_);
    createNotifications();
    // The node must carry a schema attribute, or getNamedItem returns null and this throws. Since
    // schema starts null, this first set always fires a notification and builds the proxy.
    this.setSchema(node_.getAttributes().getNamedItem("schema").getNodeValue());
  }

  // Appends this class's notification info to the one inherited from LocalService.
  private void createNotifications()
  {
    MBeanNotificationInfo notification = new MBeanNotificationInfo(WLIEvent.notifications,
      "javax.management.AttributeChangeNotification", "WLIEvent");
    MBeanNotificationInfo[] localnotifications = new MBeanNotificationInfo[1];
    localnotifications[0] = notification;
    // super is needed here because this class's own getNotificationInfo returns
    // notificationInfoArray, which is still null at this point. With two inherited entries, result
    // has three, with the WLIEvent entry last at index 2.
    MBeanNotificationInfo[] notificationInfo = super.getNotificationInfo();
    MBeanNotificationInfo[] result = new MBeanNotificationInfo[notificationInfo.length + localnotifications.length];
    System.arraycopy(notificationInfo, 0, result, 0, notificationInfo.length);
    System.arraycopy(localnotifications, 0, result, notificationInfo.length, localnotifications.length);
    notificationInfoArray = result;
  }

  public String getNameKey()
  {
    return this.getServiceName();
  }

  
  public String getSchema()
  {
    return this.schema;
  }

  public void setSchema(String value)
  {
    boolean changed = false;

    // The value counts as changed when exactly one side is null or both differ by equals; setting
    // the same value again sends nothing.
    if( (value == null) && (this.schema != null) )
      changed = true;
    else if( (value != null) && (this.schema == null) )
      changed = true;
    else if( (value != null) && (this.schema != null) )
    {
      if(!value.equals(this.schema))
        changed = true;
    }

    if(changed)
    {
     // The old schema goes into the notification before it is overwritten. The field is then
     // updated before sending, so a listener calling getSchema sees the new value.
     AttributeChangeNotification notification = new AttributeChangeNotification(this.getProxy(),
                                              this.nextNotificationNumber(),
                                              System.currentTimeMillis(),
                                              WLIEvent.SCHEMA_CHANGED,
                                              "schema",
                                              "java.lang.String",
                                              this.schema,
                                              value);
      this.schema = value;
      this.sendNotification(notification);
    }

  }

  public boolean hasSchema()
  {
    return this.schema != null;
  }

  public String getObjectNameSuffix()
  {
    // For a service named Orders this gives "Name=WLIEvent_Orders,Type=WLIEvent".
    return "Name=WLIEvent_"
    + this.getNameKey()
    + ",Type="
    + WLIEventMBean.TAG_NAME;
  }

  public MBeanNotificationInfo[]  getNotificationInfo()
  {
    return notificationInfoArray;
  }

  protected long nextNotificationNumber()
  {
    // Post-increment: the first notification gets number 0, the next 1, and so on.
    return notificationNumber++;
  }

  protected LocalServiceProxy getProxy()
  {
    if(myProxy == null)
    {
      MBeanServer   mBeanServer = JAMAdmin.getMBeanServer();
      ObjectName    objectName  = JAMAdmin.createObjectName(mBeanServer, this.getObjectNameSuffix());

      myProxy = new WLIEventProxy(objectName, mBeanServer);
    }
      return myProxy;

  }

  public String getTagName()
  {
    return WLIEventMBean.TAG_NAME;
  }

  public String toXML()
  {
    StringBuffer xml = new StringBuffer(100);

    xml.append("  <" + WLIEventMBean.TAG_NAME + super.getXMLAttributes() + " schema=\"" + EntityReplacer.insertEntities(this.getSchema()) + "\" " );
    xml.append("/>\n");

    return xml.toString();
  }


}
