package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * A <CODE>while</CODE> statement.
 */

public class
WhileStatement
    extends SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/WhileStatement.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Constructor.
     *
     * @param Condition_
     *     While expression.
     */
    public
    WhileStatement(String Condition_)
    {
        m_condition = Condition_;
    }

    /**
     * Constructor.
     *
     * @param Condition_
     *     While expression.
     *
     * @param Label_
     *     Label for while loop.
     */
    public
    WhileStatement(String Condition_, String Label_)
    {
        m_condition = Condition_;
        m_label = Label_;
    }

    /**
     * Set the body.
     *
     * @param Body_ Code body.
     */
    public WhileStatement
    setBody(SourceFragment Body_)
    {
        m_body = Body_;
        return this;
    }

    /**
     * Set the body.
     *
     * @param Body_ Code body.
     */
    public WhileStatement
    setBody(String Body_)
    {
        m_body = new Code(Body_);
        return this;
    }

    /**
     * Write the code for the element.
     *
     * @param Dest_
     *     The <CODE>CodeWriter</CODE> that receives the code.
     *
     * @see com.bea.base.io.CodeWriter
     */
    public void
    generate(CodeWriter Dest_)
    {
        // A label is printed on its own line before the while, after outdentOne.
        if (m_label != null) {
            Dest_.outdentOne();
            Dest_.println(m_label + ':');
        }

        Dest_.println("while (" + m_condition + ')');
        // m_body must be set before generate. A Block brings its own braces; any other fragment is
        // indented one level with no braces, so in the generated Java only its first statement
        // belongs to the loop.
        if (m_body instanceof Block)
            m_body.generate(Dest_);
        else {
            Dest_.indentOne();
            m_body.generate(Dest_);
        }
    }

    protected String m_label;

    protected String m_condition;

    protected SourceFragment m_body;

}
