package com.bea.base.io;

/**
 *  This class represents one line within a source file.
 */

public class SourceLine {

	public static final int VERS = 200;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/SourceLine.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

//Constructors
	/**
	 * Instantiate an empty SourceLine.
	 */
	public SourceLine()
	{
	}

	/**
	 * Instantiate a SourceLine from a char[], length and line number.
	 * Set file number to 0.
	 */
	public SourceLine(char[] text, int len, int lineNo)
	{
		this(text, len, lineNo, 0);
	}

	/**
	 * Instantiate a SourceLine from a char[], length, line number and file number.
	 */
	public SourceLine(char[] text, int len, int lineNo, int fileNo)
	{
		// The array is stored by reference, so later changes by the caller show through text().
		m_text		= text;
		// len may be less than text.length; characters past it are not part of the line.
		m_len		= len;
		m_lineNo	= lineNo;
		m_fileNo	= fileNo;
	}

	/**
	 * Returns the line of source text as a char array.
	 */
	public char[] text()
	{
		return m_text;
	}

	/**
	 * Returns the real length of the line of source text.  The
	 * length may be less than the length of <code>text()</code>
	 */
	public int length()
	{
		return m_len;
	}

	/**
	 * Returns the line number of this line of source text.
	 */
	public int lineNo()
	{
		return m_lineNo;
	}

	/**
	 * Returns the file number of this line of source text.
	 */
	public int fileNo()
	{
		return m_fileNo;
	}

	// Members
	protected char[]	m_text = null;
	protected int		m_len = 0;
	protected int		m_lineNo = 0;
	protected int		m_fileNo = 0;

}
