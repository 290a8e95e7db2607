/*
 * Describes a Java class declaration (name, optional base class, implements list, access, one
 * modifier, javadoc lines and member fragments) and renders it through a CodeWriter. Setters
 * return this, so a declaration can be built by chaining calls, and members are emitted in the
 * order added. generate writes the doc comment, then the header line, then the member fragments
 * inside a block followed by a blank line.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The ClassSource class represents a class definition in Java source code.
 */
public class ClassSource extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/ClassSource.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * These codes are matched as whole values in the switch in generate, so a class carries at
     * most one of abstract, final or static.
     */
    protected static final int ModAbstract = 0x0001;
    protected static final int ModFinal = 0x0002;
    protected static final int ModStatic = 0x0003;

    protected String m_name;						// class name
    protected String m_implements = "";		// cs of interfaces
    protected String m_base;					// base class
    protected String m_protection = "";		// access modifier
    protected int m_modifier = 0;			// Modifier values
    protected Vector m_javadoc = new Vector();
    protected Vector m_elements = new Vector();


    public ClassSource(String name) {m_name = name;}

    public ClassSource(String name, String base) {m_name = name; m_base = base;}

    public String name() {return m_name;}

    public ClassSource setPublic() {m_protection = "public "; return this;}

    /**
     * Each modifier setter replaces the previous value; calling setFinal and then setAbstract
     * leaves only abstract.
     */
    public ClassSource setFinal() {m_modifier = ModFinal; return this;}

    public ClassSource setAbstract() {m_modifier = ModAbstract; return this;}

    public ClassSource setStatic() {m_modifier = ModStatic; return this;}

    /**
     * Replaces any earlier list, and the string is written as given after implements, so several
     * interfaces must be passed comma-separated in one call.
     */
    public ClassSource addImplements(String intserfaces)
    {m_implements = intserfaces; return this;}

    public ClassSource addElement(SourceFragment elt)
    {m_elements.addElement(elt); return this;}

    public ClassSource addJavadoc(String str)
    {m_javadoc.addElement(str); return this;}

    public void generate(CodeWriter out)
    {
        // generate doc string
        if (m_javadoc.isEmpty()) {
            // With no javadoc, the class name followed by an empty comment line is written in its
            // place.
            out.comment(m_name);
            out.comment("");
        } else {
            Enumeration e = m_javadoc.elements();
            // The first stored line opens the javadoc and each later line is added after it.
            out.openJavadoc((String) e.nextElement());
            while (e.hasMoreElements())
                out.javadoc((String) e.nextElement());
            out.closeJavadoc();
        }

        // generate class declaration
        String decl = m_protection;
        switch (m_modifier) {
            case ModAbstract:
                decl += "abstract ";
                break;
            case ModFinal:
                decl += "final ";
                break;
            case ModStatic:
                decl += "static ";
                break;
        }
        decl += "class " + m_name;
        String base = m_base == null ? "" : " extends " + m_base;
        // An empty implements string suppresses the clause; e.g. name Foo, base Bar, implements
        // "A, B" and setPublic give "public class Foo extends Bar implements A, B".
        if (!"".equals(m_implements)) base = base + " implements " + m_implements;
        out.println(decl + base);

        out.openBlock();
        Enumeration e = m_elements.elements();
        while (e.hasMoreElements()) {
            SourceFragment elt = (SourceFragment) e.nextElement();
            elt.generate(out);
        }
        out.closeBlock();
        out.println();
    }
}
