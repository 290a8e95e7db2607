/*
 * Generates an if statement with an optional label and an optional else branch from a condition
 * string and two body fragments. String arguments are wrapped in Code, and the true branch must be
 * set before generate.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * The IfStatement class is used to generate the if C/Java statement.
 */
public class IfStatement extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/IfStatement.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    protected String m_label;
    protected String m_condition;
    protected SourceFragment m_true;
    protected SourceFragment m_false;

    public IfStatement(String condition)
    {
        m_condition = condition;
    }

    public IfStatement(String condition, String label)
    {
        m_condition = condition;
        m_label = label;
    }

    public IfStatement setTrue(SourceFragment body)
    {
        m_true = body;
        return this;
    }

    public IfStatement setTrue(String code)
    {
        m_true = new Code(code);
        return this;
    }

    public IfStatement setFalse(SourceFragment body)
    {
        m_false = body;
        return this;
    }

    public IfStatement setFalse(String code)
    {
        m_false = new Code(code);
        return this;
    }

    /**
     * Aliases of setFalse, so either name sets the same else branch and replaces any earlier one.
     */
    public IfStatement setElse(SourceFragment body) {return setFalse(body);}

    public IfStatement setElse(String code) {return setFalse(code);}


    public void generate(CodeWriter out)
    {
        if (m_label != null) {
            out.outdentOne();
            out.println(m_label + ":");
        }
        out.println ("if (" + m_condition + ")");

        // A Block branch prints its own braces; any other fragment is indented one step as a
        // single statement.
        if (m_true instanceof Block) {
            m_true.generate(out);
        } else {
            out.indentOne();
            m_true.generate(out);
        }

        // The else line is written only when a false branch has been set.
        if (m_false != null)
        {
            out.println("else");
            if (m_false instanceof Block) {
                m_false.generate(out);
            } else {
                out.indentOne();
                m_false.generate(out);
            }
        }
    }
}
