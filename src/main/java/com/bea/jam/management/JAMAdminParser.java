package com.bea.jam.management;

import com.bea.sna.jcrmgw.ServerProxy;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import org.apache.xerces.dom.DocumentImpl;

/**
 * JAMAdminParser is used to *access* the XML specification of all known configuration options within the JAM runtime.
 *
 * jamconfig.xml is stored in the domain directory.
 * After a successful load, jamconfig.xml is copied to jamconfig.xml.booted.
 *
 *
 */
public class JAMAdminParser implements ErrorHandler {

  /**
   * JAMAdminParser constuctor parser instantiates a JAXP parser for use in reading
   */
  public JAMAdminParser() {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Validation is on, and the DTD is supplied through JAMDTDResolver. Together with error()
    // throwing, any validity error aborts parsing.
    factory.setValidating(true);

    db = null;
    try {
      db = factory.newDocumentBuilder();
      db.setErrorHandler(this);
      db.setEntityResolver(new JAMDTDResolver());
    }
    catch (ParserConfigurationException e) {
      Trace.trace("Unable to create DocumentBuilder from Factory: "
          + e.getMessage());
      throw new RuntimeException(e.toString());
    }

  }

  /**
   * main is used in testing
   */
  public static void main(String[] args) {

    JAMAdminParser parser = new JAMAdminParser();
    try {
      Element child = parser.parseConfig();
      System.out.println("Retrieved node " + child.getNodeName());
      printChildren(child);
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
    }

  }

  /**
   * printChildren prints the names of all nodes below the given node.
   */
  public static void printChildren( Node node )
  {
    NodeList nodeList = node.getChildNodes();
    for(int k = 0; k < nodeList.getLength(); k++)
    {
      Node child = nodeList.item(k);
      System.out.println("Retrieved node " + child.getNodeName());
      printChildren(child);
    }
  }

  /**
   * parseConfig reads the configuration file into memory. It only does so if the permissions of the file are such
   * that they can be read and *written* too! A missing or empty file is replaced by an empty configuration.
   *
   * @return  parsedConfig
   * @throws java.io.IOException if there is insufficient read/write permission on the file
   */
  public org.w3c.dom.Element parseConfig() throws java.io.IOException, org.xml.sax.SAXException {

    //Use the logger to look up the directory.
    String fullpath = serverProxy.getDomainDirectory() + File.separator + CONFIG_FILE_NAME;

    java.io.File configFile = new  java.io.File(fullpath);
    // A missing or zero-length file is replaced on disk by an empty configuration, which is also
    // returned.
    if (!configFile.exists() || configFile.length() ==0 ){
      Trace.trace("File "+CONFIG_FILE_NAME+" does not exist; creating empty configuration");
      return getEmptyConfig();
    }    
    
    //This check done to ensure the jamConfig.xml file has
    //read/write permissions set properly; otherwise, if jamConfig.xml was moved to
    //the correct directory and given read-only access, we wouldn't know until
    //later on and the administrator would be lost as to our whereabouts.  This check
    //informs the administrator now to change the permissions to which ever desired
    //state to ensure persistence.
    if(configFile.canRead() && configFile.canWrite()) {

      serverProxy.logNotice("Loading configuration file "+configFile.toString()+" ...");

      //Parse the jamconfig.xml file and store contents into document
      Document doc = null;
      // Parse and validity errors arrive here as the SAXException raised by error() or
      // fatalError().
      doc = db.parse(configFile);

      Trace.trace("Parsed "+CONFIG_FILE_NAME);


      //Normalize the XML structure
      doc.normalize();


      //Return the root of the document tree which should parse the entire tree
      return doc.getDocumentElement();

    } else {
      Trace.trace("File "+CONFIG_FILE_NAME+" exists; but permissions prohibit read/write access.");
      serverProxy.logError("File "+CONFIG_FILE_NAME+" exists; but permissions prohibit read/write access.");
      throw new java.io.IOException("File "+CONFIG_FILE_NAME+" exists; but permissions prohibit read/write access.");
    }
  }
  
  /**getEmptyConfig creates a jamconfig.xml file with no configuration.
   * 
   * @return Element a reference to the empty configuration
   */
  Element getEmptyConfig() throws java.io.IOException{
    // The root element is JAMDomain, which matches what JAMAdmin.createChildren requires.
    DocumentImpl emptyDoc = new DocumentImpl();
    Element el = emptyDoc.createElement("JAMDomain");
    emptyDoc.appendChild(el);
    
    // Write failures are only logged, so the empty configuration is returned even when the file
    // could not be written.
    writeEmptyConfig();
    
    return el;
  }
  
