package com.bea.base.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * MainFrameWriter can be used to create mainframe formatted data.
 */

public
class MainframeWriter
{
	public static final int VERS = 101;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/MainframeWriter.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

/**
 * Constructs a new MainframeWriter object using default EBCDIC codepage "cp037".
 */
	public MainframeWriter()
	{
		this("cp037");
		// Set after this() so that only the no-argument constructor lets setDefaultCodepage
		// replace the codepage.
		m_usingDefaultCP = true;
	}

/**
 * Constructs a new MainframeWriter object, using the provided codepage.
 */
	public MainframeWriter(String cp)
	{
		m_byteOutput = new ByteArrayOutputStream();
		m_os = new DataOutputStream(m_byteOutput);
		m_codepage = cp;
	}

	public void setDefaultCodepage(String cp)
	{
		// only replaces the codepage if none was given explicitly
		if (m_usingDefaultCP) {
			m_codepage = cp;
			// The cached pad bytes were encoded with the old codepage and must be recomputed.
			lastPadByte = null;
		}
	}

	public byte[] toByteArray()
	{
		return m_byteOutput.toByteArray();
	}

	public void writeRaw(byte[] b) throws IOException
	{
		m_os.write(b);
	}

	public void writeFloat(float n) throws IOException
	{
		IBMFloat.writeFloat(m_os, n);
	}

	public void writeDouble(double n) throws IOException
	{
		IBMFloat.writeDouble(m_os, n);
	}

	public void write(char n) throws IOException
	{
		m_os.write(String.valueOf(n).getBytes(m_codepage));
	}

/**
 * Write a string of length "len", using the given pad character.
 * <P>
 * If <code>str</code> is null, the entire field is filled with the pad
 * character.
 * <P>
 * If <code>str</code> exceeds <code>len</code>, the stream is truncated in the
 * middle of a character.
 * <P>
 * If <code>str</code>
 * is shorter than <code>len</code>, the string is padded with the
 * given <code>padchar</code>.
 */
	public void writePadded(String str, char padchar, int len)
		throws IOException
	{
		byte[] padbyte;

		// A null lastPadByte means nothing is cached yet, so the default lastPadChar is never
		// trusted.
		if (null != lastPadByte && padchar == lastPadChar) {
			padbyte = lastPadByte;
		} else {
			padbyte = String.valueOf(padchar).getBytes(m_codepage);
			lastPadByte = padbyte;
			lastPadChar = padchar;
		}

		if (null == str) {
			while (--len >= 0) {
				m_os.write(padbyte);
			}
		} else if (str.getBytes(m_codepage).length >= len) {
			// str is longer or same length as requested, truncate
			// and blithely break chars in the middle
			m_os.write(str.getBytes(m_codepage), 0, len);
		} else {
			int i;
			// Lengths are compared in encoded bytes, not chars.
			byte[] sbytes = str.getBytes(m_codepage);
			m_os.write(sbytes, 0, sbytes.length);
			i = len - sbytes.length;
			while (--i >= 0) {
				m_os.write(padbyte);
			}
		}
	}

// BigEndian -- network order
	public void write16bit(int n) throws IOException
	{
		m_os.writeShort(n);
	}

// BigEndian -- network order
	public void write16bitUnsigned(int n) throws IOException
	{
		m_os.writeShort(n);
	}

// BigEndian -- network order
	public void write16bit(long n, int scale)
		throws IOException, ArithmeticException
	{
		// scale indexes powersOf10, so it must be 0 to 18. Multiplying back also catches a
		// quotient that overflowed the cast. For example, 12300 at scale 2 writes 123, and 12301
		// throws.
		short d = (short)(n / powersOf10[scale]);

		if (d*powersOf10[scale] != n) {
			throw new ArithmeticException(
				"Loss of precision producing scaled 16 bit value.");
		}

		m_os.writeShort(d);
	}

// BigEndian -- network order
	public void write16bitUnsigned(long n, int scale)
		throws IOException, ArithmeticException
	{
		short d = (short)(n / powersOf10[scale]);

		// Masking gives the unsigned reading of the 16 bits, so quotients up to 65535 pass and
		// 65535 is written as FF FF.
		if (((long)(d & 0xffff))*powersOf10[scale] != n) {
			throw new ArithmeticException(
				"Loss of precision producing scaled " +
					"16 bit unsigned value.");
		}

		m_os.writeShort(d);
	}

// BigEndian -- network order
	public void write32bit(int n) throws IOException
	{
		m_os.writeInt(n);
	}

// BigEndian -- network order
	public void write32bitUnsigned(long n) throws IOException
	{
		// Only the low 32 bits are written.
		m_os.writeInt((int)n);
	}

// BigEndian -- network order
	public void write32bit(long n, int scale)
		throws IOException, ArithmeticException
	{
		int d = (int)(n / powersOf10[scale]);

		if (d*powersOf10[scale] != n) {
			throw new ArithmeticException(
				"Loss of precision producing scaled 32 bit value.");
		}

		m_os.writeInt(d);
	}

// BigEndian -- network order
	public void write32bitUnsigned(long n, int scale)
		throws IOException, ArithmeticException
	{
		int d = (int)(n / powersOf10[scale]);

		// This is the same check with a 32-bit mask; 4294967295 passes and writes FF FF FF FF.
		if (((long)(d & 0xffffffffl))*powersOf10[scale] != n) {
			throw new ArithmeticException(
				"Loss of precision producing scaled " +
					"32 bit unsigned value.");
		}

		m_os.writeInt(d);
	}

// BigEndian -- network order
	public void write64bit(long n)
		throws IOException
	{
		m_os.writeLong(n);
	}

