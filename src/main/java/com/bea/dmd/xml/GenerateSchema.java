package com.bea.dmd.xml;

import com.bea.base.codegen.Identifier;
import com.bea.base.io.CType;
import com.bea.base.io.Time;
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
 * Utility to generate an XML Schema for a Symbol Table.
 * <P>
 * (The Symbol Table is assumed to be in "finalized" form.)
 */
public class GenerateSchema implements XmlWriter {

    private static final String
        ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/xml/GenerateSchema.java,v 1.3 2014/04/22 09:37:56 devuser Exp $";
    /**
     * Document format version number.
     * This document version may be independent of the schema version.
     */
    public static final String FORMAT_VERS = "1.0";

    /** Our class name. */
    public static final String THIS_CLASS  = "com.bea.dmd.xml.GenerateSchema";

    /** Schema's official XML URL */
    public static final String SCHEMA_URL = "http://www.w3.org/2001/XMLSchema";

    /** Schema's official version number */
    public static final String SCHEMA_VERS = "1.0";

    // Variables:
    //
    protected Date        m_now = new Date(); // current date/time 
    protected PrintWriter m_out = null;       // output destination writer
    protected int         m_flags = 0;        // generator flags
    protected String      m_name = null;      // active name minus extension
    protected String      m_rev = null;       // active version number
    protected String      m_namespace = null;       // target namespace
    
    /**
     * Program entry.
     * 
     * @param argv    Command line options (see usage()).
     */
    public static void main( String argv[] ) {
       (new GenerateSchema()).run(argv);
    }

    /**
     * Base constructor.
     * Use setOutput() to establish the output writer.
     */
    public GenerateSchema() {
    }

    /** 
     * Convenience constructor with default options.
     * 
     * @param out    Destination writer for generated output.
     */
    public GenerateSchema( PrintWriter out ) {
	setOutput(out);
    }

    /** See the basic constructor. */
    public GenerateSchema( Writer out ) {
       // The wrapping PrintWriter is created with auto-flush on.
       this( new PrintWriter(out,true) );
    }

    /**
     * Assign the output writer.
     * This override allows a PrintWriter to be used.
     */
   public void setOutput( PrintWriter out ) {
       m_out = out;
   }

    /**
     * Turn on a property flags.
     * All flags are initially off.
     * <P>
     * @param flags    Flags to be turned on. (These are ORed into the current
     *                flags.)
     */
    public void setFlags( int flags ) {
	// Bits already set stay set. Only clearFlags turns them off.
	m_flags |= flags;
    }

    /**
     * Turn off (clear) a flag.
     * All flags are initially off.
     * <P>
     * @param flags    Flags to be turned off. (Their complement is ANDed into
     *                the current flags.)
     */
    public void clearFlags( int flags ) {
	m_flags &= (~ flags);
    }


    // ============================================================
    //
    // XmlWriter Interface
    //
    // ============================================================

    /**
     * See the XmlWriter interface for complete description.
     */
    public void generate( SymbolTable table ) throws IllegalStateException {
	// The table's own name and revision are used. An empty or null value is replaced in
	// generateSchema.
	generateSchema( table, table.name(), table.getRevision() );
    }

    /**
     * See the XmlWriter interface for complete description.
     */
    public void generate( SymbolTable table, String name )
    throws IllegalStateException 
    {
	generateSchema( table, name, table.getRevision() );
    }

    /**
     * See the XmlWriter interface for complete description.
     */
    public void generate( SymbolTable table, String name, String version )
    throws IllegalStateException 
    {
	generateSchema( table, name, version );
    }


    // ============================================================
    //
    // Protected Interface
    //
    // ============================================================
    // All the following routines passing a "depth" parameter indicate
    // the current nesting depth (ie, symbol's nesting level).
    //

    /**
     * Generate indentation.
     * <P>
     * @param depth  The indentation level. (A level of zero results in two
     *               spaces.)
     */
    protected void indent( int depth ) {
       // The loop runs depth+1 times: depth 0 gives two spaces and depth 2 gives six.
       for( int i=depth+1;  i>0;  i-- ) {
	  m_out.print("  ");  // two spaces
       }
    }

