/*
 * Static helpers turn a Symbol's numeric type code, length and digit settings into text for XML
 * attributes. genType(int) maps each known type code to a comma-separated name, and
 * genType(Symbol) wraps it so that errors carry the symbol's name. genLength accepts exactly the
 * codes genType names and returns the symbol's length as text. genDigits(SymbolNum) admits only
 * numeric-style codes and hands the symbol's digits, precision and scaling to
 * genDigits(int,int,int), which assembles the attribute value or returns null. No method keeps
 * state, so calls can come in any order.
 */
package com.bea.dmd.xml;

import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolNum;

/**
 * Holds only static methods, and the private constructor keeps callers from creating instances.
 */
public class WriteXmlDecl {
private static final String ID =
	"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/xml/WriteXmlDecl.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
private static final String COPYRIGHT =
	"\nCopyright \u00bf1999-2000, Example Corp., all rights reserved.\n";

/**
 * Delegates to genType(int) and, on an unknown code, throws a new exception whose message adds the
 * symbol's name, for example "Bad datatype (code): name"; the original exception is not attached
 * as the cause.
 */
public static String genType(Symbol psym) throws IllegalStateException {
	int type = psym.type();
	try {
		return genType(type);
	} catch (IllegalStateException e) {
		throw new IllegalStateException(
			"Bad datatype (" + type + "): " + psym.name());
	}
}

/* Maps a numeric symbol type to its XML type name */
public static String genType(int nType) throws IllegalStateException {
	// Decode the type
	switch (nType) {
	// Each case returns at once, so no break statements are needed; every name starts with a base
	// kind, and any qualifiers such as signedness, size or justification follow after commas.
	case Symbol.T_UNTYPED:
		return "untyped";

	case Symbol.T_VOID:
		return "void";

	case Symbol.T_BOOL:
		return "bool";

	case Symbol.T_BIN_B_P:
		return "binary,byte";
	case Symbol.T_BIN_B_S:
		return "binary,signed,byte";
	case Symbol.T_BIN_B_U:
		return "binary,unsigned,byte";

	case Symbol.T_BIN_S_S:
		return "binary,signed,short";
	case Symbol.T_BIN_S_U:
		return "binary,unsigned,short";

	case Symbol.T_BIN_I_S:
		return "binary,signed,int";
	case Symbol.T_BIN_I_U:
		return "binary,unsigned,int";

	case Symbol.T_BIN_L_S:
		return "binary,signed,long";
	case Symbol.T_BIN_L_U:
		return "binary,unsigned,long";

	case Symbol.T_BIN_LL_S:
		return "binary,signed,longlong";
	case Symbol.T_BIN_LL_U:
		return "binary,unsigned,longlong";

	case Symbol.T_COMP_H_S:
		return "comp,signed,half";
	case Symbol.T_COMP_H_P:
		return "comp,positive,half";

	case Symbol.T_COMP_F_S:
		return "comp,signed,full";
	case Symbol.T_COMP_F_P:
		return "comp,positive,full";

	case Symbol.T_COMP_L_S:
		return "comp,signed,long";
	case Symbol.T_COMP_L_P:
		return "comp,positive,long";

	case Symbol.T_COMP5_H_S:
		return "comp5,signed,half";
	case Symbol.T_COMP5_H_P:
		return "comp5,positive,half";

	case Symbol.T_COMP5_F_S:
		return "comp5,signed,full";
	case Symbol.T_COMP5_F_P:
		return "comp5,positive,full";

	case Symbol.T_COMP5_L_S:
		return "comp5,signed,long";
	case Symbol.T_COMP5_L_P:
		return "comp5,positive,long";

	case Symbol.T_COMPX_H_S:
		return "compx,signed,half";
	case Symbol.T_COMPX_H_P:
		return "compx,positive,half";

	case Symbol.T_COMPX_F_S:
		return "compx,signed,full";
	case Symbol.T_COMPX_F_P:
		return "compx,positive,full";

	case Symbol.T_COMPX_L_S:
		return "compx,signed,long";
	case Symbol.T_COMPX_L_P:
		return "compx,positive,long";

	case Symbol.T_PACK_S:
		return "packed,signed";
	case Symbol.T_PACK_U:
		return "packed,unsigned";
	case Symbol.T_DEC:
		return "decimal,struct";

	case Symbol.T_ZONE_S:
		return "zoned,signed";
	case Symbol.T_ZONE_U:
		return "zoned,unsigned";
	case Symbol.T_ZONE_O:
		return "zoned,signed,overpunch";
	case Symbol.T_ZONE_L:
		return "zoned,signed,leading";
	case Symbol.T_ZONE_T:
		return "zoned,signed,trailing";
	case Symbol.T_ZONE_SB:
		return "zoned,signed,blank";
	case Symbol.T_ZONE_UB:
		return "zoned,unsigned,blank";

	case Symbol.T_ENUM_B:
		return "enum,byte";
	case Symbol.T_ENUM_S:
		return "enum,short";
	case Symbol.T_ENUM_I:
		return "enum,int";
	case Symbol.T_ENUM_L:
		return "enum,long";
	case Symbol.T_ENUM_C:
		return "enum,const";
	case Symbol.T_INDEX:
		return "index";

	case Symbol.T_BITFIELD:
		return "bitfield";

	case Symbol.T_FLOAT_S:
		return "float,short";
	case Symbol.T_FLOAT_D:
		return "float,double";
	case Symbol.T_FLOAT_L:
		return "float,long";

	case Symbol.T_COMPLEX_S:
		return "complex,short";
	case Symbol.T_COMPLEX_D:
		return "complex,double";
	case Symbol.T_COMPLEX_L:
		return "complex,long";

	case Symbol.T_ALPHA:
		return "alpha";
	case Symbol.T_ALPHA_R:
		return "alpha,right";
	case Symbol.T_ALNUM:
		return "alphanum";
	case Symbol.T_ALNUM_R:
		return "alphanum,right";
	case Symbol.T_ALNUM_W:
		return "alphanum,wide";
	case Symbol.T_ALNUM_W_R:
		return "alphanum,wide,right";

	case Symbol.T_E_ZONE:
		return "edit,zone";
	case Symbol.T_E_ZONE_B:
		return "edit,zone,blank";
	case Symbol.T_E_FLOAT:
		return "edit,float";
	case Symbol.T_E_ALNUM:
		return "edit,alphanum";
	case Symbol.T_E_ALNUM_W:
		return "edit,alphanum,wide";

	case Symbol.T_FIG_A:
		return "fig,alphanum";
	case Symbol.T_FIG_W:
		return "fig,alphanum,wide";
	case Symbol.T_FIG_Z:
		// Unlike T_FIG_A and T_FIG_W, these two figurative codes give a single word with no "fig"
		// prefix.
		return "zero";
	case Symbol.T_FIG_N:
		return "null";

	case Symbol.T_POINTER:
		return "pointer";
	case Symbol.T_POINTER_F:
		return "pointer,func";

	case Symbol.T_STRUCT:
		return "struct";
	case Symbol.T_UNION:
		return "union";
	case Symbol.T_CLASS:
		return "class";
	case Symbol.T_RENAME:
		return "rename";

	case Symbol.T_ARRAY:
		return "array";
	case Symbol.T_ARRAY_V:
		return "array,variable";

	case Symbol.T_COND:
		return "cond";

	case Symbol.T_TYPEDEF:
		return "typedef";
	case Symbol.T_ALIAS:
		return "alias";
	}
	// Reached only when no case matched, so any code outside the list fails instead of producing
	// an empty type name.
	throw new IllegalStateException("Bad datatype (" + nType + ")");
} // end genType()

/**
 * Every code genType names falls through to the same branch, so the length does not depend on the
 * kind of type; only codes outside that list reach the throw, with the symbol's name in the
 * message.
 */
public static String genLength(Symbol psym) {
	int type = psym.type();
	switch (type) {
	case Symbol.T_UNTYPED :
	case Symbol.T_VOID :
	case Symbol.T_BOOL :
	case Symbol.T_BIN_B_P :
	case Symbol.T_BIN_B_S :
	case Symbol.T_BIN_B_U :
	case Symbol.T_BIN_S_S :
	case Symbol.T_BIN_S_U :
	case Symbol.T_BIN_I_S :
	case Symbol.T_BIN_I_U :
	case Symbol.T_BIN_L_S :
	case Symbol.T_BIN_L_U :
	case Symbol.T_BIN_LL_S :
	case Symbol.T_BIN_LL_U :
	case Symbol.T_COMP_H_S :
	case Symbol.T_COMP_H_P :
	case Symbol.T_COMP_F_S :
	case Symbol.T_COMP_F_P :
	case Symbol.T_COMP_L_S :
	case Symbol.T_COMP_L_P :
	case Symbol.T_COMP5_H_S :
	case Symbol.T_COMP5_H_P :
	case Symbol.T_COMP5_F_S :
	case Symbol.T_COMP5_F_P :
	case Symbol.T_COMP5_L_S :
	case Symbol.T_COMP5_L_P :
	case Symbol.T_COMPX_H_S :
	case Symbol.T_COMPX_H_P :
	case Symbol.T_COMPX_F_S :
	case Symbol.T_COMPX_F_P :
	case Symbol.T_COMPX_L_S :
	case Symbol.T_COMPX_L_P :
	case Symbol.T_PACK_S :
	case Symbol.T_PACK_U :
	case Symbol.T_DEC :
	case Symbol.T_ZONE_S :
	case Symbol.T_ZONE_U :
	case Symbol.T_ZONE_O :
	case Symbol.T_ZONE_L :
	case Symbol.T_ZONE_T :
	case Symbol.T_ZONE_SB :
	case Symbol.T_ZONE_UB :
	case Symbol.T_ENUM_B :
	case Symbol.T_ENUM_S :
	case Symbol.T_ENUM_I :
	case Symbol.T_ENUM_L :
	case Symbol.T_ENUM_C :
	case Symbol.T_INDEX :
	case Symbol.T_BITFIELD :
	case Symbol.T_FLOAT_S :
	case Symbol.T_FLOAT_D :
	case Symbol.T_FLOAT_L :
	case Symbol.T_COMPLEX_S :
	case Symbol.T_COMPLEX_D :
	case Symbol.T_COMPLEX_L :
	case Symbol.T_ALPHA :
	case Symbol.T_ALPHA_R :
	case Symbol.T_ALNUM :
	case Symbol.T_ALNUM_R :
	case Symbol.T_ALNUM_W :
	case Symbol.T_ALNUM_W_R :
	case Symbol.T_E_ZONE :
	case Symbol.T_E_ZONE_B :
	case Symbol.T_E_FLOAT :
	case Symbol.T_E_ALNUM :
	case Symbol.T_E_ALNUM_W :
	case Symbol.T_FIG_A :
	case Symbol.T_FIG_W :
	case Symbol.T_FIG_Z :
	case Symbol.T_FIG_N :
	case Symbol.T_POINTER :
	case Symbol.T_POINTER_F :
	case Symbol.T_STRUCT :
	case Symbol.T_UNION :
	case Symbol.T_CLASS :
	case Symbol.T_RENAME :
	case Symbol.T_ARRAY :
	case Symbol.T_ARRAY_V :
	case Symbol.T_COND :
	case Symbol.T_TYPEDEF :
	case Symbol.T_ALIAS :
		// Concatenating with the empty string turns the length into its string form, for example a
		// length of 8 becomes "8".
		return "" + psym.length();
	}
	throw new IllegalStateException(
		"Bad datatype (" + type + "): " + psym.name());
}

/**
 * Only the codes from T_BOOL through T_BITFIELD give digits; float, complex, character, edit,
 * figurative, pointer and aggregate codes fall out of the switch.
 */
public static String genDigits(SymbolNum pnum) {
	String s;
	switch (pnum.type()) {
	case Symbol.T_BOOL :
	case Symbol.T_BIN_B_P :
	case Symbol.T_BIN_B_S :
	case Symbol.T_BIN_B_U :
	case Symbol.T_BIN_S_S :
	case Symbol.T_BIN_S_U :
	case Symbol.T_BIN_I_S :
	case Symbol.T_BIN_I_U :
	case Symbol.T_BIN_L_S :
	case Symbol.T_BIN_L_U :
	case Symbol.T_BIN_LL_S :
	case Symbol.T_BIN_LL_U :
	case Symbol.T_COMP_H_S :
	case Symbol.T_COMP_H_P :
	case Symbol.T_COMP_F_S :
	case Symbol.T_COMP_F_P :
	case Symbol.T_COMP_L_S :
	case Symbol.T_COMP_L_P :
	case Symbol.T_COMP5_H_S :
	case Symbol.T_COMP5_H_P :
	case Symbol.T_COMP5_F_S :
	case Symbol.T_COMP5_F_P :
	case Symbol.T_COMP5_L_S :
	case Symbol.T_COMP5_L_P :
	case Symbol.T_COMPX_H_S :
	case Symbol.T_COMPX_H_P :
	case Symbol.T_COMPX_F_S :
	case Symbol.T_COMPX_F_P :
	case Symbol.T_COMPX_L_S :
	case Symbol.T_COMPX_L_P :
	case Symbol.T_PACK_S :
	case Symbol.T_PACK_U :
	case Symbol.T_DEC :
	case Symbol.T_ZONE_S :
	case Symbol.T_ZONE_U :
	case Symbol.T_ZONE_O :
	case Symbol.T_ZONE_L :
	case Symbol.T_ZONE_T :
	case Symbol.T_ZONE_SB :
	case Symbol.T_ZONE_UB :
	case Symbol.T_ENUM_B :
	case Symbol.T_ENUM_S :
	case Symbol.T_ENUM_I :
	case Symbol.T_ENUM_L :
	case Symbol.T_ENUM_C :
	case Symbol.T_INDEX :
	case Symbol.T_BITFIELD :
		s = "";
		// The result can still be null here when the symbol's digit count is zero or negative.
		s = genDigits(pnum.digits(), pnum.precision(), pnum.scaling());
		return s;
	}
	// A null result tells WriteXmlSchema.genADecl to leave out the digits attribute entirely.
	return null;
} // end genDigits(pnum)

/**
 * Starts with the digit count, then appends precision and scale only when each is nonzero. For
 * example, (7,2,0) gives "7,2", (7,2,-1) gives "7,2,-1" and (5,0,0) gives "5".
 */
public static String genDigits(int nDigits, int nPrecis, int nScale) {
	String s = "";
	// A digit count of zero or less is treated as unknown, and this null reaches the caller the
	// same way as an excluded type.
	if (nDigits <= 0)
		return null;
	s = s + nDigits;
	// A zero precision adds nothing, so with (7,0,3) the scale follows the digits directly and the
	// result is "7,3".
	if (nPrecis != 0)
		s = s + "," + nPrecis;
	if (nScale != 0)
		s = s + "," + nScale;
	return s;
} // end genDigits(nDigits, nPrecis, nScale)

/**
 * Private so that the class is used only through its static methods.
 */
private WriteXmlDecl() {
}

} // end class WriteXmlDecl
