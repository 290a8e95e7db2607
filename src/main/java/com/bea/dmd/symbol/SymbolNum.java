package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * Numeric-only elementary data item class.
 */
public class SymbolNum extends SymbolElem {
	public static final int VERS = 102;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolNum.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	/** Size */
	protected short	m_digits = 0;
	/** Precision */
	protected short	m_prec = 0;
	/** Scale */
	protected short	m_scale = 0;

	public SymbolNum(String name, int type) {
		super(name, type);
	}

	/** Provide debugging output. */
	public void dump(PrintWriter out) {
		super.dump(out);
		out.print(".m_digits ..... ");
			out.println(m_digits);
		out.print(".m_prec ....... ");
			out.println(m_prec);
		out.print(".m_scale ...... ");
			out.println(m_scale);
	} // dump()

	public SymbolNum setSize(int digits, int precision, int scale) {
		m_digits = (short)digits;
		m_prec = (short)precision;
		m_scale = (short)scale;
		return this;
	}
	/** Digits (size) */
	public int digits() { return m_digits; }
	/** Precision */
	public int precision() { return m_prec; }
	/** Scale */
	public int scaling() { return m_scale; }

	/** True if integer part only (no precision digits) */
	public boolean isInteger() { return m_prec == 0; }

	/** True if this symbol is considered binary (not "display" or decimal) */
	public boolean isBinary() {
		switch (m_type) {
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 90:
			return true;
		default:
			break;
		}

		return false;
	} // isBinary

	/** True if this symbol is considered a decimal field */
	public boolean isDecimal() {
		switch (m_type) {
		case 60:
		case 61:
		case 62:
		case 70:
		case 71:
		case 72:
		case 73:
		case 74:
		case 75:
		case 76:
			return true;
		default:
			break;
		}

		return false;
	} // isDecimal

	/** True if this symbol is signed */
	public boolean isSigned() {
		switch (m_type) {
		case 11:
		case 13:
		case 15:
		case 17:
		case 19:
		case 30:
		case 32:
		case 34:
		case 40:
		case 42:
		case 44:
		case 50:
		case 52:
		case 54:
		case 60:
		case 70:
		case 72:
		case 73:
		case 74:
		case 75:
		case 85:
			return true;
		default:
			break;
		}

		return false;
	} // isSigned

	/** True if this symbol is unsigned. */
	public boolean isUnsigned() {
		switch (m_type) {
		case 12:
		case 14:
		case 16:
		case 18:
		case 20:
		case 31:
		case 33:
		case 35:
		case 41:
		case 43:
		case 45:
		case 51:
		case 53:
		case 55:
		case 61:
		case 71:
		case 76:
		case 85:
			return true;
		default:
			break;
		}

		return false;
	} // isUnsigned

	public void accept(SymbolVisitor v) {
		v.visit((SymbolNum)this);
	}

	/** Print the tree structure recursively to the specified stream */
	protected void doDumpTree(PrintWriter out, String prefix) {
		if (out == null) return;

		out.print(" ");
		if (m_num < 100) out.print("0");
		if (m_num < 10) out.print("0");
		out.print(m_num);
		out.print(" +");
		if (m_off < 10000) out.print("0");
		if (m_off < 1000) out.print("0");
		if (m_off < 100) out.print("0");
		if (m_off < 10) out.print("0");
		out.print(m_off);
		out.print(" ");

		out.print(prefix);	// indent

		/* NAME */
		out.print(m_name == null ? "-" : m_name);
		out.print(m_implied ? "*" : "");
		out.print(":  " + typeToString(m_type));
		out.print("<" + m_len + ": "
		+ m_digits + "." + m_prec + "." + m_scale + ">");
		out.println();
	} // tree

} // SymbolNum