    /**
     * Generate a string literal for avoiding XML generation issues.
     * <P>
     * Control characters and white space characters are converted to
     * numeric character entities.
     * <P>
     * Double hypens ("--") are escaped with character entities to avoid
     * issues with XML comments.
     * <P>
     * @param str    The string to generate.
     */
    protected void genString( String str ) {
        int  len = str.length();

        for( int i = 0;  i < len;  i++ ) {
            char ch = str.charAt(i);

            // Escape control and white-space characters with numeric
            // character entities:
            //
            if( CType.isControl(ch) || CType.isSpace(ch) ) {
                m_out.print( "&#" + (int)ch + ";");
                continue;
            }
            
            // Escape reserved characters:
            //
            switch( ch ) {
                case '&':
                   m_out.print( "&amp;" );
                   break;
                case '<':
                   m_out.print( "&lt;" );
                   break;
                case '>':
                   m_out.print( "&gt;" );
                   break;
                case '-':
                   // Avoid generating double hypens '--' because this is
                   // illegal within an XML comment -- escape the second.
                   if( i > 0  &&  str.charAt(i-1) == '-' )
                      { m_out.print( "&#45;" );  break; }
                   // Fall-through...
                default:
                   m_out.print( ch );
                   break;
            }
        }
    }

    /**
     * Find the name -- if any -- for the given symbol.
     * The returned name is revised based on the generation flags.
     * The symbol table MUST be finalized.
     * <P>
     * @return   The symbol name, with its serial number appended when the
     *           name is not unique. A null is returned if the symbol is
     *           unnamed.
     */
    protected String getNameOf( Symbol sym ) {
	String name = (String)sym.getProperty( "name" );
	if( name == null ) {
	   name = sym.name();    // base coded-table field name
	}

	// Null out the empty strings:
	if( name.length() == 0 ) {
	   name = null;
	}

	// If the symbol has a name, apply the generation flags:
	//
	// Note: The name can be null in the case of untagged compound
	//  symbols such as the subtype for an array of union.
	//
	if( name != null ) {
	   // Flag bit 1 is the flag that "-j" sets in run().
	   if( (m_flags & 1) != 0 ) {  // convert to Java identifiers
	      // Removing invalid identifier characters might generate
	      // NON-UNIQUE names! This needs to be checked, +/or fixed.
	      name = Identifier.javifyIdentifier( name );
	   }

	   // Append the serial number only for non-unique names:
	   //
	   if( !sym.hasUniqueName() ) {
	      name += "." + sym.serialNo();
	   }
	}	

	return( name  );
    }


    /**
     * Find or generate a name for the given symbol.
     * If the symbol has no name, a default is generated using
     * the symbol's serial number. That is, the generated name is "filler"+n
     * where "n" is the serial number of this symbol.
     * <P>
     * @param sym    The symbol to process.
     * <P>
     * @return    The symbol name or a default generated 
     *            name. Never returns a null or empty name.
     */
    protected String getNonNullNameOf( Symbol sym ) {
       String name = (String)sym.getProperty( "name" );
       if( name == null ) {
	  name = sym.name();    // base coded-table field name
       }

       // Null out the empty strings:
       if( name.length() == 0 ) {
	  name = null;
       }

       // Make up a default name for filler/unnamed symbols:
       if( name == null ) {
	 // The serial number is appended to the filler name too when hasUniqueName() is false. An
	 // unnamed symbol with serial 4 can then end up as "filler4.4".
	 name = "filler" + sym.serialNo();
       }

       // Fix invalid identifier characters:
       //
       if( name != null  &&  (m_flags & 1) != 0 ) {
	  // Removing invalid identifier characters might generate
	  // NON-UNIQUE names! This needs to be checked, +/or fixed.
	  name = Identifier.javifyIdentifier( name );
       }

       // Append the serial number only for non-unique names:
       //
       if( !sym.hasUniqueName() ) {
	  name += "." + sym.serialNo();
       }

       return( name );
    }



