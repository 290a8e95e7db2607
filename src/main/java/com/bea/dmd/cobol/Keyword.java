package com.bea.dmd.cobol;

/**
 *  A class used to classify a protected COBOL keyword.
 */
final class Keyword
{
    public final static int VERS = 100;
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/Keyword.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

    private Keyword()
    {
    }

    Keyword(String word, int tok)
    {
        // The token is narrowed to short, so values outside that range wrap.
        m_tok = (short)tok;
        m_word = word;
    }

    String m_word;  // Protected COBOL word
    short m_tok;    // The type of token
}
