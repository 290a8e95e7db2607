/*
 * Carries service changes made on the JAM domain MBeans through to the running gateways. A single
 * instance, built during class initialization, listens on the domain with a null handback and on
 * every service MBean with that service as the handback. Domain notices add or remove a service
 * and start or stop listening to it. Service notices push attribute or link changes. Remote
 * services reach only gateways whose CRM matches one of the service's links. Local services reach
 * every gateway that GatewayLookup finds deployed.
 */
package com.bea.jam.management;

import com.bea.jam.cluster.DeployedGateway;

import javax.management.AttributeChangeNotification;
import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * Registers listeners on the JAM domain so that remote and local
 * services can be dynamically added and removed from gateways.
 */
public class JAMDynamicServices implements NotificationListener {

    private JAMDomainMBean domain;
    
    /**
     * The constructor is called only by the static field below, which creates the one instance
     * when the class loads.
     */
    @SuppressWarnings("unused")
    private JAMDynamicServices() {
        domain = JAMAdmin.getInstance().getJAMDomain();
        registerNotifications();
    }

    /* (non-Javadoc)
     * @see javax.management.NotificationListener#handleNotification(javax.management.Notification, java.lang.Object)
     */
    public void handleNotification(Notification notification, Object handback) {
        // The RemoteServiceMBean test comes before the LocalServiceMBean test, so a bean that is
        // both is handled as remote.
        if (null == handback) {
            handleAddRemove(notification, notification.getUserData());
        } else if (handback instanceof RemoteServiceMBean) {
            handleChange(notification, (RemoteServiceMBean) handback);
        } else if (handback instanceof LocalServiceMBean) {
            handleChange(notification, (LocalServiceMBean) handback);
        }
    }

    public static JAMDynamicServices instance() {
        return services;
    }

    /**
     * Handle add or remove of services.
     * @param notification
     * @param userData
     */
    private void handleAddRemove(Notification notification, Object userData) {
        String type = notification.getType();
        // APPC and DPL services are remote and are handled the same way.
        if (type.equals("com.bea.jam.management.JAMDomain.APPCService.add") || type.equals("com.bea.jam.management.JAMDomain.DPLService.add")) {
            RemoteServiceMBean service = (RemoteServiceMBean) userData;
            // The listener is registered before the gateways are updated, so later attribute and
            // link changes on the new service are received.
            service.addNotificationListener(this, null, service);
            applyServiceChange(service, true, false);
        } else if (type.equals("com.bea.jam.management.JAMDomain.APPCService.remove") || type.equals("com.bea.jam.management.JAMDomain.DPLService.remove")) {
            RemoteServiceMBean service = (RemoteServiceMBean) userData;
            try {
                service.removeNotificationListener(this);
            } catch (ListenerNotFoundException ignore) {}
            applyServiceChange(service, false, false);
        } else if (type.equals("com.bea.jam.management.JAMDomain.EJBExport.add") || type.equals("com.bea.jam.management.JAMDomain.JMSEvent.add") || type.equals("com.bea.jam.management.JAMDomain.WLIEvent.add")) {
            // EJB exports and JMS and WLI events are local services, sent to every deployed
            // gateway rather than by link.
            LocalServiceMBean service = (LocalServiceMBean) userData;
            service.addNotificationListener(this, null, service);
            applyServiceChange(service, true, false);
        } else if (type.equals("com.bea.jam.management.JAMDomain.EJBExport.remove") || type.equals("com.bea.jam.management.JAMDomain.JMSEvent.remove") || type.equals("com.bea.jam.management.JAMDomain.WLIEvent.remove")) {
            LocalServiceMBean service = (LocalServiceMBean) userData;
            try {
                service.removeNotificationListener(this);
            } catch (ListenerNotFoundException ignore) {}
            applyServiceChange(service, false, false);
        }
    }

    /**
     * Gateways are matched here by CRM object identity, not by name. The link listener is removed
     * only after all of its services have been removed from the matching gateways.
     */
    private void removeLink(CRMLinkMBean link) {
        try {
            JAMGatewayMBean[] gws = domain.getJAMGateways();
            SNACRMMBean crm = link.getSNACRM();
            RemoteServiceMBean[] rsms = link.getServices();
            for (int i=0; i<gws.length; i++) {
                if (gws[i].getCRM() == crm) {
                    for (int j=0; j<rsms.length; j++) {
                        applyServiceChange(rsms[j], gws[i], link, false, false);
                    }
                }
            }
            link.removeNotificationListener(this);
        } catch (ListenerNotFoundException ignore) {}
    }
    
