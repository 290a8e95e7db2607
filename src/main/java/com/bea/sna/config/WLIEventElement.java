/*
 * Local service element for an event tied to a schema. It adds a required schema name to
 * LocalServiceElement's service name, timeout and enabled flag. The schema comes from a
 * WLIEventMBean or from a local service entry's schema field, is checked by validate after the
 * parent's checks, and is written as the first attribute, before the parent's shared attributes.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.WLIEventMBean;

/**
 * Used to create the XML.  
 */
public class WLIEventElement extends LocalServiceElement {
  private String schema = null;

  
  public WLIEventElement() {
   
  }

  public WLIEventElement(WLIEventMBean wliEvent) {
    super();
    setServiceName(wliEvent.getServiceName());
    setSchema(wliEvent.getSchema());
    setTimeout(wliEvent.getTimeout());
    setEnabled(wliEvent.isEnabled());
  }

  public String getTAGNAME() {
    return "WLIEvent";
  }

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }
  
  public void initialize(lsvcEntry cfgEntry, ErrorManager errorManager) {
    // The parent sets serviceName first and reports a null entry itself, so a null entry yields
    // two error messages.
    super.initialize(cfgEntry, errorManager);
    
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize WLIEventElement "
                                                          + "with null Local Service Entry."));
    }
    else {
      schema = cfgEntry.getSchema();
    }
  }   

  public boolean validate(ErrorManager errorManager) {
    boolean status = true;
    status = super.validate(errorManager);

    // Adds a message when schema is null; this can happen when the bean or the entry supplies no
    // schema.
    if (null == schema) {
      errorManager.add(new ConfigInitializationException("Attribute: schema is required for a WLIEventElement."));
      status = false;
    }
    return status;
  }

  public String getXMLAttributes() {
    StringBuffer buf = new StringBuffer(1000);

    buf.append(" schema=\"")
       .append(EntityReplacer.insertEntities(getSchema()))
       .append("\"")
       .append(" ");

    // The schema attribute comes before the shared serviceName, timeout and enabled attributes.
    buf.append(super.getParentXMLAttributes());

    return buf.toString();
  }

}
