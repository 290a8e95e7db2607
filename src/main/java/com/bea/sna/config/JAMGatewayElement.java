/*
 * Models a gateway configuration entry that holds a CRM reference, a WLSServer name, a
 * stop-on-exit flag and a deployed flag, and turns them into XML. The element is filled in one of
 * three ways: copied from a JAMGatewayMBean in the constructor, read from an SNACRM entry plus a
 * console prompt, or read from an SNACRM entry plus a given server name. validate collects its
 * problems in an ErrorManager. getXMLAttributes and childrenToXML then supply the attribute text
 * and the nested CRM reference for output.
 */
package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;
import com.bea.jam.management.JAMGatewayMBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Used to create the XML.  
 */
public class JAMGatewayElement extends ConfigElement {
  /**
   * The no-argument constructor replaces this null with a fresh CRMRefElement, so the initialize
   * methods can call into it directly; childrenToXML writes it as the only child element.
   */
  private CRMRefElement crmRef = null;         
  /**
   * Required by validate. It comes from the bean, from one console line, or from the initialize
   * argument with "myserver" as the fallback.
   */
  private String WLSServer = null; 
  private boolean stopWLSOnExit = false;
  /**
   * Defaults to true, so an element not built from a bean is written with deployed="true".
   */
  private boolean deployed = true;

  public JAMGatewayElement() {
    crmRef = new CRMRefElement();
  }

  /**
   * The CRM reference is a new element that carries only the name taken from jamEntry.getCRM(),
   * not the CRM element itself.
   */
  public JAMGatewayElement(JAMGatewayMBean jamEntry) {
    setName(jamEntry.getName());
    
    CRMRefElement crmrefElement = new CRMRefElement();
    crmrefElement.setName(jamEntry.getCRM().getName());
    setCRMRef(crmrefElement);

    setWLSServer(jamEntry.getServer());
    setStopWLSOnExit(jamEntry.stopWLSOnExit());

    setDeployed(jamEntry.isDeployed());
  }

  public String getTAGNAME() {
    return "JAMGateway";
  }

  /**
   * Always reports a child, to match childrenToXML, which writes the CRM reference.
   */
  public boolean hasChildren() {
    return true;
  }
  
  public boolean getDeployed() {
    return deployed;
  } 

  public void setDeployed(boolean deployed) {
    this.deployed = deployed;
  }

  public boolean getStopWLSOnExit() {
    return stopWLSOnExit;
  } 

  public void setStopWLSOnExit(boolean stopWLSOnExit) {
    this.stopWLSOnExit = stopWLSOnExit;
  }
  
  public String getWLSServer() {
    return WLSServer;
  } 
  
  public void setWLSServer(String WLSServer) {
    this.WLSServer = WLSServer;
  }  

  public CRMRefElement getCRMRef() {
    return crmRef; 
  }
  
  public void setCRMRef(CRMRefElement crmRef) {
    this.crmRef = crmRef;
  }

  
  /**
   * Every check runs and adds its message to errorManager, so one call can report several
   * problems. The result is false if the CRM reference is missing or invalid, if the base check
   * fails while a CRM reference is present, or if WLSServer is null.
   */
  public boolean validate(ErrorManager errorManager) {
    boolean status = true;
    boolean superStatus = super.validate(errorManager);
    
    if (null == crmRef) {
      errorManager.add(new ConfigValidationException("CRM Refeference is null for CRMLink: " + getName()));
      status = false;
    }
    else {
      // The CRM check is placed before superStatus in the &&, so its errors are still recorded
      // when the base check has already failed.
      status = crmRef.validate(errorManager) && superStatus;
    }
     
    if (null == WLSServer) {
      errorManager.add(new ConfigValidationException("Attribute: WLSServer is required for a JAMGateway."));
      status = false;
    }

    return status;
  }
  
  /**
   * Takes the CRM group from the entry and fixes the element name to "JAM1". It then blocks on
   * standard input until one line is read, which becomes the server name.
   */
  public void initialize(snacrmEntry cfgEntry, ErrorManager errorManager) {
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize the JAMGatewayElement "
                                                          + " with null SNACRM Entry."));
    }
    else {
      // Depends on crmRef being non-null, which both constructors ensure unless setCRMRef(null)
      // was called afterwards.
      crmRef.initialize(cfgEntry.getGroup(), errorManager);
    }
    
    //The name is fixed.
    super.initialize("JAM1", errorManager);

    System.out.println("Enter the WLSServer name: ");
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
      // readLine returns null at end of input, which leaves WLSServer null, so a later validate
      // reports it as required.
      WLSServer = reader.readLine();
      // Closing the reader also closes the underlying System.in stream.
      reader.close();
    }
    catch (IOException ioe) {
      // A read failure is only recorded; WLSServer keeps whatever value it had before.
      errorManager.add(new ConfigInitializationException("Unable to read the WLSServer attribute from console."));
    }
  }
  
  /** 
   * Initializes from an SNACRM entry using the given WLSServer name,
   * or "myserver" when none is given.
   */
  public void initialize(snacrmEntry cfgEntry, String wlsServer, ErrorManager errorManager) {
    if (null == cfgEntry) {
      errorManager.add(new ConfigInitializationException("Trying to initialize the JAMGatewayElement "
                                                         + " with null SNACRM Entry."));
    }
    else {
      crmRef.initialize(cfgEntry.getGroup(), errorManager);
    }
    // A missing name is logged as a warning through the same errorManager, but the field still
    // becomes "myserver", so validate's WLSServer check passes. For example, initialize(entry,
    // null, em) leaves one warning in em and WLSServer="myserver".
    if (null == wlsServer) {
      errorManager.add(new ConfigInitializationException("Warning: No WLSServer name given. Will use default: myserver"));
      this.WLSServer = "myserver";
    }
    else {
      this.WLSServer = wlsServer;
    }
    //The name is fixed.
    super.initialize("JAM1", errorManager);
  }

  /**
   * Writes name, WLSServer, stopWLSOnExit and deployed in that order, each followed by a space.
   * The two strings pass through EntityReplacer.insertEntities; the booleans print as true or
   * false, e.g. stopWLSOnExit="false".
   */
  public String getXMLAttributes() {
    StringBuffer buf = new StringBuffer(1000);

    buf.append(" name=\"");
    buf.append(EntityReplacer.insertEntities(getName()));
    buf.append("\"")
       .append(" ");

    buf.append("WLSServer=\"")
       .append(EntityReplacer.insertEntities(getWLSServer()))
       .append("\"")
       .append(" ");

    buf.append("stopWLSOnExit=\"")
       .append(getStopWLSOnExit())
       .append("\"")
       .append(" ");

    buf.append("deployed=\"")
       .append(getDeployed())
       .append("\"")
       .append(" ");

    return buf.toString();
  }
 
  /**
   * Returns an empty string when crmRef is null.
   */
  public String childrenToXML() {
    StringBuffer xmlBuf = new StringBuffer("");
    if (crmRef != null) {
      xmlBuf.append(crmRef.toXML());
    }
    return xmlBuf.toString();               
  }

}