    /**
     * Each (gateway, link) pair whose CRM names match gets one call. For example, links L1 on CRM
     * A and L2 on CRM B, with gateways G1 and G2 on A and G3 on B, give three calls: G1/L1, G2/L1,
     * G3/L2. A gateway reached through two links is called twice.
     */
    private void applyServiceChange(RemoteServiceMBean bean, boolean add, boolean change) {
        JAMGatewayMBean[] gws = domain.getJAMGateways();
        CRMLinkMBean[] links = bean.getCRMLinks();
        for (int i=0; i<links.length; i++) {
            SNACRMMBean crm =links[i].getSNACRM();
            for (int j=0; j<gws.length; j++) {
                if (gws[j].getCRM().getName().equals(crm.getName())) {
                    applyServiceChange(bean, gws[j], links[i], add, change);
                }
            }
        }
    }
    
    /**
     * add takes precedence over change, and both false means remove. Exceptions are caught here,
     * per pair, so one failing gateway does not stop the caller's loop.
     */
    private void applyServiceChange(RemoteServiceMBean bean, JAMGatewayMBean gwmbean, CRMLinkMBean linkmbean, boolean add, boolean change) {
        try {
            DeployedGateway dgw = GatewayLookup.lookupGateway(gwmbean);
            if (null != dgw) {
                if (add) {
                    dgw.addService(bean.getName(), linkmbean.getName());
                } else if (change) {
                    dgw.changeService(bean);
                } else {
                    dgw.removeService(bean.getName(), linkmbean.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The try wraps the whole loop, so an exception from one gateway ends the loop and later
     * gateways are not updated.
     */
    private void applyServiceChange(LocalServiceMBean bean, boolean add, boolean change) {
        try {
            JAMGatewayMBean[] gws = domain.getJAMGateways();
            for (int i=0; i<gws.length; i++) {
                DeployedGateway dgw = GatewayLookup.lookupGateway(gws[i]);
                if (null != dgw) {
                    if (add) {
                        dgw.addLocalService(bean);
                    } else if (change) {
                        dgw.changeLocalService(bean);
                    } else {
                        dgw.removeLocalService(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }            
    }
    
    private void handleChange(Notification notification, RemoteServiceMBean bean) {
        String type = notification.getType();
        // Link add and remove notices change only the one link. Any other attribute change pushes
        // the whole bean to each matching gateway and link pair through changeService.
        if ("com.bea.jam.management.RemoteService.CRMLink.add".equals(type) || "com.bea.jam.management.RemoteService.CRMLink.remove".equals(type)) {
            serviceLinkChanged(bean, (CRMLinkMBean) notification.getUserData(), type.endsWith(".add"));
        } else if (notification instanceof AttributeChangeNotification) {
            applyServiceChange(bean, false, true);
        }
    }
    
    private void handleChange(Notification notification, LocalServiceMBean bean) {
        // Only attribute changes are acted on. Other notice types from a local service are
        // ignored.
        if (notification instanceof AttributeChangeNotification) {
            applyServiceChange(bean, false, true);
        }
    }
    
    /**
     * Only gateways on the changed link's CRM are affected, matched by name. The add flag comes
     * from the notice type's ".add" suffix.
     */
    private void serviceLinkChanged(RemoteServiceMBean service, CRMLinkMBean link, boolean add) {
        try {
            JAMGatewayMBean[] gws = domain.getJAMGateways();
            SNACRMMBean crm = link.getSNACRM();
            for (int i=0; i<gws.length; i++) {
                if (gws[i].getCRM().getName().equals(crm.getName())) {
                    DeployedGateway dgw = GatewayLookup.lookupGateway(gws[i]);
                    if (null != dgw) {
                        if (add) {
                            dgw.addService(service.getName(), link.getName());
                        } else {
                            dgw.removeService(service.getName(), link.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerNotifications() {
        domain.addNotificationListener(this, null, null);
        // Services that already exist get listeners here. Services added later get them in
        // handleAddRemove.
        registerNotifications(domain.getDPLServices());
        registerNotifications(domain.getAPPCServices());
        registerNotifications(domain.getEJBExports());
        registerNotifications(domain.getJMSEvents());
        registerNotifications(domain.getWLIEvents());
    }
    
    private void registerNotifications(RemoteServiceMBean[] services) {
        for (int i=0; i<services.length; i++) {
            services[i].addNotificationListener(this, null, services[i]);
        }
    }

    private void registerNotifications(LocalServiceMBean[] services) {
        for (int i=0; i<services.length; i++) {
            services[i].addNotificationListener(this, null, services[i]);
        }
    }

    /* This class is a singleton */
    private static JAMDynamicServices services = new JAMDynamicServices();
    
}
