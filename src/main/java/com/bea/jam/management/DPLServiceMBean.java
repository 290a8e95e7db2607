/*
 * Management interface for DPL services. It adds to the remote service contract the XML tag name
 * and the notification type string, which evaluates to
 * "com.bea.jam.management.DPLService.alternateTransactionId.changed".
 */
package com.bea.jam.management;

public interface DPLServiceMBean extends RemoteServiceMBean
{
   public static final String TAG_NAME = "DPLService";
   public static final String NOTIFICATION_PREFIX = "com.bea.jam.management.DPLService.";
   public static final String CHANGED = ".changed";

   public static final String ALTERNATE_TRANSACTION_ID_CHANGED = NOTIFICATION_PREFIX + "alternateTransactionId" + CHANGED;

	public String getProgramName();

   public boolean hasAlternateTransactionId();

   public void setAlternateTransactionId(String value);

   public String getAlternateTransactionId();

   public String toXML();
}
