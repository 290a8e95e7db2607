/*
 * Describes a local service that delivers events to a JMS destination. It adds a destination type,
 * a destination, a connection factory and an optional dataview to the service name, timeout and
 * enabled flag kept by LocalServiceElement. Values come from a JMSEventMBean or from a local
 * service entry, are checked by validate on top of the parent's checks, and are written as
 * attributes ahead of the parent's shared attribute string.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.JMSEventMBean;

/**
 * Used to create the XML.  
 */
public class JMSEventElement extends LocalServiceElement {
  /**
   * This and the next two fields start with defaults. Only the bean constructor or a setter
   * replaces them; initialize from a local service entry leaves them unchanged.
   */
  private String jmsDestinationType = "Topic";
  private String jmsDestination = "weblogic.examples.jms.exampleTopic"; 
  private String jmsConnectionFactory = "weblogic.jms.ConnectionFactory";
  /**
   * Optional; while it is null, no dataview attribute is written.
   */
  private String dataview = null;
 
  public JMSEventElement() {
  
  }

  /**
   * Any of the three JMS values taken from the bean may be null; validate reports those as
   * required.
   */
  public JMSEventElement(JMSEventMBean jmsEvent) {
    super();

    setServiceName(jmsEvent.getServiceName());

    setJMSDestinationType(jmsEvent.getJMSDestinationType());

    setJMSDestination(jmsEvent.getJMSDestination());

    setJMSConnectionFactory(jmsEvent.getJMSConnectionFactory());

    setDataview(jmsEvent.getDataview());

    setTimeout(jmsEvent.getTimeout());

    setEnabled(jmsEvent.isEnabled());
  }

  public String getTAGNAME() {
    return "JMSEvent";
  }

  public String getJMSDestinationType() {
    return jmsDestinationType;
  }

  public void setJMSDestinationType(String jmsDestinationType) {
    this.jmsDestinationType = jmsDestinationType;
  }  

  public String getJMSDestination() {
    return jmsDestination;
  }

  public void setJMSDestination(String jmsDestination) {
    this.jmsDestination = jmsDestination;
  }  

  public String getJMSConnectionFactory() {
    return jmsConnectionFactory;
  }

  public void setJMSConnectionFactory(String jmsConnectionFactory) {
    this.jmsConnectionFactory = jmsConnectionFactory;
  } 

  public boolean hasDataview() {
    if (null != dataview) {
      return true;
    }
    return false;
  } 

  public String getDataview() {
    return dataview;
  }

  public void setDataview(String dataview) {
    this.dataview = dataview;
  }
  
  /**
   * The parent runs first and sets serviceName from the entry. Its own null check repeats here, so
   * a null entry yields two error messages, one from each class.
   */
  public void initialize(lsvcEntry cfgEntry, ErrorManager errorManager) {
    super.initialize(cfgEntry, errorManager);

    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize JMSEventElement "
                                                          + "with null Local Service Entry."));
    }
    else {
      // The dataview is taken from the entry's schema field.
      dataview = cfgEntry.getSchema();
    }
  }


  /**
   * Starts from the parent's result and can only turn it to false, adding one message for each JMS
   * field that is null.
   */
  public boolean validate(ErrorManager errorManager) {
    boolean status = true;
    status = super.validate(errorManager);

    if (null == jmsDestinationType) {
      errorManager.add(new ConfigInitializationException("Attribute: jmsDestinationType is required for a JMSEventElement."));
      status = false;
    }

    if (null == jmsDestination) {
      errorManager.add(new ConfigInitializationException("Attribute: jmsDestination is required for a JMSEventElement."));
      status = false;
    }

    if (null == jmsConnectionFactory) {
      errorManager.add(new ConfigInitializationException("Attribute: jmsConnectionFactory is required for a JMSEventElement."));
      status = false;
    }

    return status;
  }

  /**
   * The three JMS attributes and the optional dataview come first, then the parent's serviceName,
   * timeout and enabled attributes.
   */
  public String getXMLAttributes() {
    StringBuffer buf = new StringBuffer(1000);

    buf.append(" jmsDestinationType=\"")
       .append(EntityReplacer.insertEntities(getJMSDestinationType()))
       .append("\"")
       .append(" ");

    buf.append(" jmsDestination=\"")
       .append(EntityReplacer.insertEntities(getJMSDestination()))
       .append("\"")
       .append(" ");

    buf.append(" jmsConnectionFactory=\"")
       .append(EntityReplacer.insertEntities(getJMSConnectionFactory()))
       .append("\"")
       .append(" ");

    // Omitted entirely when dataview is null, so null never reaches insertEntities here.
    if (hasDataview()) {
      buf.append(" dataview=\"")
         .append(EntityReplacer.insertEntities(getDataview()))
         .append("\"")
         .append(" ");
    }
   
    buf.append(super.getParentXMLAttributes());
    
    return buf.toString();
  }

}
