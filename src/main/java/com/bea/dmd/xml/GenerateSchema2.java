package com.bea.dmd.xml;

import com.bea.base.codegen.Identifier;
import com.bea.base.io.CType;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolUnion;
import com.bea.dmd.symbol.Test;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;

/**
 * Writes an XML Schema for a SymbolTable to the PrintWriter set by setOutput. Each symbol becomes
 * an xsd:element, complexType/sequence or choice. Extra details such as pictures, bit widths and
 * depending-on links go into "<%...>" markers inside XML comments.
 */
public class GenerateSchema2 implements XmlWriter {
	// ========================================================================
	// Private static data.
	private static final String ID = 
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/xml/GenerateSchema2.java,v 1.2 2014/05/28 19:16:55 devuser Exp $";

	public static final String FORMAT_VERS = "1.0";
	public static final String THIS_CLASS = "com.bea.dmd.xml.GenerateSchema2";
	public static final String SCHEMA_URL = "http://www.w3.org/2001/XMLSchema";
	public static final String SCHEMA_VERS = "1.0";

	// ========================================================================
	// Protected state data.
	protected Date m_now = new Date();
	protected PrintWriter m_out = null;
	protected int m_flags = 0;
	protected String m_name = null;
	protected String m_rev = null;
	protected String m_namespace = null;
	
	// ========================================================================
	// Constructors.
	
    /**
     * Invoke <CODE>main()</CODE> using command line arguments.
     */
    public static void main(String args[]) {
        new  GenerateSchema2().run(args);
    }

	/**
	 * Constructor
	 */
	public GenerateSchema2() {
	}

	/**
	 * Constructor with specified {@link PrintWriter}.
	 * @param out
	 */
	public GenerateSchema2(PrintWriter out) {
		setOutput(out);
	}

	/**
	 * Constructor with specified {@link Writer}.
	 * @param out
	 */
	public GenerateSchema2(Writer out) {
		// Auto-flush is on, so each println reaches the writer at once.
		this(new PrintWriter(out, true));
	}

	// ========================================================================
	// XmlWriter methods
	/**
	 * Set output destination.
	 * @param out
	 */
	@Override
	public void setOutput(PrintWriter out) {
		m_out = out;
	}
	
	/**
	 * Set option flag bits.
	 * <P>The following flag bits are supported:
	 * <DL>
	 * <DT>1</DT>
	 * <DD>Convert symbol names into Java identifiers.</DD>
	 * </DL>
	 * @param flags
	 */
	@Override
	public void setFlags(int flags) {
		// Bits are ORed in, so earlier flags stay set until clearFlags removes them.
		m_flags |= flags;
	}
	
	/**
	 * Clear option flag bits.
	 * @param flags
	 */
	@Override
	public void clearFlags(int flags) {
		m_flags &= ~flags;
	}
	
	/**
	 * Generate.
	 * @param top
	 * @throws IllegalStateException
	 */
	@Override
	public void generate(SymbolTable top)
		throws IllegalStateException { 
		generateSchema(top, top.name(), top.getRevision());
	}
	
	/**
	 * Generate with top element in the specified name, 
	 * and the revision of the table.
	 * @param top
	 * @param name
	 * @throws IllegalStateException
	 */
	@Override
	public void generate(SymbolTable top, String name)
		throws IllegalStateException { 
		generateSchema(top, name, top.getRevision());
	}

	/**
	 * Generate with top element in the specified name
	 * and revision string.
	 * @param top
	 * @param name
	 * @param rev
	 * @throws IllegalStateException
	 */
	@Override
	public void generate(SymbolTable top, String name, String rev)
		throws IllegalStateException { 
		generateSchema(top, name, rev);
	}

	// ========================================================================
	// Protected methods.
	/**
	 * Indent 'depth+1' times.
	 * @param depth
	 */
	protected void indent(int depth) {
		// Depth 0 still indents one level (two spaces), so the top level sits inside xsd:schema.
		for (int i = depth + 1; i > 0; i--) {
			m_out.print("  ");
		}
	}

