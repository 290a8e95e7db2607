/*
 * Converts the tables parsed by jcrmConfigurator into a JAMDomainElement tree, then writes that
 * tree as XML plus an error log. The tree is built in a fixed order: the CRM, then the gateway,
 * regions, links, and remote and local services. The console is asked for the target server name
 * and for the type of each remote domain. Problems are not thrown. Every step adds them to one
 * shared ErrorManager, which validation also fills and writeFile reports.
 */
package com.bea.sna.config;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* ConfigConverter is responsible for reading
* a WebLogic Enterprise style compatible configuration file:
*     jcrmgw.cfg
* then generating an equivalent WebLogic Enterprise Server style jamconfig.xml file.
* Any errors are logged in the file: ccerror.log.
*/
public class ConfigConverter {
    /**
     * FileWriter is opened with append false, so each run overwrites both files in the working
     * directory.
     */
    public static final String OUTPUT_FILE_NAME = "jamconfig.xml";
    public static final String ERROR_FILE_NAME = "ccerror.log";
    /**
     * cfg is the parsed input, jde the root that every element is added to, and em the collector
     * passed to each initialize, add and validate call.
     */
    private jcrmConfigurator cfg = null;
    private JAMDomainElement jde = null;
    private ErrorManager em = null;
    //One reader for all the answers: a second reader would miss what the first one buffered.
    private BufferedReader console = new BufferedReader(new InputStreamReader(System.in));

    //Need to remember these map for the links.
    Hashtable rdomsToTypes = null;

    /** Constructor */
    public ConfigConverter(jcrmConfigurator ctr) {
        cfg = ctr;
        // The root starts empty and is filled only by process().
        jde = new JAMDomainElement();
        em = new ErrorManager();
    }
    
    /** Retrieve all non-derived entries from jcrmConfigurator */
    public void process() {
        processCRM();
        processJAMGateway();
        // processRegions must run before processLinks, which reads the domain-type map that
        // processRegions builds; before that the map is null.
        processRegions();
        processLinks();
        processRemoteServices();
        processLocalServices();
    }
    
    /** Validate all entries */
    public void validate() {
        // Meant to follow process(), since it only checks elements already added to the root.
        this.jde.validate(em);//Validates all children
    }
    
    /** Generate both the jamconfig.xml and ccerror.log files */
    public void writeFile() {
        try {
            PrintWriter pw = new PrintWriter( new FileWriter(ConfigConverter.OUTPUT_FILE_NAME, false));
            String str = jde.toXML();
            pw.print(str);
            pw.close();
            // The log is written even with no errors, and then holds a single "No errors
            // encountered." line. If writing the XML throws, the log is not written and no summary
            // is printed.
            em.printErrorFile(ConfigConverter.ERROR_FILE_NAME);
        } catch (IOException ie) {
            System.out.println("Io error: " + ie);
            return;
        }
        // em holds initialization warnings as well as validation errors, so a defaulted domain or
        // function type alone also prints the failure summary.
        if (em.isEmpty()) {
            System.out.println("Generated " + ConfigConverter.OUTPUT_FILE_NAME + " successfully.");
        } else {
            System.out.println("");
            System.out.println("There were some unusable or inconsistent entries in the jcrmgw.cfg file.");
            System.out.println("The generated " + ConfigConverter.OUTPUT_FILE_NAME + " will not contain the corresponding elements.");
            System.out.println("Check " + ConfigConverter.ERROR_FILE_NAME + " for details.");
        }
    }

    /** Extract the (singleton) CRM entry */
    private void processCRM() {
        CRMElement crme = new CRMElement();
        crme.initialize(cfg.getsnacrm(), cfg.getstack(), em);
        jde.addCRM(crme, em);
    }
    
