/*
 * Forwards the WLIEventMBean schema and XML operations through invoke to the MBean named
 * objectName on the MBeanServer mbs, casting each returned Object back to its declared type. Every
 * method reshapes exceptions the same way: a RuntimeMBeanException gives up the MBean's own
 * runtime exception, other runtime exceptions pass through, and checked ones become a
 * RuntimeException carrying only their message text. Listener registration and removal go straight
 * to the server, and serialization stores just the name and server references.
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

public class WLIEventProxy
        extends LocalServiceProxy
        implements Serializable, WLIEventMBean
{
  /**
   * This class's own copies of the target; every forwarding call below uses these fields.
   */
  protected ObjectName objectName;
  protected MBeanServer mbs;

  static final long serialVersionUID = 2099583784L;

  /**
   * Reads the name, then the server, matching the order in which writeObject at the end of the
   * class writes them.
   */
  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException
  {
    objectName = (ObjectName) in.readObject();
    mbs = (MBeanServer) in.readObject();
  }

  /**
   * Leaves both fields null, so forwarding calls throw NullPointerException until readObject sets
   * them.
   */
  public WLIEventProxy()
  {
  }


  public WLIEventProxy(ObjectName objectName, MBeanServer mbs)
  {
    super(objectName, mbs);
    this.objectName = objectName;
    this.mbs = mbs;

  }


  public String getSchema()
  {

    Object obj;

    try
    {
      obj = mbs.invoke(objectName, "getSchema", null, null);
    }
    catch (Exception e)
    {
      if (e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if (e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
    return (String) obj;
  }


  public void setSchema(String value_)
  {
    Object[] args = new Object[1];

    args[0] = value_;
    String[] types = new String[1];

    // The signature entry must match the declared parameter type, so that invoke finds the
    // setSchema operation taking a String.
    types[0] = "java.lang.String";
    try
    {
      mbs.invoke(objectName, "setSchema", args, types);
    }
    catch (Exception e)
    {
      if (e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if (e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
  }


  public boolean hasSchema()
  {

    Object obj;

    try
    {
      obj = mbs.invoke(objectName, "hasSchema", null, null);
    }
    catch (Exception e)
    {
      if (e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if (e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
    // The server returns a boxed Boolean, which is unboxed here; a null result would throw
    // NullPointerException outside the try.
    return ((Boolean) obj).booleanValue();
  }


  public String toXML()
  {

    Object obj;

    try
    {
      obj = mbs.invoke(objectName, "toXML", null, null);
    }
    catch (Exception e)
    {
      if (e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if (e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
    return (String) obj;
  }

  public ObjectName getObjectName()
  {
    return objectName;
  }


  public void addNotificationListener(NotificationListener listener_, NotificationFilter filter_, Object handback_)
  {
    try
    {
      mbs.addNotificationListener(objectName, listener_, filter_, handback_);
    }
    catch (InstanceNotFoundException e)
    {
      throw new RuntimeException(e.toString());
    }

  }


  public MBeanNotificationInfo[] getNotificationInfo()
  {
    try
    {
      // The cast is inside the try, so a wrong return type becomes a ClassCastException that is
      // rethrown unchanged.
      return (MBeanNotificationInfo[]) mbs.invoke(objectName, "getNotificationInfo", null, null);
    }
    catch (Exception e)
    {
      if (e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if (e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
  }


  public void removeNotificationListener(NotificationListener listener_)
  {
    try
    {
      // A missing listener or an unregistered MBean is ignored, so a removal that finds nothing
      // raises no exception.
      mbs.removeNotificationListener(objectName, listener_);
    }
    catch (ListenerNotFoundException e)
    {
    }
    catch (InstanceNotFoundException e)
    {
    }

  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeObject(objectName);
    out.writeObject(mbs);
  }


}
