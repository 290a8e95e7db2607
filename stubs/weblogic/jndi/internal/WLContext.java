/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): a JNDI context on a
 * server's naming tree, in the server's JVM (NamingTree) or from another JVM (the tree's
 * RMI stub). Names are flat; the WebLogic environment properties the project passes
 * (weblogic.jndi.createIntermediateContexts, weblogic.jndi.replicateBindings) need nothing here.
 * java:comp/env names are the environment of the EJB whose method runs (EJBDeployment).
 */
package weblogic.jndi.internal;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Binding;
import javax.naming.CommunicationException;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

import weblogic.ejb.internal.EJBDeployment;

public class WLContext implements Context
{
    private static final Properties FLAT = new Properties();
    static
    {
        FLAT.put("jndi.syntax.direction", "flat");
    }

    private final Hashtable env;
    private final RemoteNaming naming;
    /** true when naming is another JVM's tree: remote objects bound from here are exported here. */
    private final boolean remote;

    public WLContext(Hashtable env, RemoteNaming naming, boolean remote)
    {
        this.env = (Hashtable) env.clone();
        this.naming = naming;
        this.remote = remote;
    }

    private static NamingException failed(RemoteException e)
    {
        CommunicationException ne = new CommunicationException(e.toString());
        ne.setRootCause(e);
        return ne;
    }

    public Object lookup(String name) throws NamingException
    {
        if (name.length() == 0)
            return new WLContext(env, naming, remote);
        if (name.startsWith("java:"))
            return EJBDeployment.lookupEnv(name);
        try
        {
            return remote ? TxPropagator.wrap(naming.lookup(name), naming) : naming.lookup(name);
        }
        catch (RemoteException e)
        {
            throw failed(e);
        }
    }

    public void bind(String name, Object obj) throws NamingException
    {
        bind(name, obj, false);
    }

    public void rebind(String name, Object obj) throws NamingException
    {
        bind(name, obj, true);
    }

    private void bind(String name, Object obj, boolean rebind) throws NamingException
    {
        try
        {
            if (remote && obj instanceof Remote)
                obj = RemoteExporter.export((Remote) obj);
            naming.bind(name, obj, rebind);
        }
        catch (RemoteException e)
        {
            throw failed(e);
        }
    }

    public void unbind(String name) throws NamingException
    {
        try
        {
            naming.unbind(name);
        }
        catch (RemoteException e)
        {
            throw failed(e);
        }
    }

    public NamingEnumeration list(String name) throws NamingException
    {
        return enumerate(name, false);
    }

    public NamingEnumeration listBindings(String name) throws NamingException
    {
        return enumerate(name, true);
    }

    private NamingEnumeration enumerate(String prefix, boolean bindings) throws NamingException
    {
        final Hashtable names;
        try
        {
            names = naming.list(prefix);
        }
        catch (RemoteException e)
        {
            throw failed(e);
        }
        final Enumeration keys = names.keys();
        final String start = prefix.length() == 0 ? "" : prefix + ".";
        final boolean withObjects = bindings;
        return new NamingEnumeration()
        {
            public boolean hasMore()         { return keys.hasMoreElements(); }
            public boolean hasMoreElements() { return keys.hasMoreElements(); }
            public Object nextElement()
            {
                try
                {
                    return next();
                }
                catch (NamingException e)
                {
                    throw new RuntimeException(e);
                }
            }
            public Object next() throws NamingException
            {
                String n = (String) keys.nextElement();
                if (withObjects)
                    return new Binding(n, (String) names.get(n), lookup(start + n));
                return new NameClassPair(n, (String) names.get(n));
            }
            public void close() {}
        };
    }

    public Object lookup(Name name) throws NamingException                 { return lookup(name.toString()); }
    public void bind(Name name, Object obj) throws NamingException         { bind(name.toString(), obj); }
    public void rebind(Name name, Object obj) throws NamingException       { rebind(name.toString(), obj); }
    public void unbind(Name name) throws NamingException                   { unbind(name.toString()); }
    public NamingEnumeration list(Name name) throws NamingException        { return list(name.toString()); }
    public NamingEnumeration listBindings(Name name) throws NamingException { return listBindings(name.toString()); }
    public Object lookupLink(String name) throws NamingException           { return lookup(name); }
    public Object lookupLink(Name name) throws NamingException             { return lookup(name); }

    public void rename(String oldName, String newName) throws NamingException
    {
        Object obj = lookup(oldName);
        bind(newName, obj);
        unbind(oldName);
    }

    public void rename(Name oldName, Name newName) throws NamingException
    {
        rename(oldName.toString(), newName.toString());
    }

    /**
     * Every call throws OperationNotSupportedException in this stub, where WebLogic's own naming
     * tree is hierarchical and creates the subcontext.
     */
    public Context createSubcontext(String name) throws NamingException
    {
        throw new OperationNotSupportedException("Names are flat: no subcontexts");
    }

    public Context createSubcontext(Name name) throws NamingException    { return createSubcontext(name.toString()); }
    /**
     * This goes through createSubcontext, so it throws the same OperationNotSupportedException
     * instead of removing a subcontext as WebLogic does.
     */
    public void destroySubcontext(String name) throws NamingException    { createSubcontext(name); }
    public void destroySubcontext(Name name) throws NamingException      { createSubcontext(name); }

    public NameParser getNameParser(String name)
    {
        return new NameParser()
        {
            public Name parse(String n) throws NamingException
            {
                return new CompoundName(n, FLAT);
            }
        };
    }

    public NameParser getNameParser(Name name)                           { return getNameParser(""); }
    public String composeName(String name, String prefix)                { return name; }

    public Name composeName(Name name, Name prefix) throws NamingException
    {
        return (Name) name.clone();
    }

    public Object addToEnvironment(String propName, Object propVal)     { return env.put(propName, propVal); }
    public Object removeFromEnvironment(String propName)                { return env.remove(propName); }
    public Hashtable getEnvironment()                                   { return (Hashtable) env.clone(); }
    /**
     * This does nothing in this stub, whereas closing a WebLogic context also releases the
     * security identity its creation associated with the thread.
     */
    public void close()                                                 {}
    public String getNameInNamespace()                                  { return ""; }
}
