/*
 * Declares the management interface of a local service (name key, service name, timeout and
 * enabled flag) and the notification types sent when the timeout or enabled flag changes.
 */
package com.bea.jam.management;

import javax.management.NotificationBroadcaster;

public interface LocalServiceMBean extends NotificationBroadcaster
{
  public static final String NOTIFICATION_PREFIX   = "com.bea.jam.management.LocalService.";
  public static final String CHANGED               = ".changed";

  /**
   * Joining the parts gives "com.bea.jam.management.LocalService.timeout.changed", because the
   * prefix ends with a dot and the suffix starts with one.
   */
  public static final String TIMEOUT_CHANGED       = NOTIFICATION_PREFIX + "timeout" + CHANGED;
  public static final String ENABLED_CHANGED       = NOTIFICATION_PREFIX + "enabled" + CHANGED;

  public String getNameKey();
  public String getServiceName();
  public void setServiceName(String value);
  public int getTimeout();
  public void setTimeout(int value);
  public boolean isEnabled();
  public void setEnabled(boolean value);
}
