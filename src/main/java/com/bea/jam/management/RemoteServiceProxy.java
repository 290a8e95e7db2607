/*
 * Presents the RemoteServiceMBean methods on the client side by routing them, through the held
 * MBeanServer, to the MBean registered under objectName. Attribute getters, setters and CRM link
 * operations each become one MBeanServer.invoke call that names the operation and passes an
 * argument array with a matching array of type names; the reply is cast back to the declared
 * return type. Listener registration and removal go straight to the server's own listener methods,
 * and getObjectName answers locally. Every failure reaches the caller as an unchecked exception.
 * Both fields must be set, either by the two-argument constructor or by deserialization, before
 * any forwarding method is used.
 */
package com.bea.jam.management;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanServer;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;

public class RemoteServiceProxy implements Serializable, RemoteServiceMBean {

    /**
     * Name under which the target MBean is registered; every forwarded call and listener
     * registration is addressed to it.
     */
    protected ObjectName objectName;

    /**
     * Server that resolves objectName and carries out each invoke and listener call.
     */
    protected MBeanServer mbs;

    /**
     * Leaves both fields null, so a forwarding call made before readObject fills them throws
     * NullPointerException.
     */
    public RemoteServiceProxy() { }

    public RemoteServiceProxy(ObjectName name, MBeanServer server) {
        objectName = name;
        mbs = server;
    }

