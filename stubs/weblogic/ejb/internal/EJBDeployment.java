/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): its EJB container, plain.
 * deploy() reads an ejb-jar descriptor (a file, else a class-path resource) with the weblogic
 * descriptor beside it (wl-<name>) for each session bean's jndi-name, and binds the bean's home
 * in the server's naming tree. The home's create() makes the bean (a class of the server's class
 * path), calls setSessionContext and ejbCreate and returns a remote object whose interface
 * methods run the bean's methods of the same signature; its remove() calls ejbRemove. While a
 * bean's method runs, java:comp/env names its descriptor's env-entries (see lookupEnv). A method
 * whose trans-attribute is Required (and the caller has no transaction) or RequiresNew runs in a
 * transaction begun and committed around it, rolled back on a system exception; any other runs
 * in the caller's transaction, if any, which a system exception marks for rollback.
 */
package weblogic.ejb.internal;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.SessionContext;
import javax.transaction.RollbackException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.TransactionRolledbackException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import weblogic.jndi.internal.NamingTree;
import weblogic.transaction.TxHelper;

public class EJBDeployment implements InvocationHandler
{
    /** The deployment whose bean method runs on this thread (java:comp/env). */
    private static final ThreadLocal current = new ThreadLocal();

    private final String name;
    private final Class home, remote, bean;
    private final Hashtable env = new Hashtable();
    private final Hashtable transAttributes = new Hashtable();   // method name or "*" -> trans-attribute
    private Object homeObject;

    private EJBDeployment(String name, Class home, Class remote, Class bean)
    {
        this.name = name;
        this.home = home;
        this.remote = remote;
        this.bean = bean;
    }

    /** Deploys the session beans of an ejb-jar descriptor in the tree; returns their JNDI names. */
    public static String deploy(String descriptor, NamingTree tree) throws Exception
    {
        Element jar = parse(descriptor).getDocumentElement();
        int slash = descriptor.lastIndexOf('/') + 1;
        Element wl = parse(descriptor.substring(0, slash) + "wl-" + descriptor.substring(slash)).getDocumentElement();
        StringBuffer names = new StringBuffer();
        NodeList sessions = jar.getElementsByTagName("session");
        for (int i = 0; i < sessions.getLength(); i++)
        {
            Element s = (Element) sessions.item(i);
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            EJBDeployment d = new EJBDeployment(text(s, "ejb-name"), Class.forName(text(s, "home"), true, cl),
                    Class.forName(text(s, "remote"), true, cl), Class.forName(text(s, "ejb-class"), true, cl));
            NodeList entries = s.getElementsByTagName("env-entry");
            for (int j = 0; j < entries.getLength(); j++)
            {
                Element e = (Element) entries.item(j);
                d.env.put(text(e, "env-entry-name"), Class.forName(text(e, "env-entry-type"))
                          .getConstructor(String.class).newInstance(text(e, "env-entry-value")));
            }
            NodeList tx = jar.getElementsByTagName("container-transaction");
            for (int j = 0; j < tx.getLength(); j++)
            {
                NodeList methods = ((Element) tx.item(j)).getElementsByTagName("method");
                // Attributes are keyed by method name alone, so overloads share one; the EJB
                // specification lets method-params give each overload its own.
                for (int k = 0; k < methods.getLength(); k++)
                    if (d.name.equals(text((Element) methods.item(k), "ejb-name")))
                        d.transAttributes.put(text((Element) methods.item(k), "method-name"),
                                              text((Element) tx.item(j), "trans-attribute"));
            }
            String jndi = null;
            NodeList wlBeans = wl.getElementsByTagName("weblogic-enterprise-bean");
            for (int j = 0; j < wlBeans.getLength(); j++)
                if (d.name.equals(text((Element) wlBeans.item(j), "ejb-name")))
                    jndi = text((Element) wlBeans.item(j), "jndi-name");
            if (jndi == null)
                throw new NamingException("No jndi-name for " + d.name + " in the weblogic descriptor of " + descriptor);
            d.homeObject = Proxy.newProxyInstance(d.home.getClassLoader(), new Class[] { d.home }, d);
            tree.bind(jndi, d.homeObject, true);
            names.append(names.length() == 0 ? "" : ", ").append(jndi);
        }
        return names.toString();
    }

