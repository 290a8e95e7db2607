/*
 * Carries gateway and CRM link changes made on the JAM domain MBeans through to the running
 * gateways. A single instance, built during class initialization, listens on the domain with a
 * null handback and on each gateway with that gateway as the handback. handleNotification uses the
 * handback to choose the path. A null handback means a domain add or remove notice, routed by its
 * type string. A gateway handback means an attribute change on that gateway, which is pushed to
 * its deployed counterpart found through GatewayLookup.
 */
package com.bea.jam.management;

import com.bea.jam.cluster.DeployedException;
import com.bea.jam.cluster.DeployedGateway;
import com.bea.jam.cluster.GatewayBootstrap;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * Registers listeners on the JAM domain so that gateways and their links can be added 
 * and removed dynamically.
 */
public class JAMDynamicGateway implements NotificationListener {

    /**
     * The domain is fixed when the object is built. Gateways and links are always read from it at
     * the time a notification arrives.
     */
    private JAMDomainMBean domain;
    
    /**
     * Runs once from the static initializer, so JAMAdmin must already hold a domain when this
     * class is first loaded.
     */
    private JAMDynamicGateway() {
        domain = JAMAdmin.getInstance().getJAMDomain();
        registerNotifications();
    }

    /* (non-Javadoc)
     * @see javax.management.NotificationListener#handleNotification(javax.management.Notification, java.lang.Object)
     */
    public void handleNotification(Notification notification, Object handback) {
        // Domain listeners are registered with a null handback and gateway listeners with the
        // gateway itself, so the handback alone tells which kind of notice this is. A non-null
        // handback that is not a gateway is ignored.
        if (null == handback) {
            handleAddRemove(notification, notification.getUserData());
        } else {
            if (handback instanceof JAMGatewayMBean) {
                handleChange(notification, (JAMGatewayMBean) handback);
            }
        }
    }

    public static JAMDynamicGateway instance() {
        return dynGateway;
    }
    
    /**
     * Handle add or remove of gateways or links.
     * @param notification
     * @param userData
     */
    private void handleAddRemove(Notification notification, Object userData) {
        String type = notification.getType();
        if ("com.bea.jam.management.JAMDomain.JAMGateway.add".equals(type)) {
            addGateway((JAMGatewayMBean) userData);
        } else if ("com.bea.jam.management.JAMDomain.JAMGateway.remove".equals(type)) {
            removeGateway((JAMGatewayMBean) userData);
        } else if ("com.bea.jam.management.JAMDomain.CRMLink.add".equals(type)) {
            addLink((CRMLinkMBean) userData);
        } else if ("com.bea.jam.management.JAMDomain.CRMLink.remove".equals(type)) {
            removeLink((CRMLinkMBean) userData);
        }
    }

    /**
     * Handle updates to gateways.
     * @param notification
     * @param gw
     */
    private void handleChange(Notification notification, JAMGatewayMBean gw) {
        if (notification instanceof AttributeChangeNotification) {
            String name = ((AttributeChangeNotification) notification).getAttributeName();
            // The deployed flag goes through the gateway's bootstrap, found by gateway name. The
            // other two attributes go straight to the deployed gateway. A missing bootstrap or
            // gateway leaves the change unapplied.
            if (name.equals("deployed")) {
                try {
                    DeployedGateway dgw = null;
                    GatewayBootstrap boot = GatewayLookup.lookupBootstrap(gw);
                    if (null != boot) {
                        dgw = boot.getGateway(gw.getName());
                    }                                              
                    if (null != dgw) {
                        dgw.deploy(gw.isDeployed());
                    }
                } catch (Exception e) {
                    // Deploy failures are printed. Failures in the two branches below are dropped
                    // without output.
                    e.printStackTrace();
                }
            } else if (name.equals("stopWLSOnExit")) {
                try {
                    DeployedGateway dgw = GatewayLookup.lookupGateway(gw);
                    if (null != dgw) {
                        dgw.setStopWlsOnExit(gw.stopWLSOnExit());
                    }
                } catch (Exception ignore) {}
            } else if (name.equals("traceLevel")) {
                try {
                    DeployedGateway dgw = GatewayLookup.lookupGateway(gw);
                    if (null != dgw) {
                        dgw.setTraceLevel(gw.getTraceLevel());
                    }
                } catch (Exception ignore) {}
            }
        }
    }
    
    private void removeGateway(JAMGatewayMBean gw) {
        try {
            // The listener is removed first, so later attribute notices from the removed gateway
            // no longer arrive here even if the bootstrap call fails.
            gw.removeNotificationListener(this);
            GatewayBootstrap intf = GatewayLookup.lookupBootstrap(gw);
            if (null != intf) {
                intf.removeGateway(gw.getName());
            }
        } catch (DeployedException e) {
            e.printStackTrace();
        } catch (Exception ignore) {}
    }
    
    private void addGateway(JAMGatewayMBean gw) {
        // Passing the gateway as handback is what routes its later attribute notices into
        // handleChange.
        gw.addNotificationListener(this, null, gw);
        GatewayBootstrap intf = GatewayLookup.lookupBootstrap(gw);
        if (null != intf) {
            try {
                intf.addGateway(gw.getName());
            } catch (DeployedException e) {
                e.printStackTrace();
            } catch (Exception ignore) {
            }
        }
    }
    
    private void addLink(CRMLinkMBean link) {
        JAMGatewayMBean[] gws = domain.getJAMGateways();
        SNACRMMBean crm = link.getSNACRM();
        for (int i=0; i<gws.length; i++) {
            // A link reaches each gateway whose CRM has the same name as the link's CRM. For
            // example, with two gateways on CRM A, a link on CRM A is added to both, and a link on
            // CRM B to neither.
            if (crm.getName().equals(gws[i].getCRM().getName())) {
                try {
                    DeployedGateway dgw = GatewayLookup.lookupGateway(gws[i]);
                    if (null != dgw) {
                        dgw.addLink(link.getName());
                    }
                } catch (Exception ignore) {}
            }
        }
    }
    
    private void removeLink(CRMLinkMBean link) {
        JAMGatewayMBean[] gws = domain.getJAMGateways();
        SNACRMMBean crm = link.getSNACRM();
        for (int i=0; i<gws.length; i++) {
            if (crm.getName().equals(gws[i].getCRM().getName())) {
                try {
                    DeployedGateway dgw = GatewayLookup.lookupGateway(gws[i]);
                    if (null != dgw) {
                        dgw.removeLink(link.getName());
                    }
                } catch (Exception ignore) {}
            }
        }
    }
    
    private void registerNotifications() {
        // Gateways that already exist get listeners here. Gateways added later get them in
        // addGateway.
        domain.addNotificationListener(this, null, null);
        JAMGatewayMBean[] gws = domain.getJAMGateways();
        for (int i=0; i<gws.length; i++) {
            gws[i].addNotificationListener(this, null, gws[i]);
        }
    }
    
    /* JAMDynamicGateway is a singleton */
    private static JAMDynamicGateway dynGateway = new JAMDynamicGateway();

}
