/*
 * Declares the management interface of a gateway MBean: its readable and writable attributes and
 * the notification types sent when they change. Each type string joins NOTIFICATION_PREFIX, a key
 * and CHANGED; the keys for the CRM and the two event URLs differ from the attribute names. The
 * _ATTR constants also serve as XML attribute names read by the gateway constructor.
 */
package com.bea.jam.management;

import javax.management.NotificationBroadcaster;

import weblogic.management.configuration.ServerMBean;

public interface JAMGatewayMBean
    extends NotificationBroadcaster
{
  /**
   * Used both as the XML element name and inside the object name suffix.
   */
  public static final String TAG_NAME = "JAMGateway";

  public static final String NOTIFICATION_PREFIX
    = "com.bea.jam.management.JAMGateway.";
  public static final String CHANGED = ".changed";

  public static final String DEPLOYED_ATTR = "deployed";
  public static final String STOPWLSONEXIT_ATTR = "stopWLSOnExit";
  public static final String TRACELEVEL_ATTR = "traceLevel";
  public static final String THREADPOOLSIZE_ATTR = "threadPoolSize";

  /**
   * Yields "com.bea.jam.management.JAMGateway.deployed.changed".
   */
  public static final String DEPLOYED_CHANGED
    = NOTIFICATION_PREFIX + DEPLOYED_ATTR + CHANGED;
  public static final String SERVER_CHANGED
    = NOTIFICATION_PREFIX + "server" + CHANGED;
  public static final String CRM_CHANGED
    = NOTIFICATION_PREFIX + "CRM" + CHANGED;
  public static final String STOP_WLS_ON_EXIT_CHANGED
    = NOTIFICATION_PREFIX + STOPWLSONEXIT_ATTR + CHANGED;
  public static final String EXPORT_EJB_URL_CHANGED
    = NOTIFICATION_PREFIX + "exportEJBURL" + CHANGED;
  public static final String JMS_EVENT_URL_CHANGED
    = NOTIFICATION_PREFIX + "jmsEvent" + CHANGED;
  public static final String WLI_EVENT_URL_CHANGED
    = NOTIFICATION_PREFIX + "wliEvent" + CHANGED;
  public static final String TRACE_LEVEL_CHANGED
    = NOTIFICATION_PREFIX + TRACELEVEL_ATTR + CHANGED;
  public static final String THREAD_POOL_SIZE_CHANGED
    = NOTIFICATION_PREFIX + THREADPOOLSIZE_ATTR + CHANGED;

  /**
   * No setter for the name or the gateway ID is declared, so clients of this interface can only
   * read them.
   */
  public String getName();
  public boolean isDeployed();
  public void setDeployed(boolean value);

  public String getServer();
  public void setServer(String serverName);
  public ServerMBean getServerMBean();

  public void setCRM(CRMMBean crm);
  public CRMMBean getCRM();

  public void setStopWLSOnExit(boolean value);
  public boolean stopWLSOnExit();

  public boolean hasExportEJBURL();
  public String getExportEJBURL();
  public void setExportEJBURL(String value);

  public boolean hasJMSEventURL();
  public String getJMSEventURL();
  public void setJMSEventURL(String url);

  public boolean hasWLIEventURL();
  public String getWLIEventURL();
  public void setWLIEventURL(String url);

  public void setTraceLevel(int value);
  public int getTraceLevel();

  public void setThreadPoolSize(int value);
  public int getThreadPoolSize();
  public boolean hasThreadPoolSize();

  public int getGatewayId();

  public String toXML();
}