	// BigEndian -- network order
	public void write64bitUnsigned(long n)
			throws IOException
	{
		m_os.writeLong(n);
	}

	// BigEndian -- network order
	public void write64bitBigUnsigned(BigDecimal d)
			throws IOException
	{
		// longValue drops the fraction and keeps the low 64 bits, so values up to 2^64-1 come out
		// as their unsigned bit pattern.
		m_os.writeLong(d.longValue());
	}

// BigEndian -- network order
	public void write64bit(long n, int scale)
		throws IOException, ArithmeticException
	{
		long d = n / powersOf10[scale];

		if (d*powersOf10[scale] != n) {
			throw new ArithmeticException(
				"Loss of precision producing scaled 64 bit value.");
		}

		m_os.writeLong(d);
	}

// BigEndian -- network order
	public void write64bit(BigDecimal n, int scale)
		throws IOException, ArithmeticException
	{
		// movePointLeft divides by 10^scale. setScale(0) throws if a fraction remains, and the
		// equals check rejects values outside the long range.
		n = n.movePointLeft(scale);
		n = n.setScale(0);
		long lng = n.longValue();
		BigDecimal r = BigDecimal.valueOf(lng);

		if (!n.equals(r)) {
			throw new ArithmeticException(
				"Loss of precision producing scaled 64 bit value.");
		}

		m_os.writeLong(lng);
	}

	// BigEndian -- network order
	public void write64bitUnsigned(long n, int scale)
			throws IOException, ArithmeticException
	{
		long d = n / powersOf10[scale];

		if (d*powersOf10[scale] != n) {
			throw new ArithmeticException(
					"Loss of precision producing scaled 64 bit unsigned value.");
		}

		m_os.writeLong(d);
	}

	// BigEndian -- network order
	public void write64bitUnsigned(BigDecimal n, int scale)
			throws IOException, ArithmeticException
	{
		BigDecimal d = n.movePointLeft(scale);
		d = d.setScale(0);

		// maxUlong is 2^64-1; anything larger cannot fit in 64 bits.
		if (d.compareTo(maxUlong) > 0) {
			throw new ArithmeticException(
					"Loss of precision producing scaled 64 bit unsigned value.");
		}

		long l = d.longValue();

		// Values above Long.MAX_VALUE get the top bit set, so 2^63 writes 80 followed by seven
		// zero bytes.
		if (d.compareTo(maxLong) > 0) {
			l |= Long.MIN_VALUE;
		}

		m_os.writeLong(l);
	}

