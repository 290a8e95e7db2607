/*
 * Holds a list of comment lines and writes each one, in insertion order, as a separate comment
 * through the CodeWriter. Lines can be given at construction or chained on with addElement.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The Comment class represents a comment in Java source code
 */
public class Comment extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Comment.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    protected Vector m_text = new Vector();

    public Comment(String text) {
        m_text.addElement(text);
    }

    /**
     * Starts empty, so generate writes nothing until lines are added.
     */
    public Comment() {}

    public Comment addElement(String text) {
        m_text.addElement(text);
        return this;
    }

    public void generate(CodeWriter out)
    {
        Enumeration e = m_text.elements();
        while (e.hasMoreElements())
            out.comment((String) e.nextElement());
    }
}