    /** The document in the file, else in the class-path resource of that name. */
    private static Document parse(String path) throws Exception
    {
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));   // no DTD fetched
        if (new File(path).isFile())
            return db.parse(new File(path));
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (in == null)
            throw new NameNotFoundException("No descriptor " + path);
        try
        {
            return db.parse(in);
        }
        finally
        {
            in.close();
        }
    }

    private static String text(Element parent, String tag)
    {
        NodeList l = parent.getElementsByTagName(tag);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    /** A java:comp/env name (java:comp/env/x or java:/comp/env/x) of the bean running on this thread. */
    public static Object lookupEnv(String name) throws NamingException
    {
        EJBDeployment d = (EJBDeployment) current.get();
        String key = name.replaceFirst("^java:/?comp/env/", "");
        Object value = d == null ? null : d.env.get(key);
        if (value == null)
            throw new NameNotFoundException("Unable to resolve '" + name + "'" + (d == null ? "" : " for " + d.name));
        return value;
    }

    /** Runs a bean's method with this deployment's environment. */
    private Object run(Object target, Method m, Object[] args, Method declared) throws Throwable
    {
        Object before = current.get();
        current.set(this);
        try
        {
            return m.invoke(target, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getCause();
            if (t instanceof Exception && !(t instanceof RuntimeException))
                for (Class x : declared.getExceptionTypes())
                    if (x.isInstance(t))
                        throw t;
            throw new RemoteException(name + ": " + t, t);   // a system exception: the bean is dropped
        }
        finally
        {
            current.set(before);
        }
    }

    /** Runs a bean's business method under its trans-attribute. */
    private Object runInTransaction(Object attribute, Object target, Method m, Object[] args, Method declared) throws Throwable
    {
        TransactionManager tm = TxHelper.getTransactionManager();
        // Mandatory, Never, NotSupported and Supports all run in the caller's transaction here; by
        // the EJB specification, Mandatory without a transaction and Never with one throw, and
        // NotSupported suspends the caller's.
        if (!"RequiresNew".equals(attribute) && !("Required".equals(attribute) && tm.getTransaction() == null))
            try
            {
                return run(target, m, args, declared);
            }
            catch (RemoteException e)
            {
                if (tm.getTransaction() != null)
                    tm.setRollbackOnly();   // a system exception in the caller's transaction
                throw e;
            }
        Transaction caller = tm.suspend();
        tm.begin();
        try
        {
            Object r;
            try
            {
                r = run(target, m, args, declared);
            }
            catch (RemoteException e)
            {
                tm.rollback();   // a system exception
                throw e;
            }
            catch (Throwable t)
            {
                tm.commit();     // an application exception
                throw t;
            }
            try
            {
                tm.commit();
            }
            catch (RollbackException e)
            {
                TransactionRolledbackException x = new TransactionRolledbackException(name + ": " + e.getMessage());
                x.detail = e;
                throw x;
            }
            return r;
        }
        finally
        {
            if (caller != null)
                tm.resume(caller);
        }
    }

    /** The home: create(...) makes a bean and its remote object. */
    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
        if (m.getDeclaringClass() == Object.class)
            return objectMethod(proxy, m, args, name + " home");
        // Only create is served; EJBHome's remove, getEJBMetaData and getHomeHandle, which a real
        // container serves, fail here with RemoteException.
        if (!m.getName().equals("create"))
            throw new RemoteException(m.getName() + " is not supported by the stand-in container");
        final Object instance = bean.getConstructor().newInstance();
        Object remoteObject = Proxy.newProxyInstance(remote.getClassLoader(), new Class[] { remote }, new InvocationHandler()
        {
            public Object invoke(Object p, Method rm, Object[] a) throws Throwable
            {
                if (rm.getDeclaringClass() == Object.class)
                    return objectMethod(p, rm, a, name);
                if (rm.getName().equals("getEJBHome"))
                    return homeObject;
                if (rm.getName().equals("isIdentical"))
                    return Boolean.valueOf(p == a[0]);
                if (rm.getName().equals("remove"))
                    return run(instance, bean.getMethod("ejbRemove"), null, rm);
                // EJBObject's getHandle and getPrimaryKey get no case of their own here, unlike in
                // a real container; they are looked up as bean methods.
                Object attribute = transAttributes.get(rm.getName());
                return runInTransaction(attribute != null ? attribute : transAttributes.get("*"), instance,
                                        bean.getMethod(rm.getName(), rm.getParameterTypes()), a, rm);
            }
        });
        SessionContext ctx = (SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(),
                new Class[] { SessionContext.class }, (p, cm, a) ->
                {
                    if (cm.getDeclaringClass() == Object.class)
                        return objectMethod(p, cm, a, name + " context");
                    // Every SessionContext method throws in this stub, whereas a real container
                    // answers getEJBObject, getCallerPrincipal and setRollbackOnly during business
                    // methods.
                    throw new IllegalStateException(cm.getName() + " is not supported by the stand-in container");
                });
        run(instance, bean.getMethod("setSessionContext", SessionContext.class), new Object[] { ctx }, m);
        run(instance, bean.getMethod("ejbCreate", m.getParameterTypes()), args, m);
        return remoteObject;
    }

    private static Object objectMethod(Object proxy, Method m, Object[] args, String text)
    {
        if (m.getName().equals("equals"))
            return Boolean.valueOf(proxy == args[0]);
        if (m.getName().equals("hashCode"))
            return Integer.valueOf(System.identityHashCode(proxy));
        return text;
    }
}
