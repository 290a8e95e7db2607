package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A value representing source code.
 */

public class
Variable
    extends SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Variable.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Constructor.
     *
     * @param Type_ Variable's type.
     * @param Name_ Variable's name.
     */
    public
    Variable(String Type_, String Name_)
    {
        m_type = Type_;
        m_name = Name_;
    }

    /**
     * Constructor.
     *
     * @param Type_  Variable's type.
     * @param Name_  Variable's name.
     * @param Init_  Variable's initial value.
     */
    public
    Variable(String Type_, String Name_, String Init_)
    {
        m_type = Type_;
        m_name = Name_;
        m_init = Init_;
    }

    /**
     * Set variable protection to <CODE>public</CODE>.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setPublic()
    {
        // The last protection setter called wins. The trailing space separates it from the type.
        m_protection = "public ";

        return this;
    }

    /**
     * Set variable protection to <CODE>protected</CODE>.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setProtected()
    {
        m_protection = "protected ";

        return this;
    }

    /**
     * Set variable protection to <CODE>private</CODE>.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setPrivate()
    {
        m_protection = "private ";

        return this;
    }

    /**
     * Specify that variable is declared <CODE>final</CODE>.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setFinal()
    {
        // Flags accumulate and are never cleared, and generate fixes the order they are written
        // in.
        m_modifier |= ModFinal;

        return this;
    }

    /**
     * Specify that variable is declared <CODE>static</CODE>.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setStatic()
    {
        m_modifier |= ModStatic;

        return this;
    }

    /**
     * Specify that variable is declared <CODE>transient</CODE>.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setTransient()
    {
        m_modifier |= ModTransient;

        return this;
    }

    /**
     * Specify that variable is declared <CODE>volatile</CODE>.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setVolatile()
    {
        m_modifier |= ModVolatile;

        return this;
    }

    /**
     * Add initialization block to the code.
     *
     * @param InitBlock_
     *     Code for the initialization of the variable in the class. If the
     *     variable is static, make sure to specify this in the block.
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    setInitilizationBlock(Block InitBlock_)
    {
        // The block is written right after the declaration and is followed by a blank line. static
        // must be set on the Block itself, as the test does with setStatic.
        m_initBlock = InitBlock_;
        return this;
    }

    /**
     * Add Javadoc to the generated source.
     *
     * @param Text_
     *     Text that is added as Javadoc.
     *
     * @see com.bea.base.io.CodeWriter#javadoc
     *
     * @return
     *     Self-reference for chaining.
     */
    public Variable
    addJavadoc(String Text_)
    {
        m_javadoc.addElement(Text_);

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
        // Unlike Method, no name comment is written in its place when there is no Javadoc.
        if (!m_javadoc.isEmpty()) {
            Enumeration elem = m_javadoc.elements();
            Dest_.openJavadoc((String) elem.nextElement());

            while (elem.hasMoreElements())
                Dest_.javadoc((String) elem.nextElement());

            Dest_.closeJavadoc();
        }

        String def = m_protection;

        // The keyword order is fixed as static, final, transient, volatile.
        if ((m_modifier & ModStatic) != 0)
            def += "static ";
        if ((m_modifier & ModFinal) != 0)
            def += "final ";
        if ((m_modifier & ModTransient) != 0)
            def += "transient ";
        if ((m_modifier & ModVolatile) != 0)
            def += "volatile ";
        
        // With an initializer, Variable("int", "j", "42") set public and static gives "public
        // static int\tj\t = 42;". Without one, the line ends right after the name.
        String init = (m_init == null) ? ";" : ("\t = " + m_init + ';');

        Dest_.println(def + m_type + '\t' + m_name + init);

        if (m_initBlock != null) {
            m_initBlock.generate(Dest_);
            Dest_.println();
        }
    }

    /**
     * These are distinct bits so modifiers can combine. They are separate from Method's flags of
     * the same names.
     */
    protected static final int ModFinal = 1;

    protected static final int ModStatic = 2;

    protected static final int ModTransient = 4;

    protected static final int ModVolatile = 8;

    protected String m_protection = "";

    protected int m_modifier = 0;

    protected String m_type;

    protected String m_name;

    protected String m_init;

    protected Vector m_javadoc = new Vector();

    protected Block m_initBlock;

}