	/**
	 * Process the control characters in the value
	 * as needed to ensure valid XML text. The characters
	 * written to the output stream may be different than
	 * the given string, but it will have the same semantic
	 * meaning.
	 * @param s
	 */
	protected void genString(String s) {
		int depth = s.length();
		for (int i = 0; i < depth; i++) {
			char q = s.charAt(i);
			// Whitespace is also turned into a numeric character reference, so a space becomes
			// "&#32;". This keeps the value as it was and stops XML from collapsing it.
			if (CType.isControl(q) || CType.isSpace(q)) {
				m_out.print("&#" + (int) q + ";");
				continue;
			}
			switch (q) {
			default:
				m_out.print(q);
				break;
				
			case '-':
				// Two consecutive hyphens are not allowed inside
				// an XML comment, so the second one is escaped.
				if ((i > 0) && (s.charAt(i - 1) == '-')) {
					m_out.print("&#45;");
				} else {
					m_out.print('-');
				}
				break;
				
			case '<':
				m_out.print("&" + "lt;");				
				break;
				
			case '>':
				m_out.print("&" + "gt;");				
				break;

			case '&':
				m_out.print("&amp;");
				break;
				
			}
		}
		return;
	}
	
	/**
	 * Get the name (possibly "javified") of the
	 * given symbol.
	 * If the name is not unique, it will have ".serialNo"
	 * appended to ensure uniqueness.
	 * @param sym
	 * @return symbol name or null if no name (i.e., an empty name).
	 */
	protected String getNameOf(Symbol sym) {
		// A "name" property overrides the symbol's own name. An empty name gives null, and the
		// caller then emits no element wrapper. Non-unique names get ".serialNo" appended so that
		// sibling declarations differ.
		String name = (String)sym.getProperty("name");
		if (name == null) {
			name = sym.name();
		}
		if (name.length() == 0) {
			name = null;
		}
		if (name != null) {
			if ((m_flags & 1) != 0) {
				name = Identifier.javifyIdentifier(name);
			}
			if (! sym.hasUniqueName()) {
				name += "." + sym.serialNo();
			}
		}
		return name;
	}

	/**
	 * Get the name (possibly "javified") of the
	 * given symbol.
	 * If there is not a name, fake a name using "filler"
	 * and the symbol serial number.
	 * @param sym
	 * @return symbol name.
	 */
	protected String getNonNullNameOf(Symbol sym) {
		String name = (String)sym.getProperty("name");
		if (name == null) {
			name = sym.name();
		}
		if (name.length() == 0) {
			name = null;
		}
		if (name == null) {
			// An anonymous symbol becomes, for example, "filler7" for serial 7. If the name is
			// also not unique the result is "filler7.7".
			name = "filler" + sym.serialNo();
		}
		if ((name != null) && ((m_flags & 1) != 0)) {
			name = Identifier.javifyIdentifier(name);
		}
		if (! sym.hasUniqueName()) {
			name += "." + sym.serialNo();
		}
		return name;
	}

