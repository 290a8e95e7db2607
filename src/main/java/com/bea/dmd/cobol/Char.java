package com.bea.dmd.cobol;

/**
 *  A local class used to partially read in the lines of a COBOL
 *  source file.  Each character is held with its position.
 */
final class Char
{
    public final static int VERS = 100;
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/Char.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

    Char(int ch, int lineNo, int colNo)
    {
        m_ch = ch;
        m_lineNo = lineNo;
        m_colNo = colNo;
    }

    private Char()
    {
    }

    int m_ch;       // Character
    int m_lineNo;   // Line where this char was found
    int m_colNo;    // Column where this char was found
    /**
     * Not set by the constructor, so it starts null. Only other code in the package can link it.
     */
    Char m_prev;    // Previous char, or null

} // Char
