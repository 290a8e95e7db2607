/*
 * Base for a locally configured JMX service with a service name, a timeout that defaults to 30000
 * and an enabled flag that defaults to true. Values can come from a DOM element's attributes, and
 * getXMLAttributes writes the same three back as an attribute string for a subclass's toXML.
 * setTimeout and setEnabled broadcast an AttributeChangeNotification only when the value changes.
 * The source and sequence number come from the abstract getProxy and nextNotificationNumber that
 * subclasses supply.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.Serializable;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This abstract class implements simple behaviour for a Local Service.
 *
 */
public abstract class LocalService
  extends javax.management.NotificationBroadcasterSupport
  implements LocalServiceMBean, Serializable
{
  /**
   * Set by the XML constructor; stays null after the no-argument constructor.
   */
  private JAMDomain domain;
  private String serviceName;
  /**
   * Kept when the element has no timeout attribute or a non-numeric one.
   */
  private int timeout = 30000;
  private boolean enabled = true;
  private MBeanNotificationInfo[] notificationInfoArray;

  /**
   * The two types sent by setTimeout and setEnabled; the constructor advertises them in one entry.
   */
  public static final String[] notifications = {
    "com.bea.jam.management.LocalService.timeout.changed",
    "com.bea.jam.management.LocalService.enabled.changed"
  };

  /**
   * getTagName is an overridable call made before any subclass constructor body runs.
   * Implementations must therefore return a value without using their own instance fields, as
   * JMSEvent's constant does.
   */
  public LocalService() {
    MBeanNotificationInfo info =
      new MBeanNotificationInfo(notifications, "javax.management.AttributeChangeNotification",
              getTagName());
    MBeanNotificationInfo[] tmp = {info};
    notificationInfoArray = tmp;
  }

  //-------------------------------------------------------------------------
  // LocalService
  //-------------------------------------------------------------------------
  // XML constructor.
  public LocalService( Node node, JAMDomain domain ) {
    // Runs the no-argument constructor first so the notification info exists before the attributes
    // are read.
    this();
    this.domain = domain;
    NamedNodeMap attributes = node.getAttributes();
    // serviceName is required: an absent attribute yields null from getNamedItem and a
    // NullPointerException here.
    setServiceName( attributes.getNamedItem( "serviceName" ).getNodeValue() );
    
    Node timeoutNode = attributes.getNamedItem( "timeout" );
    if ( null != timeoutNode ) {
      try {
        // A parse failure keeps the default, and a value equal to 30000 sends nothing. Any other
        // value, like enabled="false" below, makes the setter call the subclass's getProxy and
        // nextNotificationNumber while this constructor is still running, before the subclass's
        // field initializers.
        setTimeout( Integer.parseInt( timeoutNode.getNodeValue() ) );
      } catch ( NumberFormatException e ) {
        // do nothing, use default
      }
    }
    
    Node enabledNode = attributes.getNamedItem( "enabled" );
    if ( null != enabledNode ) {
      // new Boolean(String) is true only for "true" in any letter case; any other text, such as
      // yes or 1, gives false.
      setEnabled( new Boolean( enabledNode.getNodeValue() ).booleanValue() );
    }
  }


  //-------------------------------------------------------------------------
  // setServiceName( String )
  //-------------------------------------------------------------------------
  /**
   * Sets the service name.
   *
   */
  public void setServiceName( String serviceName ) {
    // Sends no notification, unlike the timeout and enabled setters.
    this.serviceName = serviceName;
  }  


  //-------------------------------------------------------------------------
  // getServiceName()
  //-------------------------------------------------------------------------
  /**
   * Returns the service name.
   *
   */
  public String getServiceName() {
    return serviceName;
  }

  
  //-------------------------------------------------------------------------
  // setTimeout( int )
  //--------------------------------------------------------------------------
  /**
   * Sets the timeout.
   *
   */
  public void setTimeout( int timeout ) {
    // Example: setting 30000 over the default sends nothing; setting 60000 sends old 30000 and new
    // 60000, boxed as Integer.
    if ( timeout != this.timeout ) {
      AttributeChangeNotification acn =
        new AttributeChangeNotification( getProxy(), nextNotificationNumber(),
                         System.currentTimeMillis(),
                         "com.bea.jam.management.LocalService.timeout.changed",
                         "timeout", "java.lang.Integer",
                         new Integer( this.timeout ), new Integer( timeout ) );
      this.timeout = timeout;
      sendNotification(acn);
    }
  }
  
  
  //-------------------------------------------------------------------------
  // getTimeout()
  //--------------------------------------------------------------------------
  /**
   * Gets the timeout.
   *
   */
  public int getTimeout() {
    return timeout;
  }
  
  
  //--------------------------------------------------------------------------
  // getNameKey()
  //--------------------------------------------------------------------------
  /**
   * Returns the service name.
   *
   */
  public abstract String getNameKey();


  //--------------------------------------------------------------------------
  // getTagName()
  //--------------------------------------------------------------------------
  /**
   * Retrieves the XML tag name.
   *
   */
  public abstract String getTagName();

  protected abstract LocalServiceProxy getProxy();
  protected abstract long nextNotificationNumber();
  
  //--------------------------------------------------------------------------
  // isEnabled()
  //--------------------------------------------------------------------------
  /**
   * Checks if the service is enabled.
   *
   */
  public boolean isEnabled() {
    return enabled;
  }
  
  
  //--------------------------------------------------------------------------
  // setEnabled( boolean )
  //--------------------------------------------------------------------------
  /**
   * Sets the service to enabled/disabled.
   *
   */   
  public void setEnabled( boolean enabled ) {
    if ( enabled != this.enabled ) {
      AttributeChangeNotification acn =
        new AttributeChangeNotification( getProxy(), nextNotificationNumber(),
                         System.currentTimeMillis(),
                         "com.bea.jam.management.LocalService.enabled.changed",
                         "enabled", "java.lang.Boolean",
                         new Boolean(this.enabled), new Boolean(enabled) );
      this.enabled = enabled;
      sendNotification(acn);
    }
  }
  
  
  //--------------------------------------------------------------------------
  // getXMLAttributes()
  //--------------------------------------------------------------------------
  /**
   * Generates the xml representation for base attributes.
   *
   */
  public String getXMLAttributes() {
    // The result starts with a space, e.g. serviceName="svc" timeout="30000" enabled="true", so
    // callers append it right after the tag name. Only the service name is escaped, since timeout
    // and enabled are an int and a boolean.
    StringBuffer sb = new StringBuffer( 100 );
    sb.append( " " )
      .append( "serviceName=\"" + EntityReplacer.insertEntities( getServiceName() ) + "\"" )
      .append( " " )
      .append( "timeout=\"" + getTimeout() + "\"" )
      .append( " " )
      .append( "enabled=\"" + isEnabled() + "\"" );
    return sb.toString();
  }

  /**
   * Returns the single entry built in the constructor; JMSEvent overrides this to add its own.
   */
  public MBeanNotificationInfo[] getNotificationInfo()
  {
    return this.notificationInfoArray;
  }
}
