/*
 * Holds the settings of one JMS event as a JMX MBean: destination, destination type, connection
 * factory, an optional dataview and optional JMS properties. It can be built from a DOM element
 * and written back in the same XML shape by toXML, on top of the service name, timeout and enabled
 * attributes handled by LocalService. Each setter compares the new value with the current one and,
 * only on a change, stores it and broadcasts an AttributeChangeNotification. That notification's
 * source is a lazily created JMSEventProxy and its sequence number comes from a per-instance
 * counter. The advertised notification info merges LocalService's entry with this class's own.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * This class represents a JMS Event within JAM.
 *
 */
public class JMSEvent
  extends LocalService
  implements JMSEventMBean, Serializable
{
  // Private Attributes
  private String jmsDestination           = null;
  /**
   * Free text; setJMSDestinationType does not check it against QUEUE_DESTINATION_TYPE or
   * TOPIC_DESTINATION_TYPE.
   */
  private String jmsDestinationType       = null;
  private String jmsConnectionFactory     = null;
  private String dataview                 = null;
  /**
   * Null until a non-null value is set; toXML uses null to choose between a self-closing element
   * and one with JMSProperty children. Held by reference, so later changes to the caller's object
   * show up here without any notification.
   */
  private Properties jmsProperties        = null;
  /**
   * Next sequence number handed out by nextNotificationNumber; starts at 0 and grows by one for
   * each notification this instance builds.
   */
  private long notificationNumber         = 0;
  /**
   * Cached by getProxy on first use; the proxy's object name is fixed from the service name at
   * that moment.
   */
  private LocalServiceProxy myProxy       = null;
  
  /**
   * Built by createNotifications in each constructor and returned by the getNotificationInfo
   * override.
   */
  private MBeanNotificationInfo[] notificationInfoArray;
  
  /**
   * The five notification types this class adds; each wraps the matching attribute name in
   * NOTIFICATION_PREFIX and CHANGED.
   */
  public static final String[] notifications = {
    JMSEventMBean.JMS_DESTINATION_CHANGED,
    JMSEventMBean.JMS_DESTINATION_TYPE_CHANGED,
    JMSEventMBean.JMS_CONNECTION_FACTORY_CHANGED,
    JMSEventMBean.DATAVIEW_CHANGED,
    JMSEventMBean.JMS_PROPERTIES_CHANGED
  };
  
  //--------------------------------------------------------------------------
  // JMSEvent
  //--------------------------------------------------------------------------
  public JMSEvent() {
    // Without this call getNotificationInfo would return null, because the merged array is only
    // built here and in the XML constructor.
    createNotifications();
  }
  
  //--------------------------------------------------------------------------
  // JMSEvent
  //--------------------------------------------------------------------------
  // XML based constructor.
  public JMSEvent( org.w3c.dom.Node node, JAMDomain domain ) {
    // LocalService reads serviceName, timeout and enabled first, so the service name is in place
    // before the setters below build the proxy's object name.
    super( node, domain );
    
    createNotifications();
    org.w3c.dom.NamedNodeMap attributes = node.getAttributes();

    // getNamedItem returns null for an absent attribute, so jmsDestination, jmsDestinationType and
    // jmsConnectionFactory are required: a missing one ends in a NullPointerException here.
    setJMSDestination(
        attributes.getNamedItem( "jmsDestination" ).getNodeValue() );
    
    setJMSDestinationType(
        attributes.getNamedItem( "jmsDestinationType" ).getNodeValue() );
    
    setJMSConnectionFactory(
        attributes.getNamedItem( "jmsConnectionFactory" ).getNodeValue() );
    
    // dataview is optional; when it is absent the field stays null and hasDataview reports false.
    org.w3c.dom.Node dataviewNode = attributes.getNamedItem( "dataview" );
    if ( null != dataviewNode ) {
      setDataview( dataviewNode.getNodeValue() );
    }
    
    org.w3c.dom.NodeList children = node.getChildNodes();
    Properties props = new Properties();
    // Only direct element children named JMSProperty count; text, comments and other elements are
    // skipped, and each match needs both key and value attributes. For example, two JMSProperty
    // elements with key a yield one entry a holding the later value.
    for ( int i = 0; i < children.getLength(); i++ ) {
      org.w3c.dom.Node n = children.item( i );
      if ( n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE ) {
        if ( n.getNodeName().equals( JMS_PROPERTY_TAG_NAME ) ) {
          org.w3c.dom.NamedNodeMap as  = n.getAttributes();
          org.w3c.dom.Node keyNode     = as.getNamedItem( "key" );
          org.w3c.dom.Node valueNode   = as.getNamedItem( "value" );
          props.setProperty( keyNode.getNodeValue(), valueNode.getNodeValue() );
        }
      }
    }
    // An element with no JMSProperty children leaves jmsProperties null rather than empty, so
    // toXML writes a self-closing tag again.
    if ( !props.isEmpty() ) {
      setJMSProperties( props );
    }
  }

  /**
   * Builds the advertised info as LocalService's array followed by one entry for this class's five
   * types. It reads super.getNotificationInfo() because this class's override would return its own
   * array, which is still null at this point. With the base's single entry, info2 gets length 1 +
   * 1 = 2.
   */
  private void createNotifications()
  {
    MBeanNotificationInfo info =
      new MBeanNotificationInfo(notifications, "javax.management.AttributeChangeNotification",
              "JMSEvent");
    MBeanNotificationInfo[] tmp = {info}; MBeanNotificationInfo[] info1 = super.getNotificationInfo();
    MBeanNotificationInfo[] info2 = new MBeanNotificationInfo[ info1.length + tmp.length ];
    System.arraycopy( info1, 0, info2, 0, info1.length );
    System.arraycopy( tmp, 0 , info2, info1.length, tmp.length );
    notificationInfoArray = info2;
  }
  
  //--------------------------------------------------------------------------
  // getNameKey()
  //--------------------------------------------------------------------------
  /**
   * Returns the service name.
   *
   */
  public String getNameKey() {
    // The service name also serves as the key inside getObjectNameSuffix.
    return getServiceName();
  }
  

  //--------------------------------------------------------------------------
  // getJMSDestination()
  //--------------------------------------------------------------------------
  /**
   * Returns the JMS destination.
   *
   */
  public String getJMSDestination() {
    return jmsDestination;
  }


  //--------------------------------------------------------------------------
  // setJMSDestination( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the JMS destination.
   *
   */
  public void setJMSDestination( String jmsDestination ) {
    // A null argument never counts as a change, so the destination cannot be cleared back to null
    // and a null call is ignored. Setting "A" over null or over "B" notifies; setting "A" over "A"
    // does nothing.
    boolean changed = false;
    if ( jmsDestination != null && this.jmsDestination == null ) {
      changed = true;
    }
    else if ( jmsDestination != null && this.jmsDestination != null &&
        !jmsDestination.equals( this.jmsDestination ) ) {
      changed = true;
    }
    
    if ( changed ) {

      // Built before the field is overwritten so the notification carries the old value; a
      // sequence number is consumed only when a change is actually sent.
      AttributeChangeNotification acn =
        new AttributeChangeNotification( getProxy(), nextNotificationNumber(),
                         System.currentTimeMillis(),
                         JMS_DESTINATION_CHANGED,
                         "jmsDestination", "java.lang.String",
                         this.jmsDestination, jmsDestination );
      // Stored before sending, so listeners that read the attribute while handling the
      // notification see the new value.
      this.jmsDestination = jmsDestination;
      sendNotification(acn);
    }
  }

  
  //--------------------------------------------------------------------------
  // getJMSDestinationType()
  //--------------------------------------------------------------------------
  /**
   * Gets the JMS destination type. QUEUE or TOPIC
   *
   */
  public String getJMSDestinationType() {
    return jmsDestinationType;
  }


  //--------------------------------------------------------------------------
  // setJMSDestinationType( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the JMS destination type. QUEUE or TOPIC
   *
   */
  public void setJMSDestinationType( String jmsDestinationType ) {
    // Same rule as setJMSDestination: null is ignored and an equal value sends nothing.
    boolean changed = false;
    if ( jmsDestinationType != null && this.jmsDestinationType == null ) {
      changed = true;
    }
    else if ( jmsDestinationType != null && this.jmsDestinationType != null &&
        !jmsDestinationType.equals( this.jmsDestinationType ) ) {
      changed = true;
    }

    if ( changed ) {
      AttributeChangeNotification acn =
        new AttributeChangeNotification( getProxy(), nextNotificationNumber(),
                         System.currentTimeMillis(),
                         JMS_DESTINATION_TYPE_CHANGED,
                         "jmsDestinationType", "java.lang.String",
                         this.jmsDestinationType, jmsDestinationType );
      this.jmsDestinationType = jmsDestinationType;
      sendNotification(acn);
    }
  }

  
  //--------------------------------------------------------------------------
  // getJMSConnectionFactory()
  //--------------------------------------------------------------------------
  /**
   * Gets the JMS connection factory.
   *
   */
  public String getJMSConnectionFactory() {
    return jmsConnectionFactory;
  }


  //--------------------------------------------------------------------------
  // setJMSConnectionFactory( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the JMS connection factory.
   *
   */
  public void setJMSConnectionFactory( String jmsConnectionFactory ) {
    // As in the other string setters, a null argument leaves the current factory in place and
    // sends nothing.
    boolean changed = false;
    if ( jmsConnectionFactory != null && this.jmsConnectionFactory == null ) {
      changed = true;
    }
    else if ( jmsConnectionFactory != null && this.jmsConnectionFactory != null &&
        !jmsConnectionFactory.equals( this.jmsConnectionFactory ) ) {
      changed = true;
    }
    
    if ( changed ) {
      AttributeChangeNotification acn =
        new AttributeChangeNotification( getProxy(), nextNotificationNumber(),
                         System.currentTimeMillis(),
                         JMS_CONNECTION_FACTORY_CHANGED,
                         "jmsConnectionFactory", "java.lang.String",
                         this.jmsConnectionFactory, jmsConnectionFactory );
    
      this.jmsConnectionFactory = jmsConnectionFactory;
      sendNotification(acn);
    }
  }
  //--------------------------------------------------------------------------
  // getDataview()
  //--------------------------------------------------------------------------
  /**
   * Gets the Dataview.
   *
   */
  public String getDataview() {
    return dataview;
  }


  //--------------------------------------------------------------------------
  // setDataview( String )
  //--------------------------------------------------------------------------
  /**
   * Sets the Dataview.
   *
   */
  public void setDataview( String dataview ) {
    // Unlike the three setters above, null is a real value here: clearing a set dataview sends a
    // notification with the old value and null. Two nulls or two equal strings send nothing.
    boolean changed = false;
    if ( dataview == null && this.dataview != null ) {
      changed = true;
    }
    else if ( dataview != null && this.dataview == null ) {
      changed = true;
    }
    else if ( dataview != null && this.dataview != null &&
        !dataview.equals( this.dataview ) ) {
      changed = true;
    }
    
    if ( changed ) {

      AttributeChangeNotification acn =
        new AttributeChangeNotification( getProxy(), nextNotificationNumber(),
                         System.currentTimeMillis(),
                         DATAVIEW_CHANGED,
                         "dataview", "java.lang.String",
                         this.dataview, dataview );
      this.dataview = dataview;
      sendNotification(acn);
    }
  }


  /**
   * Returns true if has dataview.
   *
   */
  public boolean hasDataview(){
    // toXML uses this to decide whether to write the dataview attribute.
    return this.dataview != null;
  }
  //--------------------------------------------------------------------------
  // getObjectNameSuffix()
  //--------------------------------------------------------------------------
  /**
   * Generate the object name suffix.
   *
   */
  public String getObjectNameSuffix() {
    // Example: with service name orders this yields Name=JMSEvent_orders,Type=JMSEvent, which
    // getProxy passes to JAMAdmin.createObjectName.
    return new StringBuilder()
      .append( "Name=" )
      .append( "JMSEvent" )
      .append( "_" )
      .append( getNameKey() )
      .append( ",Type=" )
      .append( JMSEventMBean.TAG_NAME )
      .toString();
  }

  /**
   * Returns boolean indicating whether JMSProperties has been set.
   *
   */
  public boolean hasJMSProperties(){
    return this.jmsProperties != null;
  }


  /**
   * Sets JMSProperties.
   *
   */
  public void setJMSProperties( Properties jmsProperties ){
    // Change is detected with Properties.equals, which compares entries, so a different object
    // with the same entries sends nothing. Null clears a set value and sends a notification.
    boolean changed = false;
    if ( jmsProperties == null && this.jmsProperties != null ) {
      changed = true;
    }
    else if ( jmsProperties != null && this.jmsProperties == null ) {
      changed = true;
    }
    else if ( jmsProperties != null && this.jmsProperties != null &&
              !jmsProperties.equals( this.jmsProperties ) ) {
      changed = true;
    }
    
    if ( changed ) {

      AttributeChangeNotification acn =
        new AttributeChangeNotification( getProxy(), nextNotificationNumber(),
                         System.currentTimeMillis(),
                         JMS_PROPERTIES_CHANGED,
                         "jmsProperties", "java.util.Properties",
                         this.jmsProperties, jmsProperties );
      // The caller's object is kept, not copied.
      this.jmsProperties = jmsProperties;
      sendNotification(acn);
    }
  }

  /**
   * Retrieves JMSProperties.
   *
   */
  public Properties getJMSProperties(){
    return jmsProperties;
  }

  /**
   * Overrides LocalService so the MBean advertises the merged array from createNotifications.
   */
  public MBeanNotificationInfo[] getNotificationInfo()
  {
    return notificationInfoArray;
  }

  /**
   * Post-increment: the first call returns 0, the next 1, and so on.
   */
  protected long nextNotificationNumber()
  {
    long n = notificationNumber;
    notificationNumber++;
    return n;
  }

  /**
   * Creates the proxy on the first call and reuses it afterwards. The object name is computed once
   * from getObjectNameSuffix, so a service name set later does not change the notification source.
   */
  protected LocalServiceProxy getProxy() {
    if(myProxy != null)
      return myProxy;

    MBeanServer mbs = JAMAdmin.getMBeanServer();
    ObjectName objName = JAMAdmin.createObjectName( mbs, getObjectNameSuffix());
    myProxy = new JMSEventProxy(objName, mbs);
    return myProxy;
  }


  
  //--------------------------------------------------------------------------
  // getTagName()
  //--------------------------------------------------------------------------
  /**
   * Retrieves the XML tag name (JMSEvent).
   *
   */
  public String getTagName() {
    return JMSEventMBean.TAG_NAME;
  }
  
  //--------------------------------------------------------------------------
  // toXML()
  //--------------------------------------------------------------------------
  /**
   * Generates the xml representation of the object.
   *
   */
  public String toXML() {
    StringBuffer sb = new StringBuffer( 100 );

    sb.append( "  <" )
      .append( JMSEventMBean.TAG_NAME )
      .append( super.getXMLAttributes() )
      .append( " " )
      .append( "jmsDestination=\"" + EntityReplacer.insertEntities( getJMSDestination() ) + "\" " )
      .append( " jmsDestinationType=\"" + EntityReplacer.insertEntities( getJMSDestinationType() ) + "\" " )
      .append( " jmsConnectionFactory=\"" + EntityReplacer.insertEntities( getJMSConnectionFactory() ) + "\" " );

    // The dataview attribute is written only when set; the three JMS attributes are always
    // written.
    if ( hasDataview() ){
      sb.append( " dataview=\"" + EntityReplacer.insertEntities( getDataview() ) + "\" " );
    }
    if ( !hasJMSProperties() ) {
      sb.append( "/>\n" );
    }
    else {
      sb.append( ">\n" );
      // Keys come from Properties.propertyNames, so their order follows the hash table rather than
      // the input document; keys and values are both escaped with EntityReplacer.
      for ( Enumeration e = jmsProperties.propertyNames() ; e.hasMoreElements() ; ) {
        String name = (String)e.nextElement();
        String key = EntityReplacer.insertEntities(name);
        String value = EntityReplacer.insertEntities(jmsProperties.getProperty(name));
        sb.append( "    <" + JMSEventMBean.JMS_PROPERTY_TAG_NAME + " key=\"" + key + "\" value=\"" + value + "\"/>\n" );
      }
      // The closing tag is a literal and must stay equal to TAG_NAME for the output to parse.
      sb.append( "</JMSEvent>\n" );
    }
    return sb.toString();
  }
  
}