	// n is the # of digits in the unscaled BigDecimal
	// e is the # of places to move right for scaling,
	//   where 0 means to move left s digits (assumes no decimal,
	//   and null padding for formats with zero length integers)
	// s is the # of digits to the right of the (implied) decimal point
	public void writePacked(BigDecimal d, int n, int e, int s)
		throws ArithmeticException, IOException
	{
		int sign = 0xc;

		if( d.signum() < 0 ){
			sign = 0xd;
			// The converters expect digits only, so the sign travels in the sign nibble and only
			// the magnitude is converted.
			d = d.abs();
		}

		writeRaw(convertPacked(d, n, e, s, (byte)sign));
	}

	// see writePacked
	public void writePackedUnsigned(BigDecimal d, int n, int e, int s)
		throws ArithmeticException, IOException
	{
		int sign = 0xf;

		if( d.signum() < 0 ){
			throw new ArithmeticException(
				"Can't convert negative value to unsigned.");
		}

		writeRaw(convertPacked(d, n, e, s, (byte)sign));
	}

	// see writePacked
	protected byte[]
	convertPacked(BigDecimal d, int n, int e, int s, byte signbits)
		throws ArithmeticException
	{
		// convert BigDecimal d to packed decimal representation. Return byte[]
		int mantLen = n - s;
		BigDecimal bigNum;

		if( e==0 )
			bigNum = d.movePointLeft(s);
		else
			bigNum = d.movePointRight(e);

		// setScale(0) throws ArithmeticException when nonzero digits remain after the point. For
		// example, 123.456 moved right 2 is 12345.6 and fails, while 123.45 gives 12345.
		bigNum = bigNum.setScale(0);

		String bigStr = bigNum.toBigInteger().toString(10);
		// The digit count is checked before the odd-length bump, so n - s limits the digits, not
		// the rounded-up width.
		if ( bigStr.length() > mantLen ) {
			throw new ArithmeticException("Too many digits for packed field.");
		}

		// A packed field holds an odd number of digits because the sign takes one nibble. An even
		// count gets a leading zero nibble, so four digits become five and use three bytes.
		if (mantLen % 2 == 0) {
			++mantLen;
		}

		byte[] res = new byte[(mantLen + 1)/2];
		int strPos = bigStr.length()-1, resPos = res.length-1;
		// The last digit goes in the high nibble of the final byte and the sign in its low nibble;
		// 123 gives 12 3C, or 12 3D when negative.
		int b = signbits | (Character.digit(bigStr.charAt(strPos--), 10) << 4);
		res[resPos--] = (byte)b;

		// Digits are taken in pairs from the right, low nibble first; bytes not reached stay zero
		// from the allocation.
		while (strPos >= 0) {
			b = Character.digit(bigStr.charAt(strPos--), 10);
			if (strPos >= 0) {
				b |= Character.digit(bigStr.charAt(strPos--), 10) << 4;
			}
			res[resPos--] = (byte)b;
		}

		return res;
	}

	// n is the # of digits in the unscaled BigDecimal
	// e is the # of places to move right for scaling,
	//   where 0 means to move left s digits (assumes no decimal,
	//   and null padding for formats with zero length integers)
	// s is the # of digits to the right of the (implied) decimal point
	public void writeZoned(BigDecimal d, int n, int e, int s)
		throws ArithmeticException, IOException
	{
		int sign = 0xc0;

		if( d.signum() < 0 ){
			sign = 0xd0;
			d = d.abs();
		}

		writeRaw(convertZoned(d, n, e, s, (byte)sign));
	}

	// see writeZoned
	public void writeZonedUnsigned(BigDecimal d, int n, int e, int s)
		throws ArithmeticException, IOException
	{
		int sign = 0xf0;

		if( d.signum() < 0 ){
			throw new ArithmeticException("Can't convert negative value to unsigned.");
		}

		writeRaw(convertZoned(d, n, e, s, (byte)sign));
	}

