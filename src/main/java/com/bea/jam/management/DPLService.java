/*
 * Holds one DPL service's configuration (a required program name and an optional alternate
 * transaction id), reads it from a DOM element, writes it back as XML, and raises JMX
 * attribute-change notifications when the transaction id changes. Each notification names a lazily
 * built DPLServiceProxy as its source. That proxy's object name is derived from getNameKey, so the
 * program name must be set before the first notification fires. The notification counter and the
 * notification metadata array are per-instance state that each constructor sets up.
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

public class DPLService extends RemoteService
   implements DPLServiceMBean, Serializable
{
   public static final String SERVICE_TYPE = "DPL";
   
   // Tag attributes
   private String   programName = null;
	private String   alternateTransactionId = null;
   
   // Notification state
   private long     notificationNumber = 0;
   
   /**
    * Created on the first getProxy call and then reused, so its object name reflects the program
    * name at that moment; later setProgramName calls do not rename it.
    */
   private DPLServiceProxy   myProxy = null;
   /**
    * Holds the parent's notification types followed by this class's single entry;
    * createNotifications fills it and getNotificationInfo returns it as is.
    */
   private MBeanNotificationInfo[] notificationInfoArray;

	public static final String[] notifications = {DPLServiceMBean.ALTERNATE_TRANSACTION_ID_CHANGED};
	
	// PUBLIC
   public DPLService()
   {
      createNotifications();
   }

   public DPLService(Node node, JAMDomain config)
   {
      super(node, config);
      createNotifications();

      NamedNodeMap ma = node.getAttributes();

      // Set first because setAlternateTransactionId may build the proxy, whose name embeds the
      // program name; a missing programName attribute makes getNamedItem return null and the
      // constructor throw NullPointerException.
      this.setProgramName(ma.getNamedItem("programName").getNodeValue());

      // Optional attribute: when it is absent the id stays null and no notification is sent.
      Node n = ma.getNamedItem("alternateTransactionId");
      if (null != n)
         this.setAlternateTransactionId(n.getNodeValue());
   }

   public String getNameKey()
   {
      // For example, a name of "A" and program "P" give "A_P", which becomes part of the JMX
      // object name.
      return this.getName() + "_" + this.getProgramName();
   }

   public String getServiceName()
   {
      return this.getProgramName();
   }
   
   public String getServiceType()
   {
      return SERVICE_TYPE;
   }
   
   // SETTERS
   public void setProgramName(String programName)
   {
      this.programName = programName;
   }

   // GETTERS
   public String getProgramName()
   {
      return this.programName;
   }
   
	public boolean hasAlternateTransactionId()
	{
		if (null == this.alternateTransactionId)
			return false;
		else
			return true;
	}
	
	public void setAlternateTransactionId(String value)
	{
		AttributeChangeNotification notification;
		boolean changed = false;

		// Treats null as a value: null to "X", "X" to null and "X" to "Y" count as changes, while
		// null to null and equal strings do not, so repeated sets stay silent.
		if (value == null && alternateTransactionId != null) {
			changed = true;
		} else if (value != null && alternateTransactionId == null) {
			changed = true;
		} else if (value != null && alternateTransactionId != null) {
			if (!value.equals(alternateTransactionId))
				changed = true;
		}

		if (changed) {
			// Built before the field is updated so that the recorded old value is the previous id.
			notification = new AttributeChangeNotification(getProxy(),
					this.nextNotificationNumber(),
					System.currentTimeMillis(),
					ALTERNATE_TRANSACTION_ID_CHANGED,
					"alternateTransactionId",
					"java.lang.String",
					this.alternateTransactionId,
					value);

			this.alternateTransactionId = value;

			sendNotification(notification);
		}
	}
	
	public String getAlternateTransactionId()
	{
		return this.alternateTransactionId;
	}
	
	// NOTIFICATION

   protected long nextNotificationNumber()
   {
      long i;

      // Returns the value before incrementing, so the first notification gets sequence number 0
      // and the next gets 1.
      i = notificationNumber;

      notificationNumber++;

      return i;
   }

   // PROTECTED

   protected RemoteServiceProxy getProxy()
   {
      if (myProxy == null) {
         MBeanServer mbs = JAMAdmin.getMBeanServer();
         ObjectName objectName = JAMAdmin.createObjectName(mbs, this.getObjectNameSuffix());
         myProxy = new DPLServiceProxy(objectName, mbs);
      }
      return myProxy;
   }

   public MBeanNotificationInfo[] getNotificationInfo()
   {
   	return(notificationInfoArray);
   }

   public String getTagName()
   {
      return(TAG_NAME);
   }

   public String getObjectNameSuffix()
   {
      // With name key "A_P" this yields "Name=DPLService_A_P,Type=DPLService".
      return "Name="+TAG_NAME+"_"+this.getNameKey()+","+
            "Type="+TAG_NAME;
   }

   public String toXML()
   {
      StringBuffer sb = new StringBuffer(300);

      sb.append("  <"+TAG_NAME+super.getXMLAttributes()+
                 " programName=\""+
                 EntityReplacer.insertEntities(this.getProgramName())+"\" ");

      // The attribute is written only when an id is set, so a null id round-trips through the
      // constructor as an absent attribute.
      if (this.hasAlternateTransactionId())
      	sb.append(" alternateTransactionId=\""+
                 EntityReplacer.insertEntities(this.getAlternateTransactionId())+"\" ");
                 
      sb.append(">\n");
      
      sb.append(super.getXMLChildren());

      sb.append("  </"+TAG_NAME+">\n");

      return(sb.toString());
   }

   // PRIVATE

   private void createNotifications()
   {
      // Declares the one notification type this class emits, carried as an
      // AttributeChangeNotification.
      MBeanNotificationInfo info = new MBeanNotificationInfo(notifications, "javax.management.AttributeChangeNotification", TAG_NAME);
		MBeanNotificationInfo[] a = new MBeanNotificationInfo[1];

      a[0] = info;

      // Inherited types come first and this class's entry last; for example, two parent entries
      // give a three-element array.
      MBeanNotificationInfo[] core = super.getNotificationInfo();
      MBeanNotificationInfo[] total = new MBeanNotificationInfo[core.length + a.length];

      System.arraycopy(core, 0, total, 0, core.length);
      System.arraycopy(a, 0, total, core.length, a.length);

      notificationInfoArray = total;
   }


}
