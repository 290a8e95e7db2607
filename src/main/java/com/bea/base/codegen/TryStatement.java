package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A <CODE>try</CODE> statement.
 */

public class
TryStatement
    extends SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/TryStatement.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Default constructor.
     */
    public
    TryStatement()
    {
        // Nothing.
    }

    /**
     * Constructor.
     *
     * @param Body_ Code body.
     */
    public
    TryStatement(SourceFragment Body_)
    {
        m_body = Body_;
    }

    /**
     * Constructor.
     *
     * @param Body_  Code body.
     */
    public
    TryStatement(String Body_)
    {
        m_body = new Code(Body_);
    }

    /**
     * Specify code body.
     *
     * @param Body_  Code.
     */
    public TryStatement
    setBody(SourceFragment Body_)
    {
        m_body = Body_;
        return this;
    }

    /**
     * Specify code body.
     *
     * @param Body_  Code that is fragment.
     */
    public TryStatement
    setBody(String Body_)
    {
        m_body = new Code(Body_);
        return this;
    }

    /**
     * Specify a catch block.
     *
     * @param Type_
     *     Type to catch (this must be fully qualified).
     *
     * @param Var_
     *     Name to use for exception.
     *
     * @param Body_
     *     Code.
     */
    public TryStatement
    addCatch(String Type_, String Var_, SourceFragment Body_)
    {
        // Catches are written in the order added, and the type text is used verbatim in the catch
        // clause.
        m_catches.addElement(new CatchBlock(Type_, Var_, Body_));
        return this;
    }

    /**
     * Specify a catch block.
     *
     * @param Type_
     *     Type to catch (this must be fully qualified).
     *
     * @param Var_
     *     Name to use for exception.
     *
     * @param Body_
     *     Code that is a fragment.
     */
    public TryStatement
    addCatch(String Type_, String Var_, String Body_)
    {
        m_catches.addElement(new CatchBlock(Type_, Var_, Body_));
        return this;
    }

    /**
     * Specify the <CODE>finally</CODE> block.
     *
     * @param Body_
     *     Code.
     */
    public TryStatement
    setFinally(SourceFragment Body_)
    {
        // Null means no finally clause is written.
        m_finally = Body_;
        return this;
    }

    /**
     * Specify the <CODE>finally</CODE> block.
     *
     * @param Body_
     *     Code that is a fragment.
     */
    public TryStatement
    setFinally(String Body_)
    {
        m_finally = new Code(Body_);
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
        // The body.
        Dest_.println("try");
        // A body must be set before generate, since the default constructor leaves m_body null. A
        // Block is written as is; any other fragment is wrapped in openBlock and closeBlock.
        if (m_body instanceof Block)
            m_body.generate(Dest_);
        else {
            Dest_.openBlock();
            m_body.generate(Dest_);
            Dest_.closeBlock();
        }

        // The catches.
        Enumeration elem = m_catches.elements();
        // Catch blocks follow the try body directly, and each one handles its own braces.
        while (elem.hasMoreElements())
            ((CatchBlock) elem.nextElement()).generate(Dest_);

        // The finally.
        if (m_finally != null) {
            Dest_.println("finally");
            // This follows the same Block rule as the try body.
            if (m_finally instanceof Block)
                m_finally.generate(Dest_);
            else {
                Dest_.openBlock();
                m_finally.generate(Dest_);
                Dest_.closeBlock();
            }
        }
    }

    protected SourceFragment m_body;

    protected Vector m_catches = new Vector();

    protected SourceFragment m_finally;

    /**
     * One catch clause, printed as "catch (Type var)" followed by its braced body.
     */
    protected static class
    CatchBlock
        extends SourceFragment
    {
        /**
         * Constructor.
         *
         * @param Type_ Type to catch.
         * @param Var_  Variable to use for exception.
         * @param Body_ Code to run.
         */
        public
        CatchBlock(String Type_, String Var_, SourceFragment Body_)
        {
            m_type = Type_;
            m_var  = Var_;
            m_body = Body_;
        }

        /**
         * Constructor.
         *
         * @param Type_ Type to catch.
         * @param Var_  Variable to use for exception.
         * @param Body_ Code to run.
         */
        public
        CatchBlock(String Type_, String Var_, String Body_)
        {
            m_type = Type_;
            m_var  = Var_;
            m_body = new Code(Body_);
        }

        /**
         * Write the code for the element.
         *
         * @param Dest_
         *     The <CODE>CodeWriter</CODE> to recive the code.
         *
         * @see com.bea.base.io.CodeWriter
         */
        public void
        generate(CodeWriter Dest_)
        {
            Dest_.println("catch (" + m_type + ' ' + m_var + ')');
            // A Block body supplies its own braces, while other bodies are wrapped here.
            if (m_body instanceof Block)
                m_body.generate(Dest_);
            else {
                Dest_.openBlock();
                m_body.generate(Dest_);
                Dest_.closeBlock();
            }
        }

        protected String m_type;

        protected String m_var;

        protected SourceFragment m_body;

    }

}
