package com.bea.dmd.c;

import com.bea.base.io.CType;
import com.bea.base.io.Time;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.Test;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;

/**
 *  A class used for formatting a decl of a symbol table as a C language
 *  declaration.
 */
public class WriteCDecl
{
    public final static int VERS = 101;
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/c/WriteCDecl.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";
    private static final String COPYRIGHT = 
        "\nCopyright \u00bf1999-2000, Example Corp., all rights reserved.\n";

    public static void main(String[] args)
    {
        new WriteCDecl().run(args);
    }
    
    /**
     *  Create a WriteCDecl.
     */
    public WriteCDecl()
    {
    }
    
    /**
     *  Create a WriteCDecl.
     */ 
    public WriteCDecl(PrintWriter out)
    {
        setOutput(out);
    }
    
    /**
     *  Set the writer where the decl will be formatted.
     */
    public void setOutput(PrintWriter out)
    {
        m_out = out;
        m_nFiller = 0;
    }
    
    /**
     *  Generate a declaration by using the settings in a symbol table.
     *  @exception IllegalStateException if an internal error occurs.
     */
    public void generate(SymbolTable st, String name)
        throws IllegalStateException
    {
        generateC(st, name);
    }
    
    /////////////////
    // Private Stuff
    /////////////////
    
    private PrintWriter m_out = null;
    /**
     * Counter for names made up for blank fields, giving "_1", "_2" and so on. setOutput resets
     * it, so each new writer starts again at "_1".
     */
    private int m_nFiller = 0;
    /**
     * Blank lines owed after a nested struct has closed. printNLs emits at most one of them and
     * clears the count.
     */
    private int m_newLines = 0;
    /**
     * Array bounds waiting for the next element or group name. Each enclosing array appends its
     * bound, so an array of 3 of an array of 4 yields "[3][4]". Whoever prints it resets it to
     * empty.
     */
    private String m_dims = "";

    /**
     *  Format a symbol table to our stream.
     */
    private void generateC(SymbolTable st, String name)
        throws IllegalStateException
    {
        // With no writer, nothing is written at all, not even the header, and no exception can be
        // thrown.
        if (m_out == null) {
            
            // Trivially done
            
            return;
        }
        
        Enumeration en;
        Date now = new Date();
        
        // Put a header at the beginning of the file
        
        m_out.println("/******************************************************************************");
        m_out.print("* ");
        m_out.println(name);
        m_out.println("*");
        m_out.print("* Generated:    ");
        m_out.print(Time.toISO8601(now));
        // The zone suffix is fixed text, appended the same way to every date in the header.
        m_out.println(" +0000");
        // A null table still gets the header, but without the created and modified lines.
        if (st != null) {
            m_out.print("* Created:      ");
            Date d = st.getCreateDate();
            // A table without a creation date shows the generation time instead. A missing source
            // date prints "unknown".
            if (d == null) {
                d = now;
            }
            m_out.print(Time.toISO8601(d));
            m_out.println(" +0000");
            m_out.print("* Modified:     ");
            d = st.getSourceDate();
            if (d != null) {
                m_out.print(Time.toISO8601(d));
                m_out.println(" +0000");
            } else {
                m_out.println("unknown");
            }
        }
        m_out.println("*/");
        m_out.println();
        
        // Handle (Empty) tables
        
        if (st == null) {
        
            // Show a comment for an empty table
            
            m_out.println("/* (Empty) */");
            m_out.flush();
            return;
        }
        
        // Generate the outer struct declaration
        
        m_out.print("struct ");
        m_out.println(name);
        m_out.println("{");
        en = st.children();
        while (en.hasMoreElements()) {
            Symbol s = (Symbol)en.nextElement();
            // Top-level members start at indent level 1. The semicolon and blank line after each
            // are printed here, not in genADecl.
            genADecl(s, s.name(), 1);
            m_out.println(";");
            m_out.println();
        }
        m_out.println("};");
        m_out.println();
        
        // Footer to end the file
        m_out.print("/* End ");
        m_out.print(name);
        m_out.println(" */");
        m_out.flush();
    }
    