    /**
     * Generate the type and length attributes for given symbol.
     * Numeric types with decimal digits are generated as a nested
     * simpleType.
     *
     * @return  True if a complex type def has been completed, false if
     *          just an attribute str has been completed. (We return false in
     *          such case so the calling routine can fix-up the output to a 
     *          minimized XML form.)
     */
    protected boolean genTypeAndLength( Symbol sym, int depth )
	    throws IllegalStateException 
    {
	String xsdType = null;  // the final XSD type name

	int scalarType = sym.type();
	long   len     = sym.length();  // length attribute value, if > 0
	switch( scalarType ) {
	    case Symbol.T_UNTYPED:
	    // Raw or untyped data is emitted as hexBinary with its byte length. The return value is
	    // false, so the caller closes the tag.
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
		xsdType = "?void";
		break;

	    case Symbol.T_BOOL:
		xsdType = "xsd:boolean";
		// Types with a fixed XSD size have their length cleared, so no length attribute is
		// written.
		len     = 0;
		break;

	    // Fixed digit numbers: integers map onto sized XSD integer
	    // types, others onto a bounded decimal simpleType.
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
               {
		  SymbolNum sn = (SymbolNum)sym;
		  int       digs = sn.digits();

               	  if( sn.isInteger() ) {
               	      m_out.println();
               	      indent(depth);
		      m_out.print(" type=\"");
	              if( sn.isSigned() ) {
		         // A signed byte holds every 1- or 2-digit value but not 999, hence "< 3". In the
		         // same way 9 digits fit xsd:int and 10 need xsd:long. Unsigned types allow one
		         // more digit at the top: 19 digits fit unsignedLong.
		         if( digs < 3 ) {
                            m_out.print("xsd:byte");  // LSize.size=1
		         }
		         else if( digs < 5 ) {
                           m_out.print("xsd:short");  // LSize.size=2
		         }
		         else if( digs < 10 ) {
                           m_out.print("xsd:int");    // LSize.size=4
		         }
		         else if( digs < 19 ) {
                           m_out.print("xsd:long");   // LSize.size=8
		         }
		         else {
                           m_out.print("xsd:integer");  // 19 or more digits
		         }
	              }
	              else {
		         // NON-SIGNED: (unsigned)
		         if( digs < 3 ) {
                            m_out.print("xsd:unsignedByte");  // LSize.size=1
		         }
		         else if( digs < 5 ) {
                           m_out.print("xsd:unsignedShort");  // LSize.size=2
		         }
		         else if( digs < 10 ) {
                           m_out.print("xsd:unsignedInt");    // LSize.size=4
		         }
		         else if( digs < 20 ) {
                           m_out.print("xsd:unsignedLong");   // LSize.size=8
		         }
		         else {
                           m_out.print("xsd:nonNegativeInteger");  // 20 or more digits
		         }
		      }
		      m_out.print("\"");  //  close the attribute (out of order!),
		      return false;       // but no more attributes will be added
		  }

                  // Closes the caller's open xsd:element start tag before nesting a simpleType.
                  // This is why the method returns true here and the caller must not close the tag
                  // again.
                  m_out.println(">");
                  indent(depth);
        	  m_out.println("<xsd:simpleType base=\"xsd:decimal\">"); 

		  int prec = sn.precision();

		  // Round the digit count up to the width of the matching
		  // binary integer limit:
		  int width;
		  // The declared precision is widened to the digit count of the matching binary limit. For
		  // example, 7 digits give precision 10 (the length of 2147483647). Only signed fields of
		  // 19 or more digits keep their own count. Unsigned fields are tested against 20 before
		  // 19, so 19 unsigned digits give width 20.
		  if( digs < 3 ) {
		     width = 3;
		  }
		  else if( digs < 5 ) {
		     width = 5;
		  }
		  else if( digs < 10 ) {
		     width = 10;
		  }
		  else if( digs < 20  &&  sn.isUnsigned() ) {
		     width = 20;
		  }
		  else if( digs < 19 ) {
		     width = 19;
		  }
		  else {
		     width = digs;
		  }

               	  indent(depth + 1);
		  m_out.print("<xsd:precision value=\"");
		  m_out.print(width);
		  m_out.println("\"/>");

		  if( prec > 0 ) {
               	      indent(depth + 1);
		      m_out.print("<xsd:scale value=\"");
		      m_out.print(prec);
		      m_out.println("\"/>");
	          }

	          if( sn.isUnsigned() ) {
               	     indent(depth + 1);
		     m_out.println("<xsd:minInclusive value=\"0\"/>");
		  }
	          else if( digs < 19 ) {
               	     indent(depth + 1);
		     m_out.print("<xsd:minInclusive value=\"");

                     String aLimit;
		     if( digs < 3 ) {
                        aLimit = "128";
		     }
		     else if( digs < 5 ) {
                        aLimit = "32768";
		     }
		     else if( digs < 10 ) {
                        aLimit = "2147483648";
		     }
		     else {
                        aLimit = "9223372036854775808";
		     }

		     m_out.print('-');   // signed format, compute as unsigned
		     for( int ii=0; ii<width; ii++ ) {
			// Worked example: 4 signed digits with precision 2 give width 5 and the limit "32768".
			// The point goes before index 5 - 2 = 3, so the bound printed is "-327.68". The loop
			// relies on aLimit holding exactly width characters: 3, 5, 10 or 19.
			if( ii == (width - prec) ) {
			   m_out.print('.');
			}
			m_out.print( aLimit.charAt(ii) );
		     }
		     m_out.println("\"/>");
		  }

                  // A maximum is written only where a limit string exists. That means fewer than
                  // 19 digits, or fewer than 20 when unsigned.
                  if( digs < 19  ||  (digs < 20  &&  sn.isUnsigned())  ) {
               	     indent(depth + 1);
		     m_out.print("<xsd:maxInclusive value=\"+");

                     String aLimit;
                     if( sn.isUnsigned() ) {
		        if( digs < 3 ) {
                           aLimit = "255";
		        }
		        else if( digs < 5 ) {
                           aLimit = "65535";
		        }
		        else if( digs < 10 ) {
                           aLimit = "4294967295";
		        }
		        else {
                           aLimit = "18446744073709551615";
                        }
                     }
                     else {
		     	if( digs < 3 ) {
                            aLimit = "127";
		        }
		        else if( digs < 5 ) {
                           aLimit = "32767";
		        }
		        else if( digs < 10 ) {
                           aLimit = "2147483647";
		        }
		        else {
                           aLimit = "9223372036854775807";
                        }
		     }

		     // Same digit walk as the minimum. With 4 signed digits and precision 2 this prints
		     // "+327.67". Unsigned 20-digit fields use width 20 and the 20-character limit
		     // "18446744073709551615".
		     for( int ii=0; ii<width; ii++ ) {
			if( ii == (width - prec) ) {
			   m_out.print('.');
			}
			m_out.print( aLimit.charAt(ii) );
		     }
                     m_out.println("\"/>");
                  }

                  indent(depth);
        	  m_out.println("</xsd:simpleType>");
		  return( true );
              }

	    // Decimal numbers without binary bounds:
	    case Symbol.T_PACK_S:
	    case Symbol.T_PACK_U:
	    case Symbol.T_ZONE_S:
	    case Symbol.T_ZONE_U:
	    case Symbol.T_ZONE_O:
	    case Symbol.T_ZONE_L:
	    case Symbol.T_ZONE_T:
	    case Symbol.T_ZONE_SB:
	    case Symbol.T_ZONE_UB:
              {
                  SymbolNum sn = (SymbolNum)sym;

                  // As with binary decimals, the element start tag is closed before the nested
                  // simpleType. These types get no binary-limit rounding and no maximum.
                  m_out.println(">");
                  indent(depth);

                  if( sn.isInteger() ) {
        	     m_out.println("<xsd:simpleType base=\"xsd:integer\">"); 
		  }
		  else {
        	     m_out.println("<xsd:simpleType base=\"xsd:decimal\">"); 
		  }

		  int digs = sn.digits();
		  int prec = sn.precision();

               	  indent(depth + 1);
		  m_out.print("<xsd:precision value=\"");
		  m_out.print(digs);
		  m_out.println("\"/>");

		  if( prec > 0 ) {
               	      indent(depth + 1);
		      m_out.print("<xsd:scale value=\"");
		      m_out.print(prec);
		      m_out.println("\"/>");
	          }

	          if( sn.isUnsigned() ) {
                      indent(depth + 1);
		      m_out.println("<xsd:minInclusive value=\"0\"/>");
		  }

                  indent(depth);
        	  m_out.print("</xsd:simpleType>");
		  m_out.println();
		  return( true );
              }

	    case Symbol.T_DEC:
		xsdType = "?decimal,struct";
		break;

	    case Symbol.T_INDEX:
		xsdType = "xsd:int";
		len     = 0;
		break;

	    // Bit fields: the digit count is the number of bits.
	    //
	    case Symbol.T_BITFIELD:
               {
                  SymbolNum sn = (SymbolNum)sym;
               	  m_out.println(">");
                  indent(depth);
        	  m_out.println("<xsd:simpleType base=\"xsd:integer\">"); 

               	  indent(depth + 1);
        	  m_out.println("<xsd:minInclusive value=\"0\"/>");

		  int digs = sn.digits();
		  // Worked example: 5 bits give max = 32, so the bound printed is 31. At 63 bits the
		  // product wraps to Long.MIN_VALUE, and subtracting 1 wraps back to Long.MAX_VALUE, which
		  // equals 2^63 - 1. Beyond 63 bits no upper bound is written.
		  if( digs <= 63 ) {  // upper bound only when it fits a long
		     long max = 1;
		     for( int ii=0; ii<digs; ii++ ) {
			max *= 2L;
		     }
               	     indent(depth + 1);
		     m_out.print("<xsd:maxInclusive value=\"");
		     m_out.print(max-1);
		     m_out.println("\"/>");
		  }

               	  indent(depth);
        	  m_out.println("</xsd:simpleType>");

			  indent(depth);
			  m_out.print( "<!-- <%bit-width=\"" );
			  m_out.print( digs );
			  m_out.println( "\"/> -->" );

			  return( true );
               }

            case Symbol.T_FLOAT_S:
		xsdType = "xsd:float";
		len     = 0;    // xsd:float does not need length
		break;

	    case Symbol.T_FLOAT_D:
		xsdType = "xsd:double";
		len     = 0;
		break;

	    case Symbol.T_FLOAT_L:
		xsdType = "?float,long";
		break;

	    case Symbol.T_COMPLEX_S:
		xsdType = "?complex,short";
		break;

	    case Symbol.T_COMPLEX_D:
		xsdType = "?complex,double";
		break;

            case Symbol.T_COMPLEX_L:
		xsdType = "?complex,long";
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
		xsdType = "xsd:string";
		break;

	    case Symbol.T_FIG_Z:
		xsdType = "xsd:integer";
		break;

	    // Pointers are written as xsd:int with no length attribute.
	    case Symbol.T_POINTER:
	    case Symbol.T_POINTER_F:
		m_out.println();
		indent(depth);
		m_out.print(" type=\"xsd:int\"");
		return false;

	    case Symbol.T_STRUCT:
	    case Symbol.T_UNION:
	    case Symbol.T_CLASS:
	    case Symbol.T_ARRAY:
	    case Symbol.T_ARRAY_V:
		// Aggregate types are rejected here; genDecl sends groups, unions and arrays to their own
		// methods.
		throw new IllegalStateException( "Datatype not handled (" + scalarType + "," + Symbol.typeToString(scalarType) + "): " + sym.name() );

	    case Symbol.T_RENAME:
		// The type is written together with the occurrence attributes, and ">" ends the start tag,
		// hence the true return.
		m_out.println(); 
		indent(depth);
		m_out.println(" type=\"xsd:string\""); 
		indent(depth);
		m_out.println(" minOccurs=\"0\" maxOccurs=\"1\">"); 
		indent(depth);
		m_out.println(" <!-- <%type-alias=\"renames\"/> -->"); 
		return( true );

	    case Symbol.T_COND:
		xsdType = "?cond";
		break;

            case Symbol.T_TYPEDEF:
		xsdType = "?typedef";
		break;

            case Symbol.T_ALIAS:
		xsdType = "?alias";
		break;

	    default:
		throw new IllegalStateException( "Bad datatype (" + scalarType + ", " + Symbol.typeToString(scalarType) + "): " + sym.name() );
	}

	// Generate the resulting formatted type attr, and 
	// (collect and) generate a length value.
	//
	m_out.println(); 
	indent(depth);
	m_out.print(" type=\"");
	m_out.print(xsdType);
	m_out.print("\"");

	if( len > 0 ) {
	    m_out.println(); 
	    indent(depth);
	    m_out.print(" length=\"");
	    m_out.print(len);
	    m_out.print("\"");
	}

	return( false );
    }

