/*
 * Accumulates the text of one trace message in a StringBuffer. The print methods append values,
 * the println variants also append the platform line separator, and the printhex variants append
 * fixed-width, zero-padded hex. hexDump lays out a byte array as offset, hex and character
 * columns. Objects implementing Traceable write themselves into the record through traceInto. The
 * codepage given at construction is used only by hexDump. toString returns everything appended so
 * far, which is what TracerImpl logs.
 */
package com.bea.base.trace;

import java.io.UnsupportedEncodingException;

/** a record of events to be traced. */

public class TraceRecord
{
    /**
     * Package-private, so code outside com.bea.base.trace gets records through
     * Tracer.getTraceRecord or the trace methods.
     */
    TraceRecord(String codepage)
    {
        m_codepage = codepage;
    }

    public String toString()
    {
        return m_buffer.toString();
    }

    public final void print(boolean b)
    {
        if (b) m_buffer.append("true");
        else m_buffer.append("false");
    }

    public final void print(char c)
    {
        m_buffer.append(c);
    }

    public final void print(char[] chars)
    {
        m_buffer.append(chars);
    }

    public final void print(double d)
    {
        m_buffer.append(d);
    }

    public final void print(float f)
    {
        m_buffer.append(f);
    }

    public final void print(int i)
    {
        m_buffer.append(i);
    }

    public final void print(long l)
    {
        m_buffer.append(l);
    }

    public final void printhex(byte i)
    {
        // Integer.toHexString sign-extends a negative byte, so the last two digits are kept:
        // (byte)-1 gives "ffffffff" and prints "ff", while 10 gives "00a" and prints "0a".
        String tmp = "00" + Integer.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 2));
    }

    public final void printhex(short i)
    {
        // Keeping the last four digits handles both padding and sign extension: (short)-2 gives
        // "fffffffe" and prints "fffe", while 255 prints "00ff".
        String tmp = "0000" + Integer.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 4));
    }

    public final void printhex(int i)
    {
        String tmp = "00000000" + Integer.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 8));
    }

    public final void printhex(long i)
    {
        String tmp = "0000000000000000" + Long.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 16));
    }

    /** print the toString() of object <I>obj</I> or the Object if it
        implements Traceable */

    public final void print(Object obj)
    {
        // A null obj fails instanceof and then throws NullPointerException at toString.
        if (obj instanceof Traceable)
            ((Traceable) obj).traceInto(this);
        else
           m_buffer.append(obj.toString());
    }

    public final void print(String s)
    {
        m_buffer.append(s);
    }

    public final void println()
    {
        m_buffer.append(LF);
    }

    public final void println(boolean b)
    {
        if (b) m_buffer.append("true");
        else m_buffer.append("false");
        m_buffer.append(LF);
    }

    public final void println(char c)
    {
        m_buffer.append(c).append(LF);
    }

    public final void println(char[] chars)
    {
        m_buffer.append(chars).append(LF);
    }

    public final void println(double d)
    {
        m_buffer.append(d).append(LF);
    }

    public final void println(float f)
    {
        m_buffer.append(f).append(LF);
    }

    public final void println(int i)
    {
        m_buffer.append(i).append(LF);
    }

    public final void println(long l)
    {
        m_buffer.append(l).append(LF);
    }

    public final void printhexln(byte i)
    {
        String tmp = "00" + Integer.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 2)).append(LF);
    }

    public final void printhexln(short i)
    {
        String tmp = "0000" + Integer.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 4)).append(LF);
    }

    public final void printhexln(int i)
    {
        String tmp = "00000000" + Integer.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 8)).append(LF);
    }

    public final void printhexln(long i)
    {
        String tmp = "0000000000000000" + Long.toHexString(i);
        m_buffer.append(tmp.substring(tmp.length() - 16)).append(LF);
    }

    /** print the toString() of object <I>obj</I> followed by a newline or the
        Object if it implements Traceable */

    public final void println(Object obj)
    {
        if (obj instanceof Traceable)
            ((Traceable) obj).traceInto(this);
        else
           m_buffer.append(obj.toString());
        // The separator is added even after traceInto, so a Traceable that ends its own output
        // with a newline produces a blank line.
        m_buffer.append(LF);
    }

    public final void println(String s)
    {
        m_buffer.append(s).append(LF);
    }

    /** print an array of bytes as a hex dump, 16 bytes per line with offsets
        and the decoded characters */

    public final void hexDump (byte b[])
    {
        String	chars;
	try {
            // The whole array is decoded once and then indexed by byte position, which assumes
            // that each byte yields exactly one char, as single-byte codepages such as cp037 do.
            chars = new String(b, m_codepage);
        }
    	catch (java.io.UnsupportedEncodingException e) {
            // The fallback order is the configured codepage, then cp037, then the platform default
            // charset used by new String(b).
            m_buffer.append("WARNING: trace codepage[" + m_codepage + " not supported. Using 'cp037'." + LF);
	    try {
                chars = new String(b, "cp037");
	    }
            catch (java.io.UnsupportedEncodingException e2) {
                m_buffer.append("WARNING: codepage 'cp037' not supported." + LF);
                chars = new String(b);
            }
        }
	int which = 0;
	StringBuffer sb = new StringBuffer(16);
	int i;
	for(i = 0; i < b.length; i++)
	{
	    // Each 16-byte row starts with a four-digit hex offset; for example, i = 32 writes "0020:
	    // ".
	    if (i % 16 == 0)
	    {
		String tmp = "0000" + Integer.toHexString(i);
		m_buffer.append(tmp.substring(tmp.length() - 4)).append(": ");
	    }
	    // Masking maps negative bytes to 0..255, so -1 prints "ff" and 5 is padded to "05".
	    short temp = (short)(b[i] & 0xff);
	    String hex = (temp <= 0xf) ? "0" + Integer.toHexString((int)temp) : Integer.toHexString((int)temp);
	    m_buffer.append(hex).append(' ');
	    // Control characters are shown as '.' so that the character column stays on one line.
	    if (java.lang.Character.isISOControl(chars.charAt(i)))
		sb.append('.');
	    else
		sb.append(chars.charAt(i));
	    // After the 16th byte of a row, the character column is written and sb is cleared for the
	    // next row.
	    if (i % 16 == 15)
	    {
		m_buffer.append("  " + sb + LF);
		sb.setLength(0);
	    }
	}
        // A partial last row is padded with three spaces per missing byte so its characters line
        // up with the full rows; for 20 bytes, which = 4, so 12 pads are added. When the length is
        // a multiple of 16, including 0, no padding is added, and the next line writes a line
        // holding only two spaces.
        if ((which = i % 16) != 0)
            for (; which < 16; which++)
                m_buffer.append("   ");
        m_buffer.append("  " + sb + LF);
    }

    /**
     * Never cleared, so toString returns everything appended since construction.
     */
    private StringBuffer m_buffer = new StringBuffer();

    private String m_codepage;

    /** Public static constant LF represents the platform line separator. */

    public static final String LF = System.getProperty("line.separator", "\n");
}
