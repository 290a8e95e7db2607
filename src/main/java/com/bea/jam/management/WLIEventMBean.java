/*
 * Declares the schema attribute and XML export for WLIEvent services; SCHEMA_CHANGED evaluates to
 * "com.bea.jam.management.WLIEvent.schema.changed", the type sent on schema updates.
 */
package com.bea.jam.management;

public interface WLIEventMBean
    extends LocalServiceMBean
{           

  public final static String TAG_NAME = "WLIEvent";

  public final static String NOTIFICATION_PREFIX = "com.bea.jam.management." + WLIEventMBean.TAG_NAME + ".";

  public final static String CHANGED = ".changed";
  public final static String SCHEMA_CHANGED = NOTIFICATION_PREFIX + "schema" + CHANGED;

  public String getSchema();
  public void setSchema(String value);
  public boolean hasSchema();

  public String toXML();

}
