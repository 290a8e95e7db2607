package com.bea.dmd.xml;

import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolNum;

public class WriteXmlDecl {
private static final String ID =
	"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/xml/WriteXmlDecl.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
private static final String COPYRIGHT =
	"\nCopyright \u00bf1999-2000, Example Corp., all rights reserved.\n";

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
	case 1:
		return "untyped";

	case 5:
		return "void";

	case 6:
		return "bool";

	case 10:
		return "binary,byte";
	case 11:
		return "binary,signed,byte";
	case 12:
		return "binary,unsigned,byte";

	case 13:
		return "binary,signed,short";
	case 14:
		return "binary,unsigned,short";

	case 15:
		return "binary,signed,int";
	case 16:
		return "binary,unsigned,int";

	case 17:
		return "binary,signed,long";
	case 18:
		return "binary,unsigned,long";

	case 19:
		return "binary,signed,longlong";
	case 20:
		return "binary,unsigned,longlong";

	case 30:
		return "comp,signed,half";
	case 31:
		return "comp,positive,half";

	case 32:
		return "comp,signed,full";
	case 33:
		return "comp,positive,full";

	case 34:
		return "comp,signed,long";
	case 35:
		return "comp,positive,long";

	case 40:
		return "comp5,signed,half";
	case 41:
		return "comp5,positive,half";

	case 42:
		return "comp5,signed,full";
	case 43:
		return "comp5,positive,full";

	case 44:
		return "comp5,signed,long";
	case 45:
		return "comp5,positive,long";

	case 50:
		return "compx,signed,half";
	case 51:
		return "compx,positive,half";

	case 52:
		return "compx,signed,full";
	case 53:
		return "compx,positive,full";

	case 54:
		return "compx,signed,long";
	case 55:
		return "compx,positive,long";

	case 60:
		return "packed,signed";
	case 61:
		return "packed,unsigned";
	case 62:
		return "decimal,struct";

	case 70:
		return "zoned,signed";
	case 71:
		return "zoned,unsigned";
	case 72:
		return "zoned,signed,overpunch";
	case 73:
		return "zoned,signed,leading";
	case 74:
		return "zoned,signed,trailing";
	case 75:
		return "zoned,signed,blank";
	case 76:
		return "zoned,unsigned,blank";

	case 80:
		return "enum,byte";
	case 81:
		return "enum,short";
	case 82:
		return "enum,int";
	case 83:
		return "enum,long";
	case 84:
		return "enum,const";
	case 85:
		return "index";

	case 90:
		return "bitfield";

	case 100:
		return "float,short";
	case 101:
		return "float,double";
	case 102:
		return "float,long";

	case 111:
		return "complex,short";
	case 112:
		return "complex,double";
	case 113:
		return "complex,long";

	case 120:
		return "alpha";
	case 121:
		return "alpha,right";
	case 122:
		return "alphanum";
	case 123:
		return "alphanum,right";
	case 124:
		return "alphanum,wide";
	case 125:
		return "alphanum,wide,right";

	case 130:
		return "edit,zone";
	case 131:
		return "edit,zone,blank";
	case 132:
		return "edit,float";
	case 133:
		return "edit,alphanum";
	case 134:
		return "edit,alphanum,wide";

	case 140:
		return "fig,alphanum";
	case 141:
		return "fig,alphanum,wide";
	case 142:
		return "zero";
	case 143:
		return "null";

	case 150:
		return "pointer";
	case 151:
		return "pointer,func";

	case 160:
		return "struct";
	case 161:
		return "union";
	case 162:
		return "class";
	case 163:
		return "rename";

	case 170:
		return "array";
	case 171:
		return "array,variable";

	case 180:
		return "cond";

	case 190:
		return "typedef";
	case 191:
		return "alias";
	}
	throw new IllegalStateException("Bad datatype (" + nType + ")");
} // end genType()

public static String genLength(Symbol psym) {
	int type = psym.type();
	switch (type) {
	case 1 :
	case 5 :
	case 6 :
	case 10 :
	case 11 :
	case 12 :
	case 13 :
	case 14 :
	case 15 :
	case 16 :
	case 17 :
	case 18 :
	case 19 :
	case 20 :
	case 30 :
	case 31 :
	case 32 :
	case 33 :
	case 34 :
	case 35 :
	case 40 :
	case 41 :
	case 42 :
	case 43 :
	case 44 :
	case 45 :
	case 50 :
	case 51 :
	case 52 :
	case 53 :
	case 54 :
	case 55 :
	case 60 :
	case 61 :
	case 62 :
	case 70 :
	case 71 :
	case 72 :
	case 73 :
	case 74 :
	case 75 :
	case 76 :
	case 80 :
	case 81 :
	case 82 :
	case 83 :
	case 84 :
	case 85 :
	case 90 :
	case 100 :
	case 101 :
	case 102 :
	case 111 :
	case 112 :
	case 113 :
	case 120 :
	case 121 :
	case 122 :
	case 123 :
	case 124 :
	case 125 :
	case 130 :
	case 131 :
	case 132 :
	case 133 :
	case 134 :
	case 140 :
	case 141 :
	case 142 :
	case 143 :
	case 150 :
	case 151 :
	case 160 :
	case 161 :
	case 162 :
	case 163 :
	case 170 :
	case 171 :
	case 180 :
	case 190 :
	case 191 :
		return "" + psym.length();
	}
	throw new IllegalStateException(
		"Bad datatype (" + type + "): " + psym.name());
}

public static String genDigits(SymbolNum pnum) {
	String s;
	switch (pnum.type()) {
	case 6 :
	case 10 :
	case 11 :
	case 12 :
	case 13 :
	case 14 :
	case 15 :
	case 16 :
	case 17 :
	case 18 :
	case 19 :
	case 20 :
	case 30 :
	case 31 :
	case 32 :
	case 33 :
	case 34 :
	case 35 :
	case 40 :
	case 41 :
	case 42 :
	case 43 :
	case 44 :
	case 45 :
	case 50 :
	case 51 :
	case 52 :
	case 53 :
	case 54 :
	case 55 :
	case 60 :
	case 61 :
	case 62 :
	case 70 :
	case 71 :
	case 72 :
	case 73 :
	case 74 :
	case 75 :
	case 76 :
	case 80 :
	case 81 :
	case 82 :
	case 83 :
	case 84 :
	case 85 :
	case 90 :
		s = "";
		s = genDigits(pnum.digits(), pnum.precision(), pnum.scaling());
		return s;
	}
	return null;
} // end genDigits(pnum)

public static String genDigits(int nDigits, int nPrecis, int nScale) {
	String s = "";
	if (nDigits <= 0)
		return null;
	s = s + nDigits;
	if (nPrecis != 0)
		s = s + "," + nPrecis;
	if (nScale != 0)
		s = s + "," + nScale;
	return s;
} // end genDigits(nDigits, nPrecis, nScale)

private WriteXmlDecl() {
}

} // end class WriteXmlDecl