	// see writeZoned
	public void writeZonedOverpunch(BigDecimal d, int n, int e, int s)
		throws ArithmeticException, IOException
	{
		int sign = 0xc0;

		if( d.signum() < 0 ){
			sign = 0xd0;
			d = d.abs();
		}

		// The value is converted with an F zone, so only byte 0, the leading digit, carries the
		// sign zone.
		byte[] zoned = convertZoned(d, n, e, s, (byte)0xf0);
		zoned[0] &= 0xf;
		zoned[0] |= sign;

		writeRaw(zoned);
	}

	// see writeZoned
	public void writeZonedLeading(BigDecimal d, int n, int e, int s)
		throws ArithmeticException, IOException
	{
		int sign = '+';

		if( d.signum() < 0 ){
			sign = '-';
			d = d.abs();
		}

		byte[] zoned = convertZoned(d, n, e, s, (byte)0xf0);
		// The sign goes through the codepage as its own character, ahead of the digits.
		write((char)sign);
		writeRaw(zoned);
	}

	// see writeZoned
	public void writeZonedTrailing(BigDecimal d, int n, int e, int s)
		throws ArithmeticException, IOException
	{
		int sign = '+';

		if( d.signum() < 0 ){
			sign = '-';
			d = d.abs();
		}

		writeRaw(convertZoned(d, n, e, s, (byte)0xf0));
		write((char)sign);
	}

	// see writeZoned
	protected byte[]
	convertZoned(BigDecimal d, int n, int e, int s, byte signbits)
		throws ArithmeticException
	{
		// convert BigDecimal d to zoned decimal representation. Return byte[]
		int mantLen = n - s;
		BigDecimal bigNum;

		if( e==0 )
			bigNum = d.movePointLeft(s);
		else
			bigNum = d.movePointRight(e);

		bigNum=bigNum.setScale(0);

		String bigStr = bigNum.toBigInteger().toString(10);
		int strLen = bigStr.length();
		if ( strLen > mantLen ) {
			throw new ArithmeticException("Too many digits for zoned field.");
		}

		byte[] res = new byte[mantLen];
		int strPos = 0, resPos = 0;
		for( ; strPos < mantLen - strLen; ++strPos)
			res[resPos++] = (byte) 0xf0;

		for( ; strPos < mantLen ; ++strPos) {
			// Each digit becomes F0 plus its value; the index skips the leading pad bytes written
			// above.
			res[resPos++] = (byte)(0xf0 + Character.digit(bigStr.charAt(strPos-(mantLen - strLen)), 10));
		}
		// Only the last byte's zone is replaced by the sign, so -123 in five places becomes F0 F0
		// F1 F2 D3.
		res[resPos-1] = (byte) (signbits | (0x0f & res[resPos-1]));

		return res;
	}

	protected ByteArrayOutputStream m_byteOutput;
	protected DataOutputStream m_os;
	protected String m_codepage;
	protected boolean m_usingDefaultCP;
	protected static final BigDecimal maxLong = BigDecimal.valueOf(Long.MAX_VALUE);
	/**
	 * 2 * (2^63 - 1) + 1 = 2^64 - 1, the largest unsigned 64-bit value.
	 */
	protected static final BigDecimal maxUlong = maxLong.add(maxLong).add(BigDecimal.valueOf(1L));

	/**
	 * The index is the scale, running from 10^0 to 10^18, the largest power of ten a long holds.
	 */
	protected long[]
	powersOf10 = new long[] {
		1l, 10l, 100l, 1000l, 10000l, 100000l,
		1000000l, 10000000l, 100000000l, 1000000000l,
		10000000000l, 100000000000l, 1000000000000l, 10000000000000l,
		100000000000000l, 1000000000000000l, 10000000000000000l,
		100000000000000000l, 1000000000000000000l
	};

	private char lastPadChar;
	private byte[] lastPadByte = null;

}
