/*
 * Builds a code block as an ordered list of source fragments, with an optional label and static
 * keyword, and writes it through a CodeWriter. Fragments are generated in the order they were
 * added. The boolean variant of generate lets a caller that writes its own braces, such as
 * DoStatement, still get the label and contents.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The Block class is used to generate enclosed code blocks and simple labeled
 * blocks.
 */
public class Block extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Block.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    protected String m_label;

    public Block() {}

    public Block(String label) {
        m_label = label;
    }

    public Block(String lines[]) {
        addElement(new Paragraph(lines));
    }
    /**
     * Makes generate print a static line before the opening brace, producing a static initializer
     * block.
     */
    public Block setStatic() {m_static = true; return this;}

    public Block addElement(SourceFragment element) {
        m_elements.addElement(element);
        return this;
    }

    public Block addElement(String stmt) {
        m_elements.addElement(new Code(stmt));
        return this;
    }

    public void generate(CodeWriter out, boolean isBlock)  {
        if (m_label != null) {
            out.outdentOne();
            out.println(m_label + ":");
        }

        if (m_static) {
            out.println("static");
        }

        // When isBlock is false, the elements are written at the caller's indent without braces;
        // DoStatement uses this because it has already opened a block.
        if (isBlock) {
            out.openBlock();
        }
        for (Enumeration e = m_elements.elements(); e.hasMoreElements();) {
            SourceFragment elt = (SourceFragment) e.nextElement();
            elt.generate(out);
        }
        if (isBlock) {
            out.closeBlock();
        }
    }

    public void generate(CodeWriter out) {
        generate(out, true);
    }

    protected boolean m_static = false;
    protected Vector m_elements = new Vector();
}
