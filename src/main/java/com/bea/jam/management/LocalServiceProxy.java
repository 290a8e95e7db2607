/*
 * Forwards each LocalServiceMBean call to an MBean registered with an MBeanServer, addressed by
 * its ObjectName, so callers use the typed interface instead of raw invoke calls. Getters pass no
 * arguments, and setters box their argument and name its declared type. Every failure reaches the
 * caller as an unchecked exception. Listener calls go to the server rather than to this object,
 * and both fields are written and read back by the custom serialization hooks.
 */
package com.bea.jam.management;

public class LocalServiceProxy implements java.io.Serializable, LocalServiceMBean
    {
    /**
     * Names the target MBean; it and mbs must be set before any forwarding call runs.
     */
    protected javax.management.ObjectName objectName;
    protected javax.management.MBeanServer mbs;
    /**
     * Fixed so that streams written with this value stay readable after the class changes, as long
     * as the value is kept.
     */
    static final long serialVersionUID = -750475356L;

    /**
     * Leaves both fields null; deserialization or a subclass must fill them before use, or each
     * forwarding call throws NullPointerException.
     */
    public LocalServiceProxy() { }
    public LocalServiceProxy(javax.management.ObjectName on, javax.management.MBeanServer server)
        {
        objectName = on;
        mbs        = server;
        }

    public String getNameKey()
        {
        Object objParams[] = null;
        try { return (String)mbs.invoke(objectName, "getNameKey", objParams, null); }
        catch(Exception e)
            {
            // A RuntimeMBeanException wraps a runtime exception thrown inside the MBean, so
            // rethrowing its target gives the caller the MBean's own exception. Other runtime
            // exceptions pass unchanged. Checked ones such as InstanceNotFoundException or
            // ReflectionException are rewrapped in a RuntimeException that carries only their
            // text.
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public String getServiceName()
        {
        Object objParams[] = null;
        try { return (String)mbs.invoke(objectName, "getServiceName", objParams, null); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public void setServiceName(String v1)
        {
        Object objParams[] = new Object[1];
        objParams[0] = v1;
        // The signature must name the operation's declared parameter type exactly, here
        // "java.lang.String", for the server to match setServiceName(String).
        String strParams[] = new String[1];
        strParams[0] = "java.lang.String";
        try { mbs.invoke(objectName, "setServiceName", objParams, strParams); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public int getTimeout()
        {
        Object objParams[] = null;
        // The server returns the int boxed as an Integer, which is unboxed here; a null result
        // throws NullPointerException inside the try, and the catch rethrows it unchanged.
        try { return ((Integer)mbs.invoke(objectName, "getTimeout", objParams, null)).intValue(); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public void setTimeout(int v1)
        {
        Object objParams[] = new Object[1];
        // invoke accepts only objects, so the int is boxed, while the signature still names the
        // primitive "int" to match setTimeout(int).
        objParams[0] = new Integer(v1);
        String strParams[] = new String[1];
        strParams[0] = "int";
        try { mbs.invoke(objectName, "setTimeout", objParams, strParams); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public boolean isEnabled()
        {
        Object objParams[] = null;
        try { return ((Boolean)mbs.invoke(objectName, "isEnabled", objParams, null)).booleanValue(); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public void setEnabled(boolean v1)
        {
        Object objParams[] = new Object[1];
        // The flag is boxed as a Boolean but described as "boolean" in the signature, matching
        // setEnabled(boolean).
        objParams[0] = new Boolean(v1);
        String strParams[] = new String[1];
        strParams[0] = "boolean";
        try { mbs.invoke(objectName, "setEnabled", objParams, strParams); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public javax.management.ObjectName getObjectName()
        {
        return objectName;
        }


    public void addNotificationListener(javax.management.NotificationListener listener, javax.management.NotificationFilter filter, Object handback)
        {
        // Registers the listener with the server against the target MBean, so it receives the
        // notifications that MBean sends; an unregistered MBean becomes a RuntimeException.
        try { mbs.addNotificationListener(objectName, listener, filter, handback); }
        catch(javax.management.InstanceNotFoundException e)
            {
            throw new RuntimeException(e.toString());
            }
        }


    public javax.management.MBeanNotificationInfo[] getNotificationInfo()
        {
        javax.management.MBeanNotificationInfo[] r = null;
        Object objParams[] = null;
        // The notification metadata is fetched by invoking the operation on the target MBean, not
        // built by this proxy.
        try { r = (javax.management.MBeanNotificationInfo[])mbs.invoke(objectName, "getNotificationInfo", objParams, null); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        return r;
        }


    public void removeNotificationListener(javax.management.NotificationListener listener)
        {
        // Both not-found cases are ignored, so removing a listener that was never added, or from
        // an MBean no longer registered, does nothing.
        try { mbs.removeNotificationListener(objectName, listener); }
        catch(javax.management.InstanceNotFoundException e)
            {
            /* not found */
            }
        catch(javax.management.ListenerNotFoundException e)
            {
            /* listener not found */
            }
        }


    private void readObject(java.io.ObjectInputStream p1)
        throws java.io.IOException, ClassNotFoundException
        {
        objectName = (javax.management.ObjectName)p1.readObject();
        mbs = (javax.management.MBeanServer)p1.readObject();
        }

    /**
     * Writes objectName and then mbs; readObject reads and casts them in that same order, so the
     * two methods must stay in step.
     */
    private void writeObject(java.io.ObjectOutputStream p2)
        throws java.io.IOException
        {
        p2.writeObject(objectName);
        p2.writeObject( mbs);
        }

    }