    /**
     *  Generate the declaration of a symbol, recursing into aggregates.
     */
    private void genADecl(Symbol s, String name, int nLevel)
        throws IllegalStateException
    {
        // Only groups, arrays and elements are handled. Anything else throws, and the output
        // already written stays in the stream.
        if (s instanceof SymbolAggreg) {
            if (s instanceof SymbolGroup) {
                
                // Generate a nested struct declaration
                
                SymbolGroup grp = (SymbolGroup)s;
                // The pending bounds belong to the group itself, so they are saved and cleared
                // before the members are written; otherwise the first member would take them. They
                // follow the closing brace, as in "}  name[3]".
                String dims = m_dims;
                m_dims = "";
                m_out.println();
                indent(nLevel);
                m_out.print("struct /* ");
                // The name appears only as a comment, so the nested struct type itself is
                // anonymous.
                m_out.print(cIdent(name));
                m_out.println(" */");
                indent(nLevel);
                m_out.println("{");
                Enumeration en = grp.children();
                while (en.hasMoreElements()) {
                    Symbol child = (Symbol)en.nextElement();
                    genADecl(child, child.name(), nLevel+1);
                    m_out.println(";");
                    printNLs();
                }
                indent(nLevel);
                m_out.print("}  ");
                m_out.print(cIdent(name));
                m_out.print(dims);
                // The caller's printNLs turns this into a blank line after the nested struct's
                // semicolon.
                m_newLines++;
            } else if (s instanceof SymbolArray) {
                
                // Output the element and add the array terminology
                
                SymbolArray keys = (SymbolArray)s;
                // The bound is appended, so the outer array's bound comes first, as in "x[3][4]".
                m_dims = m_dims + "[" + keys.occurMax() + "]";
                // The element is declared under the array's name at the same indent level. The
                // bounds are printed by whichever element or group comes next.
                genADecl(keys.subtype(), keys.name(), nLevel);
            } else {

                // Unknown type of aggregate
                
                throw new IllegalStateException("Bad aggregate datatype: " +
                                                s.type());
            }
        } else if (s instanceof SymbolElem) {
            
            // Indent in pretty printer mode
            
            indent(nLevel);
            genLeftDecl(s);
            m_out.print("  ");
            m_out.print(cIdent(name));
            // Bounds go between the name and the right half. A 10-byte text field in an array of 3
            // therefore reads "name[3][10]".
            m_out.print(m_dims);
            m_dims = "";
            // This must pair with the genLeftDecl call. Openers such as "(*" or "{left}" are
            // closed only by the matching case here.
            genRightDecl(s);
        } else {
            
            // Unknown type of symbol table entry
            
            throw new IllegalStateException("Bad datatype: " +
                                            s.type());
        }
    }

    /**
     *  Indent according to the current lexical scope.
     */
    private void indent(int nLevel)
    {
        for ( ; nLevel > 0; nLevel--) {
            m_out.print("    ");
        }
    }

    /**
     *  Print any pending newlines to the stream.
     */
    private void printNLs()
    {
        if (m_newLines > 0) {
            m_out.println();
            m_newLines = 0;
        }
    }

    /**
     *  Convert a variable name to a C identifier.  Start by validating the
     *  name.  If it isn't a valid name, generate one.
     */
    private String cIdent(String s)
    {
        // Never returns an empty string. A blank name becomes "_<n>", and a name not starting with
        // a letter gets an "a" in front, so "1st" becomes "a1st". Later characters that are not
        // letters or digits become "_", so "a-b c" becomes "a_b_c".
        int i, iOut;
        char ch;
        char[] achOut;
        
        // Check for blank variable names
        
        if (s.length() < 1) {
            m_nFiller++;
            return "_" + m_nFiller;
        }
                
        // Allocate the buffer for the new identifier
        
        achOut = new char[1 + 256];
        
        // Adjust the name until it becomes a valid C identifier
        
        iOut = 0;
        i = 0;
        
        ch = s.charAt(i++);             // Save the first character
        
        if (!CType.isAlpha(ch)) {
            
            // Add the alpha char to the front, along with the first character
            
            achOut[iOut++] = 'a';
            achOut[iOut++] = ch;
        } else {
            
            // Add the first character
            
            achOut[iOut++] = ch;            
        }
        
        // Check all of the remaining characters and valid the name
        
        while (i < s.length()) {
            ch = s.charAt(i++);
            if (!CType.isAlnum(ch)) {
                ch = '_';
            }
            
            // Add the incoming character
            
            achOut[iOut++] = ch;
        }
                        
        return new String(achOut, 0, iOut);
    }
    
