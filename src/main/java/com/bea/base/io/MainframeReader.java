package com.bea.base.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * MainframeReader reads mainframe formatted data, as written by
 * MainframeWriter.
 * <P>
 * Reading past the end of the data, a bad digit or a bad sign nibble
 * throws an IOException.
 */

public
class MainframeReader
{
	public static final int VERS = 100;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/MainframeReader.java$";

/**
 * Constructs a new MainframeReader object using default EBCDIC codepage "cp037".
 */
	public MainframeReader(byte[] b)
	{
		this(b, "cp037");
		// Set after the delegating constructor, so only this constructor lets setDefaultCodepage
		// replace cp037.
		m_usingDefaultCP = true;
	}

/**
 * Constructs a new MainframeReader object, using the provided codepage.
 */
	public MainframeReader(byte[] b, String cp)
	{
		m_is = new DataInputStream(new ByteArrayInputStream(b));
		m_codepage = cp;
	}

	public void setDefaultCodepage(String cp)
	{
		// only replaces the codepage if none was given explicitly
		if (m_usingDefaultCP) {
			m_codepage = cp;
		}
	}

	public byte[] readRaw(int n) throws IOException
	{
		byte[] b = new byte[n];

		// Throws EOFException, an IOException, when fewer than n bytes remain.
		m_is.readFully(b);
		return b;
	}

/**
 * Read a string of length "len", dropping the trailing pad characters.
 */
	public String readPadded(char padchar, int len)
		throws IOException
	{
		String str = new String(readRaw(len), m_codepage);
		int end = str.length();

		// Only trailing pad characters are dropped, so a field of all pad characters reads as "".
		while (end > 0 && str.charAt(end - 1) == padchar) {
			--end;
		}

		return str.substring(0, end);
	}

// BigEndian -- network order
	public short read16bit() throws IOException
	{
		return m_is.readShort();
	}

// BigEndian -- network order
	public int read16bitUnsigned() throws IOException
	{
		return m_is.readUnsignedShort();
	}

// BigEndian -- network order
	public long read16bit(int scale) throws IOException
	{
		// scale must be 0 to 18, the range of powersOf10. The product is not checked for long
		// overflow.
		return read16bit() * powersOf10[scale];
	}

// BigEndian -- network order
	public long read16bitUnsigned(int scale) throws IOException
	{
		return read16bitUnsigned() * powersOf10[scale];
	}

// BigEndian -- network order
	public int read32bit() throws IOException
	{
		return m_is.readInt();
	}

// BigEndian -- network order
	public long read32bitUnsigned() throws IOException
	{
		// The mask keeps all 32 bits non-negative, so FF FF FF FF gives 4294967295.
		return m_is.readInt() & 0xffffffffl;
	}

// BigEndian -- network order
	public long read32bit(int scale) throws IOException
	{
		return read32bit() * powersOf10[scale];
	}

// BigEndian -- network order
	public long read32bitUnsigned(int scale) throws IOException
	{
		return read32bitUnsigned() * powersOf10[scale];
	}

// BigEndian -- network order
	public long read64bit() throws IOException
	{
		return m_is.readLong();
	}

	// BigEndian -- network order
	public long read64bitUnsigned() throws IOException
	{
		// The long is returned as read, so values of 2^63 and above come back negative.
		// read64bitBigUnsigned returns them exactly.
		return m_is.readLong();
	}

	// BigEndian -- network order
	public BigDecimal read64bitBigUnsigned() throws IOException
	{
		long l = m_is.readLong();
		BigDecimal d = BigDecimal.valueOf(l & Long.MAX_VALUE);

		if (l < 0) {
			// Adds back the top bit: all FF bytes give (2^63-1) + (2^63-1) + 1 =
			// 18446744073709551615.
			d = d.add(maxLong).add(BigDecimal.valueOf(1L));
		}

		return d;
	}

// BigEndian -- network order
	public long read64bit(int scale) throws IOException
	{
		return read64bit() * powersOf10[scale];
	}

	// BigEndian -- network order
	public long read64bitUnsigned(int scale) throws IOException
	{
		return read64bitUnsigned() * powersOf10[scale];
	}

	// n is the # of digits in the unscaled BigDecimal
	// e is the # of places to move left for scaling,
	//   where 0 means to move right s digits (assumes no decimal,
	//   and null padding for formats with zero length integers)
	// s is the # of digits to the right of the (implied) decimal point
	public BigDecimal readPacked(int n, int e, int s)
		throws IOException
	{
		return convertPacked(n, e, s, true);
	}

