/*
 * Base class for a mainframe region MBean holding a name, a logical unit and a deployed flag,
 * loaded from an XML element's attributes and written back as XML attribute text. Changing the
 * logical unit or deployed flag sends an AttributeChangeNotification whose source is the
 * subclass's proxy and whose sequence number the subclass supplies. Subclasses also provide the
 * tag names and region type.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import javax.management.AttributeChangeNotification;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class MainframeRegion extends javax.management.NotificationBroadcasterSupport  implements MainframeRegionMBean, java.io.Serializable
{
    private String  name;
    private String  logicalUnit;
    private boolean deployed;

    private javax.management.MBeanServer mbs = null;
    private javax.management.MBeanNotificationInfo[] notificationInfoArray;

    public static final String[] notifications =
    {
        MainframeRegionMBean.LOGICAL_UNIT_CHANGED,
        MainframeRegionMBean.DEPLOYED_CHANGED,

    };

    public MainframeRegion()
    {
        super();
        mbs = JAMAdmin.getMBeanServer();

        // getTagName is an abstract call made during construction, before subclass field
        // initializers run, so an override must not depend on subclass fields. Its result
        // describes the single info entry, which lists both change types.
        javax.management.MBeanNotificationInfo info = new javax.management.MBeanNotificationInfo(
                                                      MainframeRegion.notifications,
                                                      AttributeChangeNotification.class.getName(),
                                                      getTagName()
                                                      );
        notificationInfoArray = new javax.management.MBeanNotificationInfo[1];
        notificationInfoArray[0] = info;
    }

    public MainframeRegion(Node adminNode)
    {
        this();

        NamedNodeMap attrs = adminNode.getAttributes();
        // getNamedItem returns null for a missing attribute, so name, logicalUnit and deployed
        // must all be present or a NullPointerException follows; both setters also call the
        // subclass's getProxy and nextNotificationNumber here, during construction.
        setName(attrs.getNamedItem("name").getNodeValue());
        setLogicalUnit(attrs.getNamedItem("logicalUnit").getNodeValue());
        Node deployedNode = attrs.getNamedItem("deployed");
        // new Boolean(String) is true only for "true" in any letter case, so "TRUE" gives true and
        // "yes" gives false; since deployed starts false, only a true value sends a notification.
        setDeployed(new Boolean(deployedNode.getNodeValue()).booleanValue());
    }

    public void setName(String value)
    {
        name = value;
    }
    public String getName()
    {
        return name;
    }

    public void setLogicalUnit(String value)
    {
        boolean fireNotification = false;
        // A null value is ignored, keeping the old logical unit and sending nothing; the first
        // non-null value, or any value not equal to the current one, is stored and announced.
        if(null == value)
            fireNotification = false;
        else if(null == logicalUnit)
            fireNotification = true;
        else if(!value.equals(logicalUnit))
            fireNotification = true;

        if(fireNotification)
        {
            // Built before the field is assigned so it carries the old value, for example old null
            // and new "LU1" on the first set.
            AttributeChangeNotification n = new AttributeChangeNotification(
                getProxy(),
                nextNotificationNumber(),
                System.currentTimeMillis(),
                LOGICAL_UNIT_CHANGED,
                "logicalUnit",
                "java.lang.String",
                this.logicalUnit,
                value);
            logicalUnit = value;
            sendNotification(n);
        }
    }
    public String getLogicalUnit()
    {
        return logicalUnit;
    }

    public void setDeployed(boolean value)
    {
        if(value != deployed)
        {
            AttributeChangeNotification n = new AttributeChangeNotification(
                getProxy(),
                nextNotificationNumber(),
                System.currentTimeMillis(),
                DEPLOYED_CHANGED,
                "deployed",
                "java.lang.Boolean",
                new Boolean(deployed),
                new Boolean(value));
            deployed = value;
            sendNotification(n);
        }
    }
    public boolean isDeployed()
    {
        return deployed;
    }

    /**
     * For name "A", logical unit "LU1" and deployed true this gives ' name="A" logicalUnit="LU1"
     * deployed="true"', each attribute led by a space so the text can follow a tag name.
     */
    public String getXMLAttributes()
    {
        StringBuffer s = new StringBuffer(100);
        s.append(" name=\"" + EntityReplacer.insertEntities(getName()) + "\"");
        s.append(" logicalUnit=\"" + EntityReplacer.insertEntities(getLogicalUnit()) + "\"");
        s.append(" deployed=\"" + isDeployed() + "\"");
        return s.toString();
    }

    abstract public String getTagName();
    abstract public String getRegionType();
    abstract public String getRefTagName();

    abstract protected MainframeRegionProxy getProxy();
    abstract protected long nextNotificationNumber();
    public javax.management.MBeanNotificationInfo[] getNotificationInfo()
    {
        return notificationInfoArray;
    }
}