    /**
     *  Generate the left half of a variable decl in a pretty string of bytes.
     */
    private void genLeftDecl(Symbol s)
        throws IllegalStateException
    {
        // Each case prints a padded type so the names line up. The same type must also be listed
        // in genRightDecl, which throws on any type it does not know.
        int type = s.type();
        
        switch (type) {
        
        // Handle the basic datatypes
        
        case Symbol.T_BIN_B_P:
            m_out.print("char               ");
            break;
        case Symbol.T_BIN_B_S:
            
            // 1 Byte signed
            
            m_out.print("signed char        ");
            break;
        case Symbol.T_BIN_B_U:
            
            // 1 Byte unsigned
            
            m_out.print("unsigned char      ");
            break;
        case Symbol.T_BIN_S_S:
        case Symbol.T_COMP_H_S:
        case Symbol.T_COMP5_H_S:
        case Symbol.T_COMPX_H_S:
            
            // 2 Byte signed
            
            m_out.print("signed short       ");
            break;
        case Symbol.T_BIN_S_U:
        case Symbol.T_COMP_H_P:
        case Symbol.T_COMP5_H_P:
        case Symbol.T_COMPX_H_P:
        
            // 2 Byte unsigned
            
            m_out.print("unsigned short     ");
            break;
        case Symbol.T_BIN_I_S:
        case Symbol.T_COMP_F_S:
        case Symbol.T_COMP5_F_S:
        case Symbol.T_COMPX_F_S:
            m_out.print("signed int         ");
            break;
        case Symbol.T_BIN_I_U:
        case Symbol.T_COMP_F_P:
        case Symbol.T_COMP5_F_P:
        case Symbol.T_COMPX_F_P:
            m_out.print("unsigned int       ");
            break;
        case Symbol.T_BIN_L_S:
            m_out.print("signed long        ");
            break;
        case Symbol.T_BIN_L_U:
            m_out.print("unsigned long      ");
            break;
        case Symbol.T_BIN_LL_S:
        case Symbol.T_COMP_L_S:
        case Symbol.T_COMP5_L_S:
        case Symbol.T_COMPX_L_S:
            
            // 8 Byte signed
            
            m_out.print("signed long long   ");
            break;
        case Symbol.T_BIN_LL_U:
        case Symbol.T_COMP_L_P:
        case Symbol.T_COMP5_L_P:
        case Symbol.T_COMPX_L_P:
        
            // 8 Byte unsigned
            
            m_out.print("unsigned long long ");
            break;
        case Symbol.T_PACK_S:
        case Symbol.T_PACK_U:
        case Symbol.T_ZONE_S:
        case Symbol.T_ZONE_U:
        case Symbol.T_ZONE_O:
        case Symbol.T_ZONE_L:
        case Symbol.T_ZONE_T:
        case Symbol.T_ZONE_SB:
        case Symbol.T_ZONE_UB:
            
            // This cast requires every packed and zoned symbol to be a SymbolNum; any other class
            // throws ClassCastException here.
            SymbolNum num = (SymbolNum)s;

            // Put the signed or unsigned keyword first
            
            switch (type) {
            // Only the three unsigned kinds get "unsigned"; every other packed or zoned type is
            // written as signed.
            default:
                
                // Assume signed
                
                m_out.print("signed ");
                break;
            case Symbol.T_PACK_U:
            case Symbol.T_ZONE_U:
            case Symbol.T_ZONE_UB:
                m_out.print("unsigned ");
                break;
            }

            // Specify the storage format of the number
            
            switch (type) {
            default:
                break;
            case Symbol.T_PACK_S:
            case Symbol.T_PACK_U:
                m_out.print("__packed");
                break;
            case Symbol.T_ZONE_O:
                m_out.print("__zoned_o");
                break;
            case Symbol.T_ZONE_L:
                m_out.print("__zoned_l");
                break;
            case Symbol.T_ZONE_T:
                m_out.print("__zoned_t");
                break;
            case Symbol.T_ZONE_S:
            case Symbol.T_ZONE_U:
            case Symbol.T_ZONE_SB:
            case Symbol.T_ZONE_UB:
                m_out.print("__zoned");
                break;
            }
            
            // Begin the range specification
            
            m_out.print("<");
            
            // Print a leading separate sign for the field, if needed
            
            switch (type) {
            default:
                break;
            // Only this type puts the sign before the digit count, as in "signed
            // __zoned_l<'+',5>". T_ZONE_T puts it after the digits instead.
            case Symbol.T_ZONE_L:
                m_out.print("'+',");
                break;
            }
            
            // Print the number of digits
            
            m_out.print(num.digits());
            
            // Precision
            
            if (num.precision() != 0) {
                // Precision and scaling are each left out when zero. Scaling is still printed when
                // precision was skipped, so digits 7 with scaling 2 gives "<7,2>", exactly as
                // precision 2 would.
                m_out.print(",");
                m_out.print(num.precision());
            }
            
            // Scaling
            
            if (num.scaling() != 0) {
                m_out.print(",");
                m_out.print(num.scaling());
            }
            
            // Print a trailing separate sign for the field, if needed
            
            switch (type) {
            default:
                break;
            case Symbol.T_ZONE_T:
                m_out.print(",'+'");
                break;
            }
            
            // End the range specification
            
            m_out.print(">");
            
            // Print a blank zero indicator, if needed
            
            switch (type) {
            // The blank-zero marker goes after the closing ">", as in "unsigned __zoned<4>
            // __blankz".
            case Symbol.T_ZONE_SB:
            case Symbol.T_ZONE_UB:
                m_out.print(" __blankz");
                break;
            default:
                break;
            }
            
            // Pad out the variable declaration
            
            m_out.print("  ");
            
            break;
        
        case Symbol.T_DEC:
        case Symbol.T_ENUM_B:
        case Symbol.T_ENUM_S:
        case Symbol.T_ENUM_I:
        case Symbol.T_ENUM_L:
        case Symbol.T_ENUM_C:
        case Symbol.T_E_FLOAT:
            
            // Begin an unsupported structure, which will be closed later
            
            m_out.print("{left}");
            break;
        case Symbol.T_INDEX:
            m_out.print("int                  ");
            break;
        case Symbol.T_BITFIELD:
            
            // Unsigned bitfield
            
            m_out.print("unsigned int         ");
            break;
        case Symbol.T_FLOAT_S:
            m_out.print("float                ");
            break;
        case Symbol.T_FLOAT_D:
            m_out.print("double               ");
            break;
        case Symbol.T_FLOAT_L:
            m_out.print("long double          ");
            break;
        case Symbol.T_COMPLEX_S:
            
            // Complex floating point
            
            m_out.print("complex float        ");
            break;
        case Symbol.T_COMPLEX_D:
            
            // Complex double floating point
            
            m_out.print("complex double       ");
            break;
        case Symbol.T_COMPLEX_L:
            
            // Complex long double floating point
            
            m_out.print("complex long double  ");
            break;
        case Symbol.T_ALPHA:
        case Symbol.T_ALPHA_R:
        case Symbol.T_ALNUM:
        case Symbol.T_ALNUM_R:
        case Symbol.T_ALNUM_W:
        case Symbol.T_ALNUM_W_R:
        case Symbol.T_E_ZONE:
        case Symbol.T_E_ZONE_B:
        case Symbol.T_E_ALNUM:
        case Symbol.T_E_ALNUM_W:
        case Symbol.T_FIG_A:
        case Symbol.T_FIG_W:
        case Symbol.T_FIG_Z:
            
            // Written as a string of bytes
            
            m_out.print("unsigned char      ");
            break;
        case Symbol.T_FIG_N:
        case Symbol.T_POINTER:
            
            // untyped pointer
            
            m_out.print("void *             ");
            break;
        case Symbol.T_POINTER_F:
            
            // a function pointer
            
            m_out.print("void               (*");
            break;
        
        default:
        
            // Unexpected datatype
            
            throw new IllegalStateException("Bad datatype: " + type);
        }
    }
    
