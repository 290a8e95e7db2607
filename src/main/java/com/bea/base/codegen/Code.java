package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * The Code class represents a code fragment to be generated consisting
 * of a single Java statement.
 */
public class Code extends SourceFragment {
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Code.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    String m_code;
    String m_comment;

    public Code(String code) {
        m_code = code;
    }
    
    //Make a code statement with included comment
    public Code(String code, String comment) {
        m_code = code;
        m_comment = comment;
    }
    

    /**
     * With a comment, the statement is printed without ending the line, so the comment can follow
     * it on the same line.
     */
    public void generate(CodeWriter out)
    {
        if (m_comment != null) {
            out.print(m_code);
            out.comment(m_comment);
        } else
            out.println(m_code);
    }
}
