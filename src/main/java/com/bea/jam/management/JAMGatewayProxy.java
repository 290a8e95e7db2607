/*
 * Gives callers a JAMGatewayMBean that holds only an object name and a server reference, and runs
 * every getter, setter and operation through MBeanServer.invoke. Setters pack the argument into
 * one-element params and signature arrays, while getters pass nulls for both; the raw result is
 * cast and, for primitive return types, unboxed. Failures are normalized the same way in each
 * method. The target's RuntimeMBeanException is unwrapped, other runtime exceptions pass through,
 * and checked JMX exceptions become plain RuntimeExceptions. Notification listeners are attached
 * on the server against the stored name, and custom serialization writes and reads the two fields
 * in a fixed order.
 */
package com.bea.jam.management;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

import weblogic.management.configuration.ServerMBean;

/**
 * Forwards every JAMGatewayMBean call to the MBean registered under the
 * given object name in the MBean server.
 */
public class JAMGatewayProxy
  implements Serializable, JAMGatewayMBean
{
  /**
   * Name the target MBean is registered under, used by every forwarded call and listener
   * registration; null after the no-arg constructor until assigned.
   */
  protected ObjectName objectName;
  /**
   * Server that resolves objectName; while it is null, every forwarding method ends in a
   * NullPointerException, which the RuntimeException branch rethrows unchanged.
   */
  protected MBeanServer mbs;
  /**
   * Fixed version id, so compatibility is decided by this value and by the two-object layout that
   * writeObject and readObject define.
   */
  static final long serialVersionUID = -178712672L;

  /**
   * Leaves both fields null, so no forwarding call can succeed until they are assigned.
   */
  public JAMGatewayProxy()
  {
  }

  /**
   * Stores both references without checking them, so a null or unregistered name only shows up as
   * an exception on the first forwarded call.
   */
  public JAMGatewayProxy(ObjectName objectName, MBeanServer mbs)
  {
    this.objectName = objectName;
    this.mbs = mbs;
  }

  /**
   * Forwards as a no-argument operation named exactly like the interface method; the target's
   * String is returned as is, including null.
   */
  public String getName()
    throws RuntimeException
  {
    // Initialized only for definite assignment, because the catch block always throws and so the
    // only value returned comes from invoke.
    String result = null;

    try {
      // Null params and null signature select the target's no-argument getName; a non-String
      // result fails the cast with ClassCastException, which the RuntimeException branch rethrows.
      result = (String)this.mbs.invoke(this.objectName, "getName", null, null);
    } catch (Exception e) {
      // Checked first because RuntimeMBeanException is itself a RuntimeException: if the generic
      // branch came first, callers would receive the wrapper instead of the exception the target
      // actually threw.
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        // Rethrowing the target's own exception means a caller sees the same type it would get
        // from calling the MBean directly.
        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      // Checked failures such as InstanceNotFoundException, MBeanException or ReflectionException
      // end up here; only their toString text survives, not the cause chain or stack trace.
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  /**
   * Returns the target's deployed flag as a primitive boolean.
   */
  public boolean isDeployed()
    throws RuntimeException
  {
    Boolean result = null;

    try {
      result = (Boolean)this.mbs.invoke(this.objectName, "isDeployed", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    // Unboxing happens outside the try, so a null result from the target escapes as a bare
    // NullPointerException instead of going through the handling above.
    return result.booleanValue();
  }

  public void setDeployed(boolean deployed)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    // The value is boxed, while the signature still names the primitive type, so the server
    // matches setDeployed(boolean) and not setDeployed(Boolean).
    params[0] = new Boolean(deployed);
    String[] signature = new String[1];
    signature[0] = "boolean";

    try {
      this.mbs.invoke(this.objectName, "setDeployed", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  public String getServer()
    throws RuntimeException
  {
    String result = null;

    try {
      result = (String)this.mbs.invoke(this.objectName, "getServer", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  /**
   * Passes the string through unchanged, null included; validation, if any, is left to the target.
   */
  public void setServer(String server)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    params[0] = server;
    String[] signature = new String[1];
    // Reference types are named by their fully qualified class name in the signature, not their
    // simple name.
    signature[0] = "java.lang.String";

    try {
      this.mbs.invoke(this.objectName, "setServer", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  /**
   * The target's ServerMBean comes back by reference through invoke and is only cast here, not
   * wrapped in another proxy.
   */
  public ServerMBean getServerMBean()
    throws RuntimeException
  {
    ServerMBean result = null;

    try {
      result = (ServerMBean)this.mbs.invoke(this.objectName, "getServerMBean", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  public void setCRM(CRMMBean crm)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    params[0] = crm;
    String[] signature = new String[1];
    // The signature names the interface type, so the target's setCRM must declare exactly CRMMBean
    // as its parameter type for the server to find it.
    signature[0] = "com.bea.jam.management.CRMMBean";

    try {
      this.mbs.invoke(this.objectName, "setCRM", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  public CRMMBean getCRM()
    throws RuntimeException
  {
    CRMMBean result = null;

    try {
      result = (CRMMBean)this.mbs.invoke(this.objectName, "getCRM", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  public void setStopWLSOnExit(boolean stopWLSOnExit)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    params[0] = new Boolean(stopWLSOnExit);
    String[] signature = new String[1];
    signature[0] = "boolean";

    try {
      this.mbs.invoke(this.objectName, "setStopWLSOnExit", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  /**
   * Forwards under the operation name stopWLSOnExit, not isStopWLSOnExit, because invoke uses the
   * interface method name verbatim.
   */
  public boolean stopWLSOnExit()
    throws RuntimeException
  {
    Boolean result = null;

    try {
      result = (Boolean)this.mbs.invoke(this.objectName, "stopWLSOnExit", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result.booleanValue();
  }

  /**
   * The has-methods let callers ask whether the export EJB URL is set before they read
   * getExportEJBURL, which may otherwise return null.
   */
  public boolean hasExportEJBURL()
    throws RuntimeException
  {
    Boolean result = null;

    try {
      result = (Boolean)this.mbs.invoke(this.objectName, "hasExportEJBURL", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result.booleanValue();
  }

  /**
   * Returns whatever string the target holds; it is not parsed or checked as a URL here.
   */
  public String getExportEJBURL()
    throws RuntimeException
  {
    String result = null;

    try {
      result = (String)this.mbs.invoke(this.objectName, "getExportEJBURL", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  public void setExportEJBURL(String exportEJBURL)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    params[0] = exportEJBURL;
    String[] signature = new String[1];
    signature[0] = "java.lang.String";

    try {
      this.mbs.invoke(this.objectName, "setExportEJBURL", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  /**
   * Same pattern as hasExportEJBURL, applied to the JMS event URL.
   */
  public boolean hasJMSEventURL()
    throws RuntimeException
  {
    Boolean result = null;

    try {
      result = (Boolean)this.mbs.invoke(this.objectName, "hasJMSEventURL", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result.booleanValue();
  }

  public String getJMSEventURL()
    throws RuntimeException
  {
    String result = null;

    try {
      result = (String)this.mbs.invoke(this.objectName, "getJMSEventURL", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  public void setJMSEventURL(String jmsEventURL)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    params[0] = jmsEventURL;
    String[] signature = new String[1];
    signature[0] = "java.lang.String";

    try {
      this.mbs.invoke(this.objectName, "setJMSEventURL", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  /**
   * Same pattern as hasExportEJBURL, applied to the WLI event URL.
   */
  public boolean hasWLIEventURL()
    throws RuntimeException
  {
    Boolean result = null;

    try {
      result = (Boolean)this.mbs.invoke(this.objectName, "hasWLIEventURL", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result.booleanValue();
  }

  public String getWLIEventURL()
    throws RuntimeException
  {
    String result = null;

    try {
      result = (String)this.mbs.invoke(this.objectName, "getWLIEventURL", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  public void setWLIEventURL(String wliEventURL)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    params[0] = wliEventURL;
    String[] signature = new String[1];
    signature[0] = "java.lang.String";

    try {
      this.mbs.invoke(this.objectName, "setWLIEventURL", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  public void setTraceLevel(int traceLevel)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    // For example, setTraceLevel(3) sends params {Integer 3} with signature {"int"}, and the
    // server unboxes it into the target's int parameter.
    params[0] = new Integer(traceLevel);
    String[] signature = new String[1];
    signature[0] = "int";

    try {
      this.mbs.invoke(this.objectName, "setTraceLevel", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  public int getTraceLevel()
    throws RuntimeException
  {
    Integer result = null;

    try {
      result = (Integer)this.mbs.invoke(this.objectName, "getTraceLevel", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    // A null Integer from the target throws NullPointerException here, outside the exception
    // handling.
    return result.intValue();
  }

  public void setThreadPoolSize(int threadPoolSize)
    throws RuntimeException
  {
    Object[] params = new Object[1];
    params[0] = new Integer(threadPoolSize);
    String[] signature = new String[1];
    signature[0] = "int";

    try {
      this.mbs.invoke(this.objectName, "setThreadPoolSize", params, signature);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }
  }

  public int getThreadPoolSize()
    throws RuntimeException
  {
    Integer result = null;

    try {
      result = (Integer)this.mbs.invoke(this.objectName, "getThreadPoolSize", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result.intValue();
  }

  /**
   * Reports whether the target has a thread pool size, as separate information from the value that
   * getThreadPoolSize returns.
   */
  public boolean hasThreadPoolSize()
    throws RuntimeException
  {
    Boolean result = null;

    try {
      result = (Boolean)this.mbs.invoke(this.objectName, "hasThreadPoolSize", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result.booleanValue();
  }

  /**
   * Read-only: the interface shown here offers no setter for the gateway id.
   */
  public int getGatewayId()
    throws RuntimeException
  {
    Integer result = null;

    try {
      result = (Integer)this.mbs.invoke(this.objectName, "getGatewayId", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result.intValue();
  }

  /**
   * The XML text is built entirely by the target; this proxy only relays it.
   */
  public String toXML()
    throws RuntimeException
  {
    String result = null;

    try {
      result = (String)this.mbs.invoke(this.objectName, "toXML", null, null);
    } catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return result;
  }

  public ObjectName getObjectName()
  {
    // Answered locally without touching the server, so it works even when mbs is null or the MBean
    // is gone.
    return this.objectName;
  }

  /**
   * Registers the listener on the server under objectName, so it receives the target MBean's
   * notifications; this proxy is only a pass-through.
   */
  public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
  {
    try
    {
      this.mbs.addNotificationListener(this.objectName, listener, filter, handback);
    } catch (InstanceNotFoundException infe) {
      // Only the unregistered-name case is caught and converted, keeping just its message; runtime
      // exceptions from the server propagate unchanged.
      throw new RuntimeException(infe.toString());
    }
  }

  public MBeanNotificationInfo[] getNotificationInfo()
  {
    MBeanNotificationInfo[] notificationInfos = (MBeanNotificationInfo[])null;
    try {
      // The notification metadata is fetched by invoking an operation of that name on the target,
      // so the target must expose getNotificationInfo as an operation; a null reply is returned as
      // null.
      notificationInfos = (MBeanNotificationInfo[])(MBeanNotificationInfo[])this.mbs.invoke(this.objectName, "getNotificationInfo", null, null);
    }
    catch (Exception e) {
      if ((e instanceof RuntimeMBeanException)) {
        RuntimeException targetExcception = ((RuntimeMBeanException)e).getTargetException();

        throw targetExcception;
      }
      if ((e instanceof RuntimeException)) {
        throw (RuntimeException)e;
      }
      throw new RuntimeException(e.toString());
    }

    return notificationInfos;
  }

  /**
   * Removal failures are swallowed, so removing from an unregistered MBean, or removing a listener
   * that was never added, returns quietly and repeated calls raise nothing from those two cases.
   */
  public void removeNotificationListener(NotificationListener listener)
  {
    try
    {
      this.mbs.removeNotificationListener(this.objectName, listener);
    }
    catch (InstanceNotFoundException infe) {
    }
    catch (ListenerNotFoundException lnfe)
    {
    }
  }

  /**
   * Rebuilds state only from the two objects writeObject put in the stream; no constructor runs
   * and no check is made that the name is still registered.
   */
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
  {
    // Read order must mirror writeObject, name first and server second; swapping either side
    // breaks the casts with ClassCastException.
    this.objectName = ((ObjectName)stream.readObject());

    this.mbs = ((MBeanServer)stream.readObject());
  }

  /**
   * Writes exactly two objects and no default field data, which is the whole serialized form of
   * this proxy.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException
  {
    stream.writeObject(this.objectName);

    // The server reference is written as a full object, so its runtime class takes part in
    // serialization along with the name.
    stream.writeObject(this.mbs);
  }
}