    /**
     *  Generate the right half of a variable decl in a pretty string of bytes.
     */
    private void genRightDecl(Symbol s)
    {
        // Types with no right half must still be listed, because the default throws. A type added
        // only to genLeftDecl fails here after its name is already written.
        int type = s.type();
        
        switch (type) {
        
        // These types need nothing on the right side of a decl
        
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
        case Symbol.T_ZONE_S:
        case Symbol.T_ZONE_U:
        case Symbol.T_ZONE_O:
        case Symbol.T_ZONE_L:
        case Symbol.T_ZONE_T:
        case Symbol.T_ZONE_SB:
        case Symbol.T_ZONE_UB:
        case Symbol.T_INDEX:
        case Symbol.T_FLOAT_S:
        case Symbol.T_FLOAT_D:
        case Symbol.T_FLOAT_L:
        case Symbol.T_COMPLEX_S:
        case Symbol.T_COMPLEX_D:
        case Symbol.T_COMPLEX_L:
        case Symbol.T_FIG_N:
        case Symbol.T_POINTER:
                    
            break;
            
        case Symbol.T_DEC:
        case Symbol.T_ENUM_B:
        case Symbol.T_ENUM_S:
        case Symbol.T_ENUM_I:
        case Symbol.T_ENUM_L:
        case Symbol.T_ENUM_C:
        case Symbol.T_E_FLOAT:
            
            m_out.print("{right}");  // Close of unsupported structure
            break;
            
        case Symbol.T_BITFIELD:
            
            // Unsigned bitfield width
            
            SymbolNum sn = (SymbolNum)s;
            // The digit count is used as the bit width, so digits 3 gives "name: 3".
            m_out.print(": ");
            m_out.print(sn.digits());
            break;
            
        case Symbol.T_ALPHA:
        case Symbol.T_ALPHA_R:
        case Symbol.T_ALNUM:
        case Symbol.T_ALNUM_R:
        case Symbol.T_ALNUM_W:
        case Symbol.T_ALNUM_W_R:
        case Symbol.T_E_ZONE:
        case Symbol.T_E_ZONE_B:
        case Symbol.T_E_ALNUM:
        case Symbol.T_E_ALNUM_W:
        case Symbol.T_FIG_A:
        case Symbol.T_FIG_W:
        case Symbol.T_FIG_Z:
        
            // Printed to the C program as a string of bytes
            // of the field's length
            
            m_out.print("[");
            // The byte length sizes this array. Any pending bounds were already printed before it.
            m_out.print(s.length());
            m_out.print("]");
            break;
            
        case Symbol.T_POINTER_F:    // function pointer
            m_out.print(")()");
            break;

        default:
        
            // Unknown datatype encountered
            
            throw new IllegalStateException("Bad datatype: " + type);
        }
    }
    
    /**
     *  Run as a stand alone program.
     */
    private void run(String[] args)
    {
        // Autoflush is on, so each println reaches standard output at once.
        setOutput(new PrintWriter(System.out, true));
        
        // Create a test symbol table and write it to standard output
        
        SymbolTable stWrite = Test.create();
        
        generate(stWrite, "Test");
        
        // Exits with status 0 once the table is written. An exception from generate ends the
        // program before this point.
        System.exit(0);
    }
}
