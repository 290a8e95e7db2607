/*
 * Forwards each SNACRMMBean operation to the MBean registered under objectName on the MBeanServer
 * mbs. Each call passes the operation name as a string, plus an argument array and a matching
 * signature array, to invoke, then casts the returned Object to the declared type. Server failures
 * become unchecked exceptions: a RuntimeMBeanException is unwrapped to the runtime exception the
 * MBean threw, other runtime exceptions pass through, and checked ones become a plain
 * RuntimeException with their toString text. Listener calls go straight to the server for the same
 * name, and serialization writes and reads just the name and server references, in that order.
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

public class SNACRMProxy
        extends CRMProxy
        implements Serializable, SNACRMMBean
{
  /**
   * This class's own copies of the target name and server; every method here reads these fields,
   * so both must be non-null before any call.
   */
  protected ObjectName objectName;
  protected MBeanServer mbs;

  static final long serialVersionUID = 60184214L;

  /**
   * Leaves objectName and mbs null, so any forwarding call throws NullPointerException until the
   * fields are set, for example by readObject.
   */
  public SNACRMProxy()
  {
  }


  public SNACRMProxy(ObjectName objectName, MBeanServer mbs)
  {
    super(objectName, mbs);
    this.objectName = objectName;
    this.mbs = mbs;

  }


  public void setLogicalUnit(String logicalUnit)
      
  {
    // invoke picks the operation by name plus signature, so args and types must line up index by
    // index: one String argument, declared as java.lang.String.
    Object[] args = new Object[1];

    args[0] = logicalUnit;
    String[] types = new String[1];

    types[0] = "java.lang.String";
    try
    {
      mbs.invoke(objectName, "setLogicalUnit", args, types);
    }
    catch(Exception e)
    {
      // A RuntimeMBeanException wraps a runtime exception thrown inside the MBean, and rethrowing
      // its target gives callers the same exception type a local call would. Checked exceptions
      // such as InstanceNotFoundException are rethrown as a new RuntimeException built from their
      // toString text, with the original not attached as cause.
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
  }


  public String getLogicalUnit()
      
  {

    Object obj;

    try
    {
      // No-argument operations pass null for both the argument and signature arrays.
      obj = mbs.invoke(objectName, "getLogicalUnit", null, null);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
    // The cast sits outside the try, so a non-String result throws ClassCastException directly
    // rather than going through the handler above.
    return (String) obj;
  }


  public void setStackType(String stackType)
      
  {
    Object[] args = new Object[1];

    args[0] = stackType;
    String[] types = new String[1];

    types[0] = "java.lang.String";
    try
    {
      mbs.invoke(objectName, "setStackType", args, types);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
  }


  public String getStackType()
      
  {

    Object obj;

    try
    {
      obj = mbs.invoke(objectName, "getStackType", null, null);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
    return (String) obj;
  }


  public int getNextGatewayId()
      
  {

    Object obj;

    try
    {
      obj = mbs.invoke(objectName, "getNextGatewayId", null, null);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
    // Unboxes the Integer the server returns for the int result; a null result would throw
    // NullPointerException here.
    return ((Integer) obj).intValue();
  }


  public int allocateGatewayId()
      
  {

    Object obj;

    try
    {
      obj = mbs.invoke(objectName, "allocateGatewayId", null, null);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
    return ((Integer) obj).intValue();
  }


  public void deallocateGatewayId(int id_)
      
  {
    Object[] args = new Object[1];

    // The value is boxed for the Object array, while the signature names the primitive type int,
    // so the server matches an operation taking int rather than Integer.
    args[0] = new Integer(id_);
    String[] types = new String[1];

    types[0] = "int";
    try
    {
      mbs.invoke(objectName, "deallocateGatewayId", args, types);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
  }


  public void setGatewayIdInUse(int id_)
      
  {
    Object[] args = new Object[1];

    args[0] = new Integer(id_);
    String[] types = new String[1];

    types[0] = "int";
    try
    {
      mbs.invoke(objectName, "setGatewayIdInUse", args, types);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
  }


  public String toXML()
      
  {

    Object obj;

    try
    {
      obj = mbs.invoke(objectName, "toXML", null, null);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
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
      // Registers the listener with the server against objectName, so the remote MBean's
      // notifications reach it directly along with handback_.
      mbs.addNotificationListener(objectName, listener_, filter_, handback_);
    }
    catch(InstanceNotFoundException e)
    {
      throw new RuntimeException(e.toString());
    }

  }


  public MBeanNotificationInfo[] getNotificationInfo()
  {
    try
    {
      return (MBeanNotificationInfo[]) mbs.invoke(objectName, "getNotificationInfo", null, null);
    }
    catch(Exception e)
    {
      if(e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException) e).getTargetException();
      if(e instanceof RuntimeException)
        throw (RuntimeException) e;
      else
        throw new RuntimeException(e.toString());
    }
  }


  public void removeNotificationListener(NotificationListener listener_)
  {
    try
    {
      // Removing a listener that was never added, or from an MBean no longer registered, is
      // silently ignored.
      mbs.removeNotificationListener(objectName, listener_);
    }
    catch(ListenerNotFoundException e)
    {
    }
    catch(InstanceNotFoundException e)
    {
    }

  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException
  {
    // Reads the two references in the same order writeObject writes them; the two methods must
    // keep that order in step.
    objectName = (ObjectName)in.readObject();
    mbs = (MBeanServer)in.readObject();
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeObject(objectName);
    out.writeObject(mbs);
  }


}
