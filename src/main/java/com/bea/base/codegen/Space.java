package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * Generate a series of output lines.
 */

public class
Space
    extends SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Space.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Constructor.
     *
     * @param Lines_ Number of lines to output.
     */
    public Space(int Lines_)
    {
        // A count of zero or less writes no lines.
        m_size = Lines_;
    }

    /**
     * Default constructor (1 line).
     */
    public Space()
    {
        // Nothing.
    }

    /**
     * Write lines.
     *
     * @param Dest_
     *     The <CODE>CodeWriter</CODE> that receives the code.
     *
     * @see com.bea.base.io.CodeWriter
     */
    public void
    generate(CodeWriter Dest_)
    {
        for (int i = 0; i < m_size; i++)
            Dest_.println();
    }

    /**
     * The no-argument constructor relies on this default of one blank line.
     */
    protected int m_size = 1;

}
