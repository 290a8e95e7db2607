/*
 * Checks that MainframeWriter and MainframeReader agree on packed and zoned decimals, signed and
 * unsigned, on big-endian binary integers with and without a scale, on IBM floats read through
 * IBMFloat, and on codepages. Most tests write several fields into one buffer and read them back
 * in the same order, since the reader moves forward field by field. Other tests build the bytes
 * from hex text and expect a value back, or expect an IOException for a malformed or truncated
 * field.
 */
package com.bea.base.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.math.BigDecimal;

import org.junit.Test;

public class MainframeReaderTest
{
	/**
	 * Turns each pair of hex digits into one byte, e.g. "123C" gives the two bytes 0x12 and 0x3C;
	 * a trailing odd digit is dropped.
	 */
	private static byte[] hex(String s)
	{
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	// sizes n, e, s: decimals, P positions on the left, P positions on the right, even digit count
	private static final int[][] SIZES = { {5, 2, 0}, {5, 5, 2}, {5, 0, 2}, {4, 0, 0} };
	/**
	 * Paired by index with the SIZES rows, so each value is written and read with the sizes of its
	 * own row.
	 */
	private static final String[] VALUES = { "-123.45", "0.00123", "-12300", "1234" };

	@Test
	public void packedAndZonedReadBackWhatTheWriterWrote() throws IOException
	{
		// All four encodings of a value go into one writer, and the reads below must come in the
		// same order to meet the same fields.
		for (int i = 0; i < SIZES.length; i++) {
			int n = SIZES[i][0], e = SIZES[i][1], s = SIZES[i][2];
			BigDecimal d = new BigDecimal(VALUES[i]);
			MainframeWriter w = new MainframeWriter();
			w.writePacked(d, n, e, s);
			// The unsigned forms are only ever given the absolute value.
			w.writePackedUnsigned(d.abs(), n, e, s);
			w.writeZoned(d, n, e, s);
			w.writeZonedUnsigned(d.abs(), n, e, s);
			MainframeReader r = new MainframeReader(w.toByteArray());
			// compareTo rather than equals, because BigDecimal.equals also compares scale, so 1.23
			// and 1.230 would differ.
			assertEquals(VALUES[i], 0, d.compareTo(r.readPacked(n, e, s)));
			assertEquals(VALUES[i], 0, d.abs().compareTo(r.readPackedUnsigned(n, e, s)));
			assertEquals(VALUES[i], 0, d.compareTo(r.readZoned(n, e, s)));
			assertEquals(VALUES[i], 0, d.abs().compareTo(r.readZonedUnsigned(n, e, s)));
		}
	}

	@Test
	public void signNibbles() throws IOException
	{
		// The low nibble of the last packed byte is the sign: "123" plus A, C, E or F reads as
		// +1.23 with 3 digits and 2 decimals, and B at the next line reads as minus.
		String[] plus = { "A", "C", "E", "F" };
		for (int i = 0; i < plus.length; i++) {
			assertEquals(new BigDecimal("1.23"), new MainframeReader(hex("123" + plus[i])).readPacked(3, 2, 0));
		}
		assertEquals(new BigDecimal("-1.23"), new MainframeReader(hex("123B")).readPacked(3, 2, 0));
		// In zoned data the zone of the last byte carries the sign: F1 F2 D3 reads as -123, and
		// all-F zones read as unsigned 123.
		assertEquals(new BigDecimal("-123"), new MainframeReader(hex("F1F2D3")).readZoned(3, 0, 0));
		assertEquals(new BigDecimal("123"), new MainframeReader(hex("F1F2F3")).readZonedUnsigned(3, 0, 0));
	}

	@Test
	public void binaryReadsBigEndianAndScales() throws IOException
	{
		MainframeWriter w = new MainframeWriter();
		// The reads below must follow this write order exactly. For each scaled value, dividing by
		// 10 to its scale gives a number at or near the field's limit, e.g. 6553500 at scale 2
		// gives 65535.
		w.write16bit(-2);
		w.write16bitUnsigned(65535);
		w.write32bitUnsigned(4294967295L);
		w.write64bitBigUnsigned(new BigDecimal("18446744073709551615"));
		w.write16bit(-32700L, 2);
		w.write16bitUnsigned(6553500L, 2);
		w.write32bit(-2147483600000L, 3);
		w.write32bitUnsigned(429496729500L, 2);
		w.write64bit(-9223372036854775800L, 2);
		w.write64bitUnsigned(1234567890123456700L, 2);
		MainframeReader r = new MainframeReader(w.toByteArray());
		assertEquals(-2, r.read16bit());
		assertEquals(65535, r.read16bitUnsigned());
		assertEquals(4294967295L, r.read32bitUnsigned());
		assertEquals(new BigDecimal("18446744073709551615"), r.read64bitBigUnsigned());
		assertEquals(-32700L, r.read16bit(2));
		assertEquals(6553500L, r.read16bitUnsigned(2));
		assertEquals(-2147483600000L, r.read32bit(3));
		assertEquals(429496729500L, r.read32bitUnsigned(2));
		assertEquals(-9223372036854775800L, r.read64bit(2));
		assertEquals(1234567890123456700L, r.read64bitUnsigned(2));
	}

	@Test
	public void floatsWhoseTextHasAnExponentReadBack() throws IOException
	{
		MainframeWriter w = new MainframeWriter();
		// Both values print in Java with an exponent (1.2345678E7 and 1.0E-4), and the delta of
		// zero demands an exact round trip.
		w.writeDouble(12345678.0);
		w.writeFloat(0.0001f);
		// IBMFloat reads straight from the stream, the double first, in the order it was written.
		java.io.InputStream in = new java.io.ByteArrayInputStream(w.toByteArray());
		assertEquals(12345678.0, IBMFloat.readDouble(in), 0.0);
		assertEquals(0.0001f, IBMFloat.readFloat(in), 0.0f);
	}

	@Test
	public void codepageDefaultIsReplacedExplicitIsKept() throws IOException
	{
		MainframeWriter w = new MainframeWriter("cp500");
		w.writePadded("[]", ' ', 4);
		byte[] b = w.toByteArray();

		// This reader has no codepage of its own, so the default set afterwards is the one it
		// uses.
		MainframeReader dflt = new MainframeReader(b);
		dflt.setDefaultCodepage("cp500");
		assertEquals("[]", dflt.readPadded(' ', 4));

		MainframeReader explicit = new MainframeReader(b, "cp500");
		// A different default set after the explicit codepage must not replace it; reading "[]"
		// back shows that cp500 is still used.
		explicit.setDefaultCodepage("cp037");
		assertEquals("[]", explicit.readPadded(' ', 4));
	}

	/**
	 * Reads one field with scale zero from the hex bytes; if the read returns instead of throwing
	 * IOException, the test fails with the given text.
	 */
	private static void bad(String what, String data, boolean zoned, boolean signed, int n)
	{
		MainframeReader r = new MainframeReader(hex(data));
		try {
			if (zoned) {
				if (signed) r.readZoned(n, 0, 0); else r.readZonedUnsigned(n, 0, 0);
			} else {
				if (signed) r.readPacked(n, 0, 0); else r.readPackedUnsigned(n, 0, 0);
			}
			fail(what);
		} catch (IOException expected) {
		}
	}

	@Test
	public void badDataIsAnError()
	{
		bad("packed bad digit", "1A3C", false, true, 3);
		bad("packed bad sign", "1233", false, true, 3);
		// Four digits in three bytes leave one spare leading nibble, which must be zero; here it
		// holds 1.
		bad("packed digit in pad nibble", "12345C", false, true, 4);
		bad("packed unsigned minus", "123D", false, false, 3);
		bad("zoned bad zone", "40F2C3", true, true, 3);
		bad("zoned bad digit", "F1FAC3", true, true, 3);
		bad("zoned bad sign", "F1F253", true, true, 3);
		bad("zoned unsigned minus", "F1F2D3", true, false, 3);
		// Five digits and a sign need three bytes, but only two are there.
		bad("packed past the end", "123C", false, true, 5);
	}

	@Test(expected = IOException.class)
	public void readingPastTheEndIsAnError() throws IOException
	{
		// Three bytes hold one 16-bit value; the second read finds only one byte left.
		MainframeReader r = new MainframeReader(new byte[3]);
		r.read16bit();
		r.read16bit();
	}
}
