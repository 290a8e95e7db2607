/*
 * Represents an EJB export whose one attribute of its own, a JNDI name, is read from a DOM
 * element, written back as a self-closing XML element, and announced by a JMX attribute-change
 * notification on every real change. The change notifications name a lazily created EJBExportProxy
 * as their source. That proxy's object name comes from getNameKey, which uses the service name. A
 * per-instance counter numbers the notifications from zero.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.Serializable;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EJBExport extends LocalService
   implements EJBExportMBean, Serializable
{
   // Tag attributes
   private String   jndiName = null;

   // Notification state
   private long     notificationNumber = 0;
   
   /**
    * Built on first use and cached; the constructor's setJNDIName call builds it whenever the
    * attribute value is non-null, fixing the proxy's name from the service name at that time.
    */
   private LocalServiceProxy   myProxy = null;
   private MBeanNotificationInfo[] notificationInfoArray;

   public static final String[] notifications = {EJBExportMBean.JNDI_NAME_CHANGED};

	public EJBExport()
	{
		createNotifications();
	}

	public EJBExport(Node node, JAMDomain config)
   {
      super(node, config);
      createNotifications();

      NamedNodeMap ma = node.getAttributes();

      // Falls back to the 'homeInterfaceName' attribute when 'jndiName' is absent.
      
      Node n = ma.getNamedItem("jndiName");
      // If neither attribute is present, n stays null and getNodeValue throws
      // NullPointerException.
      if (null == n)
      	n = ma.getNamedItem("homeInterfaceName");

      this.setJNDIName(n.getNodeValue());
   }

   public String getNameKey()
   {
      return this.getServiceName();
   }

   // GETTERS
   public String getJNDIName()
   {
      return this.jndiName;
   }

   // SETTERS
   public void setJNDIName(String value)
   {
      AttributeChangeNotification notification;
		boolean changed = false;
      
		// Null-aware comparison: a change from or to null, or between unequal strings, counts as a
		// change; setting the current value again sends nothing.
		if (value == null && jndiName != null) {
			changed = true;
		} else if (value != null && jndiName == null) {
			changed = true;
		} else if (value != null && jndiName != null) {
			if (!value.equals(jndiName))
				changed = true;
		}

      if (changed) {
         // Created before the assignment so that its old value is the previous JNDI name.
         notification = new AttributeChangeNotification(getProxy(),
               this.nextNotificationNumber(),
               System.currentTimeMillis(),
               JNDI_NAME_CHANGED,
               "jndiName",
               "java.lang.String",
               this.jndiName,
               value);

         this.jndiName = value;

         sendNotification(notification);
      }
   }

   // NOTIFICATION

   protected long nextNotificationNumber()
   {
      long i;

      // Successive calls return 0, 1, 2 and so on.
      i = notificationNumber;

      notificationNumber++;

      return i;
   }

   public String getObjectNameSuffix()
   {
      // With a service name "S" this yields "Name=EJBExport_S,Type=EJBExport".
      return "Name="+TAG_NAME+"_"+this.getNameKey()+","+"Type="+TAG_NAME;
   }

   public String getTagName()
   {
      return(TAG_NAME);
   }

   public String toXML()
   {
      StringBuffer sb = new StringBuffer(100);

      sb.append("  <"+TAG_NAME+super.getXMLAttributes()+
                 " jndiName=\""+
                 EntityReplacer.insertEntities(this.getJNDIName())+"\" ");
      // No child elements are written, so the element is closed inline.
      sb.append("/>\n");
      return(sb.toString());
   }

   // PROTECTED

   protected LocalServiceProxy getProxy()
   {
      if (myProxy == null) {
         MBeanServer mbs = JAMAdmin.getMBeanServer();
         ObjectName objectName = JAMAdmin.createObjectName(mbs, this.getObjectNameSuffix());
         myProxy = new EJBExportProxy(objectName, mbs);
      }
      return myProxy;
   }

   // PRIVATE

   private void createNotifications()
   {
      MBeanNotificationInfo info = new MBeanNotificationInfo(notifications, "javax.management.AttributeChangeNotification", TAG_NAME);
		MBeanNotificationInfo[] a = new MBeanNotificationInfo[1];

      a[0] = info;

      // The parent's notification types precede the EJBExport entry in the combined array.
      MBeanNotificationInfo[] core = super.getNotificationInfo();
      MBeanNotificationInfo[] total = new MBeanNotificationInfo[core.length + a.length];

      System.arraycopy(core, 0, total, 0, core.length);
      System.arraycopy(a, 0, total, core.length, a.length);
   }
}