	/**
	 * @param sym
	 * @param depth
	 * @return true if the start tag of the element has been closed
	 *         here, false if it is left open for more attributes
	 * @throws IllegalStateException
	 */
	protected boolean genTypeAndLength(Symbol sym, int depth)
	throws IllegalStateException {
		// Returns false when it has written only attributes and the start tag is still open.
		// Returns true when it has written ">" plus a nested simpleType, or a closed tag for
		// T_RENAME. It prints no opening "<xsd:element"; the caller does that.
		Object pic = null;
		String str = null;
		
		int type = sym.type();
		long len = sym.length();
		
		switch (type) {
		default:
			// Note: Should not happen.
			str = Symbol.typeToString(type);
			throw new IllegalStateException("Bad datatype (" + type
				+ ", " + str + "): " + sym.name());

		// Catch any of the types here that are not yet implemented
		case Symbol.T_STRUCT:
		case Symbol.T_UNION:
		case Symbol.T_CLASS:
		case Symbol.T_ARRAY:
		case Symbol.T_ARRAY_V:
			throw new IllegalStateException("Datatype not handled (" + type
				+ "," + Symbol.typeToString(type) + "): "
				+ sym.name());

		case Symbol.T_UNTYPED:
		case Symbol.T_FIG_N:
			m_out.println();
			indent(depth);
			m_out.println(" type=\"xsd:hexBinary\"");
			indent(depth);
			m_out.print(" length=\"");
			m_out.print(sym.length());
			m_out.println("\"");
			indent(depth);
			m_out.print(" encoding=\"hex\"");
			return false;

		case Symbol.T_VOID:
			str = "?void";
			break;

		case Symbol.T_BOOL:		
			str = "xsd:boolean";
			len = 0; // not allowed for boolean type.
			break;

		case Symbol.T_INDEX:
			str = "xsd:int";
			len = 0; // not allowed for int type.
			break;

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
			{String typ = null;
			SymbolNum num = (SymbolNum) sym;
			int digits = num.digits();
			if (num.isInteger()) {
				m_out.println();
				indent(depth);
				m_out.print(" type=\"");
				if (num.isSigned()) {
					// The limits follow the decimal width that always fits the binary type. For
					// example, any 2-digit value fits a signed byte (up to 127), and any 18-digit
					// value fits a long.
					if (digits < 3) {
						typ = "xsd:byte";
					} else if (digits < 5) {
						typ = "xsd:short";
					} else if (digits < 10) {
						typ = "xsd:int";
					} else if (digits < 19) {
						typ = "xsd:long";
					} else {
						typ = "xsd:integer";
					}
				} else {
					if (digits < 3) {
						typ = "xsd:unsignedByte";
					} else if (digits < 5) {
						typ = "xsd:unsignedShort";
					} else if (digits < 10) {
						typ = "xsd:unsignedInt";
					} else if (digits < 20) {
						typ = "xsd:unsignedLong";
					} else {
						typ = "xsd:unsignedInteger";
					}
				}
				m_out.print(typ);
				m_out.print("\"");
				return false; // leave element open for more attr pairs.
			}
			// Non-integer binary numbers close the start tag and write an xsd:decimal restriction,
			// bounded by the limits of the matching binary type.
			m_out.println(">");
			indent(depth);
			m_out.println("<xsd:simpleType>");
			indent(depth + 1);
			m_out.println("<xsd:restriction base=\"xsd:decimal\">");

			int precision = num.precision(); // digits to right of the decimal point

			// Find the breakpoint that allows type-bounding.
			// I.e., if no type-bounding is possible, then let the bounds
			// equal the digits allowed in the field.
			int maxDigits = digits;
			// Widens the digit count to the width of the smallest binary type that holds it, so
			// the bounds below can be that type's limits. For example, 4 digits give 5 (16 bits)
			// and 7 digits give 10 (32 bits). The unsigned test must come before the "< 19" test
			// so that unsigned 19-digit values get 20.
			if (digits < 3) {
				maxDigits = 3; // 8 bits
			} else if (digits < 5) {
				maxDigits = 5; // 16 bits
			} else if (digits < 10) {
				maxDigits = 10; // 32 bits
			} else if ((digits < 20) && num.isUnsigned()) {
				maxDigits = 20;
			} else if (digits < 19) {
				maxDigits = 19;
			} else {
				maxDigits = digits;
			}

			indent(depth + 2);
			m_out.print("<xsd:totalDigits value=\"");
			m_out.print(maxDigits);
			m_out.println("\"/>");
			if (precision > 0) {
				indent(depth + 2);
				m_out.print("<xsd:fractionDigits value=\"");
				m_out.print(precision);
				m_out.println("\"/>");
			}

			if (num.isUnsigned()) {
				indent(depth + 2);
				m_out.println("<xsd:minInclusive value=\"0\"/>");
			} else if (digits < 19) {
				// Lower bound of the signed binary type
				// that holds these digits.
				String min = null;
				if (digits < 3) {
					min = "128";
				} else if (digits < 5) {
					min = "32768";
				} else if (digits < 10) {
					min = "2147483648";
				} else {
					min = "9223372036854775808";
				}
				indent(depth + 2);
				m_out.print("<xsd:minInclusive value=\"");
				m_out.print('-');
				// The bound string always has exactly maxDigits characters. The decimal point goes
				// before the last "precision" of them. For example, digits=4 and precision=2 give
				// maxDigits=5 and "-327.68". With precision 0 the point is never printed.
				for (int i = 0; i < maxDigits; i++) {
					if (i == (maxDigits - precision)) {
						m_out.print('.');
					}
					m_out.print(min.charAt(i));
				}
				m_out.println("\"/>");
			}
			// This is exactly the set of cases where maxDigits matches a bound string's length.
			// Wider signed values, and unsigned values of 20 or more digits, get only totalDigits.
			if ((digits < 19) || ((digits < 20) && num.isUnsigned())) {
				// Upper bound of the binary type
				// that holds these digits.
				String max = null;
				if (num.isUnsigned()) {
					if (digits < 3) {
						max = "255";
					} else if (digits < 5) {
						max = "65535";
					} else if (digits < 10) {
						max = "4294967295";
					} else {
						max = "18446744073709551615";
					}
				} else {
					if (digits < 3) {
						max = "127";
					} else if (digits < 5) {
						max = "32767";
					} else if (digits < 10) {
						max = "2147483647";
					} else {
						max = "9223372036854775807";
					}
				}
				indent(depth + 2);
				m_out.print("<xsd:maxInclusive value=\"+");
				for (int i = 0; i < maxDigits; i++) {
					if (i == (maxDigits - precision)) {
						m_out.print('.');
					}
					m_out.print(max.charAt(i));
				}
				m_out.println("\"/>");
			}					
			indent(depth + 1);
			m_out.println("</xsd:restriction>");
			indent(depth);
			m_out.println("</xsd:simpleType>");
			return true;
		}

		case Symbol.T_BITFIELD: // bit vector
			{SymbolNum num = (SymbolNum) sym;
			m_out.println(">");
			indent(depth);
			m_out.println("<xsd:simpleType>");
			indent(depth + 1);
			m_out.println("<xsd:restriction base=\"xsd:integer\">");
			indent(depth + 2);
			m_out.println("<xsd:minInclusive value=\"0\"/>");
			int digits = num.digits();
			// The limit of 63 keeps 2^digits within a long. At 63 the product wraps to
			// Long.MIN_VALUE and "max - 1" wraps back to 2^63-1, which is still the right bound.
			// For example, 4 bits give maxInclusive 15.
			if (digits <= 63) {
				long max = 1;
				for (int i = 0; i < digits; i++) {
					max *= 2;
				}
				indent(depth + 2);
				m_out.print("<xsd:maxInclusive value=\"");
				m_out.print(max - 1);
				m_out.println("\"/>");
			}					
			indent(depth + 1);
			m_out.println("</xsd:restriction>");
			indent(depth);
			m_out.println("</xsd:simpleType>");
			indent(depth);
			m_out.print("<!-- <%bit-width=\"");
			m_out.print(digits);
			m_out.println("\"/> -->");
			return true;
			}

		case Symbol.T_FLOAT_L:
			str = "?float,long";
			break;

		case Symbol.T_COMPLEX_S:
			str = "?complex,short";
			break;

		case Symbol.T_COMPLEX_D:
			str = "?complex,double";
			break;

		case Symbol.T_COMPLEX_L:
			str = "?complex,long";
			break;

		case Symbol.T_FLOAT_S:
			str = "xsd:float";
			len = 0; // not allowed for float type.
			break;

		case Symbol.T_FLOAT_D:
			str = "xsd:double";
			len = 0; // not allowed for double type.
			break;

		case Symbol.T_ZONE_S:
		case Symbol.T_ZONE_L:
		case Symbol.T_ZONE_O:
		case Symbol.T_ZONE_U:
		case Symbol.T_ZONE_SB:
		case Symbol.T_ZONE_T:
		case Symbol.T_ZONE_UB:
		case Symbol.T_PACK_U:
		case Symbol.T_PACK_S:
			{SymbolNum num = (SymbolNum) sym;
			m_out.println(">");
			indent(depth);
			if (num.isInteger()) {
				m_out.println("<xsd:simpleType>");
				indent(depth + 1);
				m_out.println("<xsd:restriction base=\"xsd:integer\">");
			} else {
				m_out.println("<xsd:simpleType>");
				indent(depth + 1);
				m_out.println("<xsd:restriction base=\"xsd:decimal\">");
			}
			int digits = num.digits();
			int precision = num.precision(); // digits to right of the decimal point
			// Zoned and packed fields are decimal in storage, so totalDigits is the field's own
			// digit count with no widening to a binary type.
			indent(depth + 2);
			m_out.print("<xsd:totalDigits value=\"");
			m_out.print(digits);
			m_out.println("\"/>");
			if (precision > 0) {
				indent(depth + 2);
				m_out.print("<xsd:fractionDigits value=\"");
				m_out.print(precision);
				m_out.println("\"/>");
			}
			if (num.isUnsigned()) {
				indent(depth + 2);
				m_out.println("<xsd:minInclusive value=\"0\"/>");
			}
			indent(depth + 1);
			m_out.println("</xsd:restriction>");
			indent(depth);
			m_out.print("</xsd:simpleType>");
			m_out.println();
			return true;
			}

		case Symbol.T_DEC:
			str = "?decimal,struct";
			break;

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
			// A known length becomes an exact xsd:length restriction. A length of zero or less
			// falls back to an unrestricted string attribute on the open tag.
			if (len > 0) {
				m_out.println(">");
				indent(depth);
				m_out.println("<xsd:simpleType>");
				indent(depth + 1);
				m_out.println("<xsd:restriction base=\"xsd:string\">");
				indent(depth + 2);
				m_out.println("<xsd:length value=\"" + len + "\"/>");
				indent(depth + 1);
				m_out.println("</xsd:restriction>");
				indent(depth);
				m_out.println("</xsd:simpleType>");
				return true;
			}
			m_out.println();
			indent(depth);
			m_out.print(" type=\"xsd:string\"");
			return false;

		case Symbol.T_FIG_Z:
			str = "xsd:integer";
			break;

		case Symbol.T_POINTER:
		case Symbol.T_POINTER_F:
			m_out.println();
			indent(depth);
			m_out.print(" type=\"xsd:int\"");
			return false;
			
		case Symbol.T_COND:
			str = "?cond";
			break;

		case Symbol.T_TYPEDEF:
			str = "?typedef";
			break;

		case Symbol.T_ALIAS:
			str = "?alias";
			break;

		case Symbol.T_RENAME:
			// Unlike the other attribute-only cases, this one closes the start tag itself. That is
			// why it returns true.
			m_out.println();
			indent(depth);
			m_out.println(" type=\"xsd:string\"");
			indent(depth);
			m_out.println(" minOccurs=\"0\" maxOccurs=\"1\">");
			indent(depth);
			m_out.println(" <!-- <%type-alias=\"renames\"/> -->");
			return true;      
		}
		
		// Shared tail for the types that only set a type name. A length attribute is added only
		// when len is positive. The bool, int and float cases zero len because XSD does not allow
		// length on those types.
		m_out.println();
		indent(depth);
		m_out.print(" type=\"");
		m_out.print(str);
		m_out.print("\"");
		if (len > 0) {
			m_out.println();
			indent(depth);
			m_out.print(" length=\"");
			m_out.print(len);
			m_out.print("\"");
		}
		return false;
	}

