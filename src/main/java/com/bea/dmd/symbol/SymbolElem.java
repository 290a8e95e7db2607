/*
 * Defines an abstract base for elementary data items that adds a picture string to the inherited
 * symbol state and works out a byte length from the datatype code. length() returns a
 * caller-assigned length when it is positive; otherwise, for fixed-width types, it picks a size
 * and caches it in m_len. For decimal, zoned, text, aggregate and special types it returns m_len
 * unchanged. dump() extends the inherited debug output with the picture, and accept() must be
 * overridden by concrete subclasses.
 */
package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * Abstract elementary-data-item class.
 */
public abstract class SymbolElem extends Symbol {
	public static final int VERS = 200;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolElem.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	/** The PIC/attribute string. */
	protected String	m_pic = null;

    public SymbolElem(String name, int type) {
		super(name, type);
    }

    public void dump(PrintWriter out) {
		// A null writer makes dump do nothing at all, skipping even the inherited output.
		if (out == null) return;

		super.dump(out);
		out.print(".m_pic ........ ");
			// The picture is printed in quotes, so a null picture, printed bare as null, stays
			// distinguishable from any set value.
			if (m_pic != null)
				out.print("\"" + m_pic + "\"");
			else
				out.print("null");
			out.println();
    }

	/** Length */
	public int length() 
	throws IllegalStateException {
		// n receives the fixed size chosen in the inner switch and is used only on that path.
		int	n = 0;
		// A positive m_len always wins over any type-derived size, so a length set by the caller
		// is never overwritten; zero or negative falls through to derivation.
		if (m_len > 0) return m_len;	// Caller has assigned length

		// Special Symbol.T_XXX values: length is not derived from the datatype.
		switch (m_type) {
		// These types get no size from the type code alone, so length() returns m_len as it
		// stands, which is still 0 if the caller never assigned a length.
		case Symbol.T__ERROR:
		case Symbol.T_UNTYPED:
		case Symbol.T_VOID:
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
		case Symbol.T_BITFIELD:
		case Symbol.T_ALPHA:
		case Symbol.T_ALPHA_R:
		case Symbol.T_ALNUM:
		case Symbol.T_ALNUM_R:
		case Symbol.T_ALNUM_W:
		case Symbol.T_ALNUM_W_R:
		case Symbol.T_E_ZONE:
		case Symbol.T_E_ZONE_B:
		case Symbol.T_E_FLOAT:
		case Symbol.T_E_ALNUM:
		case Symbol.T_E_ALNUM_W:
		case Symbol.T_FIG_A:
		case Symbol.T_FIG_W:
		case Symbol.T_STRUCT:
		case Symbol.T_UNION:
		case Symbol.T_CLASS:
		case Symbol.T_RENAME:
		case Symbol.T_ARRAY:
		case Symbol.T_ARRAY_V:
		case Symbol.T_COND:
		case Symbol.T_TYPEDEF:
		case Symbol.T_ALIAS:
			break;
		default:
			// Each fixed-width type maps to a byte count: for example, T_BIN_S_S gives 2,
			// T_FLOAT_D gives 8, T_COMPLEX_D gives 16, and both pointer kinds give 4.
			switch (m_type) {
			case Symbol.T_BOOL:			n = 1;	break;
			case Symbol.T_BIN_B_P:		n = 1;	break;
			case Symbol.T_BIN_B_S:		n = 1;	break;
			case Symbol.T_BIN_B_U:		n = 1;	break;
			case Symbol.T_BIN_S_S:		n = 2;	break;
			case Symbol.T_BIN_S_U:		n = 2;	break;
			case Symbol.T_BIN_I_S:		n = 4;	break;
			case Symbol.T_BIN_I_U:		n = 4;	break;
			case Symbol.T_BIN_L_S:		n = 8;	break;
			case Symbol.T_BIN_L_U:		n = 8;	break;
			case Symbol.T_BIN_LL_S:		n = 8;	break;
			case Symbol.T_BIN_LL_U:		n = 8;	break;
			case Symbol.T_COMP_H_S:		n = 2;	break;
			case Symbol.T_COMP_H_P:		n = 2;	break;
			case Symbol.T_COMP_F_S:		n = 4;	break;
			case Symbol.T_COMP_F_P:		n = 4;	break;
			case Symbol.T_COMP_L_S:		n = 8;	break;
			case Symbol.T_COMP_L_P:		n = 8;	break;
			case Symbol.T_COMP5_H_S:		n = 2;	break;
			case Symbol.T_COMP5_H_P:		n = 2;	break;
			case Symbol.T_COMP5_F_S:		n = 4;	break;
			case Symbol.T_COMP5_F_P:		n = 4;	break;
			case Symbol.T_COMP5_L_S:		n = 8;	break;
			case Symbol.T_COMP5_L_P:		n = 8;	break;
			case Symbol.T_COMPX_H_S:		n = 2;	break;
			case Symbol.T_COMPX_H_P:		n = 2;	break;
			case Symbol.T_COMPX_F_S:		n = 4;	break;
			case Symbol.T_COMPX_F_P:		n = 4;	break;
			case Symbol.T_COMPX_L_S:		n = 8;	break;
			case Symbol.T_COMPX_L_P:		n = 8;	break;
			case Symbol.T_ENUM_B:		n = 1;	break;
			case Symbol.T_ENUM_S:		n = 2;	break;
			case Symbol.T_ENUM_I:		n = 4;	break;
			case Symbol.T_ENUM_L:		n = 8;	break;
			case Symbol.T_ENUM_C:		n = 4;	break;
			case Symbol.T_INDEX:		n = 4;	break;
			case Symbol.T_FLOAT_S:		n = 4;	break;
			case Symbol.T_FLOAT_D:		n = 8;	break;
			case Symbol.T_FLOAT_L:		n = 8;	break;
			case Symbol.T_COMPLEX_S:		n = 8;	break;
			case Symbol.T_COMPLEX_D:		n = 16;	break;
			case Symbol.T_COMPLEX_L:		n = 16;	break;
			case Symbol.T_FIG_Z:		n = 1;	break;
			case Symbol.T_FIG_N:		n = 4;	break;
			case Symbol.T_POINTER:		n = 4;	break;
			case Symbol.T_POINTER_F:		n = 4;	break;

			default:
					// A type code absent from both switches raises IllegalStateException naming
					// the numeric code and its string form.
					throw new IllegalStateException("Bad datatype: " +
						m_type + ", " + typeToString(m_type));
			}
			// Caching the size means later calls return through the early m_len check. A T_FLOAT_D
			// item with no assigned length gets 8 on the first call, and the second call returns
			// that 8 directly.
			m_len = n;
			break;
		}

		return m_len;
	}

	/** Picture string. */
	public String picture() { return m_pic; }

	/** Picture string. */
	public void setPicture(String s) { m_pic = s; }

	public void accept(SymbolVisitor v) {
		// Concrete subclasses must override this to call their own visitor overload; reaching the
		// base version throws an Error rather than an exception.
		throw new Error("Subclass of SymbolElem does not implement accept()");
	}
} // SymbolElem
