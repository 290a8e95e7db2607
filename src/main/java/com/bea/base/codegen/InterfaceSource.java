/*
 * Describes a Java interface declaration (name, optional base interface, access, javadoc lines and
 * member fragments) and writes it through a CodeWriter. It follows the same steps as ClassSource
 * but has no modifiers or implements clause: doc comment, header line, then member fragments in
 * insertion order inside a block followed by a blank line.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The InterfaceSource class represents a interface definition in Java source
 * code.
 */
public class InterfaceSource extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/InterfaceSource.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    protected String m_name;                      // interface name
    protected String m_base;                      // base interface
    protected String m_protection = "";           // access modifier

    protected Vector m_javadoc = new Vector();
    protected Vector m_elements = new Vector();

    public InterfaceSource(String name) {
        m_name = name;
    }

    /**
     * The base is written verbatim after extends, so several base interfaces can be given as one
     * comma-separated string.
     */
    public InterfaceSource(String name, String base) {
        m_name = name;
        m_base = base;
    }

    public String name() {
        return m_name;
    }

    public InterfaceSource setPublic() {
        m_protection = "public ";
        return this;
    }

    public InterfaceSource addElement(SourceFragment elt) {
        m_elements.addElement(elt);
        return this;
    }

    public InterfaceSource addJavadoc(String str) {
        m_javadoc.addElement(str);
        return this;
    }

    public void generate(CodeWriter out) {
        // generate doc string
        if (m_javadoc.isEmpty()) {
            // Without javadoc, the interface name and an empty comment line take the place of a
            // doc comment.
            out.comment(m_name);
            out.comment("");
        } else {
            Enumeration e = m_javadoc.elements();
            // The first stored line opens the javadoc and each later one is added as a further
            // line.
            out.openJavadoc((String) e.nextElement());
            while (e.hasMoreElements()) {
                out.javadoc((String) e.nextElement());
            }
            out.closeJavadoc();
        }

        // generate interface declaration
        String decl = m_protection;
        decl += "interface " + m_name;
        // A null base omits the extends clause; e.g. setPublic, name Foo and base Bar yield
        // "public interface Foo extends Bar".
        String base = m_base == null ? "" : " extends " + m_base;
        out.println(decl + base);

        out.openBlock();
        Enumeration e = m_elements.elements();
        while (e.hasMoreElements()) {
            SourceFragment elt = (SourceFragment) e.nextElement();
            elt.generate(out);
        }
        out.closeBlock();
        // A blank line after the closing brace separates this declaration from whatever is
        // generated next.
        out.println();
    }
}
