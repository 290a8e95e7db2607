/*
 * Holds the shared, observable settings of a remote service (name, timeout, input and output
 * schemas, enabled flag) and the ordered set of CRM links attached to it, and serializes them back
 * to XML. An instance is built either empty or from a DOM service element; the element constructor
 * reads its attributes and CRMLinkRef children through the ordinary setters and add method. Each
 * setter and each link add or remove that actually changes state sends a JMX notification, whose
 * source is getProxy() and whose sequence number comes from nextNotificationNumber().
 * getXMLAttributes and getXMLChildren write out the same attribute names and child element that
 * the element constructor reads.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract base class for remote services.
 *
 */

public abstract class RemoteService
    extends NotificationBroadcasterSupport
    implements RemoteServiceMBean, Serializable
{
  //////////////////////////////////////////////////////////////////////////////
  // MEMBERS
  //////////////////////////////////////////////////////////////////////////////

    private JAMDomain domain;
    private String name;
    /**
     * Default timeout; it stays at 30000 when the element has no timeout attribute or the
     * attribute is not a valid integer.
     */
    private int timeout = 30000;
    private String inputSchema;
    private String outputSchema;
    private boolean hasSchema = false;
    private boolean enabled = true;

    /**
     * The list keeps links in insertion order for getCRMLinks and getXMLChildren, and the map
     * indexes the same links by name; the add and remove methods update both so they always hold
     * the same set.
     */
    private List crmLinkList = new ArrayList();
    private HashMap crmLinkMap = new HashMap();

    /**
     * Built once in the no-argument constructor and returned by getNotificationInfo.
     */
    private MBeanNotificationInfo[] notificationInfoArray;

    /**
     * The four notification types sent as AttributeChangeNotification by the timeout, schema and
     * enabled setters.
     */
    public static final String[] attributeNotifications = {
       TIMEOUT_CHANGED,
       INPUT_SCHEMA_CHANGED,
       OUTPUT_SCHEMA_CHANGED,
       ENABLED_CHANGED
    };

    /**
     * The two notification types sent as plain Notification when a CRM link is added or removed.
     */
    public static final String[] linkNotifications = {
       CRM_LINK_ADDED,
       CRM_LINK_REMOVED
    };

  //////////////////////////////////////////////////////////////////////////////
  // CONSTRUCTORS
  //////////////////////////////////////////////////////////////////////////////

    public RemoteService()
    {
       // Describes the notifications this broadcaster can emit: one entry for attribute changes
       // and one for link changes, both described by getTagName().
       MBeanNotificationInfo attributeNotificationInfo =
          new MBeanNotificationInfo(attributeNotifications,
                                    AttributeChangeNotification.class.getName(),
                                    getTagName());
       MBeanNotificationInfo linkNotificationInfo =
          new MBeanNotificationInfo(linkNotifications,
                                    Notification.class.getName(),
                                    getTagName());
       notificationInfoArray = new MBeanNotificationInfo[2];
       notificationInfoArray[0] = attributeNotificationInfo;
       notificationInfoArray[1] = linkNotificationInfo;
    }


    /**
     * Requires a "name" attribute and a "name" attribute on each CRMLinkRef child; if either is
     * absent, getNamedItem returns null and the call that follows throws NullPointerException.
     */
    public RemoteService(Node serviceNode, JAMDomain domain)
    {
      this();

      // domain is assigned only here, so the private name-based addCRMLink works only on instances
      // built by this constructor.
      this.domain = domain;  // for creation of internal links only

      // process attributes
      NamedNodeMap attributes = serviceNode.getAttributes();
      setName(attributes.getNamedItem("name").getNodeValue());

      Node timeoutNode = attributes.getNamedItem("timeout");
      if(null != timeoutNode)
      {
        try
        {
          // Going through setTimeout means a value other than 30000 sends a TIMEOUT_CHANGED
          // notification already during construction; for example, "60000" reports old 30000 and
          // new 60000.
          setTimeout(Integer.parseInt(timeoutNode.getNodeValue()));
        }
        catch(NumberFormatException nfe)
        {
          // a bad timeout is ignored
        }
      }

      Node inputSchemaNode = attributes.getNamedItem("inputSchema");
      if(null != inputSchemaNode)
        setInputSchema(inputSchemaNode.getNodeValue());

      Node outputSchemaNode = attributes.getNamedItem("outputSchema");
      if(null != outputSchemaNode)
        setOutputSchema(outputSchemaNode.getNodeValue());

      Node enabledNode = attributes.getNamedItem("enabled");
      // Boolean(String) yields true only for "true" in any letter case; "yes" yields false, which
      // differs from the default and so sends ENABLED_CHANGED.
      if(null != enabledNode)
        setEnabled(new Boolean(enabledNode.getNodeValue()).booleanValue());

      // process children
      NodeList childNodes = serviceNode.getChildNodes();
      // Only element children named CRMLinkRef are used; text, comment and other elements are
      // skipped, and links are added in document order.
      for(int childCount=0; childCount < childNodes.getLength(); ++childCount)
      {
        Node child = childNodes.item(childCount);
        if( (child.getNodeType() == Node.ELEMENT_NODE) && (child.getNodeName().equals("CRMLinkRef")) )
          addCRMLink(child.getAttributes().getNamedItem("name").getNodeValue());
      }
    }


  //////////////////////////////////////////////////////////////////////////////
  // PUBLIC METHODS
  //////////////////////////////////////////////////////////////////////////////

    public void setName(String name)
    {
      this.name = name;
    }

    public String getName()
    {
      return name;
    }

    public abstract String getNameKey();
    public abstract String getServiceName();
    public abstract String getServiceType();
    public abstract String getTagName();
    protected abstract RemoteServiceProxy getProxy();
    protected abstract long nextNotificationNumber();


    public void setTimeout(int timeout)
    {
      // Setting the current value is a no-op, so no notification is sent.
      if(timeout != this.timeout)
      {
        // The notification is built before the field is overwritten so that this.timeout still
        // supplies the old value.
        AttributeChangeNotification notification =
          new AttributeChangeNotification(
             getProxy(),
             nextNotificationNumber(),
             System.currentTimeMillis(),
             TIMEOUT_CHANGED,
             "timeout",
             "java.lang.Integer",
             new Integer(this.timeout),
             new Integer(timeout));

        this.timeout = timeout;
        // Sent after the assignment so listeners calling getTimeout see the new value.
        sendNotification(notification);
      }
    }


    public int getTimeout()
    {
      return timeout;
    }


    public void setInputSchema(String inputSchema)
    {
      // An empty string is stored as null, so "" and null count as the same "no schema" value;
      // changing null to "" sends nothing.
      if( (null != inputSchema) && (inputSchema.length() == 0))
        inputSchema = null;

      // dirty is true for null to value, value to null, or two non-null values that are not equal;
      // equal strings or two nulls leave it false.
      boolean dirty = false;
      if( (null == inputSchema) && (null != this.inputSchema) )
        dirty = true;
      else if( null != inputSchema && null == this.inputSchema )
        dirty = true;
      else if( (null != inputSchema && null != this.inputSchema) && (!inputSchema.equals(this.inputSchema)) )
        dirty = true;

      if(dirty)
      {
        AttributeChangeNotification notification =
          new AttributeChangeNotification(
             getProxy(),
             nextNotificationNumber(),
             System.currentTimeMillis(),
             INPUT_SCHEMA_CHANGED,
             "inputSchema",
             "java.lang.String",
             this.inputSchema,
             inputSchema);

        this.inputSchema = inputSchema;
        sendNotification(notification);
      }
    }


    public String getInputSchema()
    {
      return inputSchema;
    }


    public void setOutputSchema(String outputSchema)
    {
      // Same normalization and change test as setInputSchema, applied to the output schema.
      if( (null != outputSchema) && (outputSchema.length() == 0))
        outputSchema = null;

      boolean dirty = false;
      if( (null == outputSchema) && (null != this.outputSchema) )
        dirty = true;
      else if( null != outputSchema && null == this.outputSchema )
        dirty = true;
      else if( (null != outputSchema && null != this.outputSchema) && (!outputSchema.equals(this.outputSchema)) )
        dirty = true;

      if(dirty)
      {
        AttributeChangeNotification notification =
          new AttributeChangeNotification(
             getProxy(),
             nextNotificationNumber(),
             System.currentTimeMillis(),
             OUTPUT_SCHEMA_CHANGED,
             "outputSchema",
             "java.lang.String",
             this.outputSchema,
             outputSchema);

        this.outputSchema = outputSchema;
        sendNotification(notification);
      }
    }


    public String getOutputSchema()
    {
      return outputSchema;
    }


    public boolean hasSchema()
    {
      // The outputSchema is not considered, so a service with only an output schema returns false.
      if(inputSchema != null) // only the input schema is checked
        return true;
      else
        return false;
    }


    public boolean isEnabled()
    {
      return enabled;
    }


    public void setEnabled(boolean enabled)
    {
      // The notification carries the old and new flags as Boolean objects.
      if(enabled != this.enabled)
      {
        AttributeChangeNotification notification =
          new AttributeChangeNotification(
             getProxy(),
             nextNotificationNumber(),
             System.currentTimeMillis(),
             ENABLED_CHANGED,
             "enabled",
             "java.lang.Boolean",
             new Boolean(this.enabled),
             new Boolean(enabled));

        this.enabled = enabled;
        sendNotification(notification);
      }
    }


    // creation and dynamic methods
    private void addCRMLink(String linkName)
    {
      // Resolves the name through the domain and delegates to the public add, so a name the domain
      // cannot resolve ends in the null branch there.
      addCRMLink(domain.getCRMLink(linkName));
    }


    public void addCRMLink(CRMLinkMBean crmLink)
    {
       if (null != crmLink)
       {
          // A link whose name is already present is ignored without a notification, even if it is
          // a different object.
          if (!crmLinkMap.containsKey(crmLink.getName()))
          {
              // Add it to the list and map
              crmLinkList.add(crmLink);
              crmLinkMap.put(crmLink.getName(), crmLink);
              // Send a notification
              Notification notification =
                 new Notification(
                    CRM_LINK_ADDED,
                    getProxy(),
                    nextNotificationNumber());
              // Listeners receive the added link itself as user data.
              notification.setUserData(crmLink);
              sendNotification(notification);
          }
       }
       else
       {
          System.out.println("TODO Error unable to resolve CRMLink "+crmLink);
       }
    }


    private void removeCRMLink(String linkName)
    {
       // An unknown name does nothing and sends no notification.
       if (crmLinkMap.containsKey(linkName))
       {
          CRMLinkMBean crmLink = (CRMLinkMBean)crmLinkMap.get(linkName);
          removeCRMLink(crmLink);
       }
    }


    public void removeCRMLink(CRMLinkMBean crmLink)
    {
       if ((null != crmLink) && crmLinkMap.containsKey(crmLink.getName()))
       {
          // The link stored under that name is removed and reported, which may be a different
          // object than the argument if only the names match.
          CRMLinkMBean existingLink = (CRMLinkMBean)crmLinkMap.get(crmLink.getName());
          crmLinkList.remove(existingLink);
          crmLinkMap.remove(existingLink.getName());
          Notification notification =
                 new Notification(
                    CRM_LINK_REMOVED,
                    getProxy(),
                    nextNotificationNumber());
              notification.setUserData(existingLink);
              sendNotification(notification);
       }
    }


    public CRMLinkMBean[] getCRMLinks()
    {
      // Returns a new array in insertion order; an empty array when there are no links.
      CRMLinkMBean[] result = new CRMLinkMBean[crmLinkList.size()];
      for(int i=0; i < crmLinkList.size(); ++i)
        result[i] = (CRMLinkMBean) crmLinkList.get(i);
      return result;
    }


    public Map getCRMLinkMap()
    {
      // HashMap.clone is shallow: callers get a separate map they can change without affecting
      // this service, but the link objects are shared.
      return (Map) crmLinkMap.clone();
    }

    // Public helper methods

    /** Return a string of all the attribute key-value pairs as they would
      * appear in xml */
    public String getXMLAttributes()
    {
       // Each attribute starts with a space so the result can follow an element name directly;
       // name and schemas pass through EntityReplacer, while timeout and enabled are written as
       // plain number and boolean text.
       StringBuffer buf = new StringBuffer(100);
       buf.append(" name=\""+EntityReplacer.insertEntities(getName())+"\"");
       buf.append(" timeout=\""+getTimeout()+"\"");
       // A null schema is left out entirely rather than written as an empty attribute, which
       // matches the setters treating "" as null.
       if(null != getInputSchema())
       {
          buf.append(" inputSchema=\""+
            EntityReplacer.insertEntities(getInputSchema())+"\"");
       }
       if(null != getOutputSchema())
       {
           buf.append(" outputSchema=\""+
            EntityReplacer.insertEntities(getOutputSchema())+"\"");
       }
       buf.append(" enabled=\""+isEnabled()+"\"");
       return buf.toString();
    }

    /**
     * Return a string of all the children as they would appear in xml.
     */
    public String getXMLChildren()
    {
       // Writes one CRMLinkRef line per link, indented four spaces and ending in a newline, in
       // insertion order; an empty string when there are no links.
       StringBuffer buf = new StringBuffer(300);
       Iterator iter = crmLinkList.iterator();
       while (iter.hasNext())
       {
          CRMLinkMBean crmLinkMBean = (CRMLinkMBean)iter.next();
          buf.append("    <CRMLinkRef name=\""+
             EntityReplacer.insertEntities(crmLinkMBean.getName())+"\" />\n");
       }
       return buf.toString();
    }

    /**
     * Return the notification info for this RemoteService.
     */
    public MBeanNotificationInfo[] getNotificationInfo()
    {
        // The same array instance is returned on each call.
        return notificationInfoArray;
    }
}
