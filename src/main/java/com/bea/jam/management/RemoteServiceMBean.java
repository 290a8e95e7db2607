package com.bea.jam.management;

import java.util.Map;

import javax.management.NotificationBroadcaster;

/**
 * RemoteServiceMBean handles all of the methods and attributes common
 * to remote service mbeans.
 */

public interface RemoteServiceMBean extends NotificationBroadcaster
{
   /**
    * Each type is prefix + attribute + suffix. For example, TIMEOUT_CHANGED is
    * "com.bea.jam.management.RemoteService.timeout.changed".
    */
   String NOTIFICATION_PREFIX = "com.bea.jam.management.RemoteService.";
   String CHANGED = ".changed";
   String ADD = ".add";
   String REMOVE = ".remove";

   // Notification types

   /**
    * A CRMLink has been added to the RemoteService.
    * A Notification is sent with the changed object as the userdata.
    */
   String CRM_LINK_ADDED = NOTIFICATION_PREFIX + "CRMLink" + ADD;

   /**
    * A CRMLink has been removed from the RemoteService.
    * A Notification is sent with the changed object as the userdata.
    */
   String CRM_LINK_REMOVED = NOTIFICATION_PREFIX + "CRMLink" + REMOVE;

   /**
    * The timeout for the RemoteService has changed.
    * An AttributeChangeNotification is sent with the old and new values.
    */
   String TIMEOUT_CHANGED = NOTIFICATION_PREFIX + "timeout" + CHANGED;

   /**
    * The inputSchema attribute for the RemoteService has changed.
    * An AttributeChangeNotification is sent with the old and new values.
    */
   String INPUT_SCHEMA_CHANGED = NOTIFICATION_PREFIX + "inputSchema" + CHANGED;

   /**
    * The outputSchema attribute for the RemoteService has changed.
    * An AttributeChangeNotification is sent with the old and new values.
    */
   String OUTPUT_SCHEMA_CHANGED = NOTIFICATION_PREFIX + "outputSchema" + CHANGED;

   /**
    * The enabled state for the RemoteService has changed.
    * An AttributeChangeNotification is sent with the old and new values.
    */
   String ENABLED_CHANGED = NOTIFICATION_PREFIX + "enabled" + CHANGED;

   public String getName();
   public String getNameKey();
   public String getServiceName();
   public String getServiceType();
   
   public void setTimeout(int timeout);
   public int getTimeout();

   /**
    * Setting an empty string clears the schema, the same as null.
    */
   public void setInputSchema(String inputSchema);
   public String getInputSchema();

   public void setOutputSchema(String outputSchema);
   public String getOutputSchema();

   /**
    * Reflects only the input schema.
    */
   public boolean hasSchema();

   public boolean isEnabled();
   public void setEnabled(boolean enabled);

   /**
    * Returns a fresh array in the order the links were added.
    */
   public CRMLinkMBean[] getCRMLinks();
   /**
    * Returns a shallow copy keyed by link name.
    */
   public Map getCRMLinkMap();
   /**
    * Ignored when a link with the same name is already present.
    */
   public void addCRMLink(CRMLinkMBean crmLink);
   public void removeCRMLink(CRMLinkMBean crmLink);
}