    /**
     * Generate symbol declaration for group or union symbol.
     * This routine handles the generic structure of SymbolGroups, 
     * such as a tree node having subchildren.
     * Unions are generated as xsd:choice, other groups as
     * xsd:complexType.
     *
     * @param sym    The symbol to process.
     *
     * @param name   The symbol's name or null. (Done with null so group name
     *               can be added to name later; also makes ready for real 
     *               <xsd:group> objects.)
     * 
     * @param depth  Symbol's nesting depth, and indentation level.
     *               (Root is level 0; it's children level 1, etc.)
     *               The root symbol and groups are level 01 records.
     */
    protected void genGroupDecl( SymbolGroup sym, String name, int depth )
    throws IllegalStateException {
	// Assert: name is already processed...
	//
	if( name != null ) 
	    m_out.println();
	int scalarType = sym.type();

	// Generate the XML tag for start of the symbol tag.
        // Implicit groups get no element of their own.
	if( name != null  &&  !sym.isImplicit() ) {
	    indent(depth);
	    m_out.print("<xsd:element");
	    m_out.print(" name=\"");
	    m_out.print(name);
	    m_out.println("\">");
	    depth++;
	} 

	// Show the symbol's defined type:
	indent(depth);
	if( sym instanceof SymbolUnion ) {
            m_out.println("<xsd:choice>");
	}
	else {
            m_out.println("<xsd:complexType>");
	}

	// If the root, generate a set of standard attributes:
	if( depth <= 1 ) {
	    m_out.println();
	    indent(depth + 1);
	    m_out.println("<xsd:attribute name=\"date\"");
	    indent(depth + 2);
	    m_out.println(" type=\"xsd:dateTime\"/>");

	    m_out.println();
	    indent(depth + 1);
	    m_out.println("<xsd:attribute name=\"version\"");
	    indent(depth + 2);
	    m_out.println(" type=\"xsd:string\"");
	    indent(depth + 2);
	    m_out.println(" use=\"default\"");
	    indent(depth + 2);
	    m_out.print(" value=\"");
	    m_out.print(m_rev);
	    m_out.println("\"/>");
	}

	// Process group/union's children:
	//
	Enumeration children = sym.children();
	while( children.hasMoreElements() ) {
	    Symbol kid = (Symbol)children.nextElement();
	    // Every child gets a non-null name here, so unnamed children become "filler" plus their
	    // serial number.
	    String kidName = getNonNullNameOf( kid );
	    genDecl( kid, kidName, depth + 1 );
	}

	// Close the type tag.
	m_out.println();
	indent(depth);
	if( sym instanceof SymbolUnion ) {
            m_out.println("</xsd:choice>");
	}
	else {
            m_out.println("</xsd:complexType>");
	}

	if( name != null  &&  !sym.isImplicit() ) {
	    // The pre-decrement returns to the depth at which the element start tag was written. It
	    // happens only on the same condition that incremented depth earlier.
	    indent(--depth);
	    m_out.print("</xsd:element> <!--\"");
	    m_out.print(name);
	    m_out.println("\"-->");
	}
    }


