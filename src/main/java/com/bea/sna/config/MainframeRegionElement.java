/*
 * Abstract base for a remote mainframe region that keeps a logical unit name and a deployed flag.
 * The base initialize sets it up from a remote domain entry, and the matching link entry supplies
 * the logical unit. The two initialize variants differ only in how that link entry is found:
 * looked up in a table by this element's name, or passed in directly. validate checks the logical
 * unit with the inherited VTAM identifier rules, and getXMLAttributes writes name, logicalUnit and
 * deployed.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;

import java.util.Hashtable;

/**
 * Used to create the XML.  
 */
public abstract class MainframeRegionElement extends ConfigElement {
  /**
   * Required; validate reports a null value and checks the length and characters of any other
   * value.
   */
  private String logicalUnit = null;   
  private boolean deployed = true; 
  
  public void setLogicalUnit(String logicalUnit) {
    this.logicalUnit = logicalUnit;
  }
  
  public String getLogicalUnit() {
    return logicalUnit;
  }
  
  public void setDeployed(boolean deployed) {
    this.deployed = deployed;
  }
  
  public boolean getDeployed() {
    return deployed;
  } 
  
  /** Initializes from a remote domain entry, looking up its link in the links table. */
  public void initialize(rdomEntry cfgEntry, Hashtable linksHash, 
                     ErrorManager errorManager) {
    // Each missing input only records an error, and the remaining steps still run. The table
    // lookup uses the name this element has after the base initialize.
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize: " 
                                                         + this.getClass().getName()
                                                         + " with null Remote Domain Entry."));
    }
    else {
      super.initialize(cfgEntry, errorManager);
    }
    
    if (null == linksHash) {
      errorManager.add(new ConfigInitializationException("Trying to initialize: " 
                                                         + this.getClass().getName()
                                                         + " with null Links Table."));
    }
    else {
      // The table is keyed by remote domain name and is read with this element's own name; an
      // absent key yields null, which is reported.
      linkEntry linkCfgEntry = (linkEntry)linksHash.get(this.getName());
      if (null == linkCfgEntry) {
        errorManager.add(new ConfigInitializationException("There is no SNALINK corresponding to the remote domain " + this.getName()));
      }
      else {
        // Only the link's remote LU is used.
        this.logicalUnit = linkCfgEntry.getRemoteLU();
      }
    }
  }
    
  /**
   * Same steps as the table-based variant, but the caller supplies the link entry, and a null
   * entry is reported as a missing link.
   */
  public void initialize(rdomEntry cfgEntry, linkEntry linkCfgEntry, ErrorManager errorManager) {
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize: " 
                                                         + this.getClass().getName()
                                                         + " with null Remote Domain Entry."));
    }
    else {
      super.initialize(cfgEntry, errorManager);
    }
    
    if (null == linkCfgEntry) {
      errorManager.add(new ConfigInitializationException("There is no SNALINK corresponding to the remote domain " + this.getName()));
    }
    else {
      this.logicalUnit = linkCfgEntry.getRemoteLU();
    }
  }

  /**
   * Runs the base check first, then adds one message for each failed logical unit rule. For
   * example, "ABCDEFGHI" fails the length rule, and the start and character rules are still
   * checked on it.
   */
  public boolean validate(ErrorManager errorManager) {
    boolean status = super.validate(errorManager);
    if (null != logicalUnit) {
      char lu[] = logicalUnit.toCharArray();
      int luLength = lu.length;
      // Length must be 1 to 8 characters; an empty string fails here.
      if ((luLength == 0) || (luLength > 8)) {
        errorManager.add(new ConfigValidationException("Attribute: logicalUnit="
                                             + logicalUnit
                                             + " must one to "
                                             + 8
                                             + " characters."));
        status = false;
      }
      
      // The luLength > 0 guard keeps an empty string from indexing lu[0].
      if (luLength > 0 && !isVTAMIdentifierStart(lu[0])) {
        errorManager.add(new ConfigValidationException("Attribute: logicalUnit=" 
                                                       + logicalUnit
                                                       + " must start with one of the following characters: "
                                                       + "A-Z, @, #, or $"));
        status = false;
      }
      
      // Starts at index 1 because index 0 was checked by the start rule. The break reports only
      // the first bad character, so "A-B-C" yields one message.
      for (int i = 1; i < luLength; i++) {
        if (!isVTAMIdentifierPart(lu[i])) {
           errorManager.add(new ConfigValidationException("Attribute: logicalUnit=" 
                                                          + logicalUnit
                                                          + " must be composed of the following characters: "
                                                          + "A-Z, 0-9, @, #, or $."));
           status = false;
           break;
        }
      }
    }
    else {
      errorManager.add(new ConfigValidationException("Attribute: logicalUnit is required for an "  
                                                     + this.getClass().getName()));
       status = false;
    }
    return status;
  }
  
  /**
   * Each attribute begins with a space; only the final deployed attribute is followed by a
   * trailing space.
   */
  public String getXMLAttributes() {
    StringBuffer buf = new StringBuffer(100);
    buf.append(" name=\"")
       .append(EntityReplacer.insertEntities(getName()))
       .append("\"");

    buf.append(" logicalUnit=\"")
       .append(EntityReplacer.insertEntities(getLogicalUnit()))
       .append("\"");
       
    buf.append(" deployed=\"")
       .append(getDeployed())
       .append("\" ");  

    return buf.toString();
  }
}
