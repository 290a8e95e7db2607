/*
 * Stands in for a registered JMSEvent: each MBean method becomes an MBeanServer.invoke call on the
 * stored object name, with the operation name and parameter type signature spelled out and the
 * result cast back. The invoke-based methods map failures the same way. A RuntimeMBeanException is
 * unwrapped to the runtime exception the MBean threw, other runtime exceptions pass through, and
 * checked JMX exceptions become a RuntimeException carrying only their text. JMSEvent uses an
 * instance as the source of its notifications, and custom serialization writes just the object
 * name and the server reference.
 */
package com.bea.jam.management;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Forwards JMSEventMBean calls to the registered MBean through the MBean server.
 *
 */
public class JMSEventProxy extends LocalServiceProxy
  implements Serializable, JMSEventMBean
{
  /**
   * Kept here as well as passed to LocalServiceProxy; every call in this class uses these fields.
   */
  protected javax.management.ObjectName objectName;
  protected javax.management.MBeanServer mbs;

  /**
   * Leaves both fields null; readObject fills them on deserialization, and a call made while they
   * are null throws a NullPointerException.
   */
  public JMSEventProxy()
  {
  }

  public JMSEventProxy( ObjectName objectName, MBeanServer mbs ) {
    super(objectName, mbs);
    this.objectName = objectName;
    this.mbs = mbs;
  }

  
  public String getJMSDestination(  )
  {
    Object val = null;
    
    try {

      // Null params and signature select the no-argument operation.
      val = (java.lang.String) mbs.invoke(objectName, "getJMSDestination", null, null);

    } catch (Exception e) {

      // RuntimeMBeanException is itself a RuntimeException, so it must be tested first or the
      // wrapper, not the MBean's own exception, would reach the caller. Checked exceptions such as
      // InstanceNotFoundException, ReflectionException or MBeanException are rewrapped using only
      // toString, without the original as cause.
      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    return (java.lang.String) val;
  }

  public void setJMSDestination( String jmsDestination  )
  {
    Object[] params = new Object[1];
    // The signature string must name the declared parameter type exactly, here java.lang.String,
    // or the server cannot match the operation.
    params[0] = jmsDestination;
  
    String[] signature = new String[1];
    signature[0] = "java.lang.String";

    try {

       mbs.invoke(objectName, "setJMSDestination", params, signature);

     } catch (Exception e) {

       if (e instanceof javax.management.RuntimeMBeanException)
         throw ((javax.management.RuntimeMBeanException)e).getTargetException();
       else if (e instanceof RuntimeException)
         throw (RuntimeException)e;
       else 
         throw new RuntimeException(e.toString());
    }
  }

  public String getJMSDestinationType(  )
  {
    Object val = null;
    
    try {

      val = (java.lang.String) mbs.invoke(objectName, "getJMSDestinationType", null, null);

    } catch (Exception e) {

      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    return (java.lang.String) val;
  }

  public void setJMSDestinationType( String jmsDestinationType  )
  {
    Object[] params = new Object[1];
    params[0] = jmsDestinationType;
  
    String[] signature = new String[1];
    signature[0] = "java.lang.String";

    try {

       mbs.invoke(objectName, "setJMSDestinationType", params, signature);

     } catch (Exception e) {

       if (e instanceof javax.management.RuntimeMBeanException)
         throw ((javax.management.RuntimeMBeanException)e).getTargetException();
       else if (e instanceof RuntimeException)
         throw (RuntimeException)e;
       else 
         throw new RuntimeException(e.toString());
    }
  }

  public String getJMSConnectionFactory(  )
  {
    Object val = null;
    
    try {

      val = (java.lang.String) mbs.invoke(objectName, "getJMSConnectionFactory", null, null);

    } catch (Exception e) {

      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    return (java.lang.String) val;
  }

  public void setJMSConnectionFactory( String jmsConnectionFactory  )
  {
    Object[] params = new Object[1];
    params[0] = jmsConnectionFactory;
  
    String[] signature = new String[1];
    signature[0] = "java.lang.String";

    try {

       mbs.invoke(objectName, "setJMSConnectionFactory", params, signature);

     } catch (Exception e) {

       if (e instanceof javax.management.RuntimeMBeanException)
         throw ((javax.management.RuntimeMBeanException)e).getTargetException();
       else if (e instanceof RuntimeException)
         throw (RuntimeException)e;
       else 
         throw new RuntimeException(e.toString());
    }
  }

  public boolean hasDataview(  )
  {
    Object val = null;
    
    try {

      val = (java.lang.Boolean) mbs.invoke(objectName, "hasDataview", null, null);

    } catch (Exception e) {

      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    // The operation returns a boxed Boolean, which is unboxed here; hasJMSProperties follows the
    // same pattern.
    return ((java.lang.Boolean) val).booleanValue();
  }

  public String getDataview(  )
  {
    Object val = null;
    
    try {

      val = (java.lang.String) mbs.invoke(objectName, "getDataview", null, null);

    } catch (Exception e) {

      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    return (java.lang.String) val;
  }

  public void setDataview( String dataview  )
  {
    Object[] params = new Object[1];
    params[0] = dataview;
  
    String[] signature = new String[1];
    signature[0] = "java.lang.String";

    try {

       mbs.invoke(objectName, "setDataview", params, signature);

     } catch (Exception e) {

       if (e instanceof javax.management.RuntimeMBeanException)
         throw ((javax.management.RuntimeMBeanException)e).getTargetException();
       else if (e instanceof RuntimeException)
         throw (RuntimeException)e;
       else 
         throw new RuntimeException(e.toString());
    }
  }

  public boolean hasJMSProperties(  )
  {
    Object val = null;
    
    try {

      val = (java.lang.Boolean) mbs.invoke(objectName, "hasJMSProperties", null, null);

    } catch (Exception e) {

      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    return ((java.lang.Boolean) val).booleanValue();
  }

  public void setJMSProperties( Properties jmsProperties  )
  {
    Object[] params = new Object[1];
    params[0] = jmsProperties;
  
    String[] signature = new String[1];
    // Declared type is java.util.Properties to match the parameter of JMSEvent.setJMSProperties.
    signature[0] = "java.util.Properties";

    try {

       mbs.invoke(objectName, "setJMSProperties", params, signature);

     } catch (Exception e) {

       if (e instanceof javax.management.RuntimeMBeanException)
         throw ((javax.management.RuntimeMBeanException)e).getTargetException();
       else if (e instanceof RuntimeException)
         throw (RuntimeException)e;
       else 
         throw new RuntimeException(e.toString());
    }
  }

  public java.util.Properties getJMSProperties(  )
  {
    Object val = null;
    
    try {

      val = (java.util.Properties) mbs.invoke(objectName, "getJMSProperties", null, null);

    } catch (Exception e) {

      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    return (java.util.Properties) val;
  }

  public String toXML(  )
  {
    Object val = null;
    
    try {

      val = (java.lang.String) mbs.invoke(objectName, "toXML", null, null);

    } catch (Exception e) {

      if (e instanceof javax.management.RuntimeMBeanException)
        throw ((javax.management.RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e; 
      else 
        throw new RuntimeException(e.toString());
    }
    
    return (java.lang.String) val;
  }

  /**
   * Returns the name this proxy was built or deserialized with.
   */
  public ObjectName getObjectName()
  {
    return objectName;
  }

   /**
    * Registers the listener with the server under this MBean's name, so it receives the setters'
    * attribute-change notifications; an unregistered name becomes a RuntimeException.
    */
   public void addNotificationListener( NotificationListener listener,
                                       NotificationFilter filter,
                                       Object handback)
   {
     try {
       mbs.addNotificationListener(objectName, listener, filter, handback);
     } catch ( javax.management.InstanceNotFoundException e ) {
       throw new RuntimeException(e.toString());
     }
   }
  
  public javax.management.MBeanNotificationInfo[] getNotificationInfo()
  {
    try {

       // Fetches the MBean's merged array through invoke instead of keeping a local one.
       return (javax.management.MBeanNotificationInfo[])mbs.invoke(objectName, "getNotificationInfo",null, null);

     } catch (Exception e) {

       if (e instanceof javax.management.RuntimeMBeanException)
         throw ((javax.management.RuntimeMBeanException)e).getTargetException();
       else if (e instanceof RuntimeException)
         throw (RuntimeException)e;
       else 
         throw new RuntimeException(e.toString());
    }
  }

   
   public void removeNotificationListener(NotificationListener listener)
   {
     try {
         // A missing MBean or a listener that was never added is ignored, so a second removal
         // returns quietly.
         mbs.removeNotificationListener(objectName, listener);
     } catch (javax.management.InstanceNotFoundException e) {
       // no-op
     } catch (javax.management.ListenerNotFoundException e) {
       // no-op
     }
   }

  /**
   * Reads the two fields in the same order writeObject wrote them; both methods must keep that
   * order.
   */
  private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException
  {
    this.objectName = (ObjectName) s.readObject();
    this.mbs = (MBeanServer) s.readObject();
  }

  /**
   * Writes only objectName and then mbs.
   */
  private void writeObject(ObjectOutputStream s)
      throws IOException 
  {
    s.writeObject(this.objectName);
    s.writeObject(this.mbs);
  }

  /**
   * Fixed serialization version; changing it makes streams written earlier unreadable.
   */
  static final long serialVersionUID = 958293892L;
}
