/*
 * Keeps the domain's configuration objects in one categorised store and routes changes to it over
 * JMX. Each add method takes a concrete object, checks it with the validator, registers it with
 * the MBean server, files a proxy for it in the store under its name or name key, and broadcasts a
 * typed notification that carries the proxy. Each remove method takes such a proxy, checks it,
 * drops it from the store, notifies listeners and only then unregisters it. The descriptor
 * constructor rebuilds the domain by feeding the child elements of an XML node to these add
 * methods, and toXML writes the store back out. The query methods walk the store to relate CRMs,
 * links, regions, services, gateways and WebLogic servers, and all of these paths share the store,
 * the notification counter and the proxy used as notification source.
 */
package com.bea.jam.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanException;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.ServerMBean;

/**
 * Root of the JAM configuration. Holds gateways, CRMs, regions, links,
 * services, exports and events, registers them with the MBean server and
 * emits a notification whenever one is added or removed.
 */
public class JAMDomain extends NotificationBroadcasterSupport
                        implements JAMDomainMBean, Serializable {

	/**
     * Repository of configuration data (represented as MBeans).
	 */
	private Database jamConfig; 

	/**
	 * MBean server taken from JAMAdmin in the constructor; every object name, registration,
	 * unregistration and proxy in this class is made against it.
	 */
	private MBeanServer mbs = null;
    /**
     * Name built from a fixed suffix in the constructor; its only use here is to build myProxy.
     */
    private ObjectName jamDomainObjectName;
	/**
	 * Created once in the constructor, so every notification sent by the add and remove methods
	 * reports the same source object rather than this instance.
	 */
	private JAMDomainProxy myProxy;
    /**
     * Sequence number for outgoing notifications, post-incremented by every add and remove alike.
     * The first notification carries 0, the next carries 1, and so on; it is never reset and is
     * shared across all kinds.
     */
    private long notificationNumber = 0;

	/**
	 * Consulted before each add and remove. If it reports any exception, the change stops before
	 * the MBean server or the store is touched.
	 */
	private JAMDomainValidator validator = new JAMDomainValidator();

	/**
	 * The MBeanNotificationInfo objects that describe the
	 * notifications emitted by this MBean. 
	 */
    private MBeanNotificationInfo[] notificationInfoArray;

	// Notification types that JAMDomain may send
	public static final String[] notifications = {
		"com.bea.jam.management.JAMDomain.APPCService.add",
		"com.bea.jam.management.JAMDomain.APPCService.remove",

		"com.bea.jam.management.JAMDomain.BatchRegion.add",
		"com.bea.jam.management.JAMDomain.BatchRegion.remove",

		"com.bea.jam.management.JAMDomain.CICSRegion.add",
		"com.bea.jam.management.JAMDomain.CICSRegion.remove",

		"com.bea.jam.management.JAMDomain.CRMLink.add",
		"com.bea.jam.management.JAMDomain.CRMLink.remove",

		"com.bea.jam.management.JAMDomain.DPLService.add",
		"com.bea.jam.management.JAMDomain.DPLService.remove",
		
		"com.bea.jam.management.JAMDomain.EJBExport.add",
		"com.bea.jam.management.JAMDomain.EJBExport.remove",
		
		"com.bea.jam.management.JAMDomain.IMSRegion.add",
		"com.bea.jam.management.JAMDomain.IMSRegion.remove",

		"com.bea.jam.management.JAMDomain.JAMGateway.add",
		"com.bea.jam.management.JAMDomain.JAMGateway.remove",

		"com.bea.jam.management.JAMDomain.JMSEvent.add",
		"com.bea.jam.management.JAMDomain.JMSEvent.remove",

		"com.bea.jam.management.JAMDomain.CRM.add",
		"com.bea.jam.management.JAMDomain.CRM.remove",

		"com.bea.jam.management.JAMDomain.WLIEvent.add",
		"com.bea.jam.management.JAMDomain.WLIEvent.remove"
		};

	/**
	 * Builds an empty domain: gets the MBean server, creates a store with one category per kind,
	 * describes the notification types and makes the proxy used as notification source. Both the
	 * descriptor constructor and any direct creation go through here.
	 */
	public JAMDomain() {
		mbs = JAMAdmin.getMBeanServer();

		/**
		 * Instantiate repository of MBeans.
		 */
		String list[] = 
				{"JAMGateway"
				,"CRM"
				,"CRMLink"
				,"BatchRegion"
				,"CICSRegion"
				,"IMSRegion"
				,"DPLService"
				,"APPCService"
				,"EJBExport"
				,"JMSEvent"
				,"WLIEvent"
				};
		// These strings are the exact category keys every add, remove, getter and toXML pass to
		// jamConfig, so a spelling change here must be matched everywhere. SNA CRMs live under
		// "CRM", not under a name with SNA in it.
		jamConfig = new Database(list);
		
		// A single info object covers every type in notifications, names
		// javax.management.Notification as the emitted class and uses JAMDomain as the
		// description; getNotificationInfo returns the array holding it.
		MBeanNotificationInfo jamDomainNotifs = new MBeanNotificationInfo(
				notifications,
				"javax.management.Notification",
				"JAMDomain"
				);
		notificationInfoArray = new MBeanNotificationInfo[1];
		notificationInfoArray[0] = jamDomainNotifs;

		// The domain's own name uses a fixed suffix, unlike the children, whose names come from
		// each object's getObjectNameSuffix.
		jamDomainObjectName = JAMAdmin.createObjectName(mbs, 
			"NAME=JAMDomain,Type=JAMDomain");

		/**
		 * This proxy is used as the source of the notifications sent.
		 */
 		myProxy = new JAMDomainProxy(jamDomainObjectName, mbs);
	}

	/**
	 * Create a JAMDomain from a parsed descriptor.
	 */
    public JAMDomain(Node node) throws MBeanException {
		// this() must run first so the store, the MBean server and the notification proxy exist
		// before any add method below uses them.
		this();
		
		// Children are handled in document order, so anything a child looks up while it is being
		// built sees only siblings added before it. For example, a JAMGateway element receives the
		// CRM category map as it stands when that element is reached.
		NodeList children = node.getChildNodes();
		for (int i=0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Text, comment and other non-element nodes, such as whitespace between elements, are
			// skipped without error.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				if(child.getNodeName().equals("JAMGateway")) {
					/// JAMGateway still refs SNACRMMBean
					addJAMGateway(new JAMGateway(child, 
							jamConfig.getMap("CRM")));
				} else if(child.getNodeName().equals("CRM")) {
					// A CRM element becomes an SNACRM and is filed under the "CRM" category
					// through addSNACRM.
					addSNACRM(new SNACRM(child));
				} else if(child.getNodeName().equals("CICSRegion")) {
					addCICSRegion(new CICSRegion(child));
				} else if(child.getNodeName().equals("IMSRegion")) {
					addIMSRegion(new IMSRegion(child));
				} else if(child.getNodeName().equals("BatchRegion")) {
					addBatchRegion(new BatchRegion(child));
				} else if(child.getNodeName().equals("CRMLink")) {
					// Links, services, exports and events also receive this domain. Its getRegion
					// and getCRM lookups accept the Ref element names, such as CICSRegionRef or
					// CRMRef, as type strings.
					addCRMLink(new CRMLink(child, this));
				} else if(child.getNodeName().equals("DPLService")) {
					addDPLService(new DPLService(child, this));
				} else if(child.getNodeName().equals("APPCService")) {
					addAPPCService(new APPCService(child, this));
				} else if(child.getNodeName().equals("EJBExport")) {
					addEJBExport(new EJBExport(child, this));
				} else if(child.getNodeName().equals("JMSEvent")) {
					addJMSEvent(new JMSEvent(child, this));
				} else if(child.getNodeName().equals("WLIEvent")) {
					addWLIEvent(new WLIEvent(child, this));
				} else {
					// any other children ignored
				}
			}
		}
    }

	/**
	 * Concatenates each stored object's own XML inside a JAMDomain element, one category at a time
	 * in a fixed order that starts with CRMs and gateways. Within a category the order is whatever
	 * the store's iterator yields. The 4000-character capacity is only a starting size; the buffer
	 * grows as needed.
	 */
	public String toXML() {
		StringBuffer buf = new StringBuffer(4000);
		buf.append("<JAMDomain>\n");

		// Each cast matches the category it iterates, because the add methods file only proxies of
		// that kind under that key.
		Iterator iter = jamConfig.iterator("CRM");
		while (iter.hasNext()) {
			buf.append(((SNACRMMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("JAMGateway");
		while (iter.hasNext()) {
			buf.append(((JAMGatewayMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("CICSRegion");
		while (iter.hasNext()) {
			buf.append(((CICSRegionMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("IMSRegion");
		while (iter.hasNext()) {
			buf.append(((IMSRegionMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("BatchRegion");
		while (iter.hasNext()) {
			buf.append(((BatchRegionMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("CRMLink");
		while (iter.hasNext()) {
			buf.append(((CRMLinkMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("DPLService");
		while (iter.hasNext()) {
			buf.append(((DPLServiceMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("APPCService");
		while (iter.hasNext()) {
			buf.append(((APPCServiceMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("EJBExport");
		while (iter.hasNext()) {
			buf.append(((EJBExportMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("JMSEvent");
		while (iter.hasNext()) {
			buf.append(((JMSEventMBean)iter.next()).toXML());
		}
		iter = jamConfig.iterator("WLIEvent");
		while (iter.hasNext()) {
			buf.append(((WLIEventMBean)iter.next()).toXML());
		}

		buf.append("</JAMDomain>\n");
		return(buf.toString());
	}

	/**
	 * Only a concrete CICSRegion is accepted, because that object itself is what gets registered
	 * below; getters hand out proxies, and those are rejected here. Steps run as validate,
	 * register, store, notify, so a validation failure throws before anything is registered.
	 */
	public void addCICSRegion(CICSRegionMBean mbean) {
		if (!(mbean instanceof CICSRegion)) {
			throw new RuntimeException("Attempt to add CICSRegionProxy!");
		}
		
	    // The validator collects problems instead of throwing. Only the first exception's message
	    // is kept, rewrapped as a RuntimeException; the rest are dropped.
	    ValidationResults val = validator.addCICSRegion(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		CICSRegion cicsRegion = (CICSRegion)mbean;
		// The object name comes from the region's own suffix, and the proxy created next is built
		// from that name and the same MBean server.
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
			cicsRegion.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, cicsRegion, objname);
		
		CICSRegionProxy proxy = new CICSRegionProxy(objname, mbs);
		// The store holds the proxy, not the region. Getters and toXML therefore return proxies,
		// and a later removeCICSRegion must be given one of them.
		jamConfig.add("CICSRegion", cicsRegion.getName(), proxy);
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.CICSRegion.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		// Listeners receive as user data the same proxy object the store now holds.
		n.setUserData(proxy);
        sendNotification(n);
	}

	/**
	 * Expects a proxy as handed out by getCICSRegions or getCICSRegion; a concrete region is
	 * refused, the mirror image of the check in addCICSRegion.
	 */
	public void removeCICSRegion(CICSRegionMBean mbean) {
	    if ( !(mbean instanceof CICSRegionProxy) ) {
	        throw new RuntimeException("Attempting to remove CICSRegion instead of CICSRegionProxy!");
	    }
		
	    ValidationResults val = validator.removeCICSRegion(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
	    // The store entry goes first and unregistration comes last, so listeners are told while
	    // the MBean is still registered and the proxy in the user data can still be used.
	    jamConfig.remove("CICSRegion", mbean.getName());

		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.CICSRegion.remove", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(mbean);
        sendNotification(n);

		CICSRegionProxy proxy = (CICSRegionProxy)mbean;
		// Unregistering by the proxy's object name detaches the concrete region that addCICSRegion
		// registered under that same name.
		JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

    /**
     * The zero-length array fixes the element type the store builds the result with, which is what
     * lets the cast to CICSRegionMBean[] work.
     */
    public CICSRegionMBean[] getCICSRegions() {
		CICSRegionMBean[] dummy = new CICSRegionMBean[0];
		return((CICSRegionMBean[])jamConfig.toArray("CICSRegion", dummy));
	}

	/**
	 * Looks up by plain region name within the CICSRegion category only; a region of another type
	 * with the same name is not found here.
	 */
	public CICSRegionMBean getCICSRegion(String name) {
		return((CICSRegionMBean)jamConfig.get("CICSRegion", name));
	}

	/**
	 * Same validate, register, store and notify sequence as addCICSRegion, but under the
	 * "IMSRegion" category and with the IMS add notification type.
	 */
	public void addIMSRegion(IMSRegionMBean mbean) {
		if (!(mbean instanceof IMSRegion)) {
			throw new RuntimeException("Attempt to add IMSRegionProxy!");
		}
		
	    ValidationResults val = validator.addIMSRegion(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		// The cast is safe because the instanceof check above already proved the concrete type.
		IMSRegion imsRegion = (IMSRegion)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
			imsRegion.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, imsRegion, objname);

		IMSRegionProxy proxy = new IMSRegionProxy(objname, mbs);
		jamConfig.add("IMSRegion", imsRegion.getName(), proxy);
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.IMSRegion.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	/**
	 * Accepts only an IMSRegionProxy; otherwise follows removeCICSRegion, removing from the store,
	 * then notifying, then unregistering.
	 */
	public void removeIMSRegion(IMSRegionMBean mbean) {
	    if ( !(mbean instanceof IMSRegionProxy) ) {
	        throw new RuntimeException("Attempting to remove IMSRegion instead of IMSRegionProxy!");
	    }
		
	    ValidationResults val = validator.removeIMSRegion(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }

		jamConfig.remove("IMSRegion", mbean.getName());
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.IMSRegion.remove", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(mbean);
        sendNotification(n);

		IMSRegionProxy proxy = (IMSRegionProxy)mbean;
		JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

    /**
     * The empty array only supplies the runtime type for the cast; it carries no data.
     */
    public IMSRegionMBean[] getIMSRegions() {
		IMSRegionMBean[] dummy = new IMSRegionMBean[0];
		return((IMSRegionMBean[])jamConfig.toArray("IMSRegion", dummy));
	}

	public IMSRegionMBean getIMSRegion(String name) {
		return((IMSRegionMBean)jamConfig.get("IMSRegion", name));
	}

	/**
	 * Follows addCICSRegion step for step, filing the proxy under "BatchRegion" by the region's
	 * name.
	 */
	public void addBatchRegion(BatchRegionMBean mbean) {
		if (!(mbean instanceof BatchRegion)) {
			throw new RuntimeException("Attempt to add BatchRegionProxy!");
		}
		
	    ValidationResults val = validator.addBatchRegion(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		BatchRegion batchRegion = (BatchRegion)mbean;
        ObjectName objname = JAMAdmin.createObjectName(mbs, 
		    batchRegion.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, batchRegion, objname);

		BatchRegionProxy proxy = new BatchRegionProxy(objname, mbs);
		jamConfig.add("BatchRegion", batchRegion.getName(), proxy);

		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.BatchRegion.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	/**
	 * Only a BatchRegionProxy is accepted. The notification is sent before unregistration so the
	 * proxy in its user data still addresses a registered MBean.
	 */
	public void removeBatchRegion(BatchRegionMBean mbean) {
	    if ( !(mbean instanceof BatchRegionProxy) ) {
	        throw new RuntimeException("Attempting to remove BatchRegion instead of BatchRegionProxy!");
	    }
		
	    ValidationResults val = validator.removeBatchRegion(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }

		jamConfig.remove("BatchRegion", mbean.getName());
			
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.BatchRegion.remove", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(mbean);
        sendNotification(n);

		BatchRegionProxy proxy = (BatchRegionProxy)mbean;
		JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

    /**
     * Returns proxies of every batch region in the store, in the store's order.
     */
    public BatchRegionMBean[] getBatchRegions() {
		BatchRegionMBean[] dummy = new BatchRegionMBean[0];
		return((BatchRegionMBean[])jamConfig.toArray("BatchRegion", dummy));
	}

	public BatchRegionMBean getBatchRegion(String name) {
		return((BatchRegionMBean)jamConfig.get("BatchRegion", name));
	}

	/**
	 * Follows the common add sequence, except that the store key is read from the new proxy's
	 * getName after registration rather than from the concrete gateway.
	 */
	public void addJAMGateway(JAMGatewayMBean mbean) {
		if (!(mbean instanceof JAMGateway)) {
			throw new RuntimeException("Attempt to add JAMGatewayProxy!");
		}
		
	    ValidationResults val = validator.addJAMGateway(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		JAMGateway jamGateway = (JAMGateway)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				jamGateway.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, jamGateway, objname);

		JAMGatewayProxy proxy = new JAMGatewayProxy(objname, mbs);
		// Gateways are keyed by plain name, so getJAMGateway(name) finds the entry made here.
		jamConfig.add("JAMGateway", proxy.getName(), proxy);

		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.JAMGateway.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	/**
	 * Besides the usual remove steps, hands the gateway's id back to its CRM once the store entry
	 * is gone.
	 */
	public void removeJAMGateway(JAMGatewayMBean mbean) {
	    if ( !(mbean instanceof JAMGatewayProxy) ) {
	        throw new RuntimeException("Attempting to remove JAMGateway instead of JAMGatewayProxy!");
	    }
		
	    ValidationResults val = validator.removeJAMGateway(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		jamConfig.remove("JAMGateway", mbean.getName());
		
		/// Recycle gatewayId
		CRMMBean crm = mbean.getCRM();
		// A gateway with no CRM, or with a CRM that is not an SNA CRM, gives back no id.
		if ( null != crm ) {
			if ( crm instanceof SNACRMMBean ) {
				((SNACRMMBean)crm).deallocateGatewayId(mbean.getGatewayId());
			}
		}
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.JAMGateway.remove", // type
			myProxy, // source
			notificationNumber++); // seq #
		// Unlike on add, the user data is the caller's proxy rather than a new one.
		n.setUserData(mbean);
        sendNotification(n);

		JAMGatewayProxy proxy = (JAMGatewayProxy)mbean;
		JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

    /**
     * Lists every stored gateway proxy, typed by the zero-length array.
     */
    public JAMGatewayMBean[] getJAMGateways() {
		JAMGatewayMBean[] dummy = new JAMGatewayMBean[0];
		return((JAMGatewayMBean[])jamConfig.toArray("JAMGateway", dummy));
	}

	public JAMGatewayMBean getJAMGateway(String name) {
		return((JAMGatewayMBean)jamConfig.get("JAMGateway", name));
	}

	/**
	 * Scans every gateway and keeps those whose WebLogic server name equals wlsName exactly.
	 * Gateways with no server are skipped, several may match, and no match gives an empty array.
	 */
	public JAMGatewayMBean[] getJAMGatewayByWLSName(String wlsName) {
		List list = new ArrayList();
		Iterator iter = jamConfig.iterator("JAMGateway");
		while (iter.hasNext()) {
			JAMGatewayMBean gateway = (JAMGatewayMBean)iter.next();
			ServerMBean jamGatewayServer = gateway.getServerMBean();
			if (null != jamGatewayServer) {
				if (jamGatewayServer.getName().equals(wlsName)) {
					list.add(gateway);
				}
			}
		}
		// Copies the matches into an array of exactly the list's size, keeping the order in which
		// they were found.
		iter = list.iterator();
		JAMGatewayMBean[] gateways = new JAMGatewayMBean[list.size()];
		for(int i=0; i < list.size(); i++) {
			gateways[i] = (JAMGatewayMBean)iter.next();
		}
		return(gateways);
	}

	/**
	 * SNA CRMs are filed under "CRM", the category that getSNACRM, getSNACRMs and the gateways
	 * built by the descriptor constructor all read.
	 */
	public void addSNACRM(SNACRMMBean mbean) {
		if (!(mbean instanceof SNACRM)) {
			throw new RuntimeException("Attempt to add SNACRMProxy!");
		}
		
	    ValidationResults val = validator.addSNACRM(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		SNACRM snaCRM = (SNACRM)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				snaCRM.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, snaCRM, objname);

		SNACRMProxy proxy = new SNACRMProxy(objname, mbs);
		jamConfig.add("CRM", snaCRM.getName(), proxy);
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.CRM.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	/**
	 * Takes an SNACRMProxy and runs the usual checked remove sequence against the "CRM" category.
	 */
	public void removeSNACRM(SNACRMMBean mbean) {
	    if ( !(mbean instanceof SNACRMProxy) ) {
	        throw new RuntimeException("Attempting to remove SNACRM instead of SNACRMProxy!");
	    }
		
	    ValidationResults val = validator.removeSNACRM(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }

		jamConfig.remove("CRM", mbean.getName());
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.CRM.remove", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(mbean);
        sendNotification(n);

		SNACRMProxy proxy = (SNACRMProxy)mbean;
		JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

	/**
	 * True when any stored link's CRM has this CRM's name, or when any gateway's CRM is an SNA CRM
	 * with that same name; null gives false. Matching is by name, so, for example, a gateway whose
	 * CRM is named A counts as referencing any SNA CRM named A.
	 */
	public boolean isSNACRMReferenced(SNACRMMBean mbean) {
		if ( null == mbean ) {
			return false;
		}
		// The parameter is already typed SNACRMMBean, so for any non-null argument this test
		// holds.
		if ( mbean instanceof SNACRMMBean ) {
			SNACRMMBean snacrm = (SNACRMMBean)mbean;
			/// Test A: refed by one or more CRMLinks
			CRMLinkMBean[] crmlinks = getCRMLinks(snacrm);
			// Links are checked first, so the gateway scan runs only when no link names this CRM.
			if ( crmlinks.length > 0 ) {
				return true;
			}
			/// Test B: refed by one or more JAMGateways
			JAMGatewayMBean[] gateways = getJAMGateways();
			for (int i=0; i < gateways.length; i++) {
				CRMMBean crm = gateways[i].getCRM();
				if (crm instanceof SNACRMMBean) {
					if (crm.getName().equals(mbean.getName())) {
						/// It's referenced
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * Same add sequence as the regions, filing the link proxy under "CRMLink" by its name.
	 */
	public void addCRMLink(CRMLinkMBean mbean) {
		if (!(mbean instanceof CRMLink)) {
			throw new RuntimeException("Attempt to add CRMLinkProxy!");
		}
		
	    ValidationResults val = validator.addCRMLink(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		CRMLink link = (CRMLink)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				link.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, link, objname);

		CRMLinkProxy proxy = new CRMLinkProxy(objname, mbs);
		jamConfig.add("CRMLink", link.getName(), proxy);

		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.CRMLink.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	/**
	 * Takes a CRMLinkProxy. It detaches the link from its services before the store entry, the
	 * notification and the registration are removed.
	 */
	public void removeCRMLink(CRMLinkMBean mbean) {
	    if ( !(mbean instanceof CRMLinkProxy) ) {
	        throw new RuntimeException("Attempting to remove CRMLink instead of CRMLinkProxy!");
	    }
		
	    ValidationResults val = validator.removeCRMLink(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }

		/// Detach this link from every service that uses it
		RemoteServiceMBean[] services = mbean.getServices();
		// This loop runs before the store removal, so if a service throws here the link stays
		// stored and registered.
		for (int i=0; i<services.length; i++) {
			services[i].removeCRMLink(mbean);
		}
		jamConfig.remove("CRMLink", mbean.getName());

		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.CRMLink.remove", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(mbean);
        sendNotification(n);

		CRMLinkProxy proxy = (CRMLinkProxy)mbean;
		JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

	/**
	 * Plain-name lookup in the CRMLink category.
	 */
	public CRMLinkMBean getCRMLink(String name) {
		return((CRMLinkMBean)jamConfig.get("CRMLink", name));
	}

    /**
     * All stored link proxies, typed by the empty array.
     */
    public CRMLinkMBean[] getCRMLinks() {
		CRMLinkMBean[] dummy = new CRMLinkMBean[0];
		return((CRMLinkMBean[])jamConfig.toArray("CRMLink", dummy));
	}

    /**
     * Links are matched by their CRM's name rather than by object identity, so any proxy for the
     * CRM finds the same links. No match gives an empty array.
     */
    public CRMLinkMBean[] getCRMLinks(SNACRMMBean crm) {
		List list = new ArrayList();
		Iterator iter = jamConfig.iterator("CRMLink");
		while (iter.hasNext()) {
			CRMLinkMBean link = (CRMLinkMBean)iter.next();
			if (link.getSNACRM().getName().equals(crm.getName())) {
				list.add(link);
			}
		}
		return((CRMLinkMBean[])list.toArray(new CRMLinkMBean[0]));
	}

    /**
     * Both name and region type must agree, so a CICS region and an IMS region that are both named
     * R1 are told apart; matching on names alone would merge them.
     */
    public CRMLinkMBean[] getCRMLinks(MainframeRegionMBean region) {
		Iterator iter = jamConfig.iterator("CRMLink");
		List list = new ArrayList();
		while (iter.hasNext()) {
			CRMLinkMBean link = (CRMLinkMBean)iter.next();
			MainframeRegionMBean linkRegion = link.getRegion();
			if (linkRegion.getName().equals(region.getName())
				&& linkRegion.getRegionType().equals(region.getRegionType())) 
			{
				list.add(link);
			}
		}
		return((CRMLinkMBean[])list.toArray(new CRMLinkMBean[0]));
	}

    /**
     * Offers the links the service does not already use, judged by link name in its CRM-link map.
     * A DPL service is offered only links whose region is a CICS region; any other service gets
     * every unused link. For example, with L1 to a CICS region, L2 to an IMS region and an empty
     * map, a DPL service gets L1 only and an APPC service gets both.
     */
    public CRMLinkMBean[] getAvailableCRMLinks(RemoteServiceMBean service) {
		Map inUseMap = service.getCRMLinkMap();
		Iterator iter = jamConfig.iterator("CRMLink");
		List list = new ArrayList();
		while (iter.hasNext()) {
			CRMLinkMBean link = (CRMLinkMBean)iter.next();
			if (!inUseMap.containsKey(link.getName())) {
				if (service instanceof DPLServiceMBean) {
					// DPL services can only use links to CICS regions
					if (link.getRegion() instanceof CICSRegionMBean) {
						list.add(link);
					}
				} else {
					// It's available
					list.add(link);
				}
			}
		}
		return((CRMLinkMBean[])list.toArray(new CRMLinkMBean[0]));
	}

	/**
	 * All SNA CRM proxies, read from the "CRM" category.
	 */
	public SNACRMMBean[] getSNACRMs() {
		SNACRMMBean[] dummy = new SNACRMMBean[0];
		return((SNACRMMBean[])jamConfig.toArray("CRM", dummy));
	}

	public SNACRMMBean getSNACRM(String name) {
		return((SNACRMMBean)jamConfig.get("CRM", name));
	}

	/**
	 * Accepts either the element name CRM or its reference form CRMRef and looks the name up among
	 * the SNA CRMs; any other type string gives null.
	 */
	public CRMMBean getCRM(String name, String crmtype) {
		CRMMBean crm = null;
		if (crmtype.equals("CRMRef") || crmtype.equals("CRM")) {
			crm = getSNACRM(name);
		}
		return(crm);
	}

    /**
     * Concatenates the batch, CICS and IMS categories in that order into one array of regions.
     */
    public MainframeRegionMBean[] getRegions() {
		String[] list = {"BatchRegion", "CICSRegion", "IMSRegion"};
		List allRegions = new ArrayList();
		
		for (int i=0; i<list.length; i++) {
			allRegions.addAll(jamConfig.getList(list[i]));	
		}
		return((MainframeRegionMBean[])allRegions.toArray(new MainframeRegionMBean[0]));
	}

    /**
     * Builds a key of region type, an underscore and the name for each region this CRM already
     * links to, then keeps every region whose key is absent. For example, a link to CICS region R1
     * puts the CICS type plus _R1 in the map, so an IMS region R1 is still returned because its
     * key carries a different type.
     */
    public MainframeRegionMBean[] getUnlinkedRegions(SNACRMMBean crm) {
		Map connectedRegions = new HashMap();
		CRMLinkMBean[] links = getCRMLinks(crm);
		for (int i=0; i < links.length; i++) {
			MainframeRegionMBean linkRegion = links[i].getRegion(); 
			connectedRegions.put(
				new String(linkRegion.getRegionType() + "_" + linkRegion.getName()),
				linkRegion);
		}
		List unlinkedRegions = new ArrayList();
		MainframeRegionMBean[] allRegions = getRegions();
		for (int i=0; i < allRegions.length; i++) {
			if (!connectedRegions.containsKey(
				new String(allRegions[i].getRegionType() + "_" 
					+ allRegions[i].getName()))) 
			{
				unlinkedRegions.add(allRegions[i]);
			}
		}
		return((MainframeRegionMBean[])unlinkedRegions.toArray(new MainframeRegionMBean[0]));
	}

	/**
	 * Accepts each region kind's element name or its Ref form and dispatches to that kind's
	 * getter. An unrecognised type gives null, and so does an unknown name, by way of those
	 * getters.
	 */
	public MainframeRegionMBean getRegion(String name, String regionType) {
		MainframeRegionMBean region = null;
		if (regionType.equals("CICSRegionRef")||regionType.equals("CICSRegion")) {
			region = getCICSRegion(name);
		} else if (regionType.equals("IMSRegionRef")||regionType.equals("IMSRegion")) {
			region = getIMSRegion(name);
		} else if (regionType.equals("BatchRegionRef")||regionType.equals("BatchRegion")) {
			region = getBatchRegion(name);
		}
		return(region);
	}

	/**
	 * Resolves the WebLogic server by name and, if it belongs to a cluster, widens the search to
	 * all of that cluster's servers. It then returns the services of the first gateway, scanning
	 * servers in order, whose configured server name matches. An unknown server or no matching
	 * gateway gives an empty array.
	 */
	public RemoteServiceMBean[] getServices(String wlsServerName) {
		RemoteServiceMBean[] services = new RemoteServiceMBean[0];
		ServerMBean serverMBean = getServerMBeanByName(wlsServerName);
		if (null == serverMBean) {
			return services;
		}
		ServerMBean[] servers = null;
		ClusterMBean cluster = serverMBean.getCluster();
		// A server outside any cluster is searched alone, wrapped in a one-element array.
		if (null == cluster) {
			servers = new ServerMBean[1];
			servers[0] = serverMBean;
		} else {
			/// get all servers
			servers = cluster.getServers();
		}
		for (int i=0; i<servers.length; i++) {
			JAMGatewayMBean[] gateways=this.getJAMGateways();
			for (int j=0; j<gateways.length; j++) {
				// Gateways name their server by string, so matching is exact string equality with
				// the server's name.
				if (gateways[j].getServer().equals(servers[i].getName())){
					return(getServices(gateways[j]));
				}
			}
		}
		return services;
	}

	/**
	 * Delegates entirely to the validator, which is therefore where name uniqueness across
	 * services is decided.
	 */
	public boolean isRemoteServiceNameInUse(String service_name) {
		return validator.isRemoteServiceNameInUse(service_name);
	}
	
	/* finds a ServerMBean from the bean home by looking for a 
	 * server bean whose name matches the WLS server name
	 */
	private ServerMBean getServerMBeanByName(String wlsServerName){
		
		// Returns the first Server MBean from the MBean home whose name equals wlsServerName
		// exactly, or null if none does.
		Set mbeans = JAMAdmin.getMBeanHome().getMBeansByType("Server");
		for(Iterator it=mbeans.iterator(); it.hasNext();) {
		    ServerMBean serverMBean = (ServerMBean)it.next();
		    if(serverMBean.getName().equals(wlsServerName)) {
			    //it's a match
                return serverMBean;
		    }
		}
		return null;
	}
	  
	/**
	 * Keeps each server that no gateway names as its server. The gateway list is fetched once and
	 * scanned for every server, so the cost grows with servers times gateways.
	 */
	public ServerMBean[] getServersWithoutJAMGateways() {
		Set serverSet=JAMAdmin.getMBeanHome().getMBeansByType("Server");
		Iterator iter = serverSet.iterator();
		ArrayList list = new ArrayList();
		JAMGatewayMBean[] gateways = getJAMGateways();    
		while (iter.hasNext()) {
			ServerMBean server = (ServerMBean)iter.next();    
			String serverName = server.getName();
			boolean foundit = false;
			for (int i=0; i<gateways.length; i++) {
				if (serverName.equals(gateways[i].getServer())) {
					foundit=true;
					break;
				}
			}  
			if (!foundit) list.add(server);    
		}
		return((ServerMBean[])list.toArray(new ServerMBean[0]));
    }
    
	/** Collects the services of all CRM links of the given
	 * JAMGateway's SNA CRM, without duplicates.
	 */
    public RemoteServiceMBean[] getServices(JAMGatewayMBean gateway) {
		// Keyed by name key so that a service reachable through several of the CRM's links appears
		// once, with the first occurrence kept. A gateway whose CRM is null or not an SNA CRM
		// gives an empty array.
		Map svcHash = new HashMap();
		CRMMBean crm = gateway.getCRM();
		if (crm instanceof SNACRMMBean) {
			SNACRMMBean snarCRM = (SNACRMMBean)crm;
			CRMLinkMBean[] links = getCRMLinks(snarCRM);
			for (int i=0; i < links.length; i++) {
				RemoteServiceMBean[] serviceList = links[i].getServices();
				for(int j=0; j<serviceList.length; j++) {
					if (!svcHash.containsKey(serviceList[j].getNameKey())) {
						svcHash.put(serviceList[j].getNameKey(), serviceList[j]);
					}
				}
			}
		}
		// HashMap iteration order is unspecified, so the order of the returned services is not
		// defined.
		Iterator iter = svcHash.values().iterator();
		RemoteServiceMBean[] svcList = new RemoteServiceMBean[svcHash.size()];
		for (int i=0; i < svcHash.size(); i++) {
			svcList[i] = (RemoteServiceMBean)iter.next();
		}
		return(svcList);
	}

    /**
     * Gathers the services of every link to this region, matching regions by both name and type,
     * and holds them in an OrderedMap keyed by each service's name key.
     */
    public RemoteServiceMBean[] getServices(MainframeRegionMBean region) {
		OrderedMap svcHash = new OrderedMap();
		Iterator iter = jamConfig.iterator("CRMLink");
		while (iter.hasNext()) {
			CRMLinkMBean link = (CRMLinkMBean)iter.next();
			MainframeRegionMBean _region = link.getRegion();
			if (region.getName().equals(_region.getName())
						&& region.getRegionType().equals(_region.getRegionType()))
			{
				RemoteServiceMBean[] services = link.getServices();
				for (int i=0; i < services.length; i++) {
					svcHash.put(services[i].getNameKey(), services[i]);
				}
			}
		}
		RemoteServiceMBean[] dummy = new RemoteServiceMBean[0];
		return((RemoteServiceMBean[])svcHash.toArray(dummy));
	}

	/**
	 * A proxy is refused with a checked MBeanException, while validation failures still surface as
	 * RuntimeException. Services are keyed by name key rather than plain name.
	 */
	public void addDPLService(DPLServiceMBean mbean) throws MBeanException {
        if ( !(mbean instanceof DPLService) ) {
	      Exception e =new Exception("Attempt to add DPLServiceProxy!");
          throw new MBeanException(e);
        }
	    ValidationResults val = validator.addDPLService(mbean);
	    Exception[] ex = val.getExceptions();
	    if ( ex.length > 0 ) {
		    throw new RuntimeException( ex[0].getMessage() );
	    }
		
		DPLService dplService = (DPLService)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				dplService.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, dplService, objname);

		DPLServiceProxy proxy = new DPLServiceProxy(objname, mbs);
		jamConfig.add("DPLService", dplService.getNameKey(), proxy);
		// After the store entry exists, each link the service names receives the proxy. That
		// link-side association is what getServices and removeCRMLink later read.
		CRMLinkMBean[] transactionLinks = proxy.getCRMLinks();

		for (int i=0; i<transactionLinks.length; i++) {
			transactionLinks[i].addService(proxy);
		}

		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.DPLService.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	public DPLServiceMBean getDPLService(String nameKey) {
		return((DPLServiceMBean)jamConfig.get("DPLService", nameKey));
	}

    public DPLServiceMBean[] getDPLServices() {
		DPLServiceMBean[] dummy = new DPLServiceMBean[0];
		return((DPLServiceMBean[])jamConfig.toArray("DPLService", dummy));
	}

    /**
     * Takes a DPLServiceProxy. It drops the store entry, detaches the service from its links,
     * notifies, then unregisters.
     */
    public void removeDPLService(DPLServiceMBean mbean) throws MBeanException {
        if ( !(mbean instanceof DPLServiceProxy) ) {
            throw new RuntimeException("Attempting to remove DPLService instead of DPLServiceProxy!");
        }

        ValidationResults val = validator.removeDPLService(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }

        jamConfig.remove("DPLService", mbean.getNameKey());

        // Mirrors the addService calls made when the service was added, removing the service from
        // each of its links.
        CRMLinkMBean[] transactionLinks = mbean.getCRMLinks();
        for (int i=0; i<transactionLinks.length; i++) {
            transactionLinks[i].removeService(mbean);
        }

        Notification n = new Notification(
                "com.bea.jam.management.JAMDomain.DPLService.remove", // type
                myProxy, // source
                notificationNumber++); // seq #
        n.setUserData(mbean);
        sendNotification(n);

        DPLServiceProxy proxy = (DPLServiceProxy)mbean;
        JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

	/**
	 * Same sequence as addDPLService, but a proxy is refused with a RuntimeException, and the APPC
	 * category and notification type are used.
	 */
	public void addAPPCService(APPCServiceMBean mbean) throws MBeanException {

        if ( !(mbean instanceof APPCService) ) {
            throw new RuntimeException("Attempt to add APPCServiceProxy!");
        }
        
        ValidationResults val = validator.addAPPCService(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }
		
		APPCService appcService = (APPCService)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				appcService.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, appcService, objname);

		APPCServiceProxy proxy = new APPCServiceProxy(objname, mbs);

		jamConfig.add("APPCService", appcService.getNameKey(), proxy);
		// As with DPL services, each link the service names is given the new proxy so the link
		// knows it carries this service.
		CRMLinkMBean[] transactionLinks = proxy.getCRMLinks();

		for (int i=0; i<transactionLinks.length; i++) {
			transactionLinks[i].addService(proxy);
		}

		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.APPCService.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	public APPCServiceMBean getAPPCService(String nameKey) {
		return((APPCServiceMBean)jamConfig.get("APPCService", nameKey));
	}

    public APPCServiceMBean[] getAPPCServices() {
		APPCServiceMBean[] dummy = new APPCServiceMBean[0];
		return((APPCServiceMBean[])jamConfig.toArray("APPCService", dummy));
	}

    /**
     * Follows removeDPLService: store removal, detaching from links, notification, then
     * unregistration.
     */
    public void removeAPPCService(APPCServiceMBean mbean) throws MBeanException {
    
        if ( !(mbean instanceof APPCServiceProxy) ) {
            throw new RuntimeException("Attempting to remove APPCService instead of APPCServiceProxy!");
        }

        ValidationResults val = validator.removeAPPCService(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }

        jamConfig.remove("APPCService", mbean.getNameKey());

        CRMLinkMBean[] transactionLinks = mbean.getCRMLinks();
        for (int i=0; i<transactionLinks.length; i++) {
            transactionLinks[i].removeService(mbean);
        }

        Notification n = new Notification(
                "com.bea.jam.management.JAMDomain.APPCService.remove", // type
                myProxy, // source
                notificationNumber++); // seq #
        n.setUserData(mbean);
        sendNotification(n);

        APPCServiceProxy proxy = (APPCServiceProxy)mbean;
        JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

	/**
	 * Exports are not attached to any link; otherwise these are the usual add steps, keyed by name
	 * key under "EJBExport".
	 */
	public void addEJBExport(EJBExportMBean mbean) throws MBeanException {
        if ( !(mbean instanceof EJBExport) ) {
            throw new RuntimeException("Attempt to add EJBExportProxy!");
        }
        
        ValidationResults val = validator.addEJBExport(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }
		
		EJBExport ejbExport = (EJBExport)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				ejbExport.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, ejbExport, objname);

		EJBExportProxy proxy = new EJBExportProxy(objname, mbs);

		jamConfig.add("EJBExport", ejbExport.getNameKey(), proxy);
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.EJBExport.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	public EJBExportMBean getEJBExport(String nameKey) {
		return((EJBExportMBean)jamConfig.get("EJBExport", nameKey));
	}

    public EJBExportMBean[] getEJBExports() {
		EJBExportMBean[] dummy = new EJBExportMBean[0];
		return((EJBExportMBean[])jamConfig.toArray("EJBExport", dummy));
	}

    /**
     * Takes an EJBExportProxy. It has no link bookkeeping, only store removal, notification and
     * unregistration.
     */
    public void removeEJBExport(EJBExportMBean mbean) {
        if ( !(mbean instanceof EJBExportProxy) ) {
            throw new RuntimeException("Attempting to remove EJBExport instead of EJBExportProxy!");
        }

        ValidationResults val = validator.removeEJBExport(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }
        
        jamConfig.remove("EJBExport", mbean.getNameKey());

        Notification n = new Notification(
                "com.bea.jam.management.JAMDomain.EJBExport.remove", // type
                myProxy, // source
                notificationNumber++); // seq #
        n.setUserData(mbean);
        sendNotification(n);

        EJBExportProxy proxy = (EJBExportProxy)mbean;
        JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

	/**
	 * Same add steps as exports, filed by name key under "JMSEvent" with the JMS event add
	 * notification.
	 */
	public void addJMSEvent(JMSEventMBean mbean) throws MBeanException {
        if ( !(mbean instanceof JMSEvent) ) {
            throw new RuntimeException("Attempt to add JMSEventProxy!");
        }
        
        ValidationResults val = validator.addJMSEvent(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }
		
		JMSEvent jmsEvent = (JMSEvent)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				jmsEvent.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, jmsEvent, objname);

		JMSEventProxy proxy = new JMSEventProxy(objname, mbs);

		jamConfig.add("JMSEvent", jmsEvent.getNameKey(), proxy);
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.JMSEvent.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	public JMSEventMBean getJMSEvent(String nameKey) {
		return((JMSEventMBean)jamConfig.get("JMSEvent", nameKey));
	}

    public JMSEventMBean[] getJMSEvents() {
		JMSEventMBean[] dummy = new JMSEventMBean[0];
		return((JMSEventMBean[])jamConfig.toArray("JMSEvent", dummy));
	}

    /**
     * Only a JMSEventProxy is accepted. Its name key must match the one used on add for the store
     * entry to be found.
     */
    public void removeJMSEvent(JMSEventMBean mbean) {
        if ( !(mbean instanceof JMSEventProxy) ) {
            throw new RuntimeException("Attempting to remove JMSEvent instead of JMSEventProxy!");
        }

        ValidationResults val = validator.removeJMSEvent(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }
        
        jamConfig.remove("JMSEvent", mbean.getNameKey());

        Notification n = new Notification(
                "com.bea.jam.management.JAMDomain.JMSEvent.remove", // type
                myProxy, // source
                notificationNumber++); // seq #
        n.setUserData(mbean);
        sendNotification(n);

        JMSEventProxy proxy = (JMSEventProxy)mbean;
        JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

	/**
	 * Same add steps as JMS events, filed by name key under "WLIEvent".
	 */
	public void addWLIEvent(WLIEventMBean mbean) throws MBeanException {
        if ( !(mbean instanceof WLIEvent) ) {
            throw new RuntimeException("Attempt to add WLIEventProxy!");
        }
        
        ValidationResults val = validator.addWLIEvent(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }
		
		WLIEvent wliEvent = (WLIEvent)mbean;
		ObjectName objname = JAMAdmin.createObjectName(mbs, 
				wliEvent.getObjectNameSuffix());
		JAMAdmin.registerMBean(mbs, wliEvent, objname);

		WLIEventProxy proxy = new WLIEventProxy(objname, mbs);

		jamConfig.add("WLIEvent", wliEvent.getNameKey(), proxy);
		
		Notification n = new Notification(
			"com.bea.jam.management.JAMDomain.WLIEvent.add", // type
			myProxy, // source
			notificationNumber++); // seq #
		n.setUserData(proxy);
        sendNotification(n);
	}

	public WLIEventMBean getWLIEvent(String nameKey) {
		return((WLIEventMBean)jamConfig.get("WLIEvent", nameKey));
	}

    public WLIEventMBean[] getWLIEvents() {
		WLIEventMBean[] dummy = new WLIEventMBean[0];
		return((WLIEventMBean[])jamConfig.toArray("WLIEvent", dummy));
	}

    /**
     * Takes a WLIEventProxy and runs the usual checked remove sequence on the "WLIEvent" category.
     */
    public void removeWLIEvent(WLIEventMBean mbean) {
        if ( !(mbean instanceof WLIEventProxy) ) {
            throw new RuntimeException("Attempting to remove WLIEvent instead of WLIEventProxy!");
        }

        ValidationResults val = validator.removeWLIEvent(mbean);
        Exception[] ex = val.getExceptions();
        if ( ex.length > 0 ) {
            throw new RuntimeException( ex[0].getMessage() );
        }
        
        jamConfig.remove("WLIEvent", mbean.getNameKey());

        Notification n = new Notification(
                "com.bea.jam.management.JAMDomain.WLIEvent.remove", // type
                myProxy, // source
                notificationNumber++); // seq #
        n.setUserData(mbean);
        sendNotification(n);

        WLIEventProxy proxy = (WLIEventProxy)mbean;
        JAMAdmin.unregisterMBean(mbs, proxy.getObjectName());
	}

    /**
     * Return the NotificationInfo objects describing 
     * the notifications emitted by this MBean.
     * @see javax.management.NotificationBroadcaster#getNotificationInfo()
     */
	public MBeanNotificationInfo[] getNotificationInfo() {
		// Returns the array built in the constructor itself, not a copy; its single entry lists
		// every type in notifications.
		return(notificationInfoArray); 
	}
}