	/**
	 * @param sym
	 * @param name can be null for anonymous, or part (record)
	 *             of container (segment, article)
	 * @param depth Number of indentions
	 * @throws IllegalStateException
	 */
	protected void genGroupDecl(SymbolGroup sym, String name, int depth)
	throws IllegalStateException {
		// A null name or an implicit group emits no element wrapper. Its complexType or choice is
		// written directly into the enclosing content at the same depth.
		if (name != null) {
			m_out.println();
		}
		int type = sym.type();
		if ((name != null) && ! sym.isImplicit()) {
			indent(depth);
			m_out.print("<xsd:element");
			m_out.print(" name=\"");
			m_out.print(name);
			m_out.println("\">");
			depth += 1;
		}
		indent(depth);
		if (sym instanceof SymbolUnion) {
			m_out.println("<xsd:choice>");
		} else {
			m_out.println("<xsd:complexType>");
			indent(depth);
			m_out.println("<xsd:sequence>");
		}
		// Every child gets a non-null name, so each child is wrapped in its own xsd:element.
		for (Enumeration en = sym.children();
			en.hasMoreElements();) {
			Symbol child = (Symbol)en.nextElement();
			String childName = getNonNullNameOf(child);
			genDecl(child, childName, depth + 1);
		}
		m_out.println();
		indent(depth);
		if (sym instanceof SymbolUnion) {
			m_out.println("</xsd:choice>");
		} else {
			m_out.println("</xsd:sequence>");
			indent(depth);
			m_out.println("</xsd:complexType>");
		}
		if ((name != null) && ! sym.isImplicit()) {
			depth -= 1;
			indent(depth);
			m_out.print("</xsd:element> <!--\"");
			m_out.print(name);
			m_out.println("\"-->");
		}
	}

