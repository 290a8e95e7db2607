package com.bea.jam.management;

import javax.management.MBeanException;
import javax.management.NotificationBroadcaster;

import weblogic.management.configuration.ServerMBean;

/**
 * Provides access to the top-level JAM entity.  It also provides a starting
 * point for navigating around the other JAM entities.  Note that this
 * MBean is unique and is named <domain name> + ":NAME=JAMDomain,Type=JAMDomain".
 */
public interface JAMDomainMBean extends NotificationBroadcaster {
  
  /**
   * The ObjectName RDN of this MBean
   */
  public static final String MBEAN_NAME = "NAME=JAMDomain,Type=JAMDomain";

  /**
   * The tag name of this Mbean:
   */
  public static final String TAG_NAME   = "JAMDomain";

  /**
   * The prefix for all notification of this type:
   */
  public static final String NOTIFICATION_PREFIX = "com.bea.jam.management." + TAG_NAME + ".";

  /**
   * The add and remove constants are intended to be combined with one of
   * the mbean names to produce notifications:
   */
  public static final String ADD = ".add";
  /**
   * ADD and REMOVE are the suffixes JAMConfigPersistence tests with endsWith to attach or detach
   * its listener. A new notification kind gets that handling only if its type ends in one of them
   * and its user data is the MBean itself.
   */
  public static final String REMOVE = ".remove";

  /**
   * Notifications:
   */
  public static final String APPC_SERVICE_ADDED = NOTIFICATION_PREFIX + "APPCService" + ADD;
  /**
   * Each type is NOTIFICATION_PREFIX + kind + suffix. The prefix ends with a dot and the suffixes
   * begin with one, so the type holds a double dot:
   * "com.bea.jam.management.JAMDomain.APPCService..add".
   */
  public static final String APPC_SERVICE_REMOVED = NOTIFICATION_PREFIX + "APPCService" + REMOVE;
  public static final String BATCH_REGION_ADDED = NOTIFICATION_PREFIX + "BatchRegion" + ADD;
  public static final String BATCH_REGION_REMOVED = NOTIFICATION_PREFIX + "BatchRegion" + REMOVE;
  public static final String CICS_REGION_ADDED = NOTIFICATION_PREFIX + "CICSRegion" + ADD;
  public static final String CICS_REGION_REMOVED = NOTIFICATION_PREFIX + "CICSRegion" + REMOVE;
  public static final String CRM_LINK_ADDED = NOTIFICATION_PREFIX + "CRMLink" + ADD;
  public static final String CRM_LINK_REMOVED = NOTIFICATION_PREFIX + "CRMLink" + REMOVE;
  public static final String DPL_SERVICE_ADDED = NOTIFICATION_PREFIX + "DPLService" + ADD;
  public static final String DPL_SERVICE_REMOVED = NOTIFICATION_PREFIX + "DPLService" + REMOVE;
  public static final String EJB_EXPORT_ADDED = NOTIFICATION_PREFIX + "EJBExport" + ADD;
  public static final String EJB_EXPORT_REMOVED = NOTIFICATION_PREFIX + "EJBExport" + REMOVE;
  public static final String IMS_REGION_ADDED = NOTIFICATION_PREFIX + "IMSRegion" + ADD;
  public static final String IMS_REGION_REMOVED = NOTIFICATION_PREFIX + "IMSRegion" + REMOVE;
  public static final String JAM_GATEWAY_ADDED = NOTIFICATION_PREFIX + "JAMGateway" + ADD;
  public static final String JAM_GATEWAY_REMOVED = NOTIFICATION_PREFIX + "JAMGateway" + REMOVE;
  public static final String JMS_EVENT_ADDED = NOTIFICATION_PREFIX + "JMSEvent" + ADD;
  public static final String JMS_EVENT_REMOVED = NOTIFICATION_PREFIX + "JMSEvent" + REMOVE;
  /**
   * The SNACRM types use the kind "CRM", not "SNACRM":
   * "com.bea.jam.management.JAMDomain.CRM..add".
   */
  public static final String SNACRM_ADDED = NOTIFICATION_PREFIX + "CRM" + ADD;
  public static final String SNACRM_REMOVED = NOTIFICATION_PREFIX + "CRM" + REMOVE;
  public static final String WLI_EVENT_ADDED = NOTIFICATION_PREFIX + "WLIEvent" + ADD;
  public static final String WLI_EVENT_REMOVED = NOTIFICATION_PREFIX + "WLIEvent" + REMOVE;

