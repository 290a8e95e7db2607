/*
 * Declares the attributes and XML output that JMSEvent exposes through JMX. It also holds the
 * constants that JMSEvent and JMSEventProxy share: XML tag names, destination-type values, a
 * default connection factory name and the five attribute-change notification types.
 */
package com.bea.jam.management;

import java.util.Properties;

/**
 * This interface is the MBean interface for a JMS Event.
 *
 */
public interface JMSEventMBean
  extends LocalServiceMBean
{
  /**
   * Element name used by toXML for the opening tag and by getObjectNameSuffix as the Type key.
   */
  public static final String TAG_NAME                     = "JMSEvent";
  /**
   * Name of the child elements that each hold one JMS property; the XML constructor reads them and
   * toXML writes them.
   */
  public static final String JMS_PROPERTY_TAG_NAME        = "JMSProperty";
  /**
   * Candidate values for the destination type; JMSEvent's setter accepts any string.
   */
  public static final String QUEUE_DESTINATION_TYPE       = "Queue";
  public static final String TOPIC_DESTINATION_TYPE       = "Topic";
  public static final String DEFAULT_JMS_CONNECTION_FACTORY
                                                          = "weblogic.jms.ConnectionFactory";
  /**
   * Common prefix for the notification types. Example: JMS_DESTINATION_CHANGED is
   * com.bea.jam.management.JMSEvent.jmsDestination.changed.
   */
  public static final String NOTIFICATION_PREFIX
                                                         = "com.bea.jam.management.JMSEvent.";
  public static final String CHANGED = ".changed";
  /**
   * Each type embeds the same attribute name that the matching setter puts in its
   * AttributeChangeNotification, so listeners can filter on either.
   */
  public static final String JMS_DESTINATION_CHANGED
                     = NOTIFICATION_PREFIX + "jmsDestination" + CHANGED;

  public static final String JMS_DESTINATION_TYPE_CHANGED
                     = NOTIFICATION_PREFIX + "jmsDestinationType" + CHANGED;

  public static final String JMS_CONNECTION_FACTORY_CHANGED
                     = NOTIFICATION_PREFIX + "jmsConnectionFactory" + CHANGED;

  public static final String DATAVIEW_CHANGED
                     = NOTIFICATION_PREFIX + "dataview" + CHANGED;

  public static final String JMS_PROPERTIES_CHANGED
                     = NOTIFICATION_PREFIX + "jmsProperties" + CHANGED;

  //--------------------------------------------------------------------------
  // getJMSDestination()
  //--------------------------------------------------------------------------
  /**
   * Gets the JMS destination.
   *
   */
  public String getJMSDestination();
  
  //--------------------------------------------------------------------------
  // setJMSDestination( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the JMS destination.
   *
   */
  public void setJMSDestination( String jmsDestination );
  
  //--------------------------------------------------------------------------
  // getJMSDestinationType()
  //--------------------------------------------------------------------------
  /**
   * Gets the JMS destination type.
   *
   */
  public String getJMSDestinationType();
  
  //--------------------------------------------------------------------------
  // setJMSDestinationType( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the JMS destination type.
   *
   */
  public void setJMSDestinationType( String jmsDestinationType );
  
  //--------------------------------------------------------------------------
  // getJMSConnectionFactory()
  //--------------------------------------------------------------------------
  /**
   * Gets the JMS connection factory.
   *
   */
  public String getJMSConnectionFactory();
  
  //--------------------------------------------------------------------------
  // setJMSConnectionFactory( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the JMS connection factory.
   *
   */
  public void setJMSConnectionFactory( String jmsConnectionFactory );
  
  
  //--------------------------------------------------------------------------
  // hasDataview()
  //--------------------------------------------------------------------------
  /**
   * Returns true if a dataview is set.
   *
   */  
  public boolean hasDataview();
  
  //--------------------------------------------------------------------------
  // getDataview()
  //--------------------------------------------------------------------------
  /**
   * Gets the dataview.
   *
   */  
  public String getDataview();
  
  //--------------------------------------------------------------------------
  // setDataview( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the dataview.
   *
   */
  public void setDataview( String dataview );
  
	 /**
	  * Returns boolean indicating whether JMSProperties has been set.
	  *
	  */
	  public boolean hasJMSProperties();
	  
	  /**
	   * Sets JMSProperties.
	   *
	   */
	  public void setJMSProperties( Properties jmsProperties );
	  
	  /**
	   * Retrieves JMSProperties.
	   *
	   */
	  public Properties getJMSProperties();

  /**
   * Builds the element text from the current values; called through JMSEventProxy, it runs in the
   * registered MBean.
   */
  public String toXML();
}
