package com.bea.jam.management;

/**
 * IMSRegionMBean describes the (public) aspects of an IMSRegion, as represented
 * within the JAM framework. It extends MainframeRegionMBean
 * 
 * 
 * @see JAMBaseObjectMBean
 * @see MainframeRegionMBean
 */
public interface IMSRegionMBean extends MainframeRegionMBean {

  /**
   * TAG_NAME is the token used in the XML representation of an IMSRegion.
   */
  public static final String TAG_NAME = "IMSRegion";
  /**
   * REF_TAG_NAME is the token used to reference an IMSRegion.
   */
  public static final String REF_TAG_NAME = "IMSRegionRef";

  /**
   * toXML returns a String containing the XML fragement used in
   * jamconfig.xml to represent this IMSRegion. Much of the body of
   * toXML() is located in MainframeRegion.
   * 
   * @see MainframeRegion
   */
  public String toXML();
}
