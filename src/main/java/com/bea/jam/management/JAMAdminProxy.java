/*
 * Stands in locally for the JAMAdmin management bean by forwarding each JAMAdminMBean call to an
 * MBeanServer, addressed by a stored ObjectName. Both fields come from the two-argument
 * constructor or from readObject, and every forwarding method needs both to be non-null. Failures
 * become unchecked exceptions: a RuntimeMBeanException is unwrapped to the runtime exception the
 * bean threw, other runtime exceptions pass through, and checked ones are rewrapped. Serialization
 * writes and reads just these two fields, in the same order.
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

public class JAMAdminProxy implements Serializable, JAMAdminMBean {

  protected ObjectName     objectName;

  protected MBeanServer       mbs;

  static final long serialVersionUID = 1304825589L;

  /**
   * The default constructor - must be present if other constructors exist.
   * Deserialization does not use this constructor, however.
   */
  public JAMAdminProxy() {}


  /**
   * Neither argument is checked, so a null shows up only on the first forwarded call.
   */
  public JAMAdminProxy(ObjectName onm, MBeanServer server) {
    objectName = onm;
    mbs = server;
  }

  public void load() {
    try {
      // The null parameter and signature arrays select the operation that takes no arguments.
      mbs.invoke(objectName, "load", null, null);
    } catch (Exception ex) {
      // A RuntimeMBeanException carries the exception thrown inside the bean, so callers see that
      // exception rather than the JMX wrapper; each forwarding method repeats this three-way
      // mapping.
      if (ex instanceof RuntimeMBeanException) {
        throw (RuntimeException)(((RuntimeMBeanException)ex).getTargetException());
      } else if (ex instanceof RuntimeException) {
        throw (RuntimeException)ex;
      } else {
        // Checked JMX exceptions such as InstanceNotFoundException or ReflectionException end up
        // here as a plain RuntimeException holding only their text.
        throw new RuntimeException(ex.toString());
      }
    }
  }

  public String getDomainName() {
    try {
      String s = (String)mbs.invoke(objectName,
                           "getDomainName",
                           null,
                           null);
      return s;
    } catch (Exception ex) {
      if (ex instanceof RuntimeMBeanException) {
        throw (RuntimeException)(((RuntimeMBeanException)ex).getTargetException());
      } else if (ex instanceof RuntimeException) {
        throw (RuntimeException)ex;
      } else {
        throw new RuntimeException(ex.toString());
      }
    }
  }

  public void setJAMDomain(JAMDomainMBean domain) {
    try {
      Object[] args = new Object[1];
      args[0] = domain;
      String[] signature = new String[1];
      // The server matches operations by name and parameter type names, so this string must equal
      // the declared parameter type of setJAMDomain on the target bean.
      signature[0] = "com.bea.jam.management.JAMDomainMBean";
      mbs.invoke(objectName, "setJAMDomain", args, signature);
    } catch (Exception ex) {
      if (ex instanceof RuntimeMBeanException) {
        throw (RuntimeException)(((RuntimeMBeanException)ex).getTargetException());
      } else if (ex instanceof RuntimeException) {
        throw (RuntimeException)ex;
      } else {
        throw new RuntimeException(ex.toString());
      }
    }
  }

  public JAMDomainMBean getJAMDomain() {
    try {
      // The cast assumes the bean returns a JAMDomainMBean; a ClassCastException would pass out
      // unchanged as a runtime exception.
      JAMDomainMBean domain = (JAMDomainMBean)mbs.invoke(
        objectName,
        "getJAMDomain",
        null,
        null
      );
      return domain;
    } catch (Exception ex) {
      if (ex instanceof RuntimeMBeanException) {
        throw (RuntimeException)(((RuntimeMBeanException)ex).getTargetException());
      } else if (ex instanceof RuntimeException) {
        throw (RuntimeException)ex;
      } else {
        throw new RuntimeException(ex.toString());
      }
    }
  }

  public ObjectName getObjectName() {
    return objectName;
  }

  public void addNotificationListener(NotificationListener listener,
                                      NotificationFilter filter,
                                      Object handback) {
    try {
      // Only InstanceNotFoundException is declared and wrapped here; runtime exceptions from the
      // server pass straight out.
      mbs.addNotificationListener(objectName, listener, filter, handback);
    } catch (InstanceNotFoundException ex) {
      throw new RuntimeException(ex.toString());
    }
  }
  public MBeanNotificationInfo[] getNotificationInfo() {
    try {
      MBeanNotificationInfo[] notifications = (MBeanNotificationInfo[])mbs.invoke(objectName,
                           "getNotificationInfo",
                           null,
                           null);
      return notifications;
    } catch (Exception ex) {
      if (ex instanceof RuntimeMBeanException) {
        throw (RuntimeException)(((RuntimeMBeanException)ex).getTargetException());
      } else if (ex instanceof RuntimeException) {
        throw (RuntimeException)ex;
      } else {
        throw new RuntimeException(ex.toString());
      }
    }
  }

  public void removeNotificationListener(NotificationListener listener) {
    try {
      // An unregistered bean or a listener that was never added is ignored, so removing twice is
      // silent.
      mbs.removeNotificationListener(objectName, listener);
    } catch (InstanceNotFoundException e) {
    } catch (ListenerNotFoundException e) {
    }
  }

  /**
   * Reads the fields in the order writeObject wrote them; changing one side alone breaks
   * deserialization.
   */
  private void readObject(ObjectInputStream stream) throws IOException,
                                                           ClassNotFoundException {
    objectName = (ObjectName)stream.readObject();
    mbs = (MBeanServer)stream.readObject();
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.writeObject(objectName);
    // ObjectOutputStream throws NotSerializableException here unless the server object is itself
    // serializable.
    stream.writeObject(mbs);
  }

}