  /**
   * Add or remove a CICSRegion.
   * @param server - The CICS Region
   */
  void addCICSRegion(CICSRegionMBean server) throws MBeanException;
  void removeCICSRegion(CICSRegionMBean server);
  /**
   * JAMConfigPersistence loops over the arrays these getters return without a null check. When
   * nothing is defined, implementations must return an empty array rather than null.
   */
  CICSRegionMBean[] getCICSRegions();
  CICSRegionMBean getCICSRegion(String regionName);

  void addIMSRegion(IMSRegionMBean region);
  void removeIMSRegion( IMSRegionMBean region );
  IMSRegionMBean[] getIMSRegions();
  IMSRegionMBean getIMSRegion(String regionName);

  void addBatchRegion(BatchRegionMBean region);
  void removeBatchRegion( BatchRegionMBean region );
  BatchRegionMBean[] getBatchRegions();
  BatchRegionMBean getBatchRegion(String regionName);

  MainframeRegionMBean[] getRegions();
  MainframeRegionMBean[] getUnlinkedRegions(SNACRMMBean crm);
  MainframeRegionMBean getRegion(String regionName, String type);

  /**
   * Don't allow jam gateways with the same wls name in a particular domain
   */
  void addJAMGateway( JAMGatewayMBean gw );
  
  void removeJAMGateway( JAMGatewayMBean gw );

  JAMGatewayMBean[] getJAMGateways();

  /**
   * Return null if not found
   */
  JAMGatewayMBean getJAMGateway(String objectName);

  JAMGatewayMBean[] getJAMGatewayByWLSName(String wlsName);

  /**
   * Return a list of the Administration Servers that do not have
   * JAM Gateways assigned to them.
   */
  ServerMBean[] getServersWithoutJAMGateways();

  /**
   * Produce an XML representation of the JAMDomain.
   */
  String toXML();


  void addSNACRM(SNACRMMBean server);
  SNACRMMBean getSNACRM(String crmName);
  SNACRMMBean[] getSNACRMs();
  void removeSNACRM(SNACRMMBean sn);
  boolean isSNACRMReferenced(SNACRMMBean sn);

  void addCRMLink(CRMLinkMBean link);
  void removeCRMLink(CRMLinkMBean link);
  CRMLinkMBean getCRMLink(String crmLinkName);
  CRMLinkMBean[] getCRMLinks();
  CRMLinkMBean[] getCRMLinks(SNACRMMBean snacrm);
  CRMLinkMBean[] getCRMLinks(MainframeRegionMBean mfregion);
  CRMLinkMBean[] getAvailableCRMLinks(RemoteServiceMBean service);

  /**
   * Get  RemoteService MBeans with with the given name associated with
   * the given mainframe aliases
   */
  RemoteServiceMBean[] getServices(String name);
  /**
   * Return all of the remote services defined for the given gateway
   */
  RemoteServiceMBean[] getServices(JAMGatewayMBean gw);
  RemoteServiceMBean[] getServices(MainframeRegionMBean mfregion);
  boolean isRemoteServiceNameInUse(String serviceName);

  /**
   * Manage DPL
   */
  void addDPLService( DPLServiceMBean dpl ) throws MBeanException;
  DPLServiceMBean getDPLService( String name );
  DPLServiceMBean[] getDPLServices();
  void removeDPLService( DPLServiceMBean dpl ) throws MBeanException;

  /**
   * Manage APPC
   */
  void addAPPCService( APPCServiceMBean appc ) throws MBeanException;
  APPCServiceMBean getAPPCService( String name );
  APPCServiceMBean[] getAPPCServices();
  void removeAPPCService( APPCServiceMBean appc ) throws MBeanException;


  /**
   * Manage EJB Export 
   */
  void addEJBExport( EJBExportMBean ejb) throws MBeanException;
  EJBExportMBean getEJBExport(String name);
  EJBExportMBean[] getEJBExports();
  void removeEJBExport( EJBExportMBean ejb);

  /**
   * Manage JMS Events
   */
  void addJMSEvent( JMSEventMBean jmsE) throws MBeanException;
  JMSEventMBean getJMSEvent(String name);
  JMSEventMBean[] getJMSEvents();
  void removeJMSEvent( JMSEventMBean jmsE);

  /**
   * Manage WLI Events
   */
  void addWLIEvent( WLIEventMBean wliE) throws MBeanException;
  WLIEventMBean getWLIEvent(String name);
  WLIEventMBean[] getWLIEvents();
  void removeWLIEvent( WLIEventMBean wliE);


}