  /**
   * writeEmptyConfig writes a jamconfig.xml containing only an empty JAMDomain.
   */
  void writeEmptyConfig() throws java.io.IOException{
    FileWriter outFile = null;
    String configFileFullyQualified = serverProxy.getDomainDirectory()+File.separator+CONFIG_FILE_NAME;
    try {

      // FileWriter truncates any existing file of the same name.
      outFile = new FileWriter(configFileFullyQualified);
      Trace.trace("Saving empty config "+configFileFullyQualified);
    
      StringBuffer emptyConfig = new StringBuffer();
      
      emptyConfig.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      // The DOCTYPE is needed so the written file passes validation on the next parse.
      emptyConfig.append("<!DOCTYPE "+"JAMDomain"+" SYSTEM 'jamconfig.dtd'>\n");
      emptyConfig.append("<"+ "JAMDomain"+"/>");
      
      outFile.write(emptyConfig.toString(), 0, 
              emptyConfig.length());

      // On any IO errors, dump a message in the log
    } catch (IOException e) {
      serverProxy.logError("Unable to write file "+configFileFullyQualified+
                           ": "+e.getMessage());
    } finally {
      // Close any files handles associated with the file
      if (null != outFile) {
        try {
          outFile.close();
          // On any IO errors, dump a message in the log
        } catch (IOException e) {
          serverProxy.logError("Unable to close file "+configFileFullyQualified+
                           ": "+e.getMessage());
        }
      }
    }
}

  /**
   * error(SAXParseException) is called by the parser whenever an error is encountered within the XML document.
   */
  public void error(SAXParseException exception) throws SAXException {
    serverProxy.logError("XML Parse error in "+CONFIG_FILE_NAME+
                         " : at line "+exception.getLineNumber()+
                         ", column "+exception.getColumnNumber()+
                         ": "+exception.getMessage());

    // Rethrowing makes recoverable errors stop the parse as well. Warnings are only logged.
    throw new SAXException ("ERROR in "+CONFIG_FILE_NAME+" at line "+
                            exception.getLineNumber()+", column "+
                            exception.getColumnNumber()+": "+exception.getMessage());
  }

  /**
   * fatalError(SAXParseException) is called by the parser whenever an error is encountered within the XML document
   * from which there is no recovery.
   */
  public void fatalError(SAXParseException exception) throws SAXException {
    serverProxy.logError("XML Parse error in "+CONFIG_FILE_NAME+
                         " : at line "+exception.getLineNumber()+
                         ", column "+exception.getColumnNumber()+
                         ": "+exception.getMessage());
    throw new SAXException("ERROR in "+CONFIG_FILE_NAME+" at line "+
                           exception.getLineNumber()+", column "+
                           exception.getColumnNumber()+
                           ": "+exception.getMessage());
  }

  /**
   * warning(SAXParseException) is called by the parser whenever a warning is encountered within the XML document
   */
  public void warning(SAXParseException exception) throws SAXException {
    serverProxy.logWarning("XML Parse warning in "+CONFIG_FILE_NAME+
                           " : at line "+exception.getLineNumber()+
                           ", column "+exception.getColumnNumber()+
                           ": "+exception.getMessage());
  }

  /**
   * backupConfig copies jamconfig.xml to jamconfig.xml.booted.
   */
  public void backupConfig() {

    String jamconfig = serverProxy.getDomainDirectory()+File.separator+CONFIG_FILE_NAME;
    String jambackup = serverProxy.getDomainDirectory()+File.separator+BACKUP_FILE_NAME;
    FileReader inFile = null;
    FileWriter outFile = null;

    try {
      Trace.trace("Backing up "+jamconfig+" to "+jambackup);
      // Obtain a reader on jamconfig.xml
      inFile = new FileReader(jamconfig);
      outFile = new FileWriter(jambackup);
      int c;
      // The copy goes character by character and overwrites any earlier backup.
      while ((c = inFile.read()) != -1)
         outFile.write(c);
      // On any IO errors, dump a message in the log
    } catch (IOException e) {
      serverProxy.logError("Unable to create backup file "+jambackup+
                           ": "+e.getMessage());
    } finally {
      if (null != inFile) {
        try {
          inFile.close();
          // On any IO errors, dump a message in the log
        } catch (IOException e) {
          serverProxy.logError("Unable to close file "+jamconfig+
                           ": "+e.getMessage());
        }
        // The writer is only ever opened after the reader, so nesting this check does not skip an
        // open writer.
        if (null != outFile) {
          try {
            outFile.close();
            // On any IO errors, dump a message in the log
          } catch (IOException e) {
            serverProxy.logError("Unable to close file "+jambackup+
                             ": "+e.getMessage());
          }
        }
      }
    }
  }

  /**
   * CONFIG_FILE_NAME points to the expected location of the XML document, relative to the WebLogic Server's DOMAIN_DIR
   */
  public final static String CONFIG_FILE_NAME = "jamconfig.xml";
  public final static String BACKUP_FILE_NAME = "jamconfig.xml.booted";

  /**
   * PARSER_FACTORY is the factory used to create jaxp DocumentFactory instances
   */
  public final static String PARSER_FACTORY
                                 = "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl";


  /**
   * This serves both for logging and for locating the domain directory.
   */
  private ServerProxy serverProxy = new ServerProxy("JAM Management");

  /**
   * db is the parser used withing the JAMAdmin instance
   */
  private DocumentBuilder db = null;

} // End JAMAdminParser
