/*
 * Holds the configuration of one gateway as a JMX MBean and announces each effective attribute
 * change as an AttributeChangeNotification. An instance is built either empty or from a gateway
 * XML element, whose attributes pass through the same setters a management client uses, and toXML
 * writes the state back in that element form. Each setter compares the old and new values, builds
 * the notification carrying the old value before storing the new one, then sends it with a lazily
 * created proxy naming this MBean as the source. Attaching a CRM of the SNA kind also allocates,
 * registers or releases a gateway ID held by that CRM.
 */
package com.bea.jam.management;

import com.bea.base.util.EntityReplacer;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import weblogic.management.configuration.ServerMBean;

public class JAMGateway
extends NotificationBroadcasterSupport
implements JAMGatewayMBean, Serializable
{
  private String  name;
  private boolean deployed;
  private ServerMBean server;
  private CRMMBean     crm;
  /**
   * Read and written as the stopWLSOnExit XML attribute; false until set.
   */
  private boolean stopWLSOnExit = false;
  private String exportEJBURL;
  private String jmsEventURL;
  private String wliEventURL;
  private int traceLevel = 0;
  private int threadPoolSize = 0;
  /**
   * Marks a gateway with no ID yet; toXML writes it as -1, so reading that XML back leaves the ID
   * unassigned and a later CRM attach allocates one.
   */
  private static final int UNASSIGNED_ID = -1;
  private int gatewayId = UNASSIGNED_ID;

  /**
   * Sequence number stamped on outgoing notifications; see nextNotificationNumber.
   */
  private long notificationNumber = 0;
  /**
   * Built on first use by getProxy and then reused as the source of every notification.
   */
  private JAMGatewayProxy myProxy = null;
  private MBeanNotificationInfo[]  notificationInfoArray;

  /**
   * The nine notification types this MBean can send, all advertised through the single
   * MBeanNotificationInfo built in the constructor.
   */
  public static final String[] notifications = {DEPLOYED_CHANGED,SERVER_CHANGED, CRM_CHANGED,
                                                STOP_WLS_ON_EXIT_CHANGED, TRACE_LEVEL_CHANGED,
                                                THREAD_POOL_SIZE_CHANGED,EXPORT_EJB_URL_CHANGED,
                                                JMS_EVENT_URL_CHANGED, WLI_EVENT_URL_CHANGED};

  /**
   * Sets up only the notification metadata; every attribute keeps its field default until a setter
   * runs.
   */
  public JAMGateway()
  {
    MBeanNotificationInfo info =
      new MBeanNotificationInfo(notifications,AttributeChangeNotification.class.getName(),
                                "JAMGateway");
    notificationInfoArray = new MBeanNotificationInfo[1];
    notificationInfoArray[0] = info;
  }

  /**
   * Reads one gateway element: name, deployed, WLSServer and stopWLSOnExit must be present, since
   * getNamedItem returns null for an absent attribute and the next call on it throws. The other
   * attributes are optional and keep their defaults when absent.
   */
  public JAMGateway(Node xmlNode, Map crmMap)
  {
    this();
    NamedNodeMap nameNodel = xmlNode.getAttributes();
    // <JAMGateway name="
    Node nameNode = nameNodel.getNamedItem("name");
    // The name is set first because the proxy, built on the first notification sent, takes its
    // object name from it.
    setName(nameNode.getNodeValue());
    // deployed="
    Node deployedNode = nameNodel.getNamedItem(DEPLOYED_ATTR);
    // Parses to true only for "true" in any letter case; any other text gives false.
    setDeployed(new Boolean(deployedNode.getNodeValue()).booleanValue());
    // WLSServer="
    Node wlsServerNode = nameNodel.getNamedItem("WLSServer");
    // Throws when no WLS server of that name exists, which aborts construction.
    setServer(wlsServerNode.getNodeValue());
    // stopWLSOnExit="
    Node stopWLSOnExitNode = nameNodel.getNamedItem(STOPWLSONEXIT_ATTR);
    setStopWLSOnExit(new Boolean(stopWLSOnExitNode.getNodeValue()).booleanValue());
    // traceLevel="
    Node traceLevelNode = nameNodel.getNamedItem(TRACELEVEL_ATTR);
    // An unparsable number is dropped silently, leaving the default of 0; threadPoolSize and
    // gatewayId below are handled the same way.
    if (null != traceLevelNode)
    {
      try
      {
        setTraceLevel(Integer.parseInt(traceLevelNode.getNodeValue()));
      }
      catch (NumberFormatException ex) {}
    }

    // threadPoolSize="
    Node threadPoolSizeNode = nameNodel.getNamedItem(THREADPOOLSIZE_ATTR);
    if (null != threadPoolSizeNode)
    {
      try
      {
        setThreadPoolSize(Integer.parseInt(threadPoolSizeNode.getNodeValue()));
      }
      catch (NumberFormatException ex) {}
    }

    // gatewayId="
    Node gatewayIdNode = nameNodel.getNamedItem("gatewayId");
    // The ID is read before the CRMRef children, so attaching the CRM then registers this ID as in
    // use instead of allocating a fresh one.
    if (null != gatewayIdNode)
    {
      try
      {
        setGatewayId(Integer.parseInt(gatewayIdNode.getNodeValue()));
      }
      catch (NumberFormatException ex) {}
    }
    // exportEJBURL="
    Node exportEJBURLNode = nameNodel.getNamedItem("exportEJBURL");
    if (null != exportEJBURLNode)
    {
      exportEJBURL = exportEJBURLNode.getNodeValue();
      setExportEJBURL(exportEJBURL);
    }

    // jmsEventURL="
    Node jmsEventURLNode = nameNodel.getNamedItem("jmsEventURL");
    if (null != jmsEventURLNode)
    {
      jmsEventURL = jmsEventURLNode.getNodeValue();
      setJMSEventURL(jmsEventURL);
    }

    // wliEventURL="
    Node wliEventURLNode = nameNodel.getNamedItem("wliEventURL");
    if (null != wliEventURLNode)
    {
      wliEventURL = wliEventURLNode.getNodeValue();
      setWLIEventURL(wliEventURL);
    }

    // <CRMRef name="
    NodeList children = xmlNode.getChildNodes();
    // Only element children named CRMRef count; text and comment nodes are skipped. A name absent
    // from crmMap is ignored, and a second CRMRef replaces the CRM set by the first.
    for (int inx=0;inx<children.getLength();inx++)
    {
      Node child = children.item(inx);
      if (child.getNodeType() != Node.ELEMENT_NODE)
        continue;
      if (child.getNodeName().equals("CRMRef"))
      {
        nameNodel = child.getAttributes();
        nameNode = nameNodel.getNamedItem("name");
        setCRM(nameNode.getNodeValue(), crmMap);
      }
    } // end for
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public boolean isDeployed()
  {
    return deployed;
  }

  /**
   * Sends DEPLOYED_CHANGED only when the value differs, e.g. false to true carries old false and
   * new true, because the notification is built before the field changes.
   */
  public void setDeployed(boolean value)
  {
    if (deployed != value)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                                        System.currentTimeMillis(), DEPLOYED_CHANGED,
                                        "deployed", "java.lang.Boolean", Boolean.valueOf(deployed),
                                        Boolean.valueOf(value));
      deployed = value;
      sendNotification(notification);
    }
  }

  public ServerMBean getServerMBean()
  {
    return server;
  }
  /**
   * Gives the server's name, or an empty string when no server is set or reading the name throws.
   */
  public String getServer()
  {
    String result = "";
    try
    {
      if (null != server)
      {
        result = server.getName();
      }
    }
    catch (Exception ignore) {}

    return result;
  }

  /**
   * The new server must exist on the MBean home, otherwise a RuntimeException is thrown and the
   * current server stays. Servers are compared by name, so setting the same name again sends
   * nothing.
   */
  public void setServer(String serverName)
  {
    boolean bChanged = false;
    ServerMBean newServer = getServerMBeanByName(serverName);
    if (null == newServer)
    {
      boolean unresolvedServer = false;
      Trace.trace("JAMGateway.setServer() Unable to find WLS Server : " + serverName);
      throw new RuntimeException("Error setting WLS Server of JAM Gateway " + name +
                                 "; Unable to resolve WLS Server name: " + serverName);
    }

    if (null == server)
    {
      bChanged = true;
    }
    else
    {
      if (!newServer.getName().equals(server.getName()))
      {
        bChanged = true;
      }
    }

    if (bChanged)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                                        System.currentTimeMillis(), SERVER_CHANGED,
                                        "server", "weblogic.management.configuration.ServerMBean",
                                        server, newServer);
      server = newServer;

      sendNotification(notification);
    }
  }

  // returns the WLS server MBean with the given name, or null if none matches
  private ServerMBean getServerMBeanByName(String suffix)
  {
    // Linear scan over every Server MBean; the name must match exactly, case included.
    Set set = JAMAdmin.getMBeanHome().getMBeansByType("Server");
    Iterator iter = set.iterator();
    while (iter.hasNext())
    {
      ServerMBean element = (ServerMBean)iter.next();
      if (element.getName().equals(suffix))
        return element;
    }

    return null;
  }

  /**
   * The map value must be an SNACRMMBean or the cast throws ClassCastException; a name with no
   * entry leaves the CRM unchanged.
   */
  private void setCRM(String name, Map crmMap)
  {
    SNACRMMBean crm = (SNACRMMBean)crmMap.get(name);

    if (null != crm)
    {
      setCRM(crm);
    }
  }

  /**
   * A null argument never changes anything, so the CRM cannot be cleared here. Two CRMs count as
   * the same when their ObjectName strings are equal, which needs both to be CRMProxy instances
   * for the casts.
   */
  public void setCRM(CRMMBean newCRM)
  {
    boolean bChanged = false;
    boolean bCRMReplaced = false;
    boolean bCRMWasNull = false;

    if (null == newCRM)
      bChanged = false;
    else  if (null == crm)
    {
      bChanged = true;
      bCRMWasNull = true;
    }
    else
    {
      CRMProxy newProxy = (CRMProxy)newCRM;
      CRMProxy curProxy = (CRMProxy)crm;
      if (!newProxy.getObjectName().toString().equals(curProxy.getObjectName().toString()))
      {
        bChanged = true;
        bCRMReplaced = true;
      }
    }

    if (bChanged)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                                        System.currentTimeMillis(), CRM_CHANGED,
                                        "crm", "com.bea.jam.management.CRMMBean",
                                        crm, newCRM);
      // if the CRM MBean was replaced with another CRM MBean,
      // release the gateway ID for reuse
      if (bCRMReplaced)
      {
        if (crm instanceof SNACRMMBean)
          ((SNACRMMBean)crm).deallocateGatewayId(getGatewayId());
        // if the new CRM MBean is a SNA CRM, retrieve the
        // gateway ID from CRM
        if (newCRM instanceof SNACRMMBean)
        {
          // This overwrites any ID released above; when the new CRM is not an SNA CRM, gatewayId
          // keeps its previous value.
          int gatewayID = ((SNACRMMBean)newCRM).allocateGatewayId();
          setGatewayId(gatewayID);
        }
      }
      else if (bCRMWasNull && newCRM != null)
      {
        // if the new CRM MBean is a SNA CRM, retrieve the
        // gateway ID from CRM
        if (newCRM instanceof SNACRMMBean)
        {
          SNACRMMBean snaCRM = (SNACRMMBean)newCRM;
          // if the gateway ID is not already assigned to this gateway, then
          // allocate one
          if (getGatewayId() == UNASSIGNED_ID)
          {
            int gatewayID = snaCRM.allocateGatewayId();
            setGatewayId(gatewayID);
          }
          else
          {
            // this gateway already has been assigned an ID (e.g. read from
            // the xml), so tell the crm that the gateway ID is in use
            // so it does not attempt to assign it to another gateway
            snaCRM.setGatewayIdInUse(getGatewayId());
          }
        }

      }
      // The field changes only after the ID work, so the release above still reaches the old CRM.
      crm = newCRM;

      sendNotification(notification);
    }
  }

  public CRMMBean getCRM() { 
    return crm;
  }

  public void setStopWLSOnExit(boolean value)
  {
    if (value != stopWLSOnExit)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                                        System.currentTimeMillis(),
                                        STOP_WLS_ON_EXIT_CHANGED,
                                        "stopWLSOnExit", "java.lang.Boolean",
                                        Boolean.valueOf(stopWLSOnExit), Boolean.valueOf(value));
      stopWLSOnExit = value;
      sendNotification(notification);
    }
  }
  public boolean stopWLSOnExit() { return stopWLSOnExit; }

  public int getTraceLevel() {
    return traceLevel;
  }
  /**
   * Same pattern as setDeployed: changing 0 to 3 sends old 0 and new 3.
   */
  public void setTraceLevel(int value) {
    if (value != this.traceLevel)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                        System.currentTimeMillis(), TRACE_LEVEL_CHANGED,
                        "traceLevel", "java.lang.Integer",
                        Integer.valueOf(traceLevel), Integer.valueOf(value));
      this.traceLevel = value;
      sendNotification(notification);
    }

  }

  /**
   * Zero means not configured, so toXML leaves the attribute out and reading that XML back keeps
   * 0.
   */
  public boolean hasThreadPoolSize()
  {
    if (0 == threadPoolSize)
      return false;

    return true;
  }
  public int getThreadPoolSize()
  {
    return threadPoolSize;
  }
  public void setThreadPoolSize(int value)
  {
    if (value != threadPoolSize)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                                        System.currentTimeMillis(), THREAD_POOL_SIZE_CHANGED,
                                        "threadPoolSize", "java.lang.Integer",
                                        Integer.valueOf(threadPoolSize), Integer.valueOf(value));
      threadPoolSize = value;

      sendNotification(notification);
    }
  }

  /**
   * A null URL means unset, and toXML then omits the attribute.
   */
  public boolean hasExportEJBURL()
  {
    if (null != exportEJBURL)
      return true;

    return false;
  }
  public String getExportEJBURL()
  {
    return exportEJBURL;
  }
  /**
   * Null-aware test: null to null is no change, null to "x" or "x" to null is a change, otherwise
   * String.equals decides. Passing null clears the URL and still notifies.
   */
  public void setExportEJBURL(String value)
  {
    boolean bChanged = false;
    if (null == value && null == exportEJBURL)
      bChanged = false;
    else if (null == value && null != exportEJBURL)
      bChanged = true;
    else if (null != value && null == exportEJBURL)
      bChanged = true;
    else if (!value.equals(exportEJBURL))
      bChanged = true;

    if (bChanged)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                                        System.currentTimeMillis(), EXPORT_EJB_URL_CHANGED,
                                        "exportEJBURL", "java.lang.String",
                                        exportEJBURL, value);
      exportEJBURL = value;

      sendNotification(notification);
    }
  }

  public boolean hasJMSEventURL()
  {
    if (null != jmsEventURL)
      return true;

    return false;
  }
  public String getJMSEventURL()
  {
    return jmsEventURL;
  }
  /**
   * Same null-aware change test as setExportEJBURL.
   */
  public void setJMSEventURL(String value)
  {
    boolean bChanged = false;
    if (null == value && null == jmsEventURL)
      bChanged = false;
    else if (null == value && null != jmsEventURL)
      bChanged = true;
    else if (null != value && null == jmsEventURL)
      bChanged = true;
    else if (!value.equals(jmsEventURL))
      bChanged = true;

    if (bChanged)
    {
      AttributeChangeNotification notification = new AttributeChangeNotification(getProxy(),
                                                                                 nextNotificationNumber(),
                                                                                 System.currentTimeMillis(),
                                                                                 JMS_EVENT_URL_CHANGED,
                                                                                 "jmsEventURL", "java.lang.String",
                                                                                 jmsEventURL, value);
      jmsEventURL = value;

      sendNotification(notification);
    }
  }

  public boolean hasWLIEventURL()
  {
    if (null != wliEventURL)
      return true;

    return false;
  }
  public String getWLIEventURL()
  {
    return wliEventURL;
  }
  /**
   * Same null-aware change test as setExportEJBURL.
   */
  public void setWLIEventURL(String value)
  {
    boolean bChanged = false;
    if (null == value && null == wliEventURL)
      bChanged = false;
    else if (null == value && null != wliEventURL)
      bChanged = true;
    else if (null != value && null == wliEventURL)
      bChanged = true;
    else if (!value.equals(wliEventURL))
      bChanged = true;

    if (bChanged)
    {
      AttributeChangeNotification notification =
        new AttributeChangeNotification(getProxy(), nextNotificationNumber(),
                                        System.currentTimeMillis(), WLI_EVENT_URL_CHANGED,
                                        "wliEventURL", "java.lang.String",
                                        wliEventURL, value);
      wliEventURL = value;

      sendNotification(notification);
    }
  }

  public int getGatewayId()
  {
    return gatewayId;
  }

  /**
   * Private, so the ID changes only during XML construction and CRM attachment, and never sends a
   * notification.
   */
  private void setGatewayId(int value)
  {
    gatewayId = value;
  }

  /**
   * For name "gw1" this gives "Name=JAMGateway_gw1,Type=JAMGateway".
   */
  public String getObjectNameSuffix()
  {
    return "Name=" + TAG_NAME + "_" + getName() +
      ",Type=" + TAG_NAME;
  }

  /**
   * Each optional attribute starts by closing the previous value's quote, and deployed closes the
   * last one and the start tag. With nothing optional set, the start tag reads like <JAMGateway
   * name="gw1" WLSServer="s1" stopWLSOnExit="false" traceLevel="0" gatewayId="-1"
   * deployed="false">. Strings pass through EntityReplacer; booleans and numbers are written as
   * they are.
   */
  public String toXML()
  {
    StringBuffer xmlbuff = new StringBuffer(100);
    xmlbuff.append("  <" + TAG_NAME + " name=\""
                   + EntityReplacer.insertEntities(getName())
                   + "\" WLSServer=\""
                   + EntityReplacer.insertEntities(getServer())
                   + "\" stopWLSOnExit=\""
                   + stopWLSOnExit()
                   + "\" traceLevel=\""
                   + getTraceLevel()
                   + "\" gatewayId=\""
                   + getGatewayId());
    if (hasThreadPoolSize())
    {
      xmlbuff.append("\" threadPoolSize=\""
                     + getThreadPoolSize());
    }

    if (hasExportEJBURL())
    {
      xmlbuff.append("\" exportEJBURL=\""
                     + EntityReplacer.insertEntities(getExportEJBURL().toString()));
    }

    if (hasJMSEventURL())
    {
      xmlbuff.append("\" jmsEventURL=\""
                     + EntityReplacer.insertEntities(getJMSEventURL().toString()));
    }

    if (hasWLIEventURL())
    {
      xmlbuff.append("\" wliEventURL=\""
                     + EntityReplacer.insertEntities(getWLIEventURL().toString()));
    }

    xmlbuff.append("\" deployed=\"" + isDeployed()+ "\">\n");

    // Only the CRM name is stored, so reading back needs a crmMap that holds a CRM under that
    // name.
    if (getCRM() != null)
      xmlbuff.append("    <CRMRef name=\""
                     + EntityReplacer.insertEntities(getCRM().getName())
                     + "\"/>\n");

    xmlbuff.append("  </" + TAG_NAME + ">\n");

    return xmlbuff.toString();
  }

  /**
   * Built once and cached, so the proxy keeps the object name derived from the name at its first
   * call. The JAMAdmin MBean server must already be available then, including during XML
   * construction whenever a setter sends a notification.
   */
  protected JAMGatewayProxy getProxy()
  {
    if (myProxy == null)
    {
      // We cache the proxy
      MBeanServer mbs = JAMAdmin.getMBeanServer();
      ObjectName objName = JAMAdmin.createObjectName(mbs,getObjectNameSuffix());
      myProxy = new JAMGatewayProxy(objName, mbs);
    }
    return myProxy;
  }

  public MBeanNotificationInfo[] getNotificationInfo()
  {
    return notificationInfoArray;
  }

  /**
   * Post-increment: the first call returns 0, the next 1, and so on.
   */
  protected long nextNotificationNumber()
  {
    long result = notificationNumber;
    notificationNumber++;
    return result;
  }
}
