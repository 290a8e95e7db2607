package com.bea.jam.management;

/**
  * BatchRegionMBean
  *
  * This interface defines the methods that are available in the
  * BatchRegion Managed Bean.
  */

public interface BatchRegionMBean  extends MainframeRegionMBean{

   /**
    * The element name is also returned as the region type.
    */
   public static final java.lang.String TAG_NAME = "BatchRegion";
   /**
    * getRefTagName returns this name.
    */
   public static final java.lang.String REF_TAG_NAME = "BatchRegionRef";

  /**
    * Dump this object in XML format.
    */
    public String toXML();

}
