/*
 * Describes one client class for code generation: the package and base name are split from the
 * class path by Identifier, and the methods table is stored and returned as passed in, so any
 * caller changing it changes this descriptor's view too.
 */
package com.bea.jam.egen;

import com.bea.base.codegen.Identifier;

import java.util.Hashtable;

/**
 *	Utilty class for describing a client class.
 */
class ClientDescriptor {

    public ClientDescriptor( String classPath, Hashtable methods ) {

        m_methods = methods;

        m_classPackage = Identifier.classPackage( classPath );
        m_baseClassName = Identifier.classBasename( classPath );
    }

    public String packageName() {
        return m_classPackage;
    }

    public String baseName() {
        return m_baseClassName;
    }

    public Hashtable methods() {
        return m_methods;
    }

    /**
     * Both are set only by the constructor, from the same class path.
     */
    protected String m_classPackage;
    protected String m_baseClassName;

    // methods hashed by type name 

    protected Hashtable m_methods;
}
