/*
 * Wraps java.lang.Character tests under C-style ctype names, defines named constants for the ASCII
 * control codes plus space, DEL and the no-break space, and formats small values as two upper-case
 * hex digits. All methods are static, and the private constructor blocks instances. Running main
 * prints a legend and then one row for each code 0 to 255, showing its hex code, a printable form,
 * its Character.getType value and one letter for each predicate that holds; it then exits the JVM.
 */
package com.bea.base.io;

public class CType {
	public static final int VERS = 101;
	private static final String ID =
			"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/CType.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
	private static final String COPYRIGHT =
			"\nCopyright \u00bf1999-2000, Acme Corp., all rights reserved.\n";

	/**
	 * Names for control codes 0x00 through 0x1F, followed by space, DEL and the Latin-1 no-break
	 * space 0xA0.
	 */
	public static final char NUL = 0x00;
	public static final char SOH = 0x01;
	public static final char STX = 0x02;
	public static final char ETX = 0x03;
	public static final char EOT = 0x04;
	public static final char ENQ = 0x05;
	public static final char ACK = 0x06;
	public static final char BEL = 0x07;
	public static final char BS = 0x08;
	public static final char HT = 0x09;
	public static final char LF = 0x0a;
	public static final char VT = 0x0b;
	public static final char FF = 0x0c;
	public static final char CR = 0x0d;
	public static final char SO = 0x0e;
	public static final char SI = 0x0f;
	public static final char DLE = 0x10;
	public static final char DC1 = 0x11;
	public static final char DC2 = 0x12;
	public static final char DC3 = 0x13;
	public static final char DC4 = 0x14;
	public static final char NAK = 0x15;
	public static final char SYN = 0x16;
	public static final char ETB = 0x17;
	public static final char CAN = 0x18;
	public static final char EM = 0x19;
	public static final char SUB = 0x1a;
	public static final char ESC = 0x1b;
	public static final char FS = 0x1c;
	public static final char GS = 0x1d;
	public static final char RS = 0x1e;
	public static final char US = 0x1f;
	public static final char SP = 0x20;
	public static final char DEL = 0x7f;
	public static final char NBSP = 0xa0;

	public static void main(String[] args) {
		run(args);
	}

	public static boolean isAlnum(char c) {
		return Character.isLetterOrDigit(c);
	}

	public static boolean isAlpha(char c) {
		return Character.isLetter(c);
	}

	public static boolean isBlank(char c) {
		return Character.isWhitespace(c);
	}

	public static boolean isControl(char c) {
		return Character.isISOControl(c);
	}

	public static boolean isDigit(char c) {
		return Character.isDigit(c);
	}

	public static boolean isLower(char c) {
		return Character.isLowerCase(c);
	}

	public static boolean isPrint(char c) {
		// Anything that is not an ISO control char counts as printable, and so do space
		// separators.
		return (!Character.isISOControl(c)) || Character.isSpaceChar(c);
	}

	/**
	 * Bit mask that isPunct applies to the Character.getType category number.
	 */
	protected static final int PUNCT = 16;

	public static boolean isPunct(char c) {
		// Any category numbered 16 through 31 has this bit set; for example '!' has type 24
		// (OTHER_PUNCTUATION), and 24 & 16 = 16, so the result is true, while 'A' has type 1 and
		// gives false.
		return (Character.getType(c) & PUNCT) != 0;
	}

	public static boolean isSpace(char c) {
		// Tab, LF, VT, FF and CR are listed explicitly because Character.isSpaceChar rejects them;
		// all other chars fall back to isSpaceChar, which accepts the Unicode space, line and
		// paragraph separators.
		switch (c) {
		case '\t':
		case '\n':
		case 0x0b:
		case '\f':
		case '\r':
		case ' ':
		case (char) 0xa0:
			return true;
		default:
			return Character.isSpaceChar(c);
		}
	}

	public static boolean isUpper(char c) {
		return Character.isUpperCase(c);
	}

