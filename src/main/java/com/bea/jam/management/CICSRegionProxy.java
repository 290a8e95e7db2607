/*
 * Forwards CICSRegionMBean calls through an MBeanServer to the MBean registered under one
 * ObjectName. Operations go through mbs.invoke, and listener calls go to the server's own listener
 * methods. Failures reach the caller as unchecked exceptions. Custom serialization carries only
 * the ObjectName and the server reference.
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

public class CICSRegionProxy
	extends MainframeRegionProxy
	implements Serializable, CICSRegionMBean
{

	public CICSRegionProxy()
	{
		super();
	}

	public CICSRegionProxy(ObjectName objectName, MBeanServer mbs)
	{
		super(objectName, mbs);

		// Sets this class's own two fields as well as whatever the superclass constructor stores,
		// because every method here reads these fields.
		this.objectName  = objectName;
		this.mbs         = mbs;
	}

	public String toXML()
	{
		String result = null;

		try
		{
			// Invokes the operation by name with no parameters and no signature, then casts the
			// returned value to String.
			result = (String)mbs.invoke(objectName, "toXML", null, null);
		}
		catch (Exception e)
		{
			// A RuntimeMBeanException is unwrapped so the caller sees the runtime exception the
			// target method threw. Other runtime exceptions pass through unchanged, and checked
			// JMX exceptions become a RuntimeException that keeps only their text.
			if (e instanceof RuntimeMBeanException)
			{
				throw (RuntimeException)(((RuntimeMBeanException)e).getTargetException());
			}
			else if (e instanceof RuntimeException)
			{
				throw (RuntimeException)(e);
			}
			else
			{
				throw new RuntimeException(e.toString());
			}
		}

		return result;
	}

	public ObjectName getObjectName()
	{
		return objectName;
	}

	public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
	{
		try
		{
			// The listener is registered on the server against objectName; if no such MBean is
			// registered, the caller gets a RuntimeException.
			mbs.addNotificationListener(objectName, listener, filter, handback);
		}
		catch (InstanceNotFoundException e)
		{
			throw new RuntimeException(e.toString());
		}
	}

	public MBeanNotificationInfo[] getNotificationInfo()
	{
		MBeanNotificationInfo[] result = null;

		try
		{
			// Uses the same exception unwrapping as toXML, so callers only ever see unchecked
			// exceptions.
			result = (MBeanNotificationInfo[])((MBeanNotificationInfo[])mbs.invoke(objectName, "getNotificationInfo", null, null));
		}
		catch (Exception e)
		{
			if (e instanceof RuntimeMBeanException)
			{
				throw (RuntimeException)(((RuntimeMBeanException)e).getTargetException());
			}
			else if (e instanceof RuntimeException)
			{
				throw (RuntimeException)(e);
			}
			else
			{
				throw new RuntimeException(e.toString());
			}
		}

		return result;
	}

	public void removeNotificationListener(NotificationListener listener)
	{
		try
		{
			// Removing a listener from an unregistered MBean, or one that was never added, is
			// silently ignored.
			mbs.removeNotificationListener(objectName, listener);
		}
		catch (InstanceNotFoundException e)
		{
		}
		catch (ListenerNotFoundException e)
		{
		}
	}

	private void readObject(ObjectInputStream objectInputStream)
		throws IOException,
			   ClassNotFoundException
	{
		// Must read in the same order that writeObject writes: the ObjectName first, then the
		// server.
		objectName  = (ObjectName)objectInputStream.readObject();
		mbs         = (MBeanServer)objectInputStream.readObject();
	}

	private void writeObject(ObjectOutputStream objectOutputStream)
		throws IOException
	{
		// The server is passed to writeObject, so at run time it must itself be serializable or
		// NotSerializableException is thrown.
		objectOutputStream.writeObject(objectName);
		objectOutputStream.writeObject(mbs);
	}

	protected ObjectName   objectName;
	protected MBeanServer  mbs;

    static final long serialVersionUID = -590138716L;
}