    /**
     * Generate symbol declaration for union symbol.
     * Same as a group declaration, generated as xsd:choice.
     *
     * @param sym    The symbol to process.
     *
     * @param name   The symbol's name or null. (Done with null so group name
     *               can be added to name later; also makes ready for real 
     *               <xsd:group> objects.)
     * 
     * @param depth  Symbol's nesting depth, and indentation level.
     *               (Root is level 0; it's children level 1, etc.)
     *               The root symbol and groups are level 01 records.
     */
    protected void genUnionDecl( SymbolUnion sym, String name, int depth )
	throws IllegalStateException 
    {
	genGroupDecl( sym, name, depth );
    }


    /**
     * Generate symbol declaration for array symbol.
     * The array is an element carrying minOccurs/maxOccurs, with the
     * subtype declared inside it.
     *
     * @param sym    The symbol to process.
     *
     * @param name   The symbol's name or null. (Done with null so group name
     *               can be added to name later; also makes ready for real 
     *               <xsd:group> objects.)
     * 
     * @param depth  Symbol's nesting depth, and indentation level.
     *               (Root is level 0; it's children level 1, etc.)
     *               The root symbol and groups are level 01 records.
     */
    protected void genArrayDecl( SymbolArray sym, String name, int depth )
	throws IllegalStateException 
    {
	// Assert: name is already processed...
	if( name != null ) {
	    m_out.println();
	}

	indent(depth);
	m_out.print("<xsd:element");
        if( name != null ) {
	    m_out.print(" name=\"");
	    m_out.print(name);
	    m_out.print("\"");
        }

	// We first generate any/all needed qualifier values,
	// and then close the tag -- for aesthetics only...
	//
	m_out.println();
	indent(depth + 1);
        m_out.print(" minOccurs=\"");
        m_out.print(sym.occurMin());
        m_out.print("\"");

	   m_out.print(" maxOccurs=\"");
           m_out.print(sym.occurMax());
	   m_out.print("\"");

        // Implicit subtypes are generated without a name:
	String kidName;
        // An implicit subtype is written without a name of its own, so its declaration belongs to
        // this array element.
        Symbol  kid = sym.subtype();
        if( kid.isImplicit() ) {
           kidName = null;
        }
        else {
	   kidName = getNameOf( kid );
        }
	// An aggregate subtype needs the array's start tag closed first and is nested one level
	// deeper. Any other subtype is declared at the array's own depth. When it has no name, its
	// type attributes continue this still-open start tag.
	if( kid instanceof SymbolAggreg ) {
	   m_out.println(">");
	   genDecl( kid, kidName, depth+1 );
	}
	else {
	   genDecl( kid, kidName, depth );
	}

	String dependsName = null;
	// Generate any postamble comments required to fully
	// recover the old format (even though they probably aren't
	// used by downstream components).
	//
	Symbol  dependsOn = sym.depends();
	// The dependency comment is written only when the depends symbol resolves to a non-null name.
	if( dependsOn != null ) {
	   dependsName = getNameOf( dependsOn );
	}
	if( dependsName != null ) {
	    indent(depth + 1);
	    m_out.print("<!-- <%depending-on ref=\"");
	    m_out.print(dependsName);
	    m_out.println("\"> -->");
	}

	indent(depth);

	m_out.print("</xsd:element>");
	if( name != null ) {
	    m_out.print(" <!--\"");
	    m_out.print(name);
	    m_out.print("\"-->");
	}
	m_out.println();
    }


