package com.bea.base.io;

/**
 *  This class represents one token within a Source.
 */

public class Token
{
	public static final int VERS = 201;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/Token.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

	/**
	 * Instantiate a new Token.
	 */
	public Token()
	{
	}

	/**
	 * Instantiate a new Token of a given token type.
	 */
	public Token(short type)
	{
		setType(type);
	}

	/**
	 * Instantiate a new Token of a given String.
	 */
	public Token(String text)
	{
		setText(text);
	}

	/**
	 * Establishes String for this Token.
	 */
	public void setText(String text)
	{
		m_text = text;
	}

	/**
	 * Sets token type for this token.
	 *
	 * @see         #type
	 */
	public void setType(int type)
	{
		// The type is narrowed to short, so values outside -32768 to 32767 wrap.
		m_type = (short)type;
	}

	/**
	 * Sets line and column number.
	 *
	 * @see         #lineNo
	 * @see         #colNo
	 */
	public void setLine(int lineNo, int colNo)
	{
		m_lineNo = lineNo;
		// The column is also narrowed to short.
		m_colNo = (short)colNo;
	}

	/**
	 * Sets line and column number, with column set to 0.
	 *
	 * @see         #lineNo
	 * @see         #colNo
	 */
	public void setLine(int lineNo)
	{
		m_lineNo = lineNo;
		m_colNo = 0;
	}

	/**
	 * Returns token type for this token.
	 *
	 * @see         #setType
	 */
	public int type()
	{
		return m_type;
	}

	/**
	 * Returns String for this Token.
	 */
	public String text()
	{
		return m_text;
	}

	/**
	 * Returns the String for this Token and de-references it so that
	 * it is more likely to be garbage collected.  You probably shouldn't
	 * use the Token after calling one of these - it's toast.
	 */
	public String takeText()
	{
		String text = m_text;

		// After this, text() returns null, length() returns 0 and toInt() returns 0.
		m_text = null;

		return text;
	}

	/**
	 * Returns value as an Integer.  Will not throw an exception.
	 * If value cannot be represented as an integer, returns 0.
	 */
	public int toInt()
	{
		int value;

		if (m_text == null)
			return 0;

		try {
			value = Integer.parseInt(m_text, 10);
		} catch (NumberFormatException nfe) {
			// Non-numeric text, or text out of int range, yields 0, which cannot be told apart
			// from "0".
			value = 0;
		}

		return value;
	}

	/**
	 * Returns the length of m_text.
	 */
	public int length()
	{
		if (m_text == null)
			return 0;

		return m_text.length();
	}

	/**
	 * Returns the line number of this token, or 0 if unknown.
	 *
	 * @see		#colNo
	 */
	public int lineNo()
	{
		return m_lineNo;
	}

	/**
	 * Returns the column number of this token, or 0 if unknown.
	 *
	 * @see		#lineNo
	 */
	public int colNo()
	{
		return m_colNo;
	}

	/**
	 * Token text.
	 */
	protected String	m_text = null;


	/**
	 * Token type.
	 */
	protected short		m_type = 0;

	/**
	 * Line number.  0 == unknown.
	 *
	 * @see		#colNo
	 */
	protected int		m_lineNo = 0;

	/**
	 * Column number.  0 == unknown.
	 *
	 * @see		#lineNo
	 */
	protected short		m_colNo = 0;
}
