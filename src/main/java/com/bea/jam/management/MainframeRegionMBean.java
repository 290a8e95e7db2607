/*
 * Declares the management interface of a mainframe region and the notification types sent when its
 * logical unit or deployed flag changes.
 */
package com.bea.jam.management;

import javax.management.NotificationBroadcaster;

public interface MainframeRegionMBean extends NotificationBroadcaster
{
    public static final String NOTIFICATION_PREFIX   = "com.bea.jam.management.MainframeRegionMBean.";
    public static final String CHANGED               = ".changed";

    /**
     * Joining the parts gives "com.bea.jam.management.MainframeRegionMBean.logicalUnit.changed";
     * the prefix's trailing dot and the suffix's leading dot surround the attribute name.
     */
    public static final String LOGICAL_UNIT_CHANGED  = NOTIFICATION_PREFIX + "logicalUnit" + CHANGED;
    public static final String DEPLOYED_CHANGED      = NOTIFICATION_PREFIX + "deployed" + CHANGED;

    public String getName();
    public void   setLogicalUnit(String value);
    public String getLogicalUnit();
    public void   setDeployed(boolean value);
    public boolean isDeployed();

    public String getRegionType();
    public String getRefTagName();
}
