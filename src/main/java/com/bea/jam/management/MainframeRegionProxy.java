/*
 * Gives callers a typed MainframeRegionMBean view of a region registered with an MBeanServer,
 * turning each method into an invoke on the stored ObjectName. MainframeRegion uses an object of
 * this type as the source of its change notifications, so listeners receive this proxy rather than
 * the region itself. Listener calls go to the server, and both fields travel through the custom
 * serialization hooks.
 */
package com.bea.jam.management;

public class MainframeRegionProxy implements java.io.Serializable, MainframeRegionMBean
    {
    /**
     * Every forwarding call addresses this name, so it and mbs must be set first.
     */
    protected javax.management.ObjectName objectName;
    protected javax.management.MBeanServer mbs;
    static final long serialVersionUID = -149857274L;

    /**
     * Leaves both fields null for deserialization or a subclass to fill; a forwarding call made
     * before that throws NullPointerException.
     */
    public MainframeRegionProxy() { }
    public MainframeRegionProxy(javax.management.ObjectName on, javax.management.MBeanServer server)
        {
        objectName = on;
        mbs        = server;
        }

    public String getName()
        {
        Object objParams[] = null;
        // A no-argument operation is invoked with null arrays for both the arguments and the
        // signature.
        try { return (String)mbs.invoke(objectName, "getName", objParams, null); }
        catch(Exception e)
            {
            // A runtime exception from inside the MBean arrives wrapped in RuntimeMBeanException
            // and is unwrapped, so the caller sees it directly. Other runtime exceptions pass
            // through, and checked ones are replaced by a RuntimeException holding only their
            // text.
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public void setLogicalUnit(String v1)
        {
        Object objParams[] = new Object[1];
        objParams[0] = v1;
        String strParams[] = new String[1];
        // The signature string must equal the declared parameter type of setLogicalUnit, or the
        // server reports no matching operation.
        strParams[0] = "java.lang.String";
        try { mbs.invoke(objectName, "setLogicalUnit", objParams, strParams); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public String getLogicalUnit()
        {
        Object objParams[] = null;
        try { return (String)mbs.invoke(objectName, "getLogicalUnit", objParams, null); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public void setDeployed(boolean v1)
        {
        Object objParams[] = new Object[1];
        // The flag is boxed for invoke, while the signature keeps the primitive name "boolean" to
        // match setDeployed(boolean).
        objParams[0] = new Boolean(v1);
        String strParams[] = new String[1];
        strParams[0] = "boolean";
        try { mbs.invoke(objectName, "setDeployed", objParams, strParams); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public boolean isDeployed()
        {
        Object objParams[] = null;
        // The Boolean result is unboxed; a null result would raise NullPointerException, which the
        // catch rethrows unchanged.
        try { return ((Boolean)mbs.invoke(objectName, "isDeployed", objParams, null)).booleanValue(); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public String getRegionType()
        {
        Object objParams[] = null;
        // The value comes from the region subclass's getRegionType, reached through the server
        // like any other operation.
        try { return (String)mbs.invoke(objectName, "getRegionType", objParams, null); }
        catch(Exception e)
            {
            if(e instanceof javax.management.RuntimeMBeanException) throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if(e instanceof RuntimeException)                       throw ((RuntimeException)e);
            else                                                    throw new RuntimeException(e.toString());
            }
        }


    public String getRefTagName()
        {
        Object objParams[] = null;
        try { return (String)mbs.invoke(objectName, "getRefTagName", objParams, null); }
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
        // The listener is registered with the server for the target region, so it receives the
        // AttributeChangeNotifications the region sends; an unknown name becomes a
        // RuntimeException.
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
        // The metadata is obtained by invoking the operation on the region, which returns the
        // array built in its constructor.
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
        // Missing MBean and missing listener are both ignored, so removal never fails.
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
     * The write order, objectName then mbs, must match the read order in readObject.
     */
    private void writeObject(java.io.ObjectOutputStream p2)
        throws java.io.IOException
        {
        p2.writeObject(objectName);
        p2.writeObject( mbs);
        }

    }
