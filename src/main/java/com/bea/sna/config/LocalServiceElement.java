/*
 * Base for locally hosted services. It keeps a service name, a timeout (default 30000) and an
 * enabled flag, and uses the service name as the element name. initialize fills the name from a
 * local service entry's remote name. validate checks the name's length and characters and the
 * timeout. getParentXMLAttributes builds the shared attribute text that subclasses append after
 * their own.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;

/**
 * Used to create the XML.  
 */
public class LocalServiceElement extends ConfigElement {
  /**
   * Also returned by getName, so it serves as the element name.
   */
  private String serviceName = null;
  private int timeout = 30000;
  private boolean enabled = true;

  public LocalServiceElement() {

  }

  /** 
   * Fulfills the contract of ConfigElement
   */
  public String getName()
  {
    // Name and service name are the same field, so setServiceName also changes what getName
    // returns.
    return serviceName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public String getServiceName() {
    return serviceName;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public int getTimeout() {
    return timeout;
  }    

  public boolean getEnabled() {
    return enabled;
  } 

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  /**
   * A null entry only records an error, and serviceName keeps its previous value; otherwise the
   * name comes from the entry's remote name.
   */
  public void initialize(lsvcEntry cfgEntry, ErrorManager errorManager) {
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize: " 
                                                         + this.getClass().getName()
                                                         + " with null Local Service Entry."));
    }
    else {
      //Initializing the serviceName.
      serviceName = cfgEntry.getRemoteName();      
    }
    return;
  }
  
  /**
   * When serviceName is null only that error is reported, and the length, character and timeout
   * checks are skipped. When a name is present, all three checks run, so a name of 70 characters
   * with a disallowed character gets two messages.
   */
  public boolean validate(ErrorManager errorManager) {
    boolean status = true;

    if (null == serviceName) {
      errorManager.add(new ConfigInitializationException("Attribute: serviceName is required for "
                                                         + this.getClass().getName()));
      status = false;
    }
    else {
      if (serviceName.length() > 64) {
        errorManager.add(new ConfigValidationException("Attribute: serviceName=" 
                                                       + serviceName 
                                                       + " must be at most "
                                                       + 64
                                                       + " characters."));
        status = false;
      }

      // The allowed-character rule is the inherited isValidAPPCTransactionId; the message spells
      // out the accepted set.
      if (!isValidAPPCTransactionId(serviceName)) {
        errorManager.add(new ConfigValidationException("Attribute: serviceName=" 
                                                       + serviceName  
                                                       + " must be composed of the following characters: "
                                                       + "A-Z a-z 0-9 . < ( + & $ * ) ; - / , % _ > ? \" # @ ' ="));
        status = false;
      }
      
      // Rejects zero and negative values. For example, timeout=0 yields "The timeout=0 must be
      // between 1 and 2147483647".
      if (timeout < 1 || timeout > Integer.MAX_VALUE) {
        errorManager.add(new ConfigValidationException("The timeout=" 
                                                   + timeout
                                                   + " must be between "
                                                   + "1"
                                                   + " and "
                                                   + Integer.MAX_VALUE));
        status = false;
      }
    }   
    return status;
  }

  /**
   * Shared by subclasses, which append it after their own attributes. It starts with a space and
   * puts a space after each attribute, e.g. timeout="30000" enabled="true".
   */
  protected String getParentXMLAttributes() {
    StringBuffer buf = new StringBuffer(1000);

    buf.append(" serviceName=\"")
       .append(EntityReplacer.insertEntities(getServiceName()))
       .append("\"")
       .append(" ");

    buf.append("timeout=\"")
       .append(getTimeout())
       .append("\"")
       .append(" ");

    buf.append("enabled=\"")
       .append(getEnabled())
       .append("\"")
       .append(" ");

    return buf.toString();
  }

}
