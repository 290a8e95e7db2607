/*
 * Maps a datatype code to the concrete symbol class that holds it, so callers get the right
 * subclass from one static create call. Binary, computational, packed, decimal, zoned, enum,
 * index, bitfield, float and complex codes yield SymbolNum. Text, figurative, rename, pointer,
 * untyped and void codes yield SymbolAlnum. Struct and class yield SymbolGroup, union yields
 * SymbolUnion, and both array codes yield SymbolArray. Recognised-but-unsupported codes and
 * unknown codes both raise IllegalArgumentException, with different messages.
 */
package com.bea.dmd.symbol;

/**
 * Symbol factory.
 */
public class SymbolFactory {

	public static final int VERS = 101;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolFactory.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	/**
	 * The private constructor leaves static create as the only way to use the class.
	 */
	private SymbolFactory() {}

	public static Symbol create(String name, int type)
	throws IllegalArgumentException {
		switch (type) {
		// Untyped and void codes are built as alphanumeric symbols, not numeric ones.
		case Symbol.T_UNTYPED:
		case Symbol.T_VOID:
			return new SymbolAlnum(name, type);
		case Symbol.T_BOOL:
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
		case Symbol.T_ENUM_B:
		case Symbol.T_ENUM_S:
		case Symbol.T_ENUM_I:
		case Symbol.T_ENUM_L:
		case Symbol.T_ENUM_C:
		case Symbol.T_INDEX:
		case Symbol.T_BITFIELD:
		case Symbol.T_FLOAT_S:
		case Symbol.T_FLOAT_D:
		case Symbol.T_FLOAT_L:
		case Symbol.T_COMPLEX_S:
		case Symbol.T_COMPLEX_D:
		case Symbol.T_COMPLEX_L:
			return new SymbolNum(name, type);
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
		// T_FIG_Z and T_FIG_N become SymbolAlnum, although SymbolElem.length still gives them
		// fixed sizes of 1 and 4.
		case Symbol.T_FIG_Z:
		case Symbol.T_FIG_N:
		case Symbol.T_RENAME:
			return new SymbolAlnum(name, type);
		// Pointer codes are held as alphanumeric symbols, and SymbolElem.length derives 4 bytes
		// for both.
		case Symbol.T_POINTER:
		case Symbol.T_POINTER_F:
			return new SymbolAlnum(name, type);
		case Symbol.T_STRUCT:
		case Symbol.T_CLASS:
			return new SymbolGroup(name, type);
		case Symbol.T_UNION:
			return new SymbolUnion(name, type);
		case Symbol.T_ARRAY:
		case Symbol.T_ARRAY_V:
			return new SymbolArray(name, type);
		case Symbol.T_COND:
		case Symbol.T_TYPEDEF:
		case Symbol.T_ALIAS:
			// These codes are recognised but have no symbol class; the message separates them from
			// codes that are not recognised at all.
			throw new IllegalArgumentException("Unsupported Symbol.T_XXX datatype (" + type + ")");
		default:
			throw new IllegalArgumentException("Invalid Symbol.T_XXX datatype (" + type + ")");
		}
	} // create()

} // SymbolFactory
