package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.io.OutputStream;
import java.io.Writer;

/**
 * A value representing source code.
 */

public abstract class
SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/SourceFragment.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    private static final String COPYRIGHT =
        "\nCopyright \u00a8" +
        "1999-2000, Example Corp., all rights reserved.\n";

    /**
     * To make life easier, we allow the generation to a Writer.
     *
     * @param Dest_ Destination of file.
     */
    public void
    generate(Writer Dest_)
    {
        // These convenience overloads build a new CodeWriter around the destination on each call
        // and then delegate to the abstract generate.
        generate(new CodeWriter(Dest_, true));
    }

    /**
     * To make life easier, we allow the generation to an OutputStream.
     *
     * @param Dest_ Destination of file.
     */
    public void
    generate(OutputStream Dest_)
    {
        generate(new CodeWriter(Dest_, true));
    }

    /**
     * Write the code for the element.
     *
     * @param Dest_
     *     The <CODE>CodeWriter</CODE> that receives the code.
     *
     * @see com.bea.base.io.CodeWriter
     */
    public abstract void generate(CodeWriter Dest_);

}
