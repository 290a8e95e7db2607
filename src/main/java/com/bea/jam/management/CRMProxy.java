/*
 * Forwards CRMMBean calls to a bean registered in a JMX MBeanServer, naming each operation in
 * MBeanServer.invoke and casting or unboxing the returned Object. Exceptions from invoke are
 * unwrapped when the bean threw a runtime exception and otherwise rethrown or wrapped as
 * RuntimeException. Listeners are registered with the server directly, and the ObjectName and
 * server are serialized together.
 */
package com.bea.jam.management;

public class CRMProxy
	implements java.io.Serializable, CRMMBean {
	
	/**
	 * Leaves both fields null; calls fail with NullPointerException until they are set.
	 */
	public CRMProxy() {};
	
	public CRMProxy(javax.management.ObjectName objectName, javax.management.MBeanServer mbs) {
		this.objectName = objectName;
		this.mbs = mbs;
	}
	
	public String getName() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getName", null, null);
		} catch (Exception e) {
			// RuntimeMBeanException is tested before RuntimeException because it is a subclass;
			// checked JMX exceptions become a RuntimeException holding only their toString() text.
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return (String)result;
	}
	

	public void setListenAddress(String listenAddress) {
		Object[] arg = new Object[1];
		arg[0] = listenAddress;
		String[] signature = new String[1];
		signature[0] = "java.lang.String";
		try {
			// With no throws clause, an MBeanException from the target is wrapped like any other
			// checked exception.
			mbs.invoke(this.objectName, "setListenAddress", arg, signature);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public String getListenAddress() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getListenAddress", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return (String)result;
	}
	

	public void setListenPort(int listenPort) {
		Object[] arg = new Object[1];
		// Boxed for invoke, with signature int so the primitive parameter is matched; no range
		// check on the port happens here.
		arg[0] = new Integer(listenPort);
		String[] signature = new String[1];
		signature[0] = "int";
		try {
			mbs.invoke(this.objectName, "setListenPort", arg, signature);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public int getListenPort() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getListenPort", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		// Unboxing throws NullPointerException on a null result and ClassCastException on a
		// non-Integer one.
		return ((Integer)result).intValue();
	}
	

	/**
	 * Local field only, no server call.
	 */
	public javax.management.ObjectName getObjectName() {
		return objectName;
	}
	
	/**
	 * Registered with the server for objectName; an unknown name becomes a RuntimeException.
	 */
	public void addNotificationListener(javax.management.NotificationListener listener, javax.management.NotificationFilter filter, java.lang.Object handback) {
		try {
			mbs.addNotificationListener(this.objectName, listener, filter, handback);
		} catch (javax.management.InstanceNotFoundException e) {
			throw new RuntimeException(e.toString());
		}
	}
	
	public javax.management.MBeanNotificationInfo[] getNotificationInfo() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getNotificationInfo", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return (javax.management.MBeanNotificationInfo[])result;
	}
	
	public void removeNotificationListener(javax.management.NotificationListener listener) {
		try {
			// Missing bean or unknown listener is silently ignored.
			mbs.removeNotificationListener(this.objectName, listener);
		} catch (javax.management.InstanceNotFoundException e) {
		} catch (javax.management.ListenerNotFoundException e) {
		}
	}
	
	/**
	 * Field order must match writeObject.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		objectName = (javax.management.ObjectName)in.readObject();
		mbs = (javax.management.MBeanServer)in.readObject();
	}
	
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		// The server instance must be serializable for this write to succeed.
		out.writeObject(objectName);
		out.writeObject(mbs);
	}

	protected javax.management.ObjectName objectName;
	protected javax.management.MBeanServer mbs;
	/**
	 * Fixed so stream compatibility does not rest on a computed version.
	 */
	static final long serialVersionUID = -1448101040L;
}
