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
		if (out == null) return;

		super.dump(out);
		out.print(".m_pic ........ ");
			if (m_pic != null)
				out.print("\"" + m_pic + "\"");
			else
				out.print("null");
			out.println();
    }

	/** Length */
	public int length() 
	throws IllegalStateException {
		int	n = 0;
		if (m_len > 0) return m_len;	// Caller has assigned length

		// Special Symbol.T_XXX values: length is not derived from the datatype.
		switch (m_type) {
		case -1:
		case 1:
		case 5:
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
		case 90:
		case 120:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 130:
		case 131:
		case 132:
		case 133:
		case 134:
		case 140:
		case 141:
		case 160:
		case 161:
		case 162:
		case 163:
		case 170:
		case 171:
		case 180:
		case 190:
		case 191:
			break;
		default:
			switch (m_type) {
			case 6:			n = 1;	break;
			case 10:		n = 1;	break;
			case 11:		n = 1;	break;
			case 12:		n = 1;	break;
			case 13:		n = 2;	break;
			case 14:		n = 2;	break;
			case 15:		n = 4;	break;
			case 16:		n = 4;	break;
			case 17:		n = 8;	break;
			case 18:		n = 8;	break;
			case 19:		n = 8;	break;
			case 20:		n = 8;	break;
			case 30:		n = 2;	break;
			case 31:		n = 2;	break;
			case 32:		n = 4;	break;
			case 33:		n = 4;	break;
			case 34:		n = 8;	break;
			case 35:		n = 8;	break;
			case 40:		n = 2;	break;
			case 41:		n = 2;	break;
			case 42:		n = 4;	break;
			case 43:		n = 4;	break;
			case 44:		n = 8;	break;
			case 45:		n = 8;	break;
			case 50:		n = 2;	break;
			case 51:		n = 2;	break;
			case 52:		n = 4;	break;
			case 53:		n = 4;	break;
			case 54:		n = 8;	break;
			case 55:		n = 8;	break;
			case 80:		n = 1;	break;
			case 81:		n = 2;	break;
			case 82:		n = 4;	break;
			case 83:		n = 8;	break;
			case 84:		n = 4;	break;
			case 85:		n = 4;	break;
			case 100:		n = 4;	break;
			case 101:		n = 8;	break;
			case 102:		n = 8;	break;
			case 111:		n = 8;	break;
			case 112:		n = 16;	break;
			case 113:		n = 16;	break;
			case 142:		n = 1;	break;
			case 143:		n = 4;	break;
			case 150:		n = 4;	break;
			case 151:		n = 4;	break;

			default:
					throw new IllegalStateException("Bad datatype: " +
						m_type + ", " + typeToString(m_type));
			}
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
		throw new Error("Subclass of SymbolElem does not implement accept()");
	}
} // SymbolElem
