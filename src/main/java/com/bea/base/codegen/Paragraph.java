package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A value representing source code.
 */

public class
Paragraph
    extends SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Paragraph.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Default constructor.
     */
    public
    Paragraph()
    {
        // Nothing.
    }

    /**
     * Constructor.
     *
     * @param Comment_
     *     Short comment that describes the paragraph.
     */
    public
    Paragraph(String Comment_)
    {
        // This comment is written above the code, followed by an empty comment line.
        addComment(Comment_);
    }

    /**
     * Constructor.
     *
     * @param CodeLines_
     *     An array of strings, each of which is interpreted as a line of code.
     */
    public
    Paragraph(String[] CodeLines_)
    {
        addElement(CodeLines_);
    }

    /**
     * Add another fragment.
     *
     * @param Fragment_
     *     Source code that generates itself.
     *
     * @see com.bea.base.codegen.SourceFragment#generate
     */
    public Paragraph
    addElement(SourceFragment Fragment_)
    {
        m_elements.addElement(Fragment_);
        return this;
    }

    /**
     * Add a line of code.
     *
     * @param Code_
     *     A string interpreted as a line of code.
     */
    public Paragraph
    addElement(String Code_)
    {
        m_elements.addElement(new Code(Code_));
        return this;
    }

    /**
     * Add code statments.
     *
     * @param CodeLines_
     *     A string array, each element of which is interpreted as a line of
     *     code.
     */
    public Paragraph
    addElement(String[] CodeLines_)
    {
        // The array must not be null. Each entry becomes its own Code line, in array order.
        for (int i = 0; i < CodeLines_.length; i++)
            m_elements.addElement(new Code(CodeLines_[i]));

        return this;
    }

    /**
     * Add a labeled line of code.
     *
     * @param Label_
     *     Label for line of code.
     *
     * @param Code_
     *     Interpreted as a line of code.
     */
    public Paragraph
    addElement(String Label_, String Code_)
    {
        // Label and code are passed to Code together, and Code decides how the label is laid out.
        m_elements.addElement(new Code(Label_, Code_));

        return this;
    }

    /**
     * Add comments.
     *
     * @param Comment_
     *     Comment text.
     */
    public Paragraph
    addComment(String Comment_)
    {
        m_comments.addElement(Comment_);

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
        // Comments come first, then one empty comment line as a separator. With no comments,
        // neither is written.
        if (!m_comments.isEmpty()) {
            Enumeration elem = m_comments.elements();
            while (elem.hasMoreElements())
                Dest_.comment((String) elem.nextElement());

            Dest_.comment("");
        }

        Enumeration elem = m_elements.elements();
        while (elem.hasMoreElements())
            ((SourceFragment) elem.nextElement()).generate(Dest_);

        // A blank line always ends the paragraph, even when it has no elements.
        Dest_.println();
    }

    protected Vector m_comments = new Vector();

    protected Vector m_elements = new Vector();

}
