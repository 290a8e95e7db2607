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

public class DPLServiceProxy extends RemoteServiceProxy
   implements Serializable, DPLServiceMBean
{
   /**
    * Kept alongside the values passed to the superclass because this class's methods and its
    * serialization read these copies.
    */
   protected ObjectName  objectName;
   protected MBeanServer mbs;

   static final long serialVersionUID = 1625979417L;

   /**
    * Leaves both fields null; calls made before readObject fills them fail with
    * NullPointerException.
    */
   public DPLServiceProxy() {}
   
   public DPLServiceProxy(ObjectName objectName, MBeanServer mbs)
   {
      super(objectName, mbs);

      this.objectName = objectName;
      this.mbs = mbs;
   }
   
   public String getProgramName()
   {
   	Object result = null;

      try {
         // Null parameter and signature arrays denote an operation with no arguments.
         result = mbs.invoke(this.objectName, "getProgramName", null,null);
         return((String)result);
      }
      catch (Exception e) { 
         // Must be tested before RuntimeException, since RuntimeMBeanException is itself a
         // RuntimeException and would otherwise be rethrown still wrapped.
         if (e instanceof RuntimeMBeanException) {
            throw ((RuntimeMBeanException)e).getTargetException();
         }
         else if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         }
         else {
            // Checked exceptions such as InstanceNotFoundException or ReflectionException are
            // converted here; neither the original stack trace nor the cause is kept, only the
            // message text.
            throw new RuntimeException(e.toString());
         }
      }
   }

   public boolean hasAlternateTransactionId()
   {
   	Object result = null;

      try {
         result = mbs.invoke(this.objectName, "hasAlternateTransactionId", null,null);
         // The server returns the primitive result boxed as a Boolean, which is unboxed here.
         return(((Boolean)result).booleanValue());
      }
      catch (Exception e) { 
         if (e instanceof RuntimeMBeanException) {
            throw ((RuntimeMBeanException)e).getTargetException();
         }
         else if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         }
         else {
            throw new RuntimeException(e.toString());
         }
      }
   }
   
	public void setAlternateTransactionId(final String value)
   {
   	Object[] _args = new Object[1];
   	String[] _sig = new String[1];

      _args[0] = (Object)value;
   	// The signature string must match the target's parameter type so the server can select the
   	// setter among operations of that name.
   	_sig[0] = "java.lang.String";

      try {
         mbs.invoke(this.objectName, "setAlternateTransactionId", _args, _sig);
      }
      catch (Exception e) { 
         if (e instanceof RuntimeMBeanException) {
            throw ((RuntimeMBeanException)e).getTargetException();
         }
         else if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         }
         else {
            throw new RuntimeException(e.toString());
         }
      }
   }

	public String getAlternateTransactionId()
   {
   	Object result = null;

      try {
         result = mbs.invoke(this.objectName, "getAlternateTransactionId", null,null);
         return((String)result);
      }
      catch (Exception e) { 
         if (e instanceof RuntimeMBeanException) {
            throw ((RuntimeMBeanException)e).getTargetException();
         }
         else if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         }
         else {
            throw new RuntimeException(e.toString());
         }
      }
   }

   public String toXML()
   {
   	Object result = null;

      try {
         result = mbs.invoke(this.objectName, "toXML", null,null);
         return((String)result);
      }
      catch (Exception e) { 
         if (e instanceof RuntimeMBeanException) {
            throw ((RuntimeMBeanException)e).getTargetException();
         }
         else if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         }
         else {
            throw new RuntimeException(e.toString());
         }
      }
   }
   
   public ObjectName getObjectName() {
      return(this.objectName);
   }

   public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) {
      try {
         // Only the missing-MBean case is handled; it is rethrown unchecked because this method
         // declares no checked exceptions.
         mbs.addNotificationListener(this.objectName, listener, filter, handback);
      } catch (InstanceNotFoundException e) {
         throw new RuntimeException(e.toString());
      }
   }

   public MBeanNotificationInfo[] getNotificationInfo() {
      try {
         // Fetches the array from the registered MBean rather than computing it locally, so the
         // answer reflects whatever that MBean reports.
         return ((MBeanNotificationInfo[]) mbs.invoke(objectName, "getNotificationInfo", null, null));
      } catch (Exception e) {
         if (e instanceof RuntimeMBeanException) {
            throw((RuntimeMBeanException)e).getTargetException();
         } else if (e instanceof RuntimeException) {
            throw (RuntimeException)e;
         } else {
            throw new RuntimeException(e.toString());
         }
      }
   }

   public void removeNotificationListener(NotificationListener listener) {
      try {
         // Both not-found cases are ignored, so removing a listener twice, or after the MBean is
         // gone, is a silent no-op.
         mbs.removeNotificationListener(this.objectName, listener);
      }
      catch (InstanceNotFoundException ifne) {} 
      catch (ListenerNotFoundException lnfe) {}
   }
   
   private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException
   {
      // Reads in the same order writeObject writes: the object name first, then the server
      // reference.
      this.objectName = (ObjectName)in.readObject();
      this.mbs = (MBeanServer)in.readObject();
   }

   private void writeObject(ObjectOutputStream out)
      throws IOException
   {
      out.writeObject(this.objectName);
      // Writing the server reference requires the runtime MBeanServer object to be serializable;
      // otherwise this throws NotSerializableException.
      out.writeObject(this.mbs);
   }
}
