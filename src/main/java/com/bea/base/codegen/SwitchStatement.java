package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A <CODE>switch</CODE> statement.
 */

public class
SwitchStatement
    extends SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/SwitchStatement.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Constructor.
     *
     * @param Condition_
     *     Switch expression (a primitive type that can be compared using
     *     <TT>==</TT>
     */
    public
    SwitchStatement(String Condition_)
    {
        // The condition is inserted verbatim inside the switch parentheses.
        m_condition = Condition_;
    }

    /**
     * Constructor.
     *
     * @param Condition_
     *     Switch expression (a primitive type that can be compared using
     *     <TT>==</TT>
     *
     * @param Label_
     *     Label for switch statement.
     */
    public
    SwitchStatement(String Condition_, String Label_)
    {
        m_condition = Condition_;
        m_label = Label_;
    }

    /**
     * Add a "case" clause.
     *
     * @param Label_ The case label.
     * @param Code_  The code to execute for this case.
     */
    public SwitchStatement
    addCase(String Label_, SourceFragment Code_)
    {
        // Cases are written in the order added. No break is inserted, so a clause's code must
        // supply its own or control falls through to the next case.
        m_cases.addElement(new LabeledCode(Label_, Code_));
        return this;
    }

    /**
     * Add a "case" clause.
     *
     * @param Label_ The case label.
     * @param Code_  The code to execute for this case.
     */
    public SwitchStatement
    addCase(String Label_, String Code_)
    {
        m_cases.addElement(new LabeledCode(Label_, new Code(Code_)));
        return this;
    }

    /**
     * Specify the default clause.
     *
     * @param Code_ Code for default clause.
     */
    public SwitchStatement
    setDefault(SourceFragment Code_)
    {
        // Null leaves the switch without a default clause.
        m_default = Code_;
        return this;
    }

    /**
     * Specify the default clause.
     *
     * @param Code_ Code for default clause.
     */
    public SwitchStatement
    setDefault(String Code_)
    {
        m_default = new Code(Code_);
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
        // outdentOne comes just before the label line, as it does before each case and default
        // line below, so labels are set apart from the code around them.
        if (m_label != null) {
            Dest_.outdentOne();
            Dest_.println(m_label + ':');
        }

        Dest_.println("switch (" + m_condition + ')');
        Dest_.openBlock();

        Enumeration elem = m_cases.elements();
        while (elem.hasMoreElements()) {
            LabeledCode clause = (LabeledCode) elem.nextElement();
            Dest_.outdentOne();
            Dest_.println("case " + clause.label + ':');
            // Clause code is written directly under its case line, without braces of its own.
            clause.code.generate(Dest_);
        }

        // The default clause always comes after all the cases, whatever order the setters were
        // called in.
        if (m_default != null) {
            Dest_.outdentOne();
            Dest_.println("default:");
            m_default.generate(Dest_);
        }
        
        Dest_.closeBlock();
    }

    /**
     * Label for a code body.
     */
    public static class
    LabeledCode
    {
        /**
         * Constructor.
         *
         * @param Label_ Switch label for clause.
         */
        public
        LabeledCode(String Label_, SourceFragment Code_)
        {
            label = Label_;
            code = Code_;
        }

        /** Switch label. */
        public String label;

        /** Code for clause. */
        public SourceFragment code;
    }

    protected Vector m_cases = new Vector();

    protected SourceFragment m_default;

    protected String m_label;

    protected String m_condition;

}
