/*
 * Management interface for EJB exports: the JNDI name accessors, XML output, and the change
 * notification type "com.bea.jam.management.EJBExport.jndiName.changed".
 */
package com.bea.jam.management;

public interface EJBExportMBean extends LocalServiceMBean
{
   public static final String TAG_NAME = "EJBExport";
   public static final String NOTIFICATION_PREFIX = "com.bea.jam.management.EJBExport.";
   public static final String CHANGED = ".changed";

   public static final String JNDI_NAME_CHANGED = NOTIFICATION_PREFIX + "jndiName" + CHANGED;

	public String getJNDIName();
	
	public void setJNDIName(String value);

   public String toXML();
}