    /**
     * Generate symbol declaration for elemental symbols.
     * The picture string, if any, is generated as a comment.
     *
     * @param sym    The symbol to process.
     *
     * @param name   The symbol's name or null. (Done with null so group name
     *               can be added to name later; also makes ready for real 
     *               <xsd:group> objects.)
     * 
     * @param depth  Symbol's nesting depth, and indentation level.
     *               (Root is level 0; it's children level 1, etc.)
     *               The root symbol and groups are level 01 records.
     * 
     * @note The symbol table MUST be in "finalized" form.
     */
    protected void genElemDecl( SymbolElem sym, String name, int depth )
	throws IllegalStateException 
    {
	// Assert: name is already processed...
        String sPicture = sym.picture();

	if( name != null ) {
	   m_out.println();
	   indent(depth);
	   m_out.print("<xsd:element");
	   m_out.print(" name=\"");
	   m_out.print(name);
	   m_out.print("\"");
	}

	// Resolve the element's type attribute:
        if( !genTypeAndLength( sym, depth + 1 ) ) {
	   // An unnamed element has no start tag of its own: its attributes were added to an enclosing
	   // tag, which is ended with ">". A named element is self-closed.
	   m_out.println(name != null ? "/>" : ">");

	   // Generate picture string as a comment:
	   //
           if( sPicture != null  &&  !sPicture.equals("") ) {
              indent(depth + 1);
              m_out.print(" <!-- <%picture value=\"");
              m_out.print(sPicture);
              m_out.println("\"/> -->");
           }
	}
	else {
	   // A simpleType was generated, so the element has
	   // a matching close tag to complete syntax.
	   //
           if( sPicture != null  &&  !sPicture.equals("") ) {
              indent(depth + 1);
              m_out.print("<!-- <%picture value=\"");
              m_out.print(sPicture);
              m_out.println("\"/> -->");
           }
           // The close tag is written only when this method opened the element above.
           if( name != null ) {
              indent(depth);
              m_out.println("</xsd:element>");
           }
	}
    }