	/**
	 * @param sym
	 * @param name can be null for anonymous, or part (field)
	 *             of container (record, segment)
	 * @param depth Number of indentions
	 * @throws IllegalStateException
	 */
	protected void genUnionDecl(SymbolUnion sym, String name, int depth)
	throws IllegalStateException {
		genGroupDecl(sym, name, depth);
	}

	/**
	 * @param sym
	 * @param name can be null for anonymous, or part (segment)
	 *             of container (segment, article)
	 * @param depth
	 * @throws IllegalStateException
	 */
	protected void genArrayDecl(SymbolArray sym, String name, int depth)
	throws IllegalStateException {
		String deps = null;
		if (name != null) {
			m_out.println();
		}
		indent(depth);
		m_out.print("<xsd:element");
		if (name != null) {
			m_out.print(" name=\"");
			m_out.print(name);
			m_out.print("\"");
		}
		m_out.println();
		indent(depth + 1);
		m_out.print(" minOccurs=\"");
		m_out.print(sym.occurMin());
		m_out.print("\"");
		m_out.print(" maxOccurs=\"");
		m_out.print(sym.occurMax());
		m_out.print("\"");

		Symbol subType = sym.subtype();
		String subName;
		if (subType.isImplicit()) {
			subName = null;
		} else {
			subName = getNameOf(subType);
		}
		// An aggregate needs the array's start tag closed before its nested declaration. A simple
		// subtype instead adds its type attributes to the array's element.
		if (subType instanceof SymbolAggreg) {
			// Like a record or segment.
			// name is used by sub-aggregate.
			m_out.println(">");
			genDecl(subType, subName, depth + 1);
		} else {
			// Like a string.
			// name is used by element.
			genDecl(subType, subName, depth);
		}
		// The dependency is recorded only as a comment marker. The XSD counts above are occurMin
		// and occurMax.
		Symbol depSym = sym.depends();
		if (depSym != null) {
			deps = getNameOf(depSym);
		}
		if (deps != null) {
			indent(depth + 1);
			m_out.print("<!-- <%depending-on ref=\"");
			m_out.print(deps);
			m_out.println("\"> -->");
		}
		indent(depth);
		m_out.print("</xsd:element>");
		if (name != null) {
			m_out.print(" <!--\"");
			m_out.print(name);
			m_out.print("\"-->");
		}
		m_out.println();
	}

