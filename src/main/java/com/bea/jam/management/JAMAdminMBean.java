package com.bea.jam.management;

/**
 * JAMAdminMBean -- the Java interface for the root of the management framework
 * for jam. one and only one JAMDomain can be running per instance of JAM.
 * 
 * Because of its central role, JAMAdmin does not extend JAMBaseObject or
 * JAMBaseObjectMBean.
 * 
 */

public interface JAMAdminMBean {

  /**
   * MBEAN_NAME is the suffix used to build JAMAdmin's ObjectName without using
   * a context.
   */
  public static final String MBEAN_NAME = ":Name=JAMAdmin,Type=JAMAdmin";
  
  /**
   * Load loads the JAMFramework. All subordinate JAM objects are created
   * within the context of loading the overall framework.
   */
  public void load();

  /**
   * setJAMDomain adds the domain to the JAMMAdmin hierarchy.
   * 
   */
  public void setJAMDomain(JAMDomainMBean domain);

  /**
   * getJAMDomain returns a proxy to the only JAMDomain in use.
   */
  public JAMDomainMBean getJAMDomain();

  /**
   * getDomain returns the domain name part of the ObjectName within this JMX context.
   * @returns a String.
   */
  public String getDomainName();
  
}
