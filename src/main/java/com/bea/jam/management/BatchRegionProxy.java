package com.bea.jam.management;

/**
* MBeanProxy for MBean.
*
*/
public class BatchRegionProxy
    extends MainframeRegionProxy
    implements java.io.Serializable, BatchRegionMBean {

    /**
     * Duplicates of the values also handed to the superclass; the methods here use these copies.
     */
    protected javax.management.ObjectName objectName;
    protected javax.management.MBeanServer mbs;

    /**
     * Fixed so that serialized proxies remain compatible.
     */
    static final long serialVersionUID = -296150944L;

    public BatchRegionProxy() {}
    public BatchRegionProxy(javax.management.ObjectName objectName, javax.management.MBeanServer mBeanServer) {
        super(objectName,mBeanServer);
        this.objectName = objectName;
        mbs = mBeanServer;
    }



    /*
    * Dump this object in XML format.
    */
    public String toXML() {
        Object [] args = null;
        String [] params = null;
        try {
            return (String) mbs.invoke(objectName, "toXML", args, params);
        } catch (Exception exc) {
            // A runtime failure inside the MBean arrives wrapped in RuntimeMBeanException and is
            // rethrown as the original. Checked failures become a RuntimeException that keeps only
            // their text.
            if (exc instanceof javax.management.RuntimeMBeanException) {
                throw ((javax.management.RuntimeMBeanException) exc).getTargetException();
            } else if (exc instanceof RuntimeException) {
                throw (RuntimeException)exc;
            } else {
                throw new RuntimeException(exc.toString());
            }
        }
    }


    public javax.management.ObjectName getObjectName () {
        return objectName;
    }

    /**
     * A missing MBean registration is turned into an unchecked RuntimeException.
     */
    public void addNotificationListener (javax.management.NotificationListener listener, javax.management.NotificationFilter filter, Object handback) {
        try {
            mbs.addNotificationListener(objectName,listener,filter,handback);
        }
        catch (javax.management.InstanceNotFoundException exc) {
           throw new RuntimeException(exc.toString());
        }
    }

    public javax.management.MBeanNotificationInfo[] getNotificationInfo () {
        Object [] args = null;
        String [] params = null;
        try {
            return (javax.management.MBeanNotificationInfo[]) (javax.management.MBeanNotificationInfo[]) mbs.invoke(objectName,"getNotificationInfo",args,params);
        } catch (Exception exc) {
            if (exc instanceof javax.management.RuntimeMBeanException) {
                throw ((javax.management.RuntimeMBeanException) exc).getTargetException();
            } else if (exc instanceof RuntimeException) {
                throw (RuntimeException)exc;
            } else {
                throw  new RuntimeException(exc.toString()) ;
            }
        }
    }

    /**
     * Both an unregistered MBean and an unknown listener are swallowed, so this never reports
     * failure.
     */
    public void removeNotificationListener (javax.management.NotificationListener listener) {
        try {
            mbs.removeNotificationListener(objectName,listener);
        }
            catch (javax.management.InstanceNotFoundException exc) {
        }
        catch (javax.management.ListenerNotFoundException exc) {
        }

    }

   /**
    * The read order, object name then server, must match writeObject.
    */
   private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        objectName = (javax.management.ObjectName) in.readObject();
        mbs = (javax.management.MBeanServer) in.readObject();
    }

   /**
    * Succeeds only if the server instance is serializable.
    */
   private void writeObject (java.io.ObjectOutputStream out) throws java.io.IOException {
        out.writeObject(objectName);
        out.writeObject(mbs);
    }
}