	/**
	 * @param sym
	 * @param name can be null for anonymous, or part (field)
	 *             of container (record, segment)
	 * @param depth Number of indentions
	 * @throws IllegalStateException
	 */
	protected void genElemDecl(SymbolElem sym, String name, int depth)
	throws IllegalStateException {
		if (name != null) {
			m_out.println();
		}
		String pic = sym.picture();
		if (name != null) {
			indent(depth);
			m_out.print("<xsd:element");
			m_out.print(" name=\"");
			m_out.print(name);
			m_out.print("\"");
		}
		// The return value of genTypeAndLength says who closes the start tag. False means it only
		// added attributes, so "/>" ends the element here. True means it already wrote ">" and
		// nested content, so a closing tag is needed.
		if (!genTypeAndLength(sym, depth + 1)) {
			m_out.println("/>");
			if ((pic != null) && ! pic.equals("")) {
				indent(depth + 1);
				m_out.print(" <!-- <%picture value=\"");
				m_out.print(pic);
				m_out.println("\"/> -->");
			}
		} else {
			if ((pic != null) && ! pic.equals("")) {
				indent(depth + 1);
				m_out.print("<!-- <%picture value=\"");
				m_out.print(pic);
				m_out.println("\"/> -->");
			}
			if (name != null) {
				indent(depth);
				m_out.println("</xsd:element>");
			}
		}
	}