    public String getName() {
        Object result = null;
        try {
            // The cast sits inside the try, so a reply of the wrong type raises a
            // ClassCastException that the RuntimeException branch below rethrows unchanged. Null
            // parameter and signature arrays select the no-argument operation.
            result = (String) mbs.invoke(objectName, "getName",
                                           null,
                                           null);
        } catch (Exception e) {
            // RuntimeMBeanException is itself a RuntimeException, so it has to be tested before
            // the general branch; otherwise the caller would receive the JMX wrapper instead of
            // the exception the MBean actually threw.
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                // Checked JMX exceptions such as InstanceNotFoundException, MBeanException and
                // ReflectionException end up here and are rethrown carrying only their text, not
                // the original exception object.
                throw new RuntimeException(e.toString());
            }
        }
        return (String) result;
    }

    public String getNameKey() {
        Object result = null;
        try {
            result = (String) mbs.invoke(objectName, "getNameKey",
                                           null,
                                           null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (String) result;
    }

    public String getServiceName() {
        Object result = null;
        try {
            result = (String) mbs.invoke(objectName, "getServiceName",
                                           null,
                                           null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (String) result;
    }

    public String getServiceType() {
        Object result = null;
        try {
            result = (String) mbs.invoke(objectName, "getServiceType",
                                           null,
                                           null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (String) result;
    }

    public void setTimeout(int timeout) {
        // The argument is boxed because invoke accepts only objects; the signature entry "int"
        // tells the server to match a primitive-int parameter, so setTimeout(30) is sent as
        // {Integer 30} with {"int"}.
        Object[] p = new Object[1];
        p[0] = new Integer(timeout);
        String[] s = new String[1];
        s[0] = "int";
        try {
            mbs.invoke(objectName, "setTimeout", p, s);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
    }

    public int getTimeout() {
        Object result = null;
        try {
            result = (Integer) mbs.invoke(objectName, "getTimeout",
                                          null,
                                          null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        // A null reply would make this unboxing throw NullPointerException. Because it happens
        // outside the try, that exception is not converted by the handler above.
        return ((Integer) result).intValue();
    }

    public void setInputSchema(String schema) {
        Object[] p = new Object[1];
        p[0] = schema;
        String[] s = new String[1];
        // The signature uses the fully qualified class name, which is what invoke expects for
        // reference parameters.
        s[0] = "java.lang.String";
        try {
            mbs.invoke(objectName, "setInputSchema", p, s);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
    }

    public String getInputSchema() {
        Object result = null;
        try {
            result = (String) mbs.invoke(objectName, "getInputSchema",
                                           null,
                                           null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (String) result;
    }

    public void setOutputSchema(String schema) {
        Object[] p = new Object[1];
        p[0] = schema;
        String[] s = new String[1];
        s[0] = "java.lang.String";
        try {
            mbs.invoke(objectName, "setOutputSchema", p, s);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
    }

    public String getOutputSchema() {
        Object result = null;
        try {
            result = (String) mbs.invoke(objectName, "getOutputSchema",
                                           null,
                                           null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (String) result;
    }

    public boolean hasSchema() {
        Object result = null;
        try {
            result = (Boolean) mbs.invoke(objectName, "hasSchema",
                                            null,
                                            null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        // As with getTimeout, a null reply would fail here while unboxing.
        return ((Boolean) result).booleanValue();
    }

    public boolean isEnabled() {
        Object result = null;
        try {
            result = (Boolean) mbs.invoke(objectName, "isEnabled",
                                            null,
                                            null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return ((Boolean) result).booleanValue();
    }

    public void setEnabled(boolean enabled) {
        Object[] p = new Object[1];
        // The primitive flag travels boxed as a Boolean, with the primitive name "boolean" in the
        // signature so the boolean setter is matched.
        p[0] = new Boolean(enabled);
        String[] s = new String[1];
        s[0] = "boolean";
        try {
            mbs.invoke(objectName, "setEnabled", p, s);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
    }

    public CRMLinkMBean[] getCRMLinks() {
        Object result = null;
        try {
            // The reply must be an actual CRMLinkMBean[] array; an Object[] holding links would
            // fail this cast.
            result = (CRMLinkMBean[]) mbs.invoke(objectName,
                                                   "getCRMLinks",
                                                   null,
                                                   null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (CRMLinkMBean[]) result;
    }

    public Map getCRMLinkMap() {
        Object result = null;
        try {
            // Raw Map: the key and value types are whatever the target MBean returns.
            result = (Map) mbs.invoke(objectName, "getCRMLinkMap",
                                           null,
                                           null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (Map) result;
    }

    public void addCRMLink(CRMLinkMBean instance) {
        Object[] p = new Object[1];
        p[0] = instance;
        String[] s = new String[1];
        // The signature names the interface type, so the target's addCRMLink must declare its
        // parameter as CRMLinkMBean for the operation to be found.
        s[0] = "com.bea.jam.management.CRMLinkMBean";
        try {
            mbs.invoke(objectName, "addCRMLink", p, s);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
    }

    public void removeCRMLink(CRMLinkMBean instance) {
        Object[] p = new Object[1];
        p[0] = instance;
        String[] s = new String[1];
        s[0] = "com.bea.jam.management.CRMLinkMBean";
        try {
            mbs.invoke(objectName, "removeCRMLink", p, s);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
    }

    public ObjectName getObjectName() {
        // Answered locally without contacting the server.
        return objectName;
    }

    public void addNotificationListener(NotificationListener l,
                                     NotificationFilter filter, Object handback) {
        try {
            // Registered on the server's listener list for objectName rather than sent through
            // invoke, so notifications emitted by the target reach l together with the given
            // filter and handback.
            mbs.addNotificationListener(objectName, l, filter, handback);
        } catch (InstanceNotFoundException e) {
            // ListenerNotFoundException cannot arise here; a missing MBean becomes an unchecked
            // exception with only its text kept.
            throw new RuntimeException(e.toString());
        }
    }

    public MBeanNotificationInfo[] getNotificationInfo() {
        Object result = null;
        try {
            // Fetched as an ordinary operation through invoke, so the target must expose
            // getNotificationInfo as an invokable operation.
            result = (MBeanNotificationInfo[]) mbs.invoke(objectName,
                                                "getNotificationInfo",
                                                null,
                                                null);
        } catch (Exception e) {
            if (e instanceof RuntimeMBeanException) {
                throw ((RuntimeMBeanException) e).getTargetException();
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e.toString());
            }
        }
        return (MBeanNotificationInfo[]) result;
    }

    public void removeNotificationListener(NotificationListener l) {
        try {
            // Both exceptions are swallowed, so removing a listener that was never added, or from
            // an unregistered MBean, returns silently.
            mbs.removeNotificationListener(objectName, l);
        } catch (InstanceNotFoundException e) {
        } catch (ListenerNotFoundException e) {
        }
    }

    private void readObject(ObjectInputStream ois)
	throws IOException, ClassNotFoundException
    {
        // Fields must be read in the same order writeObject wrote them: name first, then server.
        objectName = (ObjectName) ois.readObject();
        mbs = (MBeanServer) ois.readObject();
    }

    private void writeObject(ObjectOutputStream oos)
	throws IOException
    {
        // The server reference is written as an object, so serializing the proxy serializes
        // whatever MBeanServer it holds.
        oos.writeObject(objectName);
        oos.writeObject(mbs);
    }

    /**
     * Fixed stream version: serialized proxies stay readable only while this value is unchanged.
     */
    static final long serialVersionUID = 1536937023;
}
