/*
 * Describes a method declaration with no body (name, optional return type, access, modifier flags,
 * arguments, throws clauses and javadoc) and renders it as one declaration ending in a semicolon.
 * Builder calls return this and collect arguments and exceptions in call order. Described
 * arguments and all exceptions also queue @param and @exception lines, which generate appends
 * after a blank line at the end of the javadoc. When no javadoc text was added, those tag lines
 * are dropped and only the name is written as a plain comment.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The InterfaceMethod class represents a method declaration in Java source
 * code.
 */
public class InterfaceMethod extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/InterfaceMethod.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Bit flags combined with OR in m_modifier and tested with AND in generate, so several
     * modifiers can be set at once.
     */
    protected static final int ModFinal = 0x0001;
    protected static final int ModStatic = 0x0002;
    protected static final int ModNative = 0x0008;
    protected static final int ModSynchronized = 0x0010;

    protected String m_name; // proc name
    protected String m_type; // return type
    protected String m_protection = ""; // access modifier
    protected int m_modifier = 0; // Modifier values
    protected Vector m_javadoc = new Vector();
    protected Vector m_endJavadoc = new Vector();
    protected Vector m_arguments = new Vector();
    protected Vector m_throws = new Vector();

    public InterfaceMethod(String type, String name) {
        m_type = type;
        m_name = name;
    }

    public InterfaceMethod(String type, String name, String javadoc) {
        m_type = type;
        m_name = name;
        addJavadoc(javadoc);
    }

    /**
     * Leaves the return type null, so the declaration written by generate has a tab and then the
     * name, with no type.
     */
    public InterfaceMethod(String name) { m_name = name; }

    public InterfaceMethod setPublic() {
        m_protection = "public ";
        return this;
    }

    public InterfaceMethod setProtected() {
        m_protection = "protected ";
        return this;
    }

    public InterfaceMethod setNative() {
        m_modifier |= ModNative;
        return this;
    }

    public InterfaceMethod setSynchronized() {
        m_modifier |= ModSynchronized;
        return this;
    }

    public InterfaceMethod addJavadoc(String str) {
        m_javadoc.addElement(str);
        return this;
    }

    public InterfaceMethod addArgument(String arg) {
        m_arguments.addElement(arg);
        return this;
    }

    public InterfaceMethod addArgument(String type, String name) {
        m_arguments.addElement(type + " " + name);
        return this;
    }

    public InterfaceMethod
        addArgument(String type, String name, String description) {
        m_arguments.addElement(type + " " + name);
        m_endJavadoc.addElement("@param " + name + "\t" + description);
        return this;
    }

    public InterfaceMethod addThrows(String decl) {
        int p = decl.lastIndexOf('.');
        String name = (p == -1) ? decl : decl.substring(p+1);
        m_throws.addElement(name);
        m_endJavadoc.addElement("@exception " + decl);
        return this;
    }

    public InterfaceMethod addThrows(String decl, String description) {
        int p = decl.lastIndexOf('.');
        String name = (p == -1) ? decl : decl.substring(p+1);
        m_throws.addElement(name);
        m_endJavadoc.addElement("@exception " + decl + "\t" + description);
        return this;
    }

    /**
     * Keeps the name exactly as given in the throws clause, for types that must stay qualified.
     */
    public InterfaceMethod addFullThrows(String decl) {
        m_throws.addElement(decl);
        m_endJavadoc.addElement("@exception " + decl);
        return this;
    }

    public InterfaceMethod addFullThrows(String decl, String description) {
        m_throws.addElement(decl);
        m_endJavadoc.addElement("@exception " + decl + "\t" + description);
        return this;
    }

    public void generate(CodeWriter out) {
        // generate doc string
        if (m_javadoc.isEmpty()) {
            out.comment(m_name);
            out.comment("");
        } else {
            Enumeration e = m_javadoc.elements();
            out.openJavadoc((String) e.nextElement());
            while (e.hasMoreElements())
                out.javadoc((String) e.nextElement());
            // A blank javadoc line separates the description from the @param and @exception tags,
            // and is left out when there are no tags.
            e = m_endJavadoc.elements();
            if (e.hasMoreElements()) out.javadoc("");
            while (e.hasMoreElements())
                out.javadoc((String) e.nextElement());
            out.closeJavadoc();
        }

        String decl = m_protection;

        // Keywords are appended in this fixed order whatever order the flags were set in; e.g.
        // setSynchronized then setNative gives "native synchronized ".
        if ((m_modifier & ModStatic) != 0) decl += "static ";
        if ((m_modifier & ModFinal) != 0) decl += "final ";
        if ((m_modifier & ModNative) != 0) decl += "native ";
        if ((m_modifier & ModSynchronized) != 0) decl += "synchronized ";

        if (m_type != null) decl = decl + m_type + "\t" + m_name + "(";
        else decl = decl + "\t" + m_name + "(";
        // Arguments are joined with ", " in the order they were added; with none, the parentheses
        // stay empty.
        if (!m_arguments.isEmpty()) {
            Enumeration e = m_arguments.elements();
            while (e.hasMoreElements()) {
                String arg = (String) e.nextElement();
                decl += arg;
                if (e.hasMoreElements()) decl += ", ";
            }
        }
        decl += ")";

        // With exceptions, the signature is printed on its own line and the throws clause goes on
        // the next line, indented one step, where the semicolon is then added.
        if (!m_throws.isEmpty()) {
            out.println(decl);
            out.indentOne();
            decl = "throws ";
            Enumeration e = m_throws.elements();
            while (e.hasMoreElements()) {
                decl += (String) e.nextElement();
                if (e.hasMoreElements()) decl += ", ";
            }
        }

        // The last line ends with a semicolon, since no method body is generated.
        out.println(decl + ";");
    }
}
