/*
 * Keeps the JAM configuration on disk in step with the in-memory management beans. After
 * persistChanges subscribes this listener to the domain and to each of its child beans, every
 * notification rewrites the whole jamconfig.xml. The domain is fetched from the JAMAdmin singleton
 * at construction and shared by registration and saving. handleNotification first keeps
 * subscriptions current, adding this listener to beans reported as added and dropping it from
 * removed ones, then calls storeConfig.
 */
package com.bea.jam.management;

import com.bea.sna.jcrmgw.ServerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.Serializable;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationBroadcaster;
import javax.management.NotificationListener;

/**
 * By default we keep a copy of our configuration MBeans in memory.  When changes
 * to them are made the notifications produced are intercepted and written
 * to disk.  This insulates the RemoteService and related mbeans from needing
 * to know how change is persisted.
 */
public class JAMConfigPersistence implements Serializable, NotificationListener{

  private JAMDomainMBean domain = null;

  private ServerProxy serverProxy = null;  

  /**
   * Registers nothing by itself, so persistChanges must follow; the domain must already be set in
   * JAMAdmin or the later calls on domain fail.
   */
  public JAMConfigPersistence() {
    serverProxy = new ServerProxy("JAM Management");
    domain = JAMAdmin.getInstance().getJAMDomain();
  }

  public void persistChanges( ) {
    registerForNotifications();
  }

  /**
   * Subscribes only to beans that exist now; beans added later are picked up by
   * manageRegistrations when the domain announces them. An empty array registers nothing for that
   * kind.
   */
  private void registerForNotifications() {
    domain.addNotificationListener(this, null, null);
    //Batch Regions
    BatchRegionMBean[] batchRegions = domain.getBatchRegions();
    for (int i = 0; i < batchRegions.length; i++) {
      BatchRegionMBean region = batchRegions[i];
      region.addNotificationListener(this, null, null);
    }
    //CICS Regions
    CICSRegionMBean[] cicsRegions = domain.getCICSRegions();
    for (int i = 0; i < cicsRegions.length; i++) {
      CICSRegionMBean region = cicsRegions[i];
      region.addNotificationListener(this, null, null); 
    }
    //IMS Regions
    IMSRegionMBean[] imsRegions = domain.getIMSRegions();
    for (int i = 0; i < imsRegions.length; i++) {
      IMSRegionMBean region = imsRegions[i];
      region.addNotificationListener(this, null, null); 
    }
    //JAM Gateways
    JAMGatewayMBean[] jamGateways = domain.getJAMGateways();
    for (int i = 0; i < jamGateways.length; i++) {
      JAMGatewayMBean gw = jamGateways[i];
      gw.addNotificationListener(this, null, null); 
    } 
    //SNACRMs
    SNACRMMBean[] snacrms = domain.getSNACRMs();
    for (int i = 0; i < snacrms.length; i++) {
      SNACRMMBean crm = snacrms[i];
      crm.addNotificationListener(this, null, null); 
    }
    //CRMLinks
    CRMLinkMBean[] crmLinks = domain.getCRMLinks();
    for (int i = 0; i < crmLinks.length; i++) {
      CRMLinkMBean link = crmLinks[i];
      link.addNotificationListener(this, null, null); 
    }
    //EJBExports
    EJBExportMBean[] ejbExports = domain.getEJBExports();
    for (int i = 0; i < ejbExports.length; i++) {
      EJBExportMBean ejbe = ejbExports[i];
      ejbe.addNotificationListener(this, null, null); 
    }
    //JMSEvents
    JMSEventMBean[] jmsEvents = domain.getJMSEvents();
    for (int i = 0; i < jmsEvents.length; i++) {
      JMSEventMBean jmse = jmsEvents[i];
      jmse.addNotificationListener(this, null, null); 
    }
    //WLIEvents
    WLIEventMBean[] wliEvents = domain.getWLIEvents();
    for (int i = 0; i < wliEvents.length; i++) {
      WLIEventMBean wlie = wliEvents[i];
      wlie.addNotificationListener(this, null, null); 
    }
    //DPL
    DPLServiceMBean[] dplMBeans = domain.getDPLServices();
    for (int i = 0; i < dplMBeans.length; i++) {
      DPLServiceMBean dpl = dplMBeans[i];
      dpl.addNotificationListener(this, null, null);
    }
    //APPC
    APPCServiceMBean[] appcMBeans = domain.getAPPCServices();
    for (int i = 0; i < appcMBeans.length; i++) {
      APPCServiceMBean appc = appcMBeans[i];
      appc.addNotificationListener(this, null, null);
    }
  }

  /**
   * Every notification, not only add or remove ones, triggers a full save.
   */
  public void handleNotification(Notification notification, Object handback) {
    Trace.trace("Handling notification " + notification );
    manageRegistrations(notification);
    storeConfig();
  }

  private void manageRegistrations(Notification notification) {
    String type = notification.getType();
    // Types are built as prefix + bean name + ADD or REMOVE, so
    // com.bea.jam.management.JAMDomain.CICSRegion.add matches here; any other type changes no
    // registration. The user data must be the affected bean, or the cast throws.
    if ( type.endsWith(JAMDomainMBean.ADD) ) {
      NotificationBroadcaster mbean = (NotificationBroadcaster)notification.getUserData();
      mbean.addNotificationListener(this, null, null);
    } else if ( type.endsWith(JAMDomainMBean.REMOVE) ) {
      NotificationBroadcaster mbean = (NotificationBroadcaster)notification.getUserData();
      try {
        // A bean that never had this listener is only traced, so the save in handleNotification
        // still runs.
        mbean.removeNotificationListener(this);
      }
      catch (ListenerNotFoundException ne) {
        Trace.trace("Unable to remove listener, notification: " + notification + " exception: " + ne.getMessage());
      }
    }
  }

  /**
   * Synchronized so notifications on different threads do not write the same file at once.
   */
  private synchronized void storeConfig() {
    StringBuilder sb = new StringBuilder().append(ServerProxy.getDomainDirectory()).append(File.separator).append("jamconfig.xml");
    String dest = sb.toString();
    Writer f = null;
    try {
      // FileOutputStream truncates an existing file, so each save replaces the previous
      // configuration; UTF-8 matches the declared XML encoding.
      f = new OutputStreamWriter( new FileOutputStream( dest ), "UTF-8" );
      Trace.trace("Saving " + dest);
      StringBuffer xml = new StringBuffer();
      xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
         .append("<!DOCTYPE JAMDomain SYSTEM 'jamconfig.dtd'>\n");
      xml.append(domain.toXML());
      f.write(xml.toString(), 0, xml.length());
    } catch (IOException ie) {
      // Failures are logged, not rethrown, so the notification sender never sees them.
      serverProxy.logError("Unable to write file " + dest + ": " + ie.getMessage());
    } finally {
      // f stays null if opening failed, leaving nothing to close.
      if (null != f) {
        try {
          f.close();
        } catch (IOException ie) {
          serverProxy.logError("Unable to close file " + dest + ": " + ie.getMessage());
        }
      }
    }
  }

}
