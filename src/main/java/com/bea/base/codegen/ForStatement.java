/*
 * Generates a for-loop header, optionally labelled, followed by a body fragment that must be set
 * before generate. The three-part constructors add the separating semicolons themselves, while the
 * single-string constructors take the whole header text as given.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * The ForStatement class is used to generate the for C/Java statement block.
 */
public class ForStatement extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/ForStatement.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    protected String m_label;
    protected String m_initializer;
    protected String m_condition;
    protected String m_increment;
    protected SourceFragment m_body;

    public ForStatement(String init, String cond, String inc) {
        // Init and condition get a trailing "; " so generate can simply concatenate the parts;
        // e.g. "int i = 0", "i < n", "i++" becomes "for (int i = 0; i < n; i++)".
        m_initializer = init + "; ";
        m_condition = cond + "; ";
        m_increment = inc;
    }

    public ForStatement(String init, String cond, String inc, String labl) {
        m_initializer = init + "; ";
        m_condition = cond + "; ";
        m_increment = inc;
        m_label = labl;
    }

    /**
     * Takes the complete header contents as one string; condition and increment are empty so
     * generate prints it unchanged.
     */
    public ForStatement(String code) {
	m_initializer = code;
	m_condition = "";
	m_increment = "";
    }

    public ForStatement(String code, String label) {
	m_initializer = code;
	m_condition = "";
	m_increment = "";
        m_label = label;
    }

    public ForStatement setBody(SourceFragment body) {
        m_body = body;
        return this;
    }

    public ForStatement setBody(String code) {
        m_body = new Code(code);
        return this;
    }

    public void generate(CodeWriter out)  {
        if (m_label != null) {
            out.outdentOne();
            out.println(m_label + ":");
        }
        out.println ("for (" + m_initializer + m_condition + m_increment +
		     ")");

        // A Block body brings its own braces; any other body is indented one step under the header
        // as a single statement.
        if (m_body instanceof Block)
            m_body.generate(out);
        else {
            out.indentOne();
            m_body.generate(out);
        }

    }
}