	// see readPacked
	public BigDecimal readPackedUnsigned(int n, int e, int s)
		throws IOException
	{
		return convertPacked(n, e, s, false);
	}

	// see readPacked
	protected BigDecimal
	convertPacked(int n, int e, int s, boolean signed)
		throws IOException
	{
		// convert packed decimal representation to BigDecimal
		int mantLen = n - s;
		int padLen = 0;

		// Packed fields hold an odd number of digits plus a sign nibble. An even count gets one
		// leading pad digit, which must be 0. For n=4, s=0, 5 digits are read from 3 bytes.
		if (mantLen % 2 == 0) {
			++mantLen;
			padLen = 1;
		}

		byte[] b = readRaw((mantLen + 1)/2);
		StringBuffer digits = new StringBuffer(mantLen);

		for (int i = 0; i < b.length; i++) {
			digits.append(digit(b[i] >> 4, "packed"));
			// The low nibble of the last byte is the sign, not a digit: 12 34 5C reads 12345,
			// positive.
			if (i < b.length-1) {
				digits.append(digit(b[i], "packed"));
			}
		}

		if (padLen > 0 && digits.charAt(0) != '0') {
			throw new IOException("Too many digits for packed field.");
		}

		return scale(digits, sign(b[b.length-1], signed, "packed"), e, s);
	}

	// see readPacked
	public BigDecimal readZoned(int n, int e, int s)
		throws IOException
	{
		return convertZoned(n, e, s, true);
	}

	// see readPacked
	public BigDecimal readZonedUnsigned(int n, int e, int s)
		throws IOException
	{
		return convertZoned(n, e, s, false);
	}

	// see readPacked
	protected BigDecimal
	convertZoned(int n, int e, int s, boolean signed)
		throws IOException
	{
		// convert zoned decimal representation to BigDecimal
		byte[] b = readRaw(n - s);
		StringBuffer digits = new StringBuffer(b.length);

		for (int i = 0; i < b.length; i++) {
			// Every byte but the last must have zone F; the last byte's high nibble is the sign.
			// F1 F2 C3 reads +123.
			if (i < b.length-1 && (b[i] & 0xf0) != 0xf0) {
				throw new IOException("Bad zone in zoned field: " +
					Integer.toHexString(b[i] & 0xff));
			}
			digits.append(digit(b[i], "zoned"));
		}

		return scale(digits, sign(b[b.length-1] >> 4, signed, "zoned"), e, s);
	}

	// digit of the low nibble of b
	protected char digit(int b, String kind) throws IOException
	{
		b &= 0xf;

		if (b > 9) {
			throw new IOException("Bad digit in " + kind + " field: " +
				Integer.toHexString(b));
		}

		return (char)('0' + b);
	}

	// sign of the low nibble of b: C/A/E/F plus, D/B minus
	protected int sign(int b, boolean signed, String kind) throws IOException
	{
		switch (b & 0xf) {
		case 0xa: case 0xc: case 0xe: case 0xf:
			return 1;
		case 0xb: case 0xd:
			// Unsigned fields refuse the minus nibbles D and B. Nibbles 0 to 9 are refused either
			// way.
			if (signed) {
				return -1;
			}
			break;
		}

		throw new IOException("Bad sign in " + kind + " field: " +
			Integer.toHexString(b & 0xf));
	}

	// see readPacked
	protected BigDecimal scale(StringBuffer digits, int sign, int e, int s)
	{
		BigDecimal d = new BigDecimal(new BigInteger(digits.toString()));

		if (sign < 0) {
			d = d.negate();
		}

		// With digits 12345, e=2 gives 123.45, and e=0, s=2 gives 1234500.
		if( e==0 )
			return d.movePointRight(s);
		else
			return d.movePointLeft(e);
	}

	protected DataInputStream m_is;
	protected String m_codepage;
	protected boolean m_usingDefaultCP;
	protected static final BigDecimal maxLong = BigDecimal.valueOf(Long.MAX_VALUE);

	/**
	 * Indexed by scale, 0 to 18; 10^18 is the largest power of ten a long holds.
	 */
	protected long[]
	powersOf10 = new long[] {
		1l, 10l, 100l, 1000l, 10000l, 100000l,
		1000000l, 10000000l, 100000000l, 1000000000l,
		10000000000l, 100000000000l, 1000000000000l, 10000000000000l,
		100000000000000l, 1000000000000000l, 10000000000000000l,
		100000000000000000l, 1000000000000000000l
	};

}
