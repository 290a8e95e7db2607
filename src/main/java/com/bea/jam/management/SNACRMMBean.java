/*
 * Management interface for an SNA CRM. It defines the XML tag names, the notification type strings
 * that SNACRM emits on attribute changes, and the logical unit, stack type and gateway id
 * operations.
 */
package com.bea.jam.management;

public interface SNACRMMBean extends CRMMBean {

    // Tag Names
    public static final String TAG_NAME = "CRM";
    public static final String REF_TAG_NAME = TAG_NAME + "Ref";
    
    // notification definitions
    public static final String NOTIFICATION_PREFIX = "com.bea.jam.management.CRM.";
    public static final String CHANGED = ".changed";
    /**
     * The prefix ends with a dot and CHANGED begins with one, giving
     * "com.bea.jam.management.CRM.logicalUnit.changed".
     */
    public static final String LOGICAL_UNIT_CHANGED = NOTIFICATION_PREFIX + "logicalUnit" + CHANGED;
    public static final String STACK_TYPE_CHANGED = NOTIFICATION_PREFIX + "stackType" + CHANGED;
    public static final String NEXT_GATEWAY_ID_CHANGED = NOTIFICATION_PREFIX + "nextGatewayId" + CHANGED;

    public void setLogicalUnit(String _logicalUnit);
    public String getLogicalUnit();

    public void setStackType(String _stackType);
    public String getStackType();
    
    public int getNextGatewayId();

    public int allocateGatewayId();

    public void deallocateGatewayId(int gatewayId);

    public void setGatewayIdInUse(int gatewayId);

    // Persistence methods
    public String toXML();
}
