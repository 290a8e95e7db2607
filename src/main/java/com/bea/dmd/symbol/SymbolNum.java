/*
 * Represents numeric elementary items, holding digit count, precision and scale alongside the
 * inherited type, length and picture. The type code alone drives isBinary, isDecimal, isSigned and
 * isUnsigned, each testing membership in a fixed list. isInteger looks only at precision. setSize
 * fills the three size fields and returns this for chaining. doDumpTree prints one indented line
 * with serial number, offset, type, length and digits.precision.scale, and has no children to
 * recurse into.
 */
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
		// The inherited output, including the picture, comes first, so the three size fields
		// follow it.
		super.dump(out);
		out.print(".m_digits ..... ");
			out.println(m_digits);
		out.print(".m_prec ....... ");
			out.println(m_prec);
		out.print(".m_scale ...... ");
			out.println(m_scale);
	} // dump()

	public SymbolNum setSize(int digits, int precision, int scale) {
		// Each argument is narrowed to short, so a value outside -32768..32767 wraps: 40000 is
		// stored as -25536.
		m_digits = (short)digits;
		m_prec = (short)precision;
		m_scale = (short)scale;
		// Returning this lets calls chain, e.g. new SymbolNum(n, t).setSize(9, 2,
		// 0).setPicture(...) style construction.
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
		// Bitfield counts as binary, while packed and zoned types do not; float and complex types
		// appear in neither this list nor isDecimal, so both methods return false for them.
		case Symbol.T_BIN_B_P:
		case Symbol.T_BIN_B_S:
		case Symbol.T_BIN_B_U:
		case Symbol.T_BIN_S_S:
		case Symbol.T_BIN_S_U:
		case Symbol.T_BIN_I_S:
		case Symbol.T_BIN_I_U:
		case Symbol.T_BIN_L_S:
		case Symbol.T_BIN_L_U:
		case Symbol.T_BIN_LL_S:
		case Symbol.T_BIN_LL_U:
		case Symbol.T_COMP_H_S:
		case Symbol.T_COMP_H_P:
		case Symbol.T_COMP_F_S:
		case Symbol.T_COMP_F_P:
		case Symbol.T_COMP_L_S:
		case Symbol.T_COMP_L_P:
		case Symbol.T_COMP5_H_S:
		case Symbol.T_COMP5_H_P:
		case Symbol.T_COMP5_F_S:
		case Symbol.T_COMP5_F_P:
		case Symbol.T_COMP5_L_S:
		case Symbol.T_COMP5_L_P:
		case Symbol.T_COMPX_H_S:
		case Symbol.T_COMPX_H_P:
		case Symbol.T_COMPX_F_S:
		case Symbol.T_COMPX_F_P:
		case Symbol.T_COMPX_L_S:
		case Symbol.T_COMPX_L_P:
		case Symbol.T_ENUM_B:
		case Symbol.T_ENUM_S:
		case Symbol.T_ENUM_I:
		case Symbol.T_ENUM_L:
		case Symbol.T_ENUM_C:
		case Symbol.T_INDEX:
		case Symbol.T_BITFIELD:
			return true;
		default:
			break;
		}

		return false;
	} // isBinary

	/** True if this symbol is considered a decimal field */
	public boolean isDecimal() {
		// Every decimal type listed here is one whose size SymbolElem.length cannot derive, so
		// such items need an explicit length.
		switch (m_type) {
		case Symbol.T_PACK_S:
		case Symbol.T_PACK_U:
		case Symbol.T_DEC:
		case Symbol.T_ZONE_S:
		case Symbol.T_ZONE_U:
		case Symbol.T_ZONE_O:
		case Symbol.T_ZONE_L:
		case Symbol.T_ZONE_T:
		case Symbol.T_ZONE_SB:
		case Symbol.T_ZONE_UB:
			return true;
		default:
			break;
		}

		return false;
	} // isDecimal

	/** True if this symbol is signed */
	public boolean isSigned() {
		// T_INDEX is listed here and in isUnsigned, so both return true for it; T_BIN_B_P, T_DEC,
		// the enum, float and complex types and bitfield are in neither list, so both return
		// false.
		switch (m_type) {
		case Symbol.T_BIN_B_S:
		case Symbol.T_BIN_S_S:
		case Symbol.T_BIN_I_S:
		case Symbol.T_BIN_L_S:
		case Symbol.T_BIN_LL_S:
		case Symbol.T_COMP_H_S:
		case Symbol.T_COMP_F_S:
		case Symbol.T_COMP_L_S:
		case Symbol.T_COMP5_H_S:
		case Symbol.T_COMP5_F_S:
		case Symbol.T_COMP5_L_S:
		case Symbol.T_COMPX_H_S:
		case Symbol.T_COMPX_F_S:
		case Symbol.T_COMPX_L_S:
		case Symbol.T_PACK_S:
		case Symbol.T_ZONE_S:
		case Symbol.T_ZONE_O:
		case Symbol.T_ZONE_L:
		case Symbol.T_ZONE_T:
		case Symbol.T_ZONE_SB:
		case Symbol.T_INDEX:
			return true;
		default:
			break;
		}

		return false;
	} // isSigned

	/** True if this symbol is unsigned. */
	public boolean isUnsigned() {
		switch (m_type) {
		case Symbol.T_BIN_B_U:
		case Symbol.T_BIN_S_U:
		case Symbol.T_BIN_I_U:
		case Symbol.T_BIN_L_U:
		case Symbol.T_BIN_LL_U:
		case Symbol.T_COMP_H_P:
		case Symbol.T_COMP_F_P:
		case Symbol.T_COMP_L_P:
		case Symbol.T_COMP5_H_P:
		case Symbol.T_COMP5_F_P:
		case Symbol.T_COMP5_L_P:
		case Symbol.T_COMPX_H_P:
		case Symbol.T_COMPX_F_P:
		case Symbol.T_COMPX_L_P:
		case Symbol.T_PACK_U:
		case Symbol.T_ZONE_U:
		case Symbol.T_ZONE_UB:
		case Symbol.T_INDEX:
			return true;
		default:
			break;
		}

		return false;
	} // isUnsigned

	public void accept(SymbolVisitor v) {
		// The argument's static type selects the visit(SymbolNum) overload rather than
		// visit(SymbolElem).
		v.visit((SymbolNum)this);
	}

	/** Print the tree structure recursively to the specified stream */
	protected void doDumpTree(PrintWriter out, String prefix) {
		if (out == null) return;

		out.print(" ");
		// The serial number is zero-padded to three digits and the offset to five: m_num 7 prints
		// 007 and m_off 42 prints 00042, while larger values print at their full width.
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
		// A trailing asterisk marks an implied item.
		out.print(m_implied ? "*" : "");
		out.print(":  " + typeToString(m_type));
		// Prints the length, then digits, precision and scale; a 5-byte field set with setSize(9,
		// 2, 0) shows <5: 9.2.0>.
		out.print("<" + m_len + ": "
		+ m_digits + "." + m_prec + "." + m_scale + ">");
		out.println();
	} // tree

} // SymbolNum