	/**
	 * @param sym
	 * @param name can be null for anonymous, or part (field)
	 *             of container (record, segment)
	 * @param depth Number of indentions
	 * @throws IllegalStateException
	 */
	protected void genDecl(Symbol sym, String name, int depth)
	throws IllegalStateException {
		// An empty name is treated like null, meaning "no element wrapper".
		if ((name == null) || (name.length() == 0)) {
			name = null;
		}
		if (sym instanceof SymbolElem) {
			genElemDecl((SymbolElem)sym, name, depth);
		} else if (sym instanceof SymbolUnion) {
			genUnionDecl((SymbolUnion)sym, name, depth);
		} else if (sym instanceof SymbolGroup) {
			genGroupDecl((SymbolGroup)sym, name, depth);
		} else if (sym instanceof SymbolArray) {
			genArrayDecl((SymbolArray)sym, name, depth);
		} else {
			int type = sym.type();
			String str = Symbol.typeToString(type);
			throw new IllegalStateException("Bad datatype: " + type
					+ ", " + str);
		}
	}

	/**
	 * Generate one or more ELEMENT definitions.
	 * @param sym
	 * @param name heading
	 * @param rev
	 * @throws IllegalStateException
	 */
	protected void generateSchema(SymbolTable sym, String name, String rev)
	throws IllegalStateException {
		// With no output set, nothing is written and no error is raised.
		if (m_out == null) {
			return;
		}

		m_name = name;
		if ((m_name == null) || (m_name.length() == 0)) {
			m_name = "_unnamed";
		}
		m_rev = rev;
		if ((m_rev == null) || (m_rev.length() == 0)) {
			m_rev = "1.0";
		}

		m_out.flush();
		m_out.println("<?xml version=\"" + FORMAT_VERS + "\"?>");
		m_out.println();

		// A null table still produces the XML declaration, followed only by an "(Empty)" comment
		// and no xsd:schema element.
		if (sym == null) {
			m_out.println(" <!-- (Empty) -->");
			m_out.flush();
			return;
		} else if (m_namespace != null && m_namespace.length()>0) {
			// targetNamespace and qualified element form are emitted only for a non-empty
			// namespace.
			m_out.println("<xsd:schema xmlns:xsd=\"" + SCHEMA_URL + "\" elementFormDefault=\"qualified\" targetNamespace=\"" + m_namespace + "\" >");
		} else {
			m_out.println("<xsd:schema xmlns:xsd=\"" + SCHEMA_URL + "\" >");
		}
		m_out.println();
		
		genGroupDecl(sym, m_name, 0);
		
		m_out.println();
		m_out.println("</xsd:schema>");
		m_out.flush();
	}
		
	// ========================================================================
	// Private methods.

	/**
	 * Dump usage display.
	 */
	private void usage() {
		System.out.println("usage: java "
			+ THIS_CLASS + " [-option]");
		System.out.println();
		System.out.println("Options:");
		System.out.println("    -?      Display usage (this display).");
		System.out.println("    -j      Convert symbol names into Java identifiers.");
		System.exit(127);
	}

	private void run(String args[]) {
		// Just dump example.
		if ((args.length > 0) && args[0].equals("-?")) {
			usage();
		}
		// Only the first argument is checked. "-?" never reaches here because usage() exits with
		// status 127.
		if ((args.length > 0) && args[0].equals("-j")) {
			setFlags(1);
		}
		setOutput(new PrintWriter(System.out, true));
		generate(Test.create(), "emprec");
		System.exit(0);
  }
  

  public String getNamespace() {
    return m_namespace;
  }


  public void setNamespace(String ns) {
    m_namespace = ns;
  }

}