    /**
     * Generate symbol declaration.
     * This routine matches the API of the other methods.
     * 
     * @param sym    The symbol to process.
     *
     * @param name   The symbol's name or null. (Done with null so group name
     *               can be added to name later; also makes ready for real 
     *               <xsd:group> objects.)
     * 
     * @param depth  Symbol's nesting depth, and indentation level.
     *               (Root is level 0; it's children level 1, etc.)
     *               The root symbol and groups are level 01 records.
     */
    protected void genDecl( Symbol sym, String name, int depth )
	throws IllegalStateException 
    {
	// Normalising an empty name to null lets every "name != null" test in the methods below treat
	// it as unnamed.
	if( name != null  &&  name.length() == 0 ) {
	   name = null;
	}

	if( sym instanceof SymbolElem ) {
	    genElemDecl( (SymbolElem)sym, name, depth );
	}
	else if( sym instanceof SymbolUnion ) {
	    // Same as symbol group below, but "union" type.
	    genUnionDecl( (SymbolUnion)sym, name, depth );
	}
	else if( sym instanceof SymbolGroup ) {
	    // Output group name & symbol type, generate subchildren:
	    genGroupDecl( (SymbolGroup)sym, name, depth );
	}
	else if( sym instanceof SymbolArray ) {
	    // Output array name, generate subchild and
	    // occurrence counts:
	    genArrayDecl( (SymbolArray)sym, name, depth );
	}
	else {
	    int scalarType = sym.type();
	    throw new IllegalStateException( "Bad datatype: " + scalarType + ", " + Symbol.typeToString(scalarType) );
	}
    }


