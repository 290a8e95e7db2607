/*
 * Forwards the IMS region operations it implements to the MBean registered under a given
 * ObjectName, working only through the MBeanServer it was built with. toXML and
 * getNotificationInfo use mbs.invoke with no arguments and turn failures into runtime exceptions.
 * The listener methods pass straight to the server's listener calls. Serialization writes and
 * reads just the ObjectName and the server reference.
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

public class IMSRegionProxy extends MainframeRegionProxy implements Serializable, IMSRegionMBean
{

  // Constructors //////////////////////////////////////////

  public IMSRegionProxy () {
}

  public IMSRegionProxy (ObjectName objName, MBeanServer mbs) {
  super( objName,  mbs);

	// These fields are set again after the superclass constructor, and every method in this class
	// uses them.
	objectName = objName;
	this.mbs       = mbs;

}

  // Methods ///////////////////////////////////////////////

  
  public String toXML()
  {
    Object retValue = null;
    try
    {
      // Null params and signature match the no-argument toXML; a non-String result fails the cast
      // with ClassCastException, which the catch rethrows unchanged.
      retValue = mbs.invoke( objectName, "toXML", null, null );
      return ((String)retValue);
    }
    catch (Exception e)
    {
      // if the invoke() threw an exception, we just rethrow the caught exception
      // if we can find it, otherwise, we dress it as a RuntimeException
      if (e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e;
      // Checked exceptions such as InstanceNotFoundException or ReflectionException end up here
      // and keep only their toString text, not the cause.
      throw new RuntimeException (e.toString());
    }
  }



	public ObjectName getObjectName() {
		return objectName;
	}

	public void addNotificationListener(NotificationListener l,
																			NotificationFilter f,
																			Object o) {
	  try {
			// Only InstanceNotFoundException is caught; it becomes a RuntimeException with its
			// message text.
			mbs.addNotificationListener(objectName, l, f, o); 		
		}
		catch(InstanceNotFoundException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public MBeanNotificationInfo[] getNotificationInfo() {
		MBeanNotificationInfo[] retVal = null;		
		  
    try
    {
			Object obj = mbs.invoke(objectName, "getNotificationInfo", null, null);
			retVal=(MBeanNotificationInfo [])obj;
    }
    catch (Exception e)
    {
      // if the invoke() threw an exception, we just rethrow the caught exception
      // if we can find it, otherwise, we dress it as a RuntimeException
      if (e instanceof RuntimeMBeanException)
        throw ((RuntimeMBeanException)e).getTargetException();
      else if (e instanceof RuntimeException)
        throw (RuntimeException)e;
      throw new RuntimeException (e.toString());
    }

		return retVal;
	}

	public void removeNotificationListener(NotificationListener l) {
	  // A missing MBean or a listener that was never added is ignored, so removal never fails on
	  // these two cases.
	  try {
			mbs.removeNotificationListener(objectName, l);
		}
		catch(InstanceNotFoundException e) {
		}
		catch(ListenerNotFoundException e) {
		}
	}

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// Must read in the same order writeObject writes: the ObjectName first, then the
		// MBeanServer.
		objectName = (ObjectName)in.readObject();
		mbs        = (MBeanServer)in.readObject();
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException
	{
		out.writeObject(objectName);
		out.writeObject(mbs);
	}
  
	protected ObjectName objectName;
	protected MBeanServer mbs;

	static final long serialVersionUID = -1450924885;

}