    /** Extract the (singleton) JAMGateway entry */
    private void processJAMGateway() {
        String target = null;
        System.out.println("Enter the Target WebLogic Server name: (default: myserver)");
        try {
            InputStreamReader isr = new InputStreamReader(System.in);
            // Uses the shared reader so that input buffered here is not lost to the later
            // domain-type prompts.
            BufferedReader br = console;
            target = br.readLine();
        } catch (java.io.IOException ioiex) {
            em.add(new ConfigInitializationException("Warning: Unable to read the target attribute from console." +
                        " Will use default: myserver."));
            target = "myserver";
        }
        // readLine returns null at end of input, so an empty answer, end of input or a read
        // failure all yield "myserver".
        if ((null == target) || (target.equals(""))) {
            target = "myserver";
        }
        JAMGatewayElement jge = new JAMGatewayElement();
        // The same snacrm entry feeds both the CRM and the gateway.
        jge.initialize(cfg.getsnacrm(), target, em);
        jde.addJAMGateway(jge, em);
    }
    
    /** For every RDOM, extract a CICSRegion, IMSRegion or BatchRegion entry */
    private void processRegions() {
        // The map is rebuilt on every call, keyed by domain name.
        rdomsToTypes = new Hashtable();
        Hashtable rdoms = cfg.getRemoteDomains();
        // Hashtable enumeration order is unspecified, so domains may be prompted in an order that
        // differs from the input file.
        Enumeration keys = rdoms.keys();
        rdomEntry entry = null;
        String name = null;
        String type = null;
        try {
            InputStreamReader isr = new InputStreamReader(System.in);
            BufferedReader br = console;
            while (keys.hasMoreElements()) {
                entry = (rdomEntry) rdoms.get(keys.nextElement());
                name = entry.getName();
                System.out.print("Enter the type of the remote domain: " + name + " (c = CICS, i = IMS, b = Batch).\n");
                String line = br.readLine();
                //End of input falls through to the default type.
                type = (null == line) ? "" : line.trim().toUpperCase();
                // The answer is trimmed and upper-cased, so " cics " or "c" selects CICS.
                if (type.equals("C") || type.equals("CICS")) {
                    rdomsToTypes.put(name, ConfigConstants.REMOTE_DOMAIN_TYPE_CICS);
                    CICSRegionElement cre = new CICSRegionElement();
                    // Each region is paired with the link that cfg maps to its domain name.
                    cre.initialize(entry, cfg.getRdomLink(name), em);
                    jde.addCICSRegion(cre, em);
                } else if (type.equals("I") || type.equals("IMS")) {
                    rdomsToTypes.put(name, ConfigConstants.REMOTE_DOMAIN_TYPE_IMS);
                    IMSRegionElement ire = new IMSRegionElement();
                    ire.initialize(entry, cfg.getRdomLink(name), em);
                    jde.addIMSRegion(ire, em);
                } else if (type.equals("B") || type.equals("BATCH")) {
                    rdomsToTypes.put(name, ConfigConstants.REMOTE_DOMAIN_TYPE_BATCH);
                    BatchRegionElement bre = new BatchRegionElement();
                    bre.initialize(entry, cfg.getRdomLink(name), em);
                    jde.addBatchRegion(bre, em);
                } else {
                    // Any other answer, such as "x", logs a warning but still builds a CICS
                    // region, so every domain read gets an entry in rdomsToTypes.
                    em.add(new ConfigInitializationException("The RDom " + name +
                                " is of indeterminant type: " + type + ". Will default the type to CICS."));
                    rdomsToTypes.put(name, ConfigConstants.REMOTE_DOMAIN_TYPE_CICS);
                    CICSRegionElement cre = new CICSRegionElement();
                    cre.initialize(entry, cfg.getRdomLink(name), em);
                    jde.addCICSRegion(cre, em);
                }
            }
            // Closing this reader also closes System.in, so no console read can follow this step.
            br.close();
        } catch (java.io.IOException ioex) {
            // A read failure ends the loop; the domains not yet reached get no region and no type
            // entry.
            em.add(new ConfigInitializationException("Unable to read the Remote Domain types."));
        }
    }
    