	public static String toHex2(int i) {
		char ch1;
		char ch0;
		// Only the low byte is used, since the digits come from i % 16 and (i / 16) % 16; for
		// example 255 gives "FF", and 300 gives "2C" because 300 / 16 = 18, 18 % 16 = 2 and 300 %
		// 16 = 12.
		ch0 = (char) ((i % 16) + 0x30);
		if ((i % 16) > 9) ch0 = (char) ((i % 16) - 10 + 0x41);
		ch1 = (char) (((i / 16) % 16) + 0x30);
		if (((i / 16) % 16) > 9) ch1 = (char) (((i / 16) % 16) - 10 + 0x41);
		return new String("" + ch1 + ch0);
	}

	/**
	 * Each argument must be a single nibble from 0 to 15; run passes typ / 16 and typ % 16, so a
	 * type of 24 prints as "18".
	 */
	protected static String toHex2(int hi, int lo) {
		char h = (char) (hi + 0x30);
		if (hi >= 10) h = (char) (hi - 10 + 0x41);
		char l = (char) (lo + 0x30);
		if (lo >= 10) l = (char) (lo - 10 + 0x41);
		return new String("" + h + l);
	}

	private CType() {} // Do not allow instantiation

	private static void run(String[] arg) {
		System.out.println("[CType.java, $Revision: 1.2 $]\n");
		System.out.println("A  isAlpha");
		System.out.println("U  isUpper");
		System.out.println("L  isLower");
		System.out.println("D  isDigit");
		System.out.println("N  isAlnum");
		System.out.println("S  isSpace");
		System.out.println("B  isBlank");
		System.out.println("C  isControl");
		System.out.println("P  isPunct");
		System.out.println("R  isPrint");
		System.out.println("J  isJavaIdentifierStart");
		System.out.println("j  isJavaIdentifierPart");
		System.out.println();
		System.out.println("Char Ch |Typ A U L D N S B C P R J j ");
		System.out.println("--------+----------------------------");

		int c;
		char ch, ch2;
		for (c = 0; c < 256; c++) { // CharSet (8859_1) starts at char(0)
			ch = (char) c;
			ch2 = (char) c;
			// The "00" prefix makes a four-digit Unicode code, so c = 65 prints 0041.
			System.out.print("00" + toHex2(c));
			System.out.print(" ");
			// Codes 0-31 and 127-159 are control chars and are printed as a dot; the switch below
			// still shows \n, \r, \t, \0 and \b as two-char escapes, the same width as the char
			// plus a space.
			if ((c < 32) || ((c > 126) && (c < 160))) ch2 = '.';

		switch (ch) {
			case '\n':
				System.out.print("\\n");
				break;
			case '\r':
				System.out.print("\\r");
				break;
			case '\t':
				System.out.print("\\t");
				break;
			case '\0':
				System.out.print("\\0");
				break;
			case '\b':
				System.out.print("\\b");
				break;
			default:
				System.out.print(ch2 + " ");
				break;
			}
			System.out.print(" | ");
			int typ = Character.getType(ch);
			System.out.print(toHex2(typ / 16, typ % 16) + " ");
			System.out.print(isAlpha(ch) ? "A " : "  ");
			System.out.print(isUpper(ch) ? "U " : "  ");
			System.out.print(isLower(ch) ? "L " : "  ");
			System.out.print(isDigit(ch) ? "D " : "  ");
			System.out.print(isAlnum(ch) ? "N " : "  ");
			System.out.print(isSpace(ch) ? "S " : "  ");
			System.out.print(isBlank(ch) ? "B " : "  ");
			System.out.print(isControl(ch) ? "C " : "  ");
			System.out.print(isPunct(ch) ? "P " : "  ");
			System.out.print(isPrint(ch) ? "R " : "  ");
			System.out.print(Character.isJavaIdentifierStart(ch) ? "J " : "  ");
			System.out.print(Character.isJavaIdentifierPart(ch) ? "j " : "  ");
			System.out.println();
		} // loop c
		// Exits the JVM once the table is printed, so main never returns to its caller.
		System.exit(0);
	}
}