    /**
     * Generate XML schema document for entire symbol table.
     * 
     * @param root   The root symbol table.
     *
     * @param name   The name of the table, or null;
     *               typically points to "file name" of symbol table.
     *
     * @param version A version for root's "version" attribute.
     * 
     * @note  The symbol table MUST have been previously finalized.
     */
    protected void generateSchema(SymbolTable root,String name,String version )
        throws IllegalStateException 
    {
	// Without an output writer, nothing is generated and no exception is thrown.
	if( m_out == null ) {
            return;
	}

	m_name = name;
	if( m_name == null  ||  m_name.length() == 0 ) {
	    m_name = "_unnamed";
	}
	m_rev = version;
	if( m_rev == null  ||  m_rev.length() == 0 ) {
	    m_rev = SCHEMA_VERS;
	}

        // Flushing first pushes any output already buffered in the writer ahead of the new
        // document.
        m_out.flush();
        m_out.println("<?xml version=\"1.0\"?>");
	m_out.println();

	// If there is no root, this must be a newly created/empty
	// symbol table -- so generate never the less.
	//
	if( root == null ) {
	    m_out.println(" <!-- (Empty) -->");
	    m_out.flush();
	    return;
	}

	// Note. The "elementFormDefault" attr forces XML local elements to
	// use qualified names in the target namespace.
	//
	if( m_namespace != null  &&  m_namespace.length() > 0 ) {
            m_out.println("<xsd:schema xmlns:xsd=\"" + SCHEMA_URL + "\" elementFormDefault=\"qualified\" targetNamespace=\"" + m_namespace + "\" >");
	}
        else {
            m_out.println("<xsd:schema xmlns:xsd=\"" + SCHEMA_URL + "\" >");
	}

         m_out.println("  <xsd:annotation>");
         m_out.println("    <xsd:documentation>");
	 m_out.print("      Schema:       ");
	 // The name and source file name go through genString, so their spaces and reserved characters
	 // come out as entities.
	 genString( m_name );
	 m_out.println();
	 m_out.print("      Version:      ");
	 m_out.println( m_rev );
	 m_out.print("      Format:       ");
	 m_out.println( FORMAT_VERS );

	 String fn = root.getSourceFileName();
	 if( fn != null  &&  !fn.equals("") ) {
	    m_out.print("      Source:       ");
	    genString( fn );
	    m_out.println();
	 }

	 m_out.print("      Generated:    ");
         // m_now is set when the object is constructed, so every generate call on one instance
         // reports the same time.
         m_out.println( Time.toISO8601Z(m_now) );
	 m_out.print("      Created:      ");
	 Date dat;
	 dat = root.getCreateDate();
	 if( dat == null ) {
	     // A missing creation date falls back to the generation time, while a missing source date
	     // below prints "unknown".
	     dat = m_now;  // fall back to the generation time
	 }
         m_out.println( Time.toISO8601Z(dat) );
	 m_out.print("      Modified:     ");
	 dat = root.getSourceDate();
	 if( dat != null ) {
            m_out.println( Time.toISO8601Z(dat) );
	 }
	 else {
            m_out.println( "unknown" );
	 }

 	 m_out.print("      Generated by: ");
	 m_out.print( THIS_CLASS );
	 // substring(9) starts at the colon, so this line ends ": 1.3 $" right after the class name.
	 m_out.println( "$Revision: 1.3 $".substring(9) );

         m_out.println("    </xsd:documentation>");
         m_out.println("  </xsd:annotation>");

	 // Process all toplevel symbols of the root symbol table
	 // using the root name...
	 //
         genGroupDecl( root, m_name, 0 );
	 m_out.println();
         m_out.println("</xsd:schema>");
	 m_out.flush();
    }


    // ============================================================
    //
    // Test MAIN
    //
    // ============================================================


    /** Display program usage string. */
    private void usage() {

        System.out.println("usage: java " + THIS_CLASS + " [-option]");
        System.out.println();
        System.out.println("Options:");
        System.out.println("    -?      Display usage (this display).");
        System.out.println("    -j      Convert symbol names into Java identifiers.");
        System.exit( 127 );
    }


    /**
     * Program basic operation: generates the schema of the test table.
     * 
     * @param  args    Command line options (see usage()).
     */
    private void run( String args[] ) {
        // Only args[0] is looked at, so "-?" and "-j" cannot be combined. usage() exits with
        // status 127 before any output is set up.
        if( args.length > 0  &&  args[0].equals("-?") ) {
	    usage();
	}

        if( args.length > 0  &&  args[0].equals("-j") ) {
	    setFlags( 1 );  // convert to Java identifiers
	}

	setOutput( new PrintWriter(System.out,true) );
	// The test table is generated under the name "emprec", and the revision comes from the table.
	generate( Test.create(), "emprec" );
	System.exit( 0 );
    }


    // ============================================================
    //
    // Namespace Accessor Methods
    //
    // ============================================================

/**
 * Retrieve any targetNamespace that the schema references and extends.
 * 
 * @return Namespace, or null if unconfigured.
 */
    public String getNamespace() {
	return( m_namespace );
    }
    
/**
 * Assigns any targetNamespace that the schema references and extends.
 * 
 * @param  m   The target namespace, or null for none.
 */
    public void setNamespace(String m) {
	m_namespace = m;
    }
    
}
