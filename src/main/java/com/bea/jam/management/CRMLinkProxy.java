/*
 * Stands in for a bean registered in a JMX MBeanServer: it holds the bean's ObjectName and the
 * server, and turns most CRMLinkMBean calls into MBeanServer.invoke calls that name the target
 * operation, pack any argument into an Object array and give a matching type signature. Results
 * come back as Object and are cast or unboxed to the declared return type. Every forwarding method
 * reuses the same exception funnel, and the ones that declare MBeanException let it through
 * unchanged. Listener registration goes to the server directly, and both fields travel together
 * through the custom serialization at the end.
 */
package com.bea.jam.management;

/**
 * Serializable is backed by the private readObject and writeObject below rather than by default
 * field serialization.
 */
public class CRMLinkProxy
	implements java.io.Serializable, CRMLinkMBean {
	
	/**
	 * Leaves objectName and mbs null, so every forwarding call fails with a NullPointerException
	 * until the fields are filled by a subclass or by readObject.
	 */
	public CRMLinkProxy() {};
	
	/**
	 * Stores both references without checking that the name is registered; a missing bean shows up
	 * only on the first invoke, as InstanceNotFoundException wrapped in a RuntimeException.
	 */
	public CRMLinkProxy(javax.management.ObjectName objectName, javax.management.MBeanServer mbs) {
		this.objectName = objectName;
		this.mbs = mbs;
	}
	
	public String getName() {
		Object result = null;
		try {
			// Null parameter and signature arrays select the operation with no arguments.
			result = mbs.invoke(this.objectName, "getName", null, null);
		} catch (Exception e) {
			// RuntimeMBeanException is itself a RuntimeException, so it must be tested first or
			// the JMX wrapper would be rethrown instead of the bean's own exception; for example
			// an IllegalStateException thrown inside the bean reaches the caller as
			// IllegalStateException, while checked InstanceNotFoundException, ReflectionException
			// or MBeanException end up in the last branch as a RuntimeException carrying only
			// their toString() text, with no cause attached.
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		// A result of any other type makes this cast throw ClassCastException; a null result is
		// returned as null.
		return (String)result;
	}
	

	public com.bea.jam.management.MainframeRegionMBean getRegion() {
		Object result = null;
		try {
			// The returned object is whatever the server hands back, so its class must implement
			// MainframeRegionMBean for the cast below to succeed.
			result = mbs.invoke(this.objectName, "getRegion", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return (com.bea.jam.management.MainframeRegionMBean)result;
	}
	

	public void setRegion(com.bea.jam.management.MainframeRegionMBean region) {
		Object[] arg = new Object[1];
		arg[0] = region;
		String[] signature = new String[1];
		// The server matches the operation by name plus these exact type names, so the string must
		// equal the parameter type declared on the target's operation.
		signature[0] = "com.bea.jam.management.MainframeRegionMBean";
		try {
			mbs.invoke(this.objectName, "setRegion", arg, signature);
		} catch (Exception e) {
			// This setter declares no MBeanException, so a checked exception from the bean's
			// operation falls to the final branch and is rethrown as a plain RuntimeException.
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public void setMaxSessions(int maxSessions)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		// invoke takes only objects, so the int is boxed, while the signature still says int so
		// the server looks up an operation with a primitive int parameter.
		arg[0] = new Integer(maxSessions);
		String[] signature = new String[1];
		signature[0] = "int";
		try {
			mbs.invoke(this.objectName, "setMaxSessions", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public int getMaxSessions() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getMaxSessions", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		// Unboxing assumes an Integer result; a null result here throws NullPointerException and
		// another type throws ClassCastException.
		return ((Integer)result).intValue();
	}
	
	public void setMinSessions(int minSessions)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		// Same boxing and int signature as setMaxSessions; nothing here compares the minimum with
		// the maximum, any such rule lives in the target bean.
		arg[0] = new Integer(minSessions);
		String[] signature = new String[1];
		signature[0] = "int";
		try {
			mbs.invoke(this.objectName, "setMinSessions", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public int getMinSessions() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getMinSessions", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return ((Integer)result).intValue();
	}
	

	/**
	 * The bean reference itself is the argument, so on a remote server it must be serializable to
	 * cross the connection.
	 */
	public void setSNACRM(com.bea.jam.management.SNACRMMBean crm)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		arg[0] = crm;
		String[] signature = new String[1];
		signature[0] = "com.bea.jam.management.SNACRMMBean";
		try {
			mbs.invoke(this.objectName, "setSNACRM", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	

	public com.bea.jam.management.SNACRMMBean getSNACRM() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getSNACRM", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return (com.bea.jam.management.SNACRMMBean)result;
	}
	

	/**
	 * Declares MBeanException and so passes it through, unlike setDefaultUserId below.
	 */
	public void setModeName(String modeName)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		arg[0] = modeName;
		String[] signature = new String[1];
		signature[0] = "java.lang.String";
		try {
			mbs.invoke(this.objectName, "setModeName", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public String getModeName() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getModeName", null, null);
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
	

	public void setSecurityLevel(String securityLevel)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		arg[0] = securityLevel;
		String[] signature = new String[1];
		signature[0] = "java.lang.String";
		try {
			mbs.invoke(this.objectName, "setSecurityLevel", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public String getSecurityLevel() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getSecurityLevel", null, null);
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
	

	/**
	 * No throws clause here, so an MBeanException raised by the target's operation is turned into
	 * a RuntimeException with only its message text.
	 */
	public void setDefaultUserId(String defaultUserId) {
		Object[] arg = new Object[1];
		arg[0] = defaultUserId;
		String[] signature = new String[1];
		signature[0] = "java.lang.String";
		try {
			mbs.invoke(this.objectName, "setDefaultUserId", arg, signature);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	public String getDefaultUserId() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getDefaultUserId", null, null);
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
	
	/**
	 * The target answers with a Boolean that is unboxed below; a null answer would throw
	 * NullPointerException on unboxing.
	 */
	public boolean hasDefaultUserId() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "hasDefaultUserId", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return ((Boolean)result).booleanValue();
	}
	
	public boolean isTransactional() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "isTransactional", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return ((Boolean)result).booleanValue();
	}
	
	public boolean isDeployed() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "isDeployed", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return ((Boolean)result).booleanValue();
	}
	
	public void setDeployed(boolean deployed)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		// Boxed into a Boolean for invoke, while the signature says boolean so the primitive
		// parameter is matched.
		arg[0] = new Boolean(deployed);
		String[] signature = new String[1];
		signature[0] = "boolean";
		try {
			mbs.invoke(this.objectName, "setDeployed", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Both arguments and the signature name RemoteServiceMBean, which must match the target
	 * operation's parameter type exactly.
	 */
	public void addService(com.bea.jam.management.RemoteServiceMBean service)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		arg[0] = service;
		String[] signature = new String[1];
		signature[0] = "com.bea.jam.management.RemoteServiceMBean";
		try {
			mbs.invoke(this.objectName, "addService", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	

	public void removeService(com.bea.jam.management.RemoteServiceMBean service)
		throws javax.management.MBeanException {
		Object[] arg = new Object[1];
		arg[0] = service;
		String[] signature = new String[1];
		signature[0] = "com.bea.jam.management.RemoteServiceMBean";
		try {
			mbs.invoke(this.objectName, "removeService", arg, signature);
		} catch (javax.management.MBeanException e) {
			throw e;
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
	}
	

	/**
	 * The only forwarding method here that sends an argument and also reads a result, combining
	 * the setter packing with the getter unboxing.
	 */
	public boolean hasService(com.bea.jam.management.RemoteServiceMBean service) {
		Object result = null;
		Object[] arg = new Object[1];
		arg[0] = service;
		String[] signature = new String[1];
		signature[0] = "com.bea.jam.management.RemoteServiceMBean";
		try {
			result = mbs.invoke(this.objectName, "hasService", arg, signature);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		return ((Boolean)result).booleanValue();
	}
	

	public com.bea.jam.management.RemoteServiceMBean[] getServices() {
		Object result = null;
		try {
			result = mbs.invoke(this.objectName, "getServices", null, null);
		} catch (Exception e) {
			if (e instanceof javax.management.RuntimeMBeanException)
				throw ((javax.management.RuntimeMBeanException)e).getTargetException();
			else if (e instanceof RuntimeException)
				throw (RuntimeException)e;
			else
				throw new RuntimeException(e.toString());
		}
		// An array cast succeeds only if the runtime array type is RemoteServiceMBean[] or a
		// subtype; an Object[] holding such elements would still throw ClassCastException.
		return (com.bea.jam.management.RemoteServiceMBean[])result;
	}
	

	public String toXML() {
		Object result = null;
		try {
			// Whatever XML the target builds is returned as is; this proxy only casts it to
			// String.
			result = mbs.invoke(this.objectName, "toXML", null, null);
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
	
	/**
	 * Answers from the local field without contacting the server.
	 */
	public javax.management.ObjectName getObjectName() {
		return objectName;
	}
	
	/**
	 * Registered with the server against objectName rather than through invoke, so the listener
	 * gets the target bean's notifications and the handback is passed back with each one; an
	 * unknown name becomes a RuntimeException with the message text only.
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
			// Obtained by invoking an operation named getNotificationInfo on the target, so the
			// target must expose that method as an operation.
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
	
	/**
	 * An unregistered bean or a listener that was never added is ignored and the call returns
	 * normally.
	 */
	public void removeNotificationListener(javax.management.NotificationListener listener) {
		try {
			mbs.removeNotificationListener(this.objectName, listener);
		} catch (javax.management.InstanceNotFoundException e) {
		} catch (javax.management.ListenerNotFoundException e) {
		}
	}
	
	/**
	 * Reads the two fields in the same order writeObject wrote them; any change to one method's
	 * order must be mirrored in the other.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		objectName = (javax.management.ObjectName)in.readObject();
		mbs = (javax.management.MBeanServer)in.readObject();
	}
	
	/**
	 * Writing succeeds only if the server instance held in mbs is serializable, otherwise
	 * ObjectOutputStream throws NotSerializableException.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		out.writeObject(objectName);
		out.writeObject(mbs);
	}

	/**
	 * Name of the target bean; every forwarded call and listener registration is addressed to it.
	 */
	protected javax.management.ObjectName objectName;
	/**
	 * Server that resolves objectName and performs each invoke.
	 */
	protected javax.management.MBeanServer mbs;
	/**
	 * Fixed so that stream compatibility does not depend on the serialization version the runtime
	 * would otherwise compute.
	 */
	static final long serialVersionUID = 1151583862L;
}
