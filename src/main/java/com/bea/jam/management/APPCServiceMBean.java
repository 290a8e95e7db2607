package com.bea.jam.management;

/**
  * APPCServiceMBean
  *
  * This interface defines the methods that are available in the
  * APPCService Managed Bean.
  */

public interface APPCServiceMBean  extends RemoteServiceMBean{
   
   /**
    * This is the XML element name, and it also appears as Type in the object name.
    */
   public static final java.lang.String TAG_NAME = "APPCService";
  /**
    * Return the mainframe TP ID.
    */
    public String getTransactionProgramId();

  /**
    * Dump this object in XML format.
    */
    public String toXML();

   /**
    * With the suffix below, the notification type is
    * "com.bea.jam.management.APPCService.transactionProgramId.changed".
    */
   public static final java.lang.String NOTIFICATION_PREFIX = "com.bea.jam.management.APPCService.";
    /**
     *Suffix of attribute change notification types
     */
    public static final java.lang.String CHANGED=".changed";

    /**
     *Flag TP ID change
     */
    public static final java.lang.String TRANSACTION_PROGRAM_ID_CHANGED= 
        NOTIFICATION_PREFIX + "transactionProgramId" + CHANGED;
        

}
