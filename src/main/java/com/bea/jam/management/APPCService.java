/*
 * Represents an APPC remote service MBean that adds a transaction program id (tpId) to the data
 * kept by RemoteService. It is built either empty or from a DOM node and domain. Every change to
 * tpId is announced as an AttributeChangeNotification whose source is a lazily built, cached
 * proxy, with a per-instance sequence number. The advertised notification info is computed once
 * per instance, as the parent's entries followed by this class's tpId-change entry. toXML writes
 * the parent's attributes and children around a tpId attribute.
 */
package com.bea.jam.management;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;

/**
  * APPCService
  *
  * Represents an mainframe LU6.2 transaction.
  */
public class APPCService
    extends RemoteService
    implements APPCServiceMBean, java.io.Serializable {

    public static final String SERVICE_TYPE="APPC";

    /**
     * Starts as null, so the first non-null id set from the DOM counts as a change and fires a
     * notification with a null old value.
     */
    private String tpId = null;
    /**
     * Per-instance sequence counter for outgoing notifications, advanced only through
     * nextNotificationNumber.
     */
    private long notificationNumber = 0;

    private RemoteServiceProxy myProxy = null;
    
    private javax.management.MBeanNotificationInfo[] notificationInfoArray;
    public static final String[] notifications = { 
        TRANSACTION_PROGRAM_ID_CHANGED
       };

       
    public APPCService () {
        createNotifications();
    }
    
   public APPCService (org.w3c.dom.Node node, com.bea.jam.management.JAMDomain domain) {
        super(node,domain);
        
        createNotifications();                  	
        // The node must carry a tpId attribute, because DOM getNamedItem returns null when it is
        // missing and getNodeValue would then throw. This call also builds the proxy through
        // getProxy while the constructor is still running.
        setTransactionProgramId (node.getAttributes().getNamedItem("tpId").getNodeValue());
        
        
    }

    private void createNotifications () {
        MBeanNotificationInfo transactionProgramIdChangedNotification = new MBeanNotificationInfo (notifications, "javax.management.AttributeChangeNotification", "APPCService");
        MBeanNotificationInfo[] _notificationInfoArray = new MBeanNotificationInfo[1];
        _notificationInfoArray[0] = transactionProgramIdChangedNotification;

        // Calls the parent's version explicitly, because this class's own getNotificationInfo
        // would return the field that is still null at this point. The parent must return a
        // non-null array, or reading its length throws.
        MBeanNotificationInfo[] superNotificationInfoArray = super.getNotificationInfo();
        // Parent entries come first and the tpId entry comes last; for example, two parent entries
        // give an array of three with the tpId entry at index 2.
        MBeanNotificationInfo[] concatNotificationInfoArray = new MBeanNotificationInfo[superNotificationInfoArray.length+_notificationInfoArray.length];
        System.arraycopy(superNotificationInfoArray,0,concatNotificationInfoArray,0,superNotificationInfoArray.length);
        System.arraycopy(_notificationInfoArray,0,concatNotificationInfoArray,superNotificationInfoArray.length,_notificationInfoArray.length);
        notificationInfoArray = concatNotificationInfoArray;
    }
    
    
    /**
     * For example, name "SVC1" with tpId "TP01" gives "SVC1_TP01"; a null tpId gives "SVC1_null".
     */
    public String getNameKey()
    {
        return (getName() + "_" + getTransactionProgramId());
    }

    public String getServiceName()
    {
        return getTransactionProgramId();
    }
    
    public String getServiceType()
    {
        return SERVICE_TYPE;
    }


    /**
     * The value is stored and a notification is sent only when the null-ness or the content
     * differs. Setting null over null, or an equal string, does nothing and uses no sequence
     * number. In each firing branch the field is updated before sendNotification is called.
     */
    public void setTransactionProgramId(String tpId) {

        if (tpId == null && this.tpId == null) {
        } else if (tpId == null && this.tpId != null) {
            AttributeChangeNotification notification =
                new AttributeChangeNotification( 
                    getProxy(),
                    nextNotificationNumber(),
                    System.currentTimeMillis(),
                    TRANSACTION_PROGRAM_ID_CHANGED,
                    "tpId",
                    "java.lang.String",
                    this.tpId,
                    tpId);
            this.tpId = tpId;
            sendNotification(notification);
        } else if (tpId != null && this.tpId == null) {
            AttributeChangeNotification notification =
                new AttributeChangeNotification( 
                    getProxy(),
                    nextNotificationNumber(),
                    System.currentTimeMillis(),
                    TRANSACTION_PROGRAM_ID_CHANGED,
                    "tpId",
                    "java.lang.String",
                    this.tpId,
                    tpId);
            this.tpId = tpId;
            sendNotification(notification);
        } else if (tpId != null && this.tpId != null && !tpId.equals(this.tpId)) {
            AttributeChangeNotification notification =
                new AttributeChangeNotification( 
                    getProxy(),
                    nextNotificationNumber(),
                    System.currentTimeMillis(),
                    TRANSACTION_PROGRAM_ID_CHANGED,
                    "tpId",
                    "java.lang.String",
                    this.tpId,
                    tpId);
            this.tpId = tpId;
            sendNotification(notification);
        }                
    }

    public String getTransactionProgramId() {
        return tpId;
    }
    
    protected long nextNotificationNumber() {
        // Post-increment, so the first notification gets 0, the next 1, and so on.
        return notificationNumber++;
    }
    
    public javax.management.MBeanNotificationInfo[] getNotificationInfo () {
        return notificationInfoArray;
    }

    /**
     * The proxy is created on first use and cached. Its object name comes from the suffix at that
     * moment, so a later tpId change does not rename the cached proxy.
     */
    protected RemoteServiceProxy getProxy () {
    	if (myProxy==null) {
	       javax.management.MBeanServer mbs = com.bea.jam.management.JAMAdmin.getMBeanServer();
	    	javax.management.ObjectName on = com.bea.jam.management.JAMAdmin.createObjectName (mbs,getObjectNameSuffix());
	        myProxy = new APPCServiceProxy (on,mbs);
        }
        return myProxy;
    }
    
    public String getTagName() {
        return TAG_NAME;
    }
    
    public String getObjectNameSuffix()
    {
        // For example, name "SVC1" and tpId "TP01" give
        // "Name=APPCService_SVC1_TP01,Type=APPCService".
        return "Name=APPCService_" + getNameKey() + ",Type=" + TAG_NAME;
    }

    
    public String toXML () {
        StringBuffer sb = new StringBuffer (300);
        // tpId is passed through EntityReplacer.insertEntities before it goes into the quoted
        // attribute; the opening tag ends with a space before ">".
        sb.append("  <" + TAG_NAME + super.getXMLAttributes() + 
        	" tpId=\"" + com.bea.base.util.EntityReplacer.insertEntities(getTransactionProgramId()) + 
        	"\" ");
        sb.append(">\n");
        sb.append(super.getXMLChildren());
        sb.append("  </" + TAG_NAME + ">\n");
        return sb.toString();
    }
    
}
