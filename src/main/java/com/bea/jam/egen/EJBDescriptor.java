/*
 * Holds what is known of one EJB: package and base class name split from its class path, a client
 * flag, JNDI name, transaction attribute and a method table. The home, remote and bean class names
 * are all derived from the base name, so any change to m_baseClassName changes all three.
 */
package com.bea.jam.egen;

import com.bea.base.codegen.Identifier;

import java.util.Hashtable;

/**
 *	Utilty class for holding EJB descriptors between source file parsers
 * and generators.
 */
class EJBDescriptor {

    public EJBDescriptor( String classPath, boolean isClient, String jndi, Hashtable methods, String transAttr ) {

        m_client = isClient;
        m_methods = methods;
        m_jndi = jndi;
        m_transAttribute = transAttr;

        m_classPackage = Identifier.classPackage( classPath );
        m_baseClassName = Identifier.classBasename( classPath );
    }

    public String packageName() {
        return m_classPackage;
    }

    /**
     * For a base name of Account this gives AccountHome; remoteInterfaceName keeps the bare
     * Account and beanClassName gives AccountBean.
     */
    public String homeInterfaceName() {
        return m_baseClassName + "Home";
    }

    public String baseName() {
        return m_baseClassName;
    }

    public String remoteInterfaceName() {
        return m_baseClassName;
    }

    public String beanClassName() {
        return m_baseClassName + "Bean";
    }

    public boolean isClient() {
        return m_client;
    }

    public String jndi() {
        return m_jndi;
    }

    public Hashtable methods() {
        return m_methods;
    }

    public String transAttribute() {
        return m_transAttribute;
    }

    protected String m_classPackage;
    protected String m_baseClassName;

    // client flag

    protected boolean m_client;

    // JNDI name 

    protected String m_jndi;

    // methods hashed by type name 

    protected Hashtable m_methods;

    // the transaction attribute of the methods 

    protected String m_transAttribute;
}
