/*
 * Generates a do-while loop, optionally labelled, from a condition string and a body fragment;
 * setBody must be called before generate, because the body is dereferenced there.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * The DoStatement class is used to generate the do C/Java statement.
 */
public class DoStatement extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/DoStatement.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    protected String m_condition;
    protected String m_label;
    protected SourceFragment m_body;

    public DoStatement(String condition) {
        m_condition = condition;
    }

    public DoStatement(String condition, String label) {
        m_condition = condition;
        m_label = label;
    }

    public DoStatement setBody(SourceFragment body) {
        m_body = body;
        return this;
    }

    public DoStatement setBody(String code) {
        m_body = new Code(code);
        return this;
    }


    public void generate(CodeWriter out)  {
        if (m_label != null) {
            out.outdentOne();
            out.println(m_label + ":");
        }
        out.println ("do");
        out.openBlock();
        // A Block body is written without its own braces, since the loop has already opened one;
        // any other fragment is written inside that block.
        if (m_body instanceof Block)
            ((Block) m_body).generate(out, false);
        else
            m_body.generate(out);
        // Closes the brace with the while clause and semicolon on the same line; e.g. condition "i
        // < n" gives "while (i < n);".
        out.closeBlock("while (" + m_condition + ");");
    }
}
