/*
 * Abstract base for a service invoked on the remote side. It holds a timeout, optional input and
 * output schemas, an enabled flag and a table of CRM link references keyed by name; subclasses
 * supply the program/transaction part through three abstract hooks. initialize copies schemas and
 * timeout from a remote service entry, calls initializeProgramTran, then attaches a link reference
 * for the entry's remote domain. validate and getXMLAttributes also call the subclass hooks, and
 * childrenToXML writes every link reference as a child element.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;

import java.util.Hashtable;

public abstract class RemoteServiceElement extends ConfigElement {

  /**
   * Default used until initialize copies the entry's timeout over it.
   */
  private int timeout = 30000; 
  /**
   * This and outputSchema are optional; a null value means the attribute is left out of the XML.
   */
  private String inputSchema;
  private String outputSchema;
  private boolean enabled = true;
  /**
   * Keyed by each reference's name, so adding a second reference with the same name replaces the
   * first. Hashtable throws NullPointerException on a null key.
   */
  private Hashtable crmLinkRefs = new Hashtable(); 

  public RemoteServiceElement() {
  }

  public boolean hasChildren() {
    return true;
  }
  
  public void addCRMLinkRefElement(CRMLinkRefElement crmLinkRef) {
    // Uses the reference's current name as the key; removeCRMLinkRefElement needs that same name
    // to find it.
    crmLinkRefs.put(crmLinkRef.getName(), crmLinkRef);
  }
  
  public void removeCRMLinkRefElement(CRMLinkRefElement crmLinkRef) {
    crmLinkRefs.remove(crmLinkRef.getName());
  }
  
  public CRMLinkRefElement[] getCRMLinkRefElements()  {
    // Hashtable does not keep insertion order, so the references, and the XML children built from
    // them, can come out in any order.
    return (CRMLinkRefElement[]) crmLinkRefs.values().toArray(new CRMLinkRefElement[0]);
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public int getTimeout() {
    return timeout;
  } 

  public void setInputSchema(String inputSchema) {
    this.inputSchema = inputSchema;
  }
  
  public String getInputSchema() {
    return inputSchema;
  }
  
  public void setOutputSchema(String outputSchema) {
    this.outputSchema = outputSchema;
  }
  
  public String getOutputSchema() {
    return outputSchema;
  }
  
  public boolean hasInputSchema() {
    if (null != inputSchema) {
      return true;
    }

    return false;
  }
  
  public boolean hasOutputSchema() {
    if (null != outputSchema) {
      return true;
    }
    
    return false;
  }

  public boolean getEnabled() {
    return enabled;
  } 

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Called by both initialize methods, after schemas and timeout are set and only when the entry
   * is not null.
   */
  public abstract void initializeProgramTran(rsvcEntry cfgEntry, 
                                             ErrorManager errorManager);
  
  /**
   * Called on every validate, whether or not the base check passed.
   */
  public abstract boolean validateProgramTran(ErrorManager errorManager);

  /**
   * Inserted between the name and timeout attributes with no separator added around it.
   */
  public abstract String getProgramTranAttributes();

  
  /**
   * A null entry only records an error and leaves every field unchanged. Otherwise fields are
   * copied, the subclass hook runs, and the link found for the entry's remote domain becomes a
   * CRMLinkRefElement. That element is initialized with the link's name and stored under its
   * resulting name.
   */
  public void initialize(rsvcEntry cfgEntry,  Hashtable linksHash, 
                        ErrorManager errorManager) {
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize: " 
                                                         + this.getClass().getName()
                                                         + " with null Remote Service Entry."));
    }
    else {
      //Initializing the serviceName.
      super.initialize(cfgEntry, errorManager);

      //Initialize other elements.
      this.inputSchema = cfgEntry.getSchemain();
      this.outputSchema = cfgEntry.getSchemaout();
      // Replaces the default even when the entry's value is zero or negative; validate rejects
      // those values later.
      this.timeout = cfgEntry.getTimeOut();

      //initialize the programTranAttributes.
      initializeProgramTran(cfgEntry, errorManager);

      // The link table is checked only after the other fields are set, so a missing table or link
      // still leaves schemas, timeout and program data in place.
      if (null == linksHash) {
        errorManager.add(new ConfigInitializationException("Trying to initialize: " 
                                                           + this.getClass().getName()
                                                           + " with null Links Table."));
      }
      else {
        //Hook-up to the corresponding link.
        linkEntry linkCfgEntry = (linkEntry)linksHash.get(cfgEntry.getRDom());
        if (null == linkCfgEntry) {
          errorManager.add(new ConfigInitializationException("There is no SNALINK corresponding to the remote domain " + cfgEntry.getRDom()));
        }
        else {
          // Attach to crmLinkRef for an Entry.
          CRMLinkRefElement crmLinkRefElement = new CRMLinkRefElement();
          crmLinkRefElement.initialize(linkCfgEntry.getName(), errorManager);
          // Same effect as addCRMLinkRefElement; a reference with the same name already in the
          // table is replaced.
          crmLinkRefs.put(crmLinkRefElement.getName(), crmLinkRefElement);
        }
      }
    }
    return;
  }

  /**
   * Same steps as the table-based variant, except the caller passes the link entry directly
   * instead of having it looked up by remote domain.
   */
  public void initialize(rsvcEntry cfgEntry, linkEntry linkCfgEntry,
                         ErrorManager errorManager) {
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize: "
                                                         + this.getClass().getName()
                                                         + " with null Remote Service Entry."));
    }
    else {
      //Initializing the serviceName.
      super.initialize(cfgEntry, errorManager);

      //Initialize other elements.
      this.inputSchema = cfgEntry.getSchemain();
      this.outputSchema = cfgEntry.getSchemaout();
      this.timeout = cfgEntry.getTimeOut();

      //initialize the programTranAttributes.
      initializeProgramTran(cfgEntry, errorManager);

      //Hook-up to the corresponding link.
      if (null == linkCfgEntry) {
        // The message names the entry's remote domain, because there is no link to name.
        errorManager.add(new
  ConfigInitializationException("There is no SNALINK corresponding to the remote domain " + cfgEntry.getRDom()));
      }
      else {
        // Attach to crmLinkRef for an Entry.
        CRMLinkRefElement crmLinkRefElement = new CRMLinkRefElement();
        crmLinkRefElement.initialize(linkCfgEntry.getName(), errorManager);
        crmLinkRefs.put(crmLinkRefElement.getName(), crmLinkRefElement);
      }
    }
    return;
  }
  
  /**
   * The name-length check runs only when the base check passed. The program/transaction check,
   * every link reference and the timeout are then checked regardless, so a single call can report
   * all of their problems together.
   */
  public boolean validate(ErrorManager errorManager) {
    boolean superStatus = super.validate(errorManager);
    
    if (superStatus) {
      if (getName().length() > 64) {
        errorManager.add(new ConfigValidationException("The Remote Service Name=" 
                                                       + getName()
                                                       + " must be at most "
                                                       + 64
                                                       + " characters."));
        superStatus = false;
      }
    }

    boolean status = true;
    // The hook is placed before superStatus in the &&, so it runs even when the base check failed.
    status = validateProgramTran(errorManager) && superStatus;

    CRMLinkRefElement crmLinkRefs[] = getCRMLinkRefElements();
    for (int i = 0; i < crmLinkRefs.length; i++) {
      // validate is called before status in the &&, so every reference is checked even after an
      // earlier failure.
      status = crmLinkRefs[i].validate(errorManager) && status;
    }

    // Rejects zero and negative values; an entry timeout of 0 ends up here.
    if (timeout < 1 || timeout > Integer.MAX_VALUE) {
      errorManager.add(new ConfigValidationException("The timeout=" 
                                                      + timeout 
                                                      + " must be between "
                                                      + "1"
                                                      + " and "
                                                      + Integer.MAX_VALUE));
      status = false;
    }

    return status;
  }

  /**
   * Writes name, the subclass's program/transaction text, timeout, any present schemas, and
   * enabled, in that order, with a space after each attribute.
   */
  public String getXMLAttributes() {
    StringBuffer buf = new StringBuffer(1000);

    buf.append(" name=\"")
       .append(EntityReplacer.insertEntities(getName()))
       .append("\"")
       .append(" ");

    buf.append(getProgramTranAttributes());

    buf.append("timeout=\"")
       .append(getTimeout())
       .append("\"")
       .append(" ");

    if (hasInputSchema()) {
      buf.append("inputSchema=\"")
         .append(EntityReplacer.insertEntities(getInputSchema()))
         .append("\"")
         .append(" ");
    }

    if (hasOutputSchema()) {
      buf.append("outputSchema=\"")
         .append(EntityReplacer.insertEntities(getOutputSchema()))
         .append("\"")
         .append(" ");
    }
   
    buf.append("enabled=\"")
       .append(getEnabled()) 
       .append("\"")
       .append(" ");
    return buf.toString();
  }

  /**
   * Concatenates the XML of every link reference; the result is empty when there are none.
   */
  public String childrenToXML() {
    StringBuffer xmlBuf = new StringBuffer(1000);
    CRMLinkRefElement crmLinkRefElements[] = getCRMLinkRefElements();
    for (int i = 0; i < crmLinkRefElements.length; i++) {
      xmlBuf.append(crmLinkRefElements[i].toXML());
    }
    return xmlBuf.toString();
  }

}
