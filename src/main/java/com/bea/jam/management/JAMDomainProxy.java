/*
 * Forwards every operation of the JAMDomainMBean interface to an MBean registered in an
 * MBeanServer under a stored ObjectName, so callers use typed methods while the work runs in the
 * registered MBean. Each forwarding method packs its arguments into an Object array and lists
 * their declared type names in a parallel String array. It then calls MBeanServer.invoke with the
 * operation name and casts the returned Object to the interface's return type. Most methods share
 * one failure pattern, but a few add and remove methods let MBeanException through as is. The two
 * fields are the only state; the constructor and the custom serialization hooks set them.
 */
package com.bea.jam.management;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import weblogic.management.configuration.ServerMBean;

/**
 * Serializable together with the private readObject and writeObject hooks, so a proxy can be
 * written out and read back with its target name and server reference.
 */
public class JAMDomainProxy implements java.io.Serializable,
    JAMDomainMBean
{

    /**
     * Leaves objectName and mbs null; they must be set, by the other constructor or by readObject,
     * before any forwarding method runs, or the call to mbs.invoke throws NullPointerException.
     */
    public JAMDomainProxy()
    {
    }

    /**
     * Binds the proxy to one registered MBean; if objectName is not registered in mbs, each
     * forwarding call fails with InstanceNotFoundException, which the handlers turn into a
     * RuntimeException holding its text.
     */
    public JAMDomainProxy(ObjectName objectName, MBeanServer mbs)
    {
        // Both references are stored as given, with no null check and no lookup, so a wrong name
        // only shows up on the first forwarded call.
        this.objectName = objectName;
        this.mbs = mbs;
    }

    /**
     * Declares MBeanException, so a checked exception thrown inside the target's addCICSRegion
     * reaches the caller still wrapped in MBeanException, with its cause intact, rather than
     * flattened to a message string.
     */
    public void addCICSRegion(CICSRegionMBean cicsregion) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = cicsregion;
        String sig[] = new String[1];
        // The signature entry must equal the parameter type name declared by the target operation;
        // the server uses it with the operation name to choose the method, and a mismatch gives a
        // ReflectionException that ends up as a RuntimeException.
        sig[0] = "com.bea.jam.management.CICSRegionMBean";
        // The MBeanException clause must stay ahead of the Exception clause; catch clauses are
        // tried in order, and without it the checked exception would fall into the generic branch
        // and be rethrown as a plain RuntimeException.
        try {mbs.invoke(objectName, "addCICSRegion", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            // The server wraps any runtime exception thrown by the target method in
            // RuntimeMBeanException; getTargetException hands back that original RuntimeException,
            // so an IllegalArgumentException raised by the target reaches the caller as itself,
            // not as the JMX wrapper.
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            // Reached for unchecked exceptions raised by the server itself, such as
            // RuntimeOperationsException for invalid arguments; they need no declaration, so they
            // pass through unchanged.
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            // Left only for checked exceptions the interface method does not declare, such as
            // InstanceNotFoundException or ReflectionException; the new RuntimeException carries
            // their toString text but does not set them as its cause.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Declares no checked exception, so when the target's removeCICSRegion throws a checked
     * exception the server's MBeanException falls to the generic branch and becomes a
     * RuntimeException with its text.
     */
    public void removeCICSRegion(CICSRegionMBean cicsregion) 
    {
        Object args[] = new Object[1];
        args[0] = cicsregion;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.CICSRegionMBean";
        // The operation name string is matched against the target's operation names at run time
        // only; a typo here still compiles and fails on the call as a ReflectionException turned
        // RuntimeException.
        try {mbs.invoke(objectName, "removeCICSRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Passes null for both the argument and signature arrays, which the MBeanServer treats as an
     * operation with no parameters.
     */
    public CICSRegionMBean[] getCICSRegions() 
    {
        Object o = null;
        // The result is held in o outside the try so the cast below runs only after a normal
        // return; on any exception the method exits before reaching it.
        try {o = mbs.invoke(objectName, "getCICSRegions", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        // The cast needs the target to return a CICSRegionMBean array or null; any other type
        // raises ClassCastException here, outside the try, so it is not passed through the unwrap
        // logic.
        return (CICSRegionMBean[])o;
    }

    /**
     * Sends only the name; what comes back for a name the target does not know, including null, is
     * returned unchanged after the cast.
     */
    public CICSRegionMBean getCICSRegion(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        // The fully qualified name java.lang.String is needed; the short form String would not
        // match the signature the target declares.
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getCICSRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        // A null result casts without error, so callers must handle null themselves.
        return (CICSRegionMBean)o;
    }

    /**
     * Follows the addCICSRegion pattern but declares no MBeanException, so a checked failure in
     * the target arrives here as a RuntimeException carrying only the text.
     */
    public void addIMSRegion(IMSRegionMBean imsregion) 
    {
        Object args[] = new Object[1];
        args[0] = imsregion;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.IMSRegionMBean";
        try {mbs.invoke(objectName, "addIMSRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Passes the region object itself, not its name; whatever the target uses to find the entry to
     * remove is decided there.
     */
    public void removeIMSRegion(IMSRegionMBean imsregion) 
    {
        Object args[] = new Object[1];
        args[0] = imsregion;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.IMSRegionMBean";
        try {mbs.invoke(objectName, "removeIMSRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Same no-argument pattern as getCICSRegions; the returned array must be of a type assignable
     * to IMSRegionMBean[] for the cast to succeed.
     */
    public IMSRegionMBean[] getIMSRegions() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getIMSRegions", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (IMSRegionMBean[])o;
    }

    /**
     * Name lookup for IMS regions; a null name is placed in args as is, and the signature still
     * names String, so the server can still select the operation.
     */
    public IMSRegionMBean getIMSRegion(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getIMSRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (IMSRegionMBean)o;
    }

    /**
     * Batch region counterpart of addIMSRegion with the same exception handling, including no
     * MBeanException clause.
     */
    public void addBatchRegion(BatchRegionMBean batchregion) 
    {
        Object args[] = new Object[1];
        args[0] = batchregion;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.BatchRegionMBean";
        try {mbs.invoke(objectName, "addBatchRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * The signature names BatchRegionMBean, so the target's remove operation must declare exactly
     * that parameter type even when the passed object implements more interfaces.
     */
    public void removeBatchRegion(BatchRegionMBean batchregion) 
    {
        Object args[] = new Object[1];
        args[0] = batchregion;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.BatchRegionMBean";
        try {mbs.invoke(objectName, "removeBatchRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Returns the target's array reference after the cast; this method does not copy it.
     */
    public BatchRegionMBean[] getBatchRegions() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getBatchRegions", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (BatchRegionMBean[])o;
    }

    /**
     * Uses the same single String signature as the other name lookups; the operation name alone
     * distinguishes it from getCICSRegion and getIMSRegion.
     */
    public BatchRegionMBean getBatchRegion(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getBatchRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (BatchRegionMBean)o;
    }

    /**
     * Typed as MainframeRegionMBean[], the shared return type of getRegions, getUnlinkedRegions
     * and getRegion; the target's array must be assignable to that type for the cast to pass.
     */
    public MainframeRegionMBean[] getRegions() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getRegions", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (MainframeRegionMBean[])o;
    }

    /**
     * Sends the SNACRMMBean object as the sole argument; the result is cast to
     * MainframeRegionMBean[] like getRegions.
     */
    public MainframeRegionMBean[] getUnlinkedRegions(SNACRMMBean snacrm) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = snacrm;
        String sig[] = new String[1];
        // Dispatch relies on this declared type name, not on the runtime class of snacrm, so
        // passing null still reaches the same target operation.
        sig[0] = "com.bea.jam.management.SNACRMMBean";
        try {o = mbs.invoke(objectName, "getUnlinkedRegions", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (MainframeRegionMBean[])o;
    }

    /**
     * Gateway add with no MBeanException clause; a checked failure from the target reaches the
     * caller as RuntimeException text.
     */
    public void addJAMGateway(JAMGatewayMBean jamgw) 
    {
        Object args[] = new Object[1];
        args[0] = jamgw;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.JAMGatewayMBean";
        try {mbs.invoke(objectName, "addJAMGateway", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Removal is by object, mirroring addJAMGateway; both use the JAMGatewayMBean signature.
     */
    public void removeJAMGateway(JAMGatewayMBean jamgw) 
    {
        Object args[] = new Object[1];
        args[0] = jamgw;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.JAMGatewayMBean";
        try {mbs.invoke(objectName, "removeJAMGateway", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * No-argument listing; cast behaviour matches the other array getters.
     */
    public JAMGatewayMBean[] getJAMGateways() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getJAMGateways", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (JAMGatewayMBean[])o;
    }

    /**
     * Returns a single gateway looked up by name, unlike getJAMGatewayByWLSName below, which
     * returns an array for its name.
     */
    public JAMGatewayMBean getJAMGateway(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getJAMGateway", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (JAMGatewayMBean)o;
    }

    /**
     * Although the name reads as a single lookup, the result is cast to JAMGatewayMBean[], so the
     * target must return an array, possibly with several gateways for one name.
     */
    public JAMGatewayMBean[] getJAMGatewayByWLSName(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getJAMGatewayByWLSName", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        // An array of any other element type, even one holding JAMGatewayMBean objects such as
        // Object[], fails this cast with ClassCastException.
        return (JAMGatewayMBean[])o;
    }

    /**
     * The result is cast to the WebLogic ServerMBean array type imported above; the target must
     * return an array assignable to ServerMBean[].
     */
    public ServerMBean[] getServersWithoutJAMGateways() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getServersWithoutJAMGateways", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (ServerMBean[])o;
    }

    /**
     * Calls toXML on the target and casts to String; a null result is returned as null.
     */
    public String toXML() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "toXML", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (String)o;
    }

    /**
     * SNA CRM add with no MBeanException clause, so any checked failure is flattened to a
     * RuntimeException.
     */
    public void addSNACRM(SNACRMMBean snacrm) 
    {
        Object args[] = new Object[1];
        args[0] = snacrm;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.SNACRMMBean";
        try {mbs.invoke(objectName, "addSNACRM", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Name lookup returning one SNACRMMBean; same String signature and null handling as the region
     * lookups.
     */
    public SNACRMMBean getSNACRM(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getSNACRM", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (SNACRMMBean)o;
    }

    /**
     * No-argument listing of SNA CRM entries cast to SNACRMMBean[].
     */
    public SNACRMMBean[] getSNACRMs() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getSNACRMs", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (SNACRMMBean[])o;
    }

    /**
     * Removes by object with the SNACRMMBean signature; isSNACRMReferenced below can be called
     * first to learn what the target reports for that object.
     */
    public void removeSNACRM(SNACRMMBean snacrm) 
    {
        Object args[] = new Object[1];
        args[0] = snacrm;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.SNACRMMBean";
        try {mbs.invoke(objectName, "removeSNACRM", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * The target's boolean result comes back through invoke as a boxed Boolean held in o.
     */
    public boolean isSNACRMReferenced(SNACRMMBean snacrm) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = snacrm;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.SNACRMMBean";
        try {o = mbs.invoke(objectName, "isSNACRMReferenced", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        // Unboxing requires a non-null Boolean; a null from the target throws NullPointerException
        // here, outside the try, so it is not rewrapped.
        return ((Boolean)o).booleanValue();
    }

    /**
     * Link add with the CRMLinkMBean signature and no MBeanException clause.
     */
    public void addCRMLink(CRMLinkMBean crmlink) 
    {
        Object args[] = new Object[1];
        args[0] = crmlink;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.CRMLinkMBean";
        try {mbs.invoke(objectName, "addCRMLink", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Link removal by object; the handling is the same as addCRMLink.
     */
    public void removeCRMLink(CRMLinkMBean crmlink) 
    {
        Object args[] = new Object[1];
        args[0] = crmlink;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.CRMLinkMBean";
        try {mbs.invoke(objectName, "removeCRMLink", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Single link by name; null or unknown names are passed to the target unchanged.
     */
    public CRMLinkMBean getCRMLink(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getCRMLink", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (CRMLinkMBean)o;
    }

    /**
     * One of three Java overloads that all invoke the operation named getCRMLinks; the server
     * tells them apart only by the signature array, here one SNACRMMBean entry.
     */
    public CRMLinkMBean[] getCRMLinks(SNACRMMBean snacrm) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = snacrm;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.SNACRMMBean";
        try {o = mbs.invoke(objectName, "getCRMLinks", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (CRMLinkMBean[])o;
    }

    /**
     * The no-argument overload sends null arrays, which selects the target's parameterless
     * getCRMLinks rather than either one-argument form.
     */
    public CRMLinkMBean[] getCRMLinks() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getCRMLinks", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (CRMLinkMBean[])o;
    }

    /**
     * Third getCRMLinks overload, selected by a MainframeRegionMBean signature; for example, a
     * call with a region sends sig {"com.bea.jam.management.MainframeRegionMBean"}, so the
     * target's region version runs even if the argument is null.
     */
    public CRMLinkMBean[] getCRMLinks(MainframeRegionMBean mainframeregion) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = mainframeregion;
        String sig[] = new String[1];
        // This string, not the Java overload chosen at compile time, decides which target method
        // runs; copying the SNACRMMBean string here would send the region to the wrong overload.
        sig[0] = "com.bea.jam.management.MainframeRegionMBean";
        try {o = mbs.invoke(objectName, "getCRMLinks", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (CRMLinkMBean[])o;
    }

    /**
     * Passes a RemoteServiceMBean and casts the reply to CRMLinkMBean[]; which links count as
     * available is decided by the target.
     */
    public CRMLinkMBean[] getAvailableCRMLinks(RemoteServiceMBean remoteservice) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = remoteservice;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.RemoteServiceMBean";
        try {o = mbs.invoke(objectName, "getAvailableCRMLinks", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (CRMLinkMBean[])o;
    }

    /**
     * One of three getServices overloads; this one sends a String and so selects the target's
     * String version.
     */
    public RemoteServiceMBean[] getServices(String jamname) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = jamname;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getServices", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (RemoteServiceMBean[])o;
    }

    /**
     * Same operation name as the String overload; the JAMGatewayMBean signature entry routes the
     * call to the gateway version.
     */
    public RemoteServiceMBean[] getServices(JAMGatewayMBean jamgw) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = jamgw;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.JAMGatewayMBean";
        try {o = mbs.invoke(objectName, "getServices", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (RemoteServiceMBean[])o;
    }

    /**
     * Third getServices overload, routed by the MainframeRegionMBean signature; all three cast the
     * reply to RemoteServiceMBean[].
     */
    public RemoteServiceMBean[] getServices(MainframeRegionMBean mainframeregion) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = mainframeregion;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.MainframeRegionMBean";
        try {o = mbs.invoke(objectName, "getServices", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (RemoteServiceMBean[])o;
    }

    /**
     * Boolean check by name; as in isSNACRMReferenced, the unboxing at the return needs a non-null
     * Boolean from the target.
     */
    public boolean isRemoteServiceNameInUse(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "isRemoteServiceNameInUse", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return ((Boolean)o).booleanValue();
    }

    /**
     * Declares MBeanException, as removeDPLService does, so checked failures from the target on
     * either call keep their MBeanException wrapper and cause.
     */
    public void addDPLService(DPLServiceMBean dplservice) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = dplservice;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.DPLServiceMBean";
        try {mbs.invoke(objectName, "addDPLService", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Name lookup for DPL services with the String signature.
     */
    public DPLServiceMBean getDPLService(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getDPLService", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (DPLServiceMBean)o;
    }

    /**
     * No-argument listing cast to DPLServiceMBean[].
     */
    public DPLServiceMBean[] getDPLServices() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getDPLServices", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (DPLServiceMBean[])o;
    }

    /**
     * Pairs with addDPLService: both rethrow MBeanException unchanged before the generic handler
     * runs.
     */
    public void removeDPLService(DPLServiceMBean dplservice) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = dplservice;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.DPLServiceMBean";
        try {mbs.invoke(objectName, "removeDPLService", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * APPC service add; declares MBeanException, and so does its remove counterpart.
     */
    public void addAPPCService(APPCServiceMBean appcservice) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = appcservice;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.APPCServiceMBean";
        try {mbs.invoke(objectName, "addAPPCService", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Name lookup for APPC services; a null result is returned as null.
     */
    public APPCServiceMBean getAPPCService(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getAPPCService", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (APPCServiceMBean)o;
    }

    /**
     * No-argument listing cast to APPCServiceMBean[].
     */
    public APPCServiceMBean[] getAPPCServices() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getAPPCServices", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (APPCServiceMBean[])o;
    }

    /**
     * Rethrows MBeanException unchanged; other failures take the shared unwrap or wrap path.
     */
    public void removeAPPCService(APPCServiceMBean appcservice) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = appcservice;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.APPCServiceMBean";
        try {mbs.invoke(objectName, "removeAPPCService", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Declares MBeanException, but removeEJBExport below does not, so the same checked failure
     * from the target is a MBeanException on add and a RuntimeException on remove.
     */
    public void addEJBExport(EJBExportMBean ejbexport) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = ejbexport;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.EJBExportMBean";
        try {mbs.invoke(objectName, "addEJBExport", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Name lookup for EJB exports with the String signature.
     */
    public EJBExportMBean getEJBExport(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getEJBExport", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (EJBExportMBean)o;
    }

    /**
     * No-argument listing cast to EJBExportMBean[].
     */
    public EJBExportMBean[] getEJBExports() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getEJBExports", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (EJBExportMBean[])o;
    }

    /**
     * No MBeanException clause here, so a checked target failure is reported as RuntimeException
     * text.
     */
    public void removeEJBExport(EJBExportMBean ejbexport) 
    {
        Object args[] = new Object[1];
        args[0] = ejbexport;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.EJBExportMBean";
        try {mbs.invoke(objectName, "removeEJBExport", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * JMS event add; declares MBeanException while removeJMSEvent does not.
     */
    public void addJMSEvent(JMSEventMBean jmsevent) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = jmsevent;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.JMSEventMBean";
        try {mbs.invoke(objectName, "addJMSEvent", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Name lookup for JMS events, returned after a cast to JMSEventMBean.
     */
    public JMSEventMBean getJMSEvent(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getJMSEvent", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (JMSEventMBean)o;
    }

    /**
     * No-argument listing cast to JMSEventMBean[].
     */
    public JMSEventMBean[] getJMSEvents() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getJMSEvents", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (JMSEventMBean[])o;
    }

    /**
     * Remove by object; checked failures become RuntimeException text.
     */
    public void removeJMSEvent(JMSEventMBean jmsevent) 
    {
        Object args[] = new Object[1];
        args[0] = jmsevent;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.JMSEventMBean";
        try {mbs.invoke(objectName, "removeJMSEvent", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * WLI event add; declares MBeanException, matching the other event add method.
     */
    public void addWLIEvent(WLIEventMBean wlievent) throws javax.management.MBeanException 
    {
        Object args[] = new Object[1];
        args[0] = wlievent;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.WLIEventMBean";
        try {mbs.invoke(objectName, "addWLIEvent", args, sig);}
        catch (javax.management.MBeanException e){throw e;}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Name lookup for WLI events with the String signature.
     */
    public WLIEventMBean getWLIEvent(String name) 
    {
        Object o = null;
        Object args[] = new Object[1];
        args[0] = name;
        String sig[] = new String[1];
        sig[0] = "java.lang.String";
        try {o = mbs.invoke(objectName, "getWLIEvent", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (WLIEventMBean)o;
    }

    /**
     * No-argument listing cast to WLIEventMBean[].
     */
    public WLIEventMBean[] getWLIEvents() 
    {
        Object o = null;
        try {o = mbs.invoke(objectName, "getWLIEvents", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (WLIEventMBean[])o;
    }

    /**
     * Remove by object with the WLIEventMBean signature and no MBeanException clause.
     */
    public void removeWLIEvent(WLIEventMBean wlievent) 
    {
        Object args[] = new Object[1];
        args[0] = wlievent;
        String sig[] = new String[1];
        sig[0] = "com.bea.jam.management.WLIEventMBean";
        try {mbs.invoke(objectName, "removeWLIEvent", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * The only forwarding method with two parameters; it returns one region typed as
     * MainframeRegionMBean, looked up by name and a type string.
     */
    public MainframeRegionMBean getRegion(String name, String type) 
    {
        Object o = null;
        // args and sig are positional and must line up: index 0 is name and index 1 is type, so
        // both arrays have two entries.
        Object args[] = new Object[2];
        args[0] = name;
        args[1] = type;
        String sig[] = new String[2];
        sig[0] = "java.lang.String";
        sig[1] = "java.lang.String";
        // Both parameters are Strings, so the server cannot detect swapped values; name must stay
        // at index 0 and type at index 1 to match the target's parameter order.
        try {o = mbs.invoke(objectName, "getRegion", args, sig);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
        return (MainframeRegionMBean)o;
    }

    /**
     * Returns the stored name without contacting the server, so it works even when the target is
     * not registered.
     */
    public ObjectName getObjectName()
    {
        return objectName;
    }

    /**
     * Name of the target MBean; read by every forwarding call and written only by the two-argument
     * constructor and readObject.
     */
    protected ObjectName objectName;
    /**
     * Server that performs each invoke and listener call; no method in this class replaces it
     * after construction except readObject.
     */
    protected MBeanServer mbs;
    /**
     * Registers the listener with the server under the target's name rather than on this proxy, so
     * notifications from the target go straight to it; InstanceNotFoundException becomes a
     * RuntimeException with its text.
     */
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback)
    {
        try{mbs.addNotificationListener(objectName, listener, filter, handback);}
        catch (InstanceNotFoundException e){throw new RuntimeException(e.toString());} 
    }
    /**
     * Unlike the other forwarding methods, the cast sits inside the try, so a ClassCastException
     * from a wrong result type is caught and rethrown unchanged by the RuntimeException branch.
     */
    public MBeanNotificationInfo[] getNotificationInfo()
    {
        try {return (MBeanNotificationInfo[])mbs.invoke(objectName, "getNotificationInfo", null, null);}
        catch (Exception e){ 
            if (e instanceof javax.management.RuntimeMBeanException)
                throw ((javax.management.RuntimeMBeanException)e).getTargetException();
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException(e.toString());
        }
    }
    /**
     * Both checked exceptions are caught and ignored, so removing a listener that was never added,
     * or after the target was unregistered, returns without error.
     */
    public void removeNotificationListener(NotificationListener listener)
    {
        try{mbs.removeNotificationListener(objectName, listener);}
        catch (InstanceNotFoundException e){}
        catch (ListenerNotFoundException e){}
    }

       /**
        * Reads the fields in the order writeObject wrote them, name first and server second;
        * changing the order in one hook but not the other would make a cast fail with
        * ClassCastException.
        */
       private void readObject(java.io.ObjectInputStream in) throws
        java.io.IOException, ClassNotFoundException{
            // Neither hook calls defaultReadObject or defaultWriteObject, so these two objects are
            // the whole serialized state of the proxy.
            objectName = (ObjectName)in.readObject();
            mbs = (MBeanServer)in.readObject();
        }

        /**
         * Writes the same two fields read back by readObject, in the same order.
         */
        private void writeObject(java.io.ObjectOutputStream out)
        throws java.io.IOException{
            out.writeObject(objectName);
            // Java serialization requires the MBeanServer object to be serializable at run time;
            // if it is not, this call throws NotSerializableException and the proxy cannot be
            // written.
            out.writeObject(mbs);
        }

    /**
     * A fixed serialVersionUID keeps existing streams readable after recompiling, as long as the
     * hooks keep writing the same two objects; changing the value makes older streams fail with
     * InvalidClassException.
     */
    static final long serialVersionUID = -1835224012L;
}
