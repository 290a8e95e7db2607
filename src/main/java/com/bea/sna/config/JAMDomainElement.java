/*
 * Holds one JAM domain's configuration as tables of elements (CRMs, gateways, CICS, IMS and Batch
 * regions, CRM links, DPL and APPC remote services, and EJB, JMS and WLI local services) and
 * writes them out as one XML document. Each add method first runs its matching validate method,
 * which reports problems into an ErrorManager, and stores the element only if that check passed.
 * Some adds also record the element in shared tables: allRemoteServices and allLocalServices feed
 * the duplicate-name checks of later adds, and allMainframeRegions feeds the whole-domain
 * validate. That validate method checks references between the stored elements, so it is
 * meaningful only once the elements are added. toXML walks the eleven per-type tables in a fixed
 * order.
 */
package com.bea.sna.config;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class JAMDomainElement
{
  /**
   * Equals the eleven per-type tables the constructor appends to containsAll, so the vector is
   * sized exactly and never grows.
   */
  public static final int CONTAINSALL_CAPACITY = 11;
  public static final String TAG_NAME = "JAMDomain";

  /**
   * Keyed by CRM name and filled only through addCRM; JAM gateways and CRM links refer to CRMs by
   * this key.
   */
  private Hashtable CRMs = null;
  private Hashtable JAMGateways = null;
  private Hashtable CICSRegions = null;
  private Hashtable IMSRegions = null;
  private Hashtable BatchRegions = null;
  private Hashtable CRMLinks = null;
  /**
   * Keyed by name concatenated with program name; for example, name "ACCT" with program "PGM1" is
   * stored under "ACCTPGM1". validateDPLService also rejects any name already in
   * allRemoteServices, so a second "ACCT" with program "PGM2" is refused as well.
   */
  private Hashtable DPLServices = null;
  /**
   * Keyed by name concatenated with tpId, in the same way as DPLServices, and subject to the same
   * shared remote-name check.
   */
  private Hashtable APPCServices = null;
  /**
   * Keyed by service name, not by getName(); the same holds for JMSEvents and WLIEvents.
   */
  private Hashtable EJBExports = null;
  private Hashtable JMSEvents = null;
  private Hashtable WLIEvents = null;
  /**
   * One name space shared by EJB exports, JMS events and WLI events, keyed by service name; a name
   * taken by any of the three blocks the other two.
   */
  private Hashtable allLocalServices = null;
  /**
   * DPL and APPC services keyed by their plain name, so a name is used at most once across both
   * types; removeCRMLink casts each value here to RemoteServiceElement.
   */
  private Hashtable allRemoteServices = null;
  /**
   * CICS, IMS and Batch regions keyed by name. validate checks CRM links' region references
   * against it by name alone, and a region of another type with the same name replaces the earlier
   * entry.
   */
  private Hashtable allMainframeRegions = null;
  /**
   * Keyed by logical unit; written by addCRM and by the three region add methods.
   */
  private Hashtable logicalUnits = null;
  /**
   * Ordered list of the eleven per-type tables; its order decides which element groups come first
   * in toXML.
   */
  private Vector containsAll = null;

  /**
   * Creates every table up front so no getter, add or validate method ever sees a null table; the
   * append order below makes CRMs come first and WLI events last in the XML output.
   */
  public JAMDomainElement()
  {

    containsAll = new Vector(CONTAINSALL_CAPACITY);

    CRMs = new Hashtable();
    JAMGateways = new Hashtable();
    CICSRegions = new Hashtable();
    IMSRegions = new Hashtable();
    BatchRegions = new Hashtable();
    CRMLinks = new Hashtable();
    DPLServices = new Hashtable();
    APPCServices = new Hashtable();
    EJBExports = new Hashtable();
    JMSEvents = new Hashtable();
    WLIEvents = new Hashtable();

    containsAll.add(CRMs);
    containsAll.add(JAMGateways);
    containsAll.add(CICSRegions);
    containsAll.add(IMSRegions);
    containsAll.add(BatchRegions);
    containsAll.add(CRMLinks);
    containsAll.add(DPLServices);
    containsAll.add(APPCServices);
    containsAll.add(EJBExports);
    containsAll.add(JMSEvents);
    containsAll.add(WLIEvents);

    allLocalServices = new Hashtable();
    allRemoteServices = new Hashtable();
    allMainframeRegions = new Hashtable();
	logicalUnits = new Hashtable();
  }

  /**
   * The getters return the live tables, not copies, so anything put in through them skips
   * validation and is not mirrored into the shared tables.
   */
  public Hashtable getCRMs()
  {
    return CRMs;
  }

  public Hashtable getJAMGateways()
  {
    return JAMGateways;
  }

  public Hashtable getCICSRegions()
  {
    return CICSRegions;
  }

  public Hashtable getIMSRegions()
  {
    return IMSRegions;
  }

  public Hashtable getBatchRegions()
  {
    return BatchRegions;
  }

  public Hashtable getCRMLinks()
  {
    return CRMLinks;
  }

  public Hashtable getDPLServices()
  {
    return DPLServices;
  }

  public Hashtable getAPPCServices()
  {
    return APPCServices;
  }

  public Hashtable getEJBExports()
  {
    return EJBExports;
  }

  public Hashtable getJMSEvents()
  {
    return JMSEvents;
  }

  public Hashtable getWLIEvents()
  {
    return WLIEvents;
  }

  /**
   * Stores the element only when validateCRM returns true; on failure the errors are already in
   * errors and no table changes. Hashtable rejects null keys, so a null logical unit makes the
   * second put throw NullPointerException after CRMs already holds the element.
   */
  public boolean addCRM(CRMElement crmElement, ErrorManager errors)
  {

    boolean ok = validateCRM(crmElement, errors);
    if (ok) {
      CRMs.put(crmElement.getName(), crmElement);
	  logicalUnits.put(crmElement.getLogicalUnit(), crmElement);
    }

    return(ok);

  } // end addCRM


  /**
   * Removes only the CRMs entry stored under the element's name; an absent name does nothing. JAM
   * gateways or CRM links that still name this CRM are reported only on the next validate.
   */
  public void removeCRM(CRMElement crmElement)
  {

    CRMs.remove(crmElement.getName());

  } // end removeCRM


  public boolean addJAMGateway(JAMGatewayElement jamGatewayElement, ErrorManager errors)
  {

    boolean ok = validateJAMGateway(jamGatewayElement, errors);
    if (ok) {
      JAMGateways.put(jamGatewayElement.getName(), jamGatewayElement);
    }

    return(ok);

  } // end addJAMGateway


  public void removeJAMGateway(JAMGatewayElement jamGatewayElement)
  {

    JAMGateways.remove(jamGatewayElement.getName());

  } // end removeJAMGateway


  /**
   * A passing region goes into three tables (CICSRegions, allMainframeRegions and logicalUnits),
   * and removeCICSRegion removes it from the same three so they stay in step.
   */
  public boolean addCICSRegion(CICSRegionElement cicsRegionElement, ErrorManager errors)
  {

    boolean ok = validateCICSRegion(cicsRegionElement, errors);
    if (ok) {
      CICSRegions.put(cicsRegionElement.getName(), cicsRegionElement);
      allMainframeRegions.put(cicsRegionElement.getName(), cicsRegionElement);
	  logicalUnits.put(cicsRegionElement.getLogicalUnit(), cicsRegionElement);
    }

    return(ok);

  } // end addCICSRegion


  public void removeCICSRegion(CICSRegionElement cicsRegionElement)
  {

    CICSRegions.remove(cicsRegionElement.getName());
    allMainframeRegions.remove(cicsRegionElement.getName());
	logicalUnits.remove(cicsRegionElement.getLogicalUnit());

  } // end removeCICSRegion


  /**
   * Same three-table pattern as addCICSRegion, with IMSRegions as the per-type table.
   */
  public boolean addIMSRegion(IMSRegionElement imsRegionElement, ErrorManager errors)
  {

    boolean ok = validateIMSRegion(imsRegionElement, errors);
    if (ok) {
      IMSRegions.put(imsRegionElement.getName(), imsRegionElement);
      allMainframeRegions.put(imsRegionElement.getName(), imsRegionElement);
	  logicalUnits.put(imsRegionElement.getLogicalUnit(), imsRegionElement);
    }

    return(ok);

  } // end addIMSRegion


  public void removeIMSRegion(IMSRegionElement imsRegionElement)
  {

    IMSRegions.remove(imsRegionElement.getName());
    allMainframeRegions.remove(imsRegionElement.getName());
	logicalUnits.remove(imsRegionElement.getLogicalUnit());

  } // end removeIMSRegion


  /**
   * Same three-table pattern as addCICSRegion, with BatchRegions as the per-type table.
   */
  public boolean addBatchRegion(BatchRegionElement batchRegionElement, ErrorManager errors)
  {

    boolean ok = validateBatchRegion(batchRegionElement, errors);
    if (ok) {
      BatchRegions.put(batchRegionElement.getName(), batchRegionElement);
      allMainframeRegions.put(batchRegionElement.getName(), batchRegionElement);
	  logicalUnits.put(batchRegionElement.getLogicalUnit(), batchRegionElement);
    }
    return(ok);

  } // end addBatchRegion


  public void removeBatchRegion(BatchRegionElement batchRegionElement)
  {

    BatchRegions.remove(batchRegionElement.getName());
    allMainframeRegions.remove(batchRegionElement.getName());
	logicalUnits.remove(batchRegionElement.getLogicalUnit());

  } // end removeBatchRegion


  public boolean addCRMLink(CRMLinkElement crmLinkElement, ErrorManager errors)
  {

    boolean ok = validateCRMLink(crmLinkElement, errors);
    if (ok) {
      CRMLinks.put(crmLinkElement.getName(), crmLinkElement);
    }

    return(ok);

  } // end addCRMLink


  /**
   * After dropping the link by name, builds a temporary reference carrying only that name and
   * hands it to every DPL and APPC service. Each service's own matching then removes its
   * references to the deleted link, so the next validate does not flag them as dangling.
   */
  public void removeCRMLink(CRMLinkElement crmLinkElement)
  {

    CRMLinks.remove(crmLinkElement.getName());

    // Now have to remove this CRM Link from
    // any CRM Link Reference elements that use it.
    CRMLinkRefElement crmLinkRefElement = new CRMLinkRefElement();
    crmLinkRefElement.setName(crmLinkElement.getName());

    // Walks allRemoteServices rather than the two per-type tables, so each DPL and APPC service is
    // visited once through a single loop.
    for (Iterator iter = allRemoteServices.values().iterator(); iter.hasNext();) {
        RemoteServiceElement rse = (RemoteServiceElement) iter.next();
        rse.removeCRMLinkRefElement(crmLinkRefElement);
    }

  } // end removeCRMLink


  /**
   * Stores under two keys: the name-plus-program key in DPLServices and the plain name in
   * allRemoteServices, which makes the name unavailable to later DPL or APPC adds.
   */
  public boolean addDPLService(DPLServiceElement dplServiceElement, ErrorManager errors)
  {

    boolean ok = validateDPLService(dplServiceElement, errors);
    if (ok) {
      String dplName = dplServiceElement.getName();
      String programName = dplServiceElement.getProgramName();
      DPLServices.put(dplName + programName, dplServiceElement);
      allRemoteServices.put(dplServiceElement.getName(), dplServiceElement);
    }

    return(ok);

  } // end addDPLService


  /**
   * Must rebuild the same concatenated key addDPLService used; if the name or program has changed
   * since the add, the DPLServices lookup misses and nothing is removed there.
   */
  public void removeDPLService(DPLServiceElement dplServiceElement)
  {

    DPLServices.remove(dplServiceElement.getName() + dplServiceElement.getProgramName());
    allRemoteServices.remove(dplServiceElement.getName());

  } // end removeDPLService


  /**
   * Same two-key pattern as addDPLService, using tpId in place of program name.
   */
  public boolean addAPPCService(APPCServiceElement appcServiceElement, ErrorManager errors)
  {
    boolean ok = validateAPPCService(appcServiceElement, errors);
    if (ok) {
      String appcName = appcServiceElement.getName();
      String tpId = appcServiceElement.gettpId();
      APPCServices.put(appcName + tpId, appcServiceElement);
      allRemoteServices.put(appcServiceElement.getName(), appcServiceElement);
    }

    return(ok);

  } // end addAPPCService

  public void removeAPPCService(APPCServiceElement appcServiceElement)
  {

    APPCServices.remove(appcServiceElement.getName() + appcServiceElement.gettpId());
    allRemoteServices.remove(appcServiceElement.getName());

  } // end removeAPPCService


  /**
   * Registers the export under its service name both in EJBExports and in the shared local-service
   * name space.
   */
  public boolean addEJBExport(EJBExportElement ejbExportElement, ErrorManager errors)
  {

    boolean ok = validateEJBExport(ejbExportElement, errors);
    if (ok) {
      String sName = ejbExportElement.getServiceName();
      EJBExports.put(sName, ejbExportElement);
      allLocalServices.put(sName, ejbExportElement);
    }

    return(ok);

  } // end addEJBExport

  public void removeEJBExport(EJBExportElement ejbExportElement)
  {

    EJBExports.remove(ejbExportElement.getName());
    allLocalServices.remove(ejbExportElement.getName());

  } // end removeEJBExport


  /**
   * Same pattern as addEJBExport for JMS events.
   */
  public boolean addJMSEvent(JMSEventElement jmsEventElement, ErrorManager errors)
  {

    boolean ok = validateJMSEvent(jmsEventElement, errors);
    if (ok) {
      String sName = jmsEventElement.getServiceName();
      JMSEvents.put(sName, jmsEventElement);
      allLocalServices.put(sName, jmsEventElement);
    }

    return(ok);

  } // end addJMSEvent

  public void removeJMSEvent(JMSEventElement jmsEventElement)
  {

    JMSEvents.remove(jmsEventElement.getName());
    allLocalServices.remove(jmsEventElement.getName());

  } // end removeJMSEvent

  /**
   * Same pattern as addEJBExport for WLI events.
   */
  public boolean addWLIEvent(WLIEventElement wliEventElement, ErrorManager errors)
  {

    boolean ok = validateWLIEvent(wliEventElement, errors);
    if (ok) {
      String sName = wliEventElement.getServiceName();
      WLIEvents.put(sName, wliEventElement);
      allLocalServices.put(sName, wliEventElement);
    }

    return(ok);

  } // end addWLIEvent

  public void removeWLIEvent(WLIEventElement wliEventElement)
  {

    WLIEvents.remove(wliEventElement.getName());
    allLocalServices.remove(wliEventElement.getName());

  } // end removeWLIEvent


  /**
   * Every per-type validate follows this shape: the null and self checks come first, and
   * uniqueness is tested only if they pass, so a null element yields exactly one error. A null
   * name that reaches containsKey makes Hashtable throw NullPointerException.
   */
  public boolean validateCRM(CRMElement crmElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("CRMElement", crmElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name
      String name = crmElement.getName();
	  String logUnit = crmElement.getLogicalUnit();
      // Uniqueness is on name within CRMs only; the logical unit is not compared against other
      // entries here.
      if (CRMs.containsKey(name)) {
        errors.add(new ConfigInitializationException("CRMElement with name: " + name + " already exists."));
        ok = false;
      }
    }

    return(ok);

  } // end validateCRM


  public boolean validateJAMGateway(JAMGatewayElement jamGatewayElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("JAMGatewayElement", jamGatewayElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name
      String name = jamGatewayElement.getName();
      if (JAMGateways.containsKey(name)) {
        errors.add(new ConfigInitializationException("JAMGatewayElement with name: " + name + " already exists."));
        ok = false;
      }

    }

    return(ok);

  } // end validateJAMGateway


  public boolean validateCICSRegion(CICSRegionElement cicsRegionElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("CICSRegionElement", cicsRegionElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name
      String name = cicsRegionElement.getName();
	  String logUnit = cicsRegionElement.getLogicalUnit();
      // Checks names only within CICSRegions, so an IMS or Batch region with the same name passes
      // and later shares its allMainframeRegions key with this one.
      if (CICSRegions.containsKey(name)) {
        errors.add(new ConfigInitializationException("CICSRegionElement with name: " + name + " already exists."));
        ok = false;
      }
    }

    return(ok);

  } // end validateCICSRegion


  public boolean validateIMSRegion(IMSRegionElement imsRegionElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("IMSRegionElement", imsRegionElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name
      String name = imsRegionElement.getName();
	  String logUnit = imsRegionElement.getLogicalUnit();
      if (IMSRegions.containsKey(name)) {
        errors.add(new ConfigInitializationException("IMSRegionElement with name: " + name + " already exists."));
        ok = false;
      }
    }

    return(ok);

  } // end validateIMSRegion


  public boolean validateBatchRegion(BatchRegionElement batchRegionElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("BatchRegionElement", batchRegionElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name
      String name = batchRegionElement.getName();
	  String logUnit = batchRegionElement.getLogicalUnit();
      if (BatchRegions.containsKey(name)) {
        errors.add(new ConfigInitializationException("BatchRegionElement with name: " + name + " already exists."));
        ok = false;
      }
    }

    return(ok);

  } // end validateBatchRegion


  public boolean validateCRMLink(CRMLinkElement crmLinkElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("CRMLinkElement", crmLinkElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name
      String name = crmLinkElement.getName();
      if (CRMLinks.containsKey(name)) {
        errors.add(new ConfigInitializationException("CRMLinkElement with name: " + name + " already exists."));
        ok = false;
      }

    }

    return(ok);

  } // end validateCRMLink


  /**
   * The two uniqueness checks run independently, so one element can get both errors.
   */
  public boolean validateDPLService(DPLServiceElement dplServiceElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("DPLServiceElement", dplServiceElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name and program name
      String name = dplServiceElement.getName();
      String programName = dplServiceElement.getProgramName();
      // For example, with "ACCT"/"PGM1" already stored, adding "ACCT"/"PGM1" again raises this
      // error and the shared-name error below. "ACCT"/"PGM2" raises only the shared-name error,
      // and so does an APPC service named "ACCT".
      if (DPLServices.containsKey(name + programName)) {
        errors.add(new ConfigInitializationException("DPLServiceElement with name: " +
                                                     name +
                                                     " and program name: " +
                                                     programName +
                                                     " already exists."));
        ok = false;
      }

      // Check that the name is not the same as another remote service
      if (allRemoteServices.containsKey(name)) {
        errors.add(new ConfigInitializationException("DPLServiceElement with name: " + name +
                                                     " uses same name as another remote service."));
        ok = false;
      }

    }

    return(ok);

  } // end validateDPLService


  public boolean validateAPPCService(APPCServiceElement appcServiceElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("APPCServiceElement", appcServiceElement, errors)) {
      ok = false;
    }
    else {

      // Unique on name and tpId
      String name = appcServiceElement.getName();
      String tpId = appcServiceElement.gettpId();
      // Same two checks as validateDPLService, with tpId in place of program name.
      if (APPCServices.containsKey(name + tpId)) {
        errors.add(new ConfigInitializationException("APPCServiceElement with name: " +
                                                     name +
                                                     " and tpId: " +
                                                     tpId +
                                                     " already exists."));
        ok = false;
      }

      // Check that the name is not the same as another remote service
      if (allRemoteServices.containsKey(name)) {
        errors.add(new ConfigInitializationException("APPCServiceElement with name: " + name +
                                                     " uses same name as another remote service."));
        ok = false;
      }

    }

    return(ok);

  } // end validateAPPCService


  /**
   * EJBExports is a subset of allLocalServices, so a plain duplicate export fails both checks and
   * reports two errors. A name used by a JMS or WLI event fails only the second check.
   */
  public boolean validateEJBExport(EJBExportElement ejbExportElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("EJBExportElement", ejbExportElement, errors)) {
      ok = false;
    }
    else {

      // Unique on serviceName (name)
      String name = ejbExportElement.getServiceName();
      if (EJBExports.containsKey(name)) {
        errors.add(new ConfigInitializationException("EJBExportElement with serviceName: " +
                                                     name +
                                                     " already exists."));
        ok = false;
      }

      // Check that the name is not the same as another local service
      if (allLocalServices.containsKey(name)) {
          errors.add(new ConfigInitializationException("EJBExportElement with serviceName: " + name +
                                                       " duplicates the name of another local service."));
          ok = false;
      }

    }

    return(ok);

  } // end validateEJBExport


  /**
   * Same two checks as validateEJBExport, against JMSEvents and the shared local names.
   */
  public boolean validateJMSEvent(JMSEventElement jmsEventElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("JMSEventElement", jmsEventElement, errors)) {
      ok = false;
    }
    else {

      // Unique on serviceName (name)
      String name = jmsEventElement.getServiceName();
      if (JMSEvents.containsKey(name)) {
        errors.add(new ConfigInitializationException("JMSEventElement with name: " +
                                                     name +
                                                     " already exists."));
        ok = false;
      }

      // Check that the name is not the same as another local service
      if (allLocalServices.containsKey(name)) {
          errors.add(new ConfigInitializationException("JMSEventElement with serviceName: " + name +
                                                       " duplicates the name of another local service."));
          ok = false;
      }

    }

    return(ok);

  } // end validateJMSEvent

  /**
   * Same two checks as validateEJBExport, against WLIEvents and the shared local names.
   */
  public boolean validateWLIEvent(WLIEventElement wliEventElement, ErrorManager errors)
  {

    boolean ok = true;
    if (!validateConfigElement("WLIEventElement", wliEventElement, errors)) {
      ok = false;
    }
    else {

      // Unique on serviceName (name)
      String name = wliEventElement.getServiceName();
      if (WLIEvents.containsKey(name)) {
        errors.add(new ConfigInitializationException("WLIEventElement with name: " +
                                                     name +
                                                     " already exists."));
        ok = false;
      }

     // Check that the name is not the same as another local service
      if (allLocalServices.containsKey(name)) {
          errors.add(new ConfigInitializationException("WLIEventElement with serviceName: " + name +
                                                       " duplicates the name of another local service."));
          ok = false;
      }

    }

    return(ok);

  } // end validateWLIEvent


  /**
   * Shared first step of every per-type validate. className is used only in the message. A null
   * element is reported as a ConfigValidationException, while duplicates use
   * ConfigInitializationException; otherwise the element's own validate decides the result and
   * adds its own errors.
   */
  private boolean validateConfigElement(String className, ConfigElement configElement, ErrorManager errors)
  {

    boolean ok = true;
    if (null == configElement) {
      errors.add(new ConfigValidationException("Trying to initialize a config element of type: " + className + " with null object."));
      ok = false;
    }
    else {
      if (!configElement.validate(errors)) {
        ok = false;
      }
    }

    return(ok);

  } // end validateConfigElement


  /**
   * Checks references between stored elements: APPC and DPL link references, gateways to CRMs,
   * links to CRMs and regions, and duplicate CRM-to-region pairs. It never stops at the first
   * problem, so every error found is added, and it returns true only when none was found.
   */
  public boolean validate(ErrorManager errors)
  {

    boolean jdomOk = true;
    String name = null;

    // Verify all CRM link refs used by services
    // point to real CRM links
    APPCServiceElement appcse = null;
    CRMLinkRefElement[] crmLinkRefs = null;
    // An APPC service may refer to a link to any region type; each reference name just has to be a
    // key in CRMLinks.
    for (Iterator iter = APPCServices.values().iterator(); iter.hasNext(); ) {
      appcse = (APPCServiceElement)iter.next();
      crmLinkRefs = appcse.getCRMLinkRefElements();

      for (int i=0; i<crmLinkRefs.length; i++) {
        name = crmLinkRefs[i].getName();
        if (null == name) {
          errors.add(new ConfigValidationException("CRMLink Reference has no name for APPCService Element: " + appcse.getName()));
          jdomOk = false;
        }
        else if (!CRMLinks.containsKey(name)) {
          errors.add(new ConfigValidationException("CRMLink Reference in APPCService Element: " + appcse.getName() + " does not refer to an existing CRMLink."));
          jdomOk = false;
        }
      }
    }

    DPLServiceElement dplse = null;
    for (Iterator iter = DPLServices.values().iterator(); iter.hasNext(); ) {
      dplse = (DPLServiceElement)iter.next();
      crmLinkRefs = dplse.getCRMLinkRefElements();

      for (int i=0; i<crmLinkRefs.length; i++) {
        name = crmLinkRefs[i].getName();
        if (null == name) {
          errors.add(new ConfigValidationException("CRMLink Reference has no name for DPLService Element: " + dplse.getName()));
          jdomOk = false;
        }
        else {
          // Uses get rather than containsKey because the link itself is needed for the CICS check
          // below.
          CRMLinkElement linkElement = (CRMLinkElement)CRMLinks.get(name);
          if (null == linkElement) {
            errors.add(new ConfigValidationException("CRMLink Reference in DPLService Element: " + dplse.getName() + " does not refer to an existing CRMLink."));
            jdomOk = false;
          }
          else {
            // The DPL service may only have a link to CICS
            if (!(linkElement.getMainframeRegionRefElement() instanceof CICSRegionRefElement)) {
              errors.add(new ConfigValidationException("CRMLink Reference in DPLService Element: " + dplse.getName() + " does not refer to a CRMLink that links to a CICS region."));
              jdomOk = false;
            }
          }
        }
      }
    }

    // Verify that the JAM gateways point to real CRM's
    JAMGatewayElement jge = null;
    CRMRefElement crmRef = null;
    for (Iterator iter = JAMGateways.values().iterator(); iter.hasNext(); ) {
      jge = (JAMGatewayElement)iter.next();

      crmRef = jge.getCRMRef();
      if ( null == crmRef) {
        errors.add(new ConfigValidationException("CRM Reference is null for JAMGateway Element: " + jge.getName()));
        jdomOk = false;
      }
      else {
        name = crmRef.getName();
        if (null == name) {
          errors.add(new ConfigValidationException("CRM Reference has no name for JAMGateway Element: " + jge.getName()));
          jdomOk = false;
        }
        else if (!CRMs.containsKey(name)) {
          errors.add(new ConfigValidationException("CRM Reference in JAMGateway Element: " + jge.getName() + " does not refer to an existing CRM."));
          jdomOk = false;
        }
      }
    }

    // Verify that the CRM Link objects point to real CRM's and
    // real regions
    CRMLinkElement crmLink = null;
    MainframeRegionRefElement mfrre = null;
    CRMRefElement crmRefe = null;
    // Inside each link the CRM check and the region check are independent; the continue below
    // skips only the rest of this link's region checks.
    for (Iterator iter = CRMLinks.values().iterator(); iter.hasNext(); ) {
      crmLink = (CRMLinkElement)iter.next();

      crmRefe = crmLink.getCRMRefElement();
      if ( null == crmRefe) {
        errors.add(new ConfigValidationException("CRM Reference is null for CRMLink Element: " + crmLink.getName()));
        jdomOk = false;
      }
      else {
        name = crmRefe.getName();
        if (null == name) {
          errors.add(new ConfigValidationException("CRM Reference has no name for CRMLink Element: " + crmLink.getName()));
          jdomOk = false;
        }
        else if (!CRMs.containsKey(name)) {
          errors.add(new ConfigValidationException("CRM Reference in CRMLink Element: " + crmLink.getName() + " does not refer to an existing CRM."));
          jdomOk = false;
        }
      }


      mfrre = crmLink.getMainframeRegionRefElement();
      if ( null == mfrre) {
        errors.add(new ConfigValidationException("Mainframe Region Reference is null for CRMLink Element: " + crmLink.getName()));
        jdomOk = false;
        continue;
      }

      name = mfrre.getName();
      if (null == name) {
        errors.add(new ConfigValidationException("Mainframe Region Reference has no name for CRMLink Element: " + crmLink.getName()));
        jdomOk = false;
      }
      else if (!allMainframeRegions.containsKey(name)) {
        errors.add(new ConfigValidationException("Mainframe Region Reference in CRMLink Element: " + crmLink.getName() + " does not refer to an defined Mainframe Region."));
        jdomOk = false;
      }
    }

	// Verify that the CRM + MF pairs do not duplicate
	CRMElement ce = null;
	Hashtable crmLinkTest = null;
	CRMRefElement crmRef2 = null;
	MainframeRegionRefElement mainframeRegionRefElement2 = null;
	String mainframeName = null;
	String mainframeType = null;
	// For each CRM, scans every link that refers to it and records each target region under region
	// name plus a type tag. Hashtable.put returns the previous value for a repeated key, which
	// signals a duplicate. For example, links L1 and L2 from CRM "C1" to CICS region "R1" both
	// give key "R1CICS"; whichever Hashtable iteration visits second is reported.
	for (Iterator crmIter = CRMs.values().iterator(); crmIter.hasNext(); ) {
		// A fresh table for each CRM, so the same region reached from two different CRMs is not a
		// duplicate.
		crmLinkTest = new Hashtable();
		ce = (CRMElement)crmIter.next();
		name = ce.getName();
		if (null == name) {
			errors.add(new ConfigValidationException("There is a CRM element that has no name." ));
			jdomOk = false;
		} else {
			for (Iterator crmLinkIter = CRMLinks.values().iterator(); crmLinkIter.hasNext(); ) {

				crmLink = (CRMLinkElement)crmLinkIter.next();
				crmRef2 = crmLink.getCRMRefElement();
				// These null and missing-name checks run once per stored CRM, so a link with no
				// CRM reference is reported again for every CRM, on top of the earlier link loop.
				if ( null == crmRef2) {
					errors.add(new ConfigValidationException("CRM Reference is null for CRMLink Element: " + crmLink.getName()));
					jdomOk = false;
					continue;
				}
				// name is reused and now holds the reference's CRM name; the match uses
				// ce.getName(), and when it matches, name equals the CRM name used in the
				// duplicate message.
				name = crmRef2.getName();
				if (null == name) {
					jdomOk = false;
					errors.add(new ConfigValidationException("CRM Reference has no name for CRMLink Element: " + crmLink.getName()));
				} else {
					if (name.equals(ce.getName())) {
						mainframeRegionRefElement2 = crmLink.getMainframeRegionRefElement();
						if (null == mainframeRegionRefElement2) {
							jdomOk = false;
							errors.add(new ConfigValidationException("Mainframe Region Reference is null for CRMLink Element: " + crmLink.getName()));
						} else {
							mainframeName = mainframeRegionRefElement2.getName();
							if (null == mainframeName) {
								errors.add(new ConfigValidationException("Mainframe Region Reference has no name for CRMLink Element: " + crmLink.getName()));
								jdomOk = false;
							} else {

								// Any reference that is neither IMS nor Batch is tagged "CICS";
								// the tag keeps a same-named IMS and CICS region from being
								// counted as one pair.
								if (mainframeRegionRefElement2 instanceof IMSRegionRefElement) {
									mainframeType = "IMS";
								} else {
									if (mainframeRegionRefElement2 instanceof BatchRegionRefElement) {
										mainframeType = "BATCH";
									} else {
										mainframeType = "CICS";
									}
								}
								if (crmLinkTest.put(mainframeName + mainframeType, mainframeRegionRefElement2) != null) {
									errors.add(new ConfigValidationException("CRMLink Element: " + crmLink.getName() + " duplicates the link between CRM: " + name + " and mainframe region: " + mainframeName));
									jdomOk = false;
								}
							}
						}
					}
				}
			}
		}
	}

    return(jdomOk);

  } // end validate


  /**
   * Writes the XML declaration, a DOCTYPE naming jamconfig.dtd, then each stored element's own XML
   * inside one JAMDomain element. An empty domain gives just the header and an empty JAMDomain
   * element.
   */
  public String toXML()
  {

    Hashtable ht = null;
    Iterator iter = null;
    StringBuffer sb = null;

    iter = containsAll.iterator();
    sb = new StringBuffer(4000);

    sb.append("<?xml version='1.0'?>\n");
    sb.append("<!DOCTYPE JAMDomain SYSTEM 'jamconfig.dtd'>\n");
    sb.append("<" + TAG_NAME + ">\n");

    // Groups follow the containsAll order set in the constructor, while the order of elements
    // within a group follows Hashtable iteration and is not the order they were added.
    while (iter.hasNext()) {
      ht = (Hashtable)iter.next();
      ConfigElement ce = null;
      for (Iterator hti = ht.values().iterator(); hti.hasNext();) {
        ce = (ConfigElement)hti.next();
        sb.append(ce.toXML());
      }
    } // end while iter

    sb.append("</" + TAG_NAME + ">\n");

    return(sb.toString());

  } // end toXML


  /**
   * Looks up the plain name shared by DPL and APPC services, not the concatenated per-type keys; a
   * null name makes Hashtable throw NullPointerException.
   */
  public boolean isRemoteServiceNameInUse(String name)
  {
    return(allRemoteServices.containsKey(name));
  } // end isRemoteServiceNameInUse

} // end JAMDomainElement
