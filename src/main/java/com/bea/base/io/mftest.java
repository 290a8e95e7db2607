/*
 * Exercises packed-decimal conversion in both directions and prints every result to standard
 * error. main sends fixed BigDecimal values through packOut, which encodes each one with
 * MainframeWriter's signed and unsigned packed writers and prints the bytes in hex. It then sends
 * hex strings through packIn, which decodes them with MainframeReader.readPacked. Conversion
 * exceptions are printed rather than thrown, so the later cases still run.
 */
package com.bea.base.io;

import java.math.BigDecimal;

/**
 * A dreary set of tests for mainframe data formats.
 */

public
class mftest
{
	public static final int VERS = 100;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/mftest.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";


	public static void main (String[] argv)
	{
		packOut(new BigDecimal(".00123"), 5, 5, 2);
		packOut(new BigDecimal("-.00123"), 5, 5, 2);
		packOut(new BigDecimal(".01123"), 5, 5, 2);
		packOut(new BigDecimal("123.45"), 5, 2, 0);
		packOut(new BigDecimal("-123.45"), 5, 2, 0);
		packOut(new BigDecimal("9123.45"), 5, 2, 0);
		packOut(new BigDecimal("123.45"), 4, 2, 0);
		packOut(new BigDecimal("123.456"), 5, 2, 0);
		// With e of 0, convertPacked moves the point left by prec: 12300 becomes 123, mantLen is
		// 5-2=3, and the bytes are 12 3C. 12301 fails at setScale(0), and 912301 leaves four
		// digits, which is too many.
		packOut(new BigDecimal("12300"), 5, 0, 2);
		packOut(new BigDecimal("-12300"), 5, 0, 2);
		packOut(new BigDecimal("12301"), 5, 0, 2);
		packOut(new BigDecimal("912301"), 5, 0, 2);

		System.err.println("========================================");

		packIn("1230", 5, 5, 2);
		packIn("1231", 5, 5, 2);
		packIn("1232", 5, 5, 2);
		packIn("1233", 5, 5, 2);
		packIn("1234", 5, 5, 2);
		packIn("1235", 5, 5, 2);
		packIn("1236", 5, 5, 2);
		packIn("1237", 5, 5, 2);
		packIn("1238", 5, 5, 2);
		packIn("1239", 5, 5, 2);
		packIn("123A", 5, 5, 2);
		packIn("123B", 5, 5, 2);
		packIn("123C", 5, 5, 2);
		packIn("123D", 5, 5, 2);
		packIn("123E", 5, 5, 2);
		packIn("123F", 5, 5, 2);
		packIn("1A3C", 5, 5, 2);
		packIn("12345C", 5, 2, 0);
		packIn("12345D", 5, 2, 0);
		packIn("12345D", 4, 2, 0);
		packIn("123C", 5, 0, 2);
		packIn("123D", 5, 0, 2);

		System.exit(0);
	}

	public static void packIn(String s, int n, int e, int prec)
	{
		// Each pair of hex characters becomes one byte. Byte.parseByte accepts only pairs up to
		// 7F, and this loop is outside the try, so a bad pair ends main.
		byte[] bytes = new byte[s.length()/2];
		for (int i = 0; i < s.length(); i+=2) {
			bytes[i/2] = Byte.parseByte(s.substring(i, i+2), 16);
		}

		try {
			System.err.print(s + " ("+n+","+e+","+prec+") ==> ");
			BigDecimal d = new MainframeReader(bytes).readPacked(n, e, prec);
			System.err.println(d);
		} catch (Exception ex) {
			System.err.println(ex);
		}
	}

	public static void packOut(BigDecimal d, int n, int e, int prec)
	{
		try {
			System.err.print(d + " ("+n+","+e+","+prec+") ==> ");
			MainframeWriter mfw = new MainframeWriter();
			mfw.writePacked(d, n, e, prec);
			print(mfw.toByteArray());
		} catch (Exception ex) {
			System.err.println(ex);
		}

		try {
			System.err.print("(u)\t\t");
			MainframeWriter mfw = new MainframeWriter();
			mfw.writePackedUnsigned(d, n, e, prec);
			print(mfw.toByteArray());
		} catch (Exception ex) {
			System.err.println(ex);
		}
	}

	public static void print(byte[] buf)
	{
		for (int i = 0; i < buf.length; i++) {
			// toHexString sign-extends, so a byte above 7F prints as eight digits: ffffff followed
			// by the byte.
			System.err.print(Integer.toHexString(buf[i]) + " ");
		}
		System.err.println();
	}
}