    /** For every Link, extract a CRMLink entry */
    private void processLinks() {
        Hashtable links = cfg.getLinks();
        Enumeration keys = links.keys();
        linkEntry entry = null;
        while (keys.hasMoreElements()) {
            entry = (linkEntry) links.get(keys.nextElement());
            CRMLinkElement cle = new CRMLinkElement();
            // Gives each link the domain-type map built by processRegions.
            cle.initialize(entry, cfg.getsnacrm(), rdomsToTypes, em);
            jde.addCRMLink(cle, em);
        }
    }
    
    /** For each Remote Service, extract the APPCService or DPLService entry */
    private void processRemoteServices() {
        Hashtable remote_services = cfg.getRemoteServices();
        Enumeration keys = remote_services.keys();
        rsvcEntry entry = null;

        while (keys.hasMoreElements()) {
            entry = (rsvcEntry) remote_services.get(keys.nextElement());
            //FUNCTION 2 is APPC, 1 is DPL.
            if (2 == entry.getFunction()) {
                APPCServiceElement appcse = new APPCServiceElement();
                // The link is found through the domain named in the service entry.
                appcse.initialize(entry, cfg.getRdomLink(entry.getRDom()), em);
                jde.addAPPCService(appcse, em);
            } else if (1 == entry.getFunction()) {
                DPLServiceElement dplse = new DPLServiceElement();
                dplse.initialize(entry, cfg.getRdomLink(entry.getRDom()), em);
                jde.addDPLService(dplse, em);
            } else {
                // Any function value other than 1 or 2, for example 0, logs a warning and builds a
                // DPL service.
                em.add(new ConfigInitializationException("The Remote Service " + entry.getName() +
                            " is of indeterminant FUNCTION type: " + entry.getFunction() + ". Will default the type to DPL."));
                DPLServiceElement dplse = new DPLServiceElement();
                dplse.initialize(entry, cfg.getRdomLink(entry.getRDom()), em);
                jde.addDPLService(dplse, em);
            }
        }
    }
    
    /** For each Local Service, extract the JMSEvent, WLIEvent, or EJBExport entry */
    private void processLocalServices() {
        Hashtable local_services = cfg.getLocalServices();
        Enumeration keys = local_services.keys();
        lsvcEntry entry = null;
        while (keys.hasMoreElements()) {
            entry = (lsvcEntry) local_services.get(keys.nextElement());
            // The match is exact, so "jamtojmshome" falls through to EJBExport, where that name
            // becomes the jndiName.
            if (entry.getName().equals(ConfigConstants.LOCAL_SERVICE_TYPE_JMSEVENT)) {
                JMSEventElement jmsee = new JMSEventElement();
                jmsee.initialize(entry, em);
                jde.addJMSEvent(jmsee, em);
            } else if (entry.getName().equals(ConfigConstants.LOCAL_SERVICE_TYPE_WLPIEVENT)) {
                WLIEventElement wlipie = new WLIEventElement();
                wlipie.initialize(entry, em);
                jde.addWLIEvent(wlipie, em);
            } else {
                //All other types are EJBExport types.
                EJBExportElement eje = new EJBExportElement();
                eje.initialize(entry, em);
                jde.addEJBExport(eje, em);
            }
        }
    }

    /** Main Entry Point */
    public static void main(String[] args) {
        jcrmConfigurator cfg = null;
        try {
            cfg = new jcrmConfigurator();
        } catch (IOException ioex) {
            // If the configurator cannot be built, only the exception text is printed and no files
            // are written.
            System.out.println(ioex.toString());
            return;
        }
        // cfg.process() runs before the converter reads cfg's tables.
        cfg.process();
        ConfigConverter cc = new ConfigConverter(cfg);
        cc.process();
        cc.validate();
        cc.writeFile();
        // Exits with status 0 even when errors were collected.
        System.exit(0);
    }
}
