/*
 * Defines the base of the symbol tree: short type codes grouped in numeric ranges, a table mapping
 * codes to names, tests that classify codes as numeric or alphanumeric, and the state each symbol
 * carries (serial number, name, line, type, length, offset, parent and flags). addNamesake links
 * equally named symbols into a circular ring through m_namesake, and hasUniqueName checks that a
 * symbol is in no ring. Optional key/value properties live in a Hashtable created on the first
 * write. dump prints every field, and dumpTree starts doDumpTree, which prints one formatted row;
 * aggregate subclasses extend that row and recurse into children. The base accept throws, so
 * visited subclasses must override it.
 */
package com.bea.dmd.symbol;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Subclasses must use the protected constructor, so every symbol is created with a name and a type
 * code.
 */
public abstract class Symbol {
    //------------------------------------------------------------------
    // Constants

    public static final int VERS = 108;
    private static final String ID =
                    "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/Symbol.java,v 1.2 2014/04/22 09:37:56 cvsuser Exp $";
    private static final String COPYRIGHT =
                    "\n" +
                    "Copyright \u00bf1999-2000, Acme Software Ltd., all rights reserved.\n";

    public static final int T__VERS =  2;               // symbol type version
    /**
     * This value is negative, so typeToString reports it as "-1?" through its range check rather
     * than by name.
     */
    public static final short T__ERROR   = -1;          // type not yet initialized

    /**
     * T__UNDEF is the default value of m_type until a constructor or setType replaces it.
     */
    public static final short T__UNDEF   =  0;          // internal use only
    public static final short T_UNTYPED  =  1;          // untyped/pointer/null
    public static final short T_VOID     =  5;          // void (for functions)
    public static final short T_BOOL     =  6;          // [boolean]

    /**
     * Each family's T__ base code equals its first member, so the base marks where the family's
     * range starts; the binary integer codes run from 10 to 20.
     */
    public static final short T__BIN     = 10;          // binary integral
    public static final short T_BIN_B_P  = 10;          //   [8P0]
    public static final short T_BIN_B_S  = 11;          //   [8S0]
    public static final short T_BIN_B_U  = 12;          //   [8U0]
    public static final short T_BIN_S_S  = 13;          //   [16S0]
    public static final short T_BIN_S_U  = 14;          //   [16U0]
    public static final short T_BIN_I_S  = 15;          //   [32S0]
    public static final short T_BIN_I_U  = 16;          //   [32U0]
    public static final short T_BIN_L_S  = 17;          //   [64S0]
    public static final short T_BIN_L_U  = 18;          //   [64U0]
    public static final short T_BIN_LL_S = 19;          //   [128S0]
    public static final short T_BIN_LL_U = 20;          //   [128U0]

    /**
     * There are three families of six codes each, at 30–35, 40–45 and 50–55.
     */
    public static final short T__COMP    = 30;          // binary floating point 
    public static final short T_COMP_H_S = 30;          //   [8S1]
    public static final short T_COMP_H_P = 31;          //   [8P1]
    public static final short T_COMP_F_S = 32;
    public static final short T_COMP_F_P = 33;          //   [32P1]
    public static final short T_COMP_L_S = 34;          //   [64S1]
    public static final short T_COMP_L_P = 35;          //   [64P1]

    public static final short T_COMP5_H_S= 40;          //   [8S1]
    public static final short T_COMP5_H_P= 41;          //   [8P1]
    public static final short T_COMP5_F_S= 42;
    public static final short T_COMP5_F_P= 43;          //   [32P1]
    public static final short T_COMP5_L_S= 44;          //   [64S1]
    public static final short T_COMP5_L_P= 45;          //   [64P1]

    public static final short T_COMPX_H_S= 50;          //   [8S1]
    public static final short T_COMPX_H_P= 51;          //   [8P1]
    public static final short T_COMPX_F_S= 52;          //   [16S1]
    public static final short T_COMPX_F_P= 53;          //   [32P1]
    public static final short T_COMPX_L_S= 54;          //   [64S1]
    public static final short T_COMPX_L_P= 55;          //   [64P1]

    /**
     * Packed codes run from 60 to 62, zoned codes from 70 to 76, enumerations from 80 to 84, and
     * T_INDEX is 85.
     */
    public static final short T__PACK    = 60;          // packed decimal (flat)
    public static final short T_PACK_S   = 60;          //   [8Si0]
    public static final short T_PACK_U   = 61;          //   [8Ui0]
    public static final short T_DEC      = 62;          // packed decimal (nested)

    public static final short T__ZONE    = 70;          // zoned decimal
    public static final short T_ZONE_S   = 70;          //   [8Ds0]
    public static final short T_ZONE_U   = 71;          //   [8Du0]
    public static final short T_ZONE_O   = 72;          //   [8Do0]
    public static final short T_ZONE_L   = 73;          //   [8D-s0]
    public static final short T_ZONE_T   = 74;          //   [8D-o0]
    public static final short T_ZONE_SB  = 75;          //   [8Db0]
    public static final short T_ZONE_UB  = 76;          //   [8DB0]

    public static final short T_ENUM_B   = 80;          // binary enumeration
    public static final short T_ENUM_S   = 81;          //   16 bits
    public static final short T_ENUM_I   = 82;          //   32 bits
    public static final short T_ENUM_L   = 83;          //   64 bits
    public static final short T_ENUM_C   = 84;          // character enumeration

    public static final short T_INDEX    = 85;

    public static final short T_BITFIELD = 90;          // ignored in most cases

    public static final short T__FLOAT   = 100;
    public static final short T_FLOAT_S  = 100;         //   s_float
    public static final short T_FLOAT_D  = 101;         //   d_float
    public static final short T_FLOAT_L  = 102;         //   l_float

    /**
     * Unlike the other families, T__COMPLEX (110) has no member with the same value; the members
     * start at 111, and typeToString(110) gives "110?".
     */
    public static final short T__COMPLEX = 110;
    public static final short T_COMPLEX_S= 111;         //   s_complex
    public static final short T_COMPLEX_D= 112;         //   d_complex
    public static final short T_COMPLEX_L= 113;         //   l_complex

    public static final short T__ALNUM   = 120;         // alphanumeric types
    public static final short T_ALPHA    = 120;         //   [8NN]
    public static final short T_ALPHA_R  = 121;         //   [8N1NN]
    public static final short T_ALNUM    = 122;         //   display alphanumeric
    public static final short T_ALNUM_R  = 123;         //   [8A1AA]
    public static final short T_ALNUM_W  = 124;         //   wide character
    public static final short T_ALNUM_W_R= 125;         //   [8T1TT]

    public static final short T__EDIT    = 130;         // edit field
    public static final short T_E_ZONE   = 130;         //   [8NDD]
    public static final short T_E_ZONE_B = 131;         //   [8NDDB]
    public static final short T_E_FLOAT  = 132;         //   [8NNND]
    public static final short T_E_ALNUM  = 133;         //   [8NNNF]
    public static final short T_E_ALNUM_W= 134;         //   [8(sTTT)F]

    public static final short T__FIG     = 140;         // figurative constants
    public static final short T_FIG_A    = 140;         //   alphanumeric
    public static final short T_FIG_W    = 141;         //   widechar
    public static final short T_FIG_Z    = 142;
    public static final short T_FIG_N    = 143;         //   null

    public static final short T_POINTER  = 150;         // absolute pointer
    public static final short T_POINTER_F= 151;         // C++ function pointer

    public static final short T__AGGREG  = 160;         // aggregate types
    public static final short T_STRUCT   = 160;         //   struct
    public static final short T_UNION    = 161;         //   union
    public static final short T_CLASS    = 162;         //   class
    public static final short T_RENAME   = 163;         //   union variant

    public static final short T_ARRAY    = 170;         // array types
    public static final short T_ARRAY_V  = 171;         //   variable-length array

    public static final short T_COND     = 180;         // conditional (for variants)

    public static final short T_TYPEDEF  = 190;         // type definition
    public static final short T_ALIAS    = 191;         // type alias

    /**
     * This is the size of s_typeName and the exclusive upper bound checked in typeToString. Every
     * code must stay below it to be printed by name.
     */
    public static final short T__MAX     = 199;

    //------------------------------------------------------------------
    // Data members

    protected int    m_num      = 0;
    /**
     * A null or empty name means unnamed. doDumpTree prints "-" and dump prints "<null>" when the
     * name is null.
     */
    protected String m_name     = null;
    protected int    m_lineNo   = 0;
    /**
     * The type is stored as a short: the constructor and setType narrow their int argument, so a
     * value above 32767 would wrap.
     */
    protected short  m_type     = T__UNDEF;
    protected int    m_len      = 0;
    protected int    m_off      = 0;
    /**
     * Back-link to the enclosing aggregate, set only through setParent (for example by
     * SymbolArray.setSubtype); it stays null until then.
     */
    protected SymbolAggreg m_par= null;
    /**
     * Next symbol in the circular ring of equal names built by addNamesake; it is null while this
     * symbol is in no ring.
     */
    protected Symbol m_namesake = null;
    protected boolean m_aligned = false;
    /**
     * Implicit symbols are marked with "*" after the name in the tree dump.
     */
    protected boolean m_implied = false;

    /**
     * The table is created on the first setProperty call, so the readers below check it for null
     * first.
     */
    protected Hashtable m_properties = null;

    //------------------------------------------------------------------
    // Constructors / Destructors

    protected Symbol(String name, int type) {           // used by subclasses
        m_name = name;
        // The int code is narrowed to short. All other fields keep their declared defaults: zero
        // length and offset, no parent, no namesake, and both flags false.
        m_type = (short)type;
    }

    /**
     * This constructor is private and empty, so a subclass cannot build a Symbol without supplying
     * a name and a type.
     */
    private Symbol() {
    }

    //------------------------------------------------------------------
    // Operations

    public static String typeToString(int type) {
        // Out-of-range codes and codes with no table entry come back as the number followed by
        // "?". For example, 7 gives "7?", 199 gives "199?" and 120 gives "T_ALPHA". The range test
        // comes first, so the array is never indexed out of bounds.
        if(type < 0 || type >= T__MAX || s_typeName[type] == null)
            return "" + type + "?";
        switch(type) {
        default:
            return s_typeName[type];
        case T__ERROR:
            return "T__ERROR";
        }
    }

    /**
     * Codes are listed one by one rather than tested by range. T_BOOL, the enumerations, T_INDEX,
     * T_BITFIELD and T_FIG_Z count as numeric. T_VOID, T_UNTYPED, pointers, aggregates, arrays,
     * and the alphanumeric and edit codes return false.
     */
    public static boolean isNumeric(int type) {
        switch(type) {
        case T_BOOL:
        case T_BIN_B_P:     case T_BIN_B_S:     case T_BIN_B_U:
        case T_BIN_S_S:     case T_BIN_S_U:     case T_BIN_I_S:     case T_BIN_I_U:
        case T_BIN_L_S:     case T_BIN_L_U:     case T_BIN_LL_S:    case T_BIN_LL_U:
        case T_COMP_H_S:    case T_COMP_H_P:    case T_COMP_F_S:
        case T_COMP_F_P:    case T_COMP_L_S:    case T_COMP_L_P:
        case T_COMP5_H_S:   case T_COMP5_H_P:
        case T_COMP5_F_S:   case T_COMP5_F_P:   case T_COMP5_L_S:   case T_COMP5_L_P:
        case T_COMPX_H_S:   case T_COMPX_H_P:   case T_COMPX_F_S:
        case T_COMPX_F_P:   case T_COMPX_L_S:   case T_COMPX_L_P:
        case T_PACK_S:      case T_PACK_U:      case T_DEC:
        case T_ZONE_S:      case T_ZONE_U:      case T_ZONE_L:
        case T_ZONE_T:      case T_ZONE_O:      case T_ZONE_UB:     case T_ZONE_SB:
        case T_ENUM_B:      case T_ENUM_S:      case T_ENUM_I: 
        case T_ENUM_L:      case T_ENUM_C:      case T_INDEX:       case T_BITFIELD:
        case T_FLOAT_S:     case T_FLOAT_D:     case T_FLOAT_L:
        case T_COMPLEX_S:   case T_COMPLEX_D:   case T_COMPLEX_L:
        // T_FIG_Z is accepted by isAlphanumeric as well, so a code can pass both tests.
        case T_FIG_Z:
            return true;
        default:
            return false;
        }
    }

    /**
     * Returns true for the alphanumeric and edit families, for T_FIG_A, T_FIG_W and T_FIG_Z (not
     * T_FIG_N), and for T_RENAME. Every other code returns false.
     */
    public static boolean isAlphanumeric(int type) {
        switch(type) {
        case T_ALPHA:       case T_ALPHA_R:     case T_ALNUM:
        case T_ALNUM_R:     case T_ALNUM_W:     case T_ALNUM_W_R:
        case T_E_ZONE:      case T_E_ZONE_B:    case T_E_FLOAT:
        case T_E_ALNUM:     case T_E_ALNUM_W:
        case T_FIG_A:       case T_FIG_W:       case T_FIG_Z:
        case T_RENAME:
            return true;
        default:
            return false;
        }
    }

    //------------------------------------------------------------------
    // Query access

    public int serialNo()   { return m_num; }
    public int type()       { return m_type; }
    public String name()    { return m_name; }
    public int lineNo()     { return m_lineNo; }

    /**
     * Returns m_len as stored, whatever its value.
     */
    public int length() {
        return (m_len > 0) ? m_len : m_len;
    }

    /**
     * Returns m_off as stored, negative values included.
     */
    public int offset() {
        return  (m_off >= 0) ? m_off : m_off;
    }
    public int offset(Symbol nest) {                    // ignored for simple items
        return 0;
    }

    /**
     * Returns null until setParent has been called, for example by SymbolArray.setSubtype.
     */
    public SymbolAggreg parent() {
        return m_par;
    }

    /**
     * A null name and a zero-length name both count as unnamed.
     */
    public boolean isUnnamed() {
        return m_name == null || m_name.length() == 0;
    }
    /**
     * True while m_namesake is null, that is, while this symbol belongs to no namesake ring.
     */
    public boolean hasUniqueName() {
        return m_namesake == null;
    }
    /**
     * In a ring built by addNamesake, calling namesake() repeatedly from any member leads back to
     * that member.
     */
    public Symbol namesake() {
        return m_namesake;
    }

    public int dimensions() {
        return 0;
    }

    /**
     * SymbolArray overrides this method to report a varying length.
     */
    public boolean isVaryLen() {
        return  false;
    }

    public boolean isVaryPos() {
        return  false;
    }

    public boolean isAligned() {
        return m_aligned;
    }

    public boolean isImplicit() {
        return m_implied;
    }

    //------------------------------------------------------------------
    // Update access

    public void setSerialNo(int num) {
        // dump prints this value as #n, and doDumpTree pads it with zeros to three digits.
        m_num = num;
    }

    public void setType(int type) {
        // The code is narrowed to short here as well; no range check is made against T__MAX.
        m_type = (short)type;
    }

    public void setLineNo(int lineno) {
        m_lineNo = lineno;
    }

    public void setLength(int length) {
        // No check is made on the value, so zero or a negative length is stored as given.
        m_len = length;
    }

    public void setOffset(int offset) {
        m_off = offset;
    }

    public void setAligned(boolean isAligned) {
        m_aligned = isAligned;
    }

    public void setImplicit(boolean isImplied) {
        m_implied = isImplied;
    }

    // links the new namesake into the circular chain of equally named symbols
    public void addNamesake(Symbol newsk) {
        // The loop walks newsk's own ring to the symbol just before newsk, so that ring can be
        // spliced into this one. If newsk is in no ring, the walk ends at null.
        Symbol last = newsk.m_namesake;
        while(last != null && last.m_namesake != newsk)
            last = last.m_namesake;
        // When newsk has no ring, newsk itself becomes the tail that is linked onward, and any
        // non-circular chain it pointed to is replaced.
        if(last == null)
            last = newsk;
        // Splice step: the tail points to this symbol's old successor, or back to this symbol if
        // it had none, and then this symbol points to newsk. For example, if A stands alone,
        // adding B gives A→B→A, and adding C after that gives A→C→B→A.
        if(m_namesake == null)
            last.m_namesake = this;
        else
            last.m_namesake = m_namesake;
        m_namesake = newsk;
    }

    public void setProperty(String key, Object value) {
        // The table is created lazily here, on the first write.
        if(m_properties == null)
            m_properties = new Hashtable();
        // Hashtable throws NullPointerException for a null key or value, and a repeated key
        // replaces the earlier value.
        m_properties.put(key, value);
    }

    public Object getProperty(String key) {
        // Hashtable cannot hold null values, so a null result always means the key is absent or no
        // property was ever set.
        if(m_properties == null)
            return null;
        return m_properties.get(key);
    }

    public boolean hasProperty(String key) {
        if(m_properties == null)
            return false;
        return m_properties.containsKey(key);
    }

    public void accept(SymbolVisitor v) {
        // The base version throws Error, so every symbol class that is visited must override
        // accept, as SymbolAlnum and SymbolArray do.
        throw new Error("Subclass of Symbol does not implement accept()");
    }

    //------------------------------------------------------------------
    // Services

    // This implementation should be overridden in subclasses
    public void dump(PrintWriter out) {
        // A null writer makes dump do nothing.
        if(out == null)
            return;

        out.print(".m_name ....... ");
        out.println((m_name != null) ? m_name : "<null>");

        out.print(".m_num ........ #");
        out.println(m_num);

        out.print(".m_lineNo ..... ");
        out.println(m_lineNo);

        out.print(".m_type ....... ");
        out.print(m_type);
        out.print(": ");
        out.println(typeToString((int)m_type));

        out.print(".m_len ........ ");
        out.println(m_len);

        out.print(".m_off ........ ");
        out.println(m_off);

        out.print(".m_par ........ #");
        out.print((m_par != null) ? m_par.m_num : 0);
        out.print(", ");
        out.println((m_par != null)
                    ? ( m_par.m_name != null ? m_par.m_name : "<noname>" )
                    : "<none>");

        out.print(".m_namesake ... #");
        out.print((m_namesake != null) ? m_namesake.m_num : 0);
        out.print(", ");
        out.println((m_namesake != null)
                        ? ( m_namesake.m_name != null ? m_namesake.m_name : "<noname>" )
                        : "<none>");

        out.print(".m_aligned .... ");
        out.println(m_aligned);

        out.print(".m_implied .... ");
        out.println(m_implied);
    }

    public void dumpTree(PrintWriter out) {
        if(out == null)
            return;
        // The recursion starts with an empty indent; aggregates add two spaces per level in their
        // own doDumpTree.
        doDumpTree(out, "");
    }

    //------------------------------------------------------------------
    
    // This implementation should be overridden in subclasses
    protected void doDumpTree(PrintWriter out, String leader) {
        if(out == null)
            return;

        out.print(" ");
        // Pads the serial number to three digits, so 7 prints as 007 and 42 as 042; values of 100
        // and above print unchanged.
        if(m_num < 100)
            out.print("0");
        if(m_num < 10)
            out.print("0");
        out.print(m_num);
        out.print(" +");
        // Pads the offset to five digits, so 42 prints as 00042.
        if(m_off < 10000)
            out.print("0");
        if(m_off < 1000)
            out.print("0");
        if(m_off < 100)
            out.print("0");
        if(m_off < 10)
            out.print("0");
        out.print(m_off);
        out.print(" ");
        out.print(leader);
        // A complete row looks like " 007 +00042 FIELD*:  T_ALPHA<30>", with "-" in place of a
        // missing name and "*" only for implicit symbols.
        out.print((m_name == null) ? "-" : m_name);
        out.print(m_implied ? "*" : "");
        out.print(":  " + typeToString(m_type));
        out.print("<" + m_len + ">");
        out.println();
    }

    //------------------------------------------------------------------

    /*package*/ void setParent(SymbolAggreg par) {
        // This method is package-private, so only classes in this package, such as
        // SymbolArray.setSubtype, attach a child to its aggregate.
        m_par = par;
    }

    //------------------------------------------------------------------

    public static void main(String[] args) {  // test driver
        // Test driver: it builds a table through Test.create and exits with status 1 if that
        // returns null; otherwise it prints the tree to standard output and exits with status 0.
        System.out.println("@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/Symbol.java,v 1.2 2014/04/22 09:37:56 cvsuser Exp $");
        System.out.println();
        System.out.println("Create a symbol table...");
        SymbolTable st = Test.create();
        if(st == null) {
            System.out.println("Failed, null");
            System.exit(1);
        }
        System.out.println("Okay, contents:");
        // Autoflush is on, so each row printed with println reaches the console before System.exit
        // ends the process.
        PrintWriter output = new PrintWriter(System.out, true);
        st.dumpTree(output);
        System.exit(0);
    }

    //------------------------------------------------------------------
    // Data objects

    private static String[] s_typeName = new String[T__MAX];
    static {
        // Only the codes defined above are filled in; every other slot below T__MAX stays null,
        // and typeToString reports such a code as its number with "?". A new type code needs an
        // entry here to print by name.
        s_typeName[T__UNDEF    ] = "T__UNDEF";

        s_typeName[T_UNTYPED   ] = "T_UNTYPED";
        s_typeName[T_VOID      ] = "T_VOID";
        s_typeName[T_BOOL      ] = "T_BOOL";

        s_typeName[T_BIN_B_P   ] = "T_BIN_B_P";
        s_typeName[T_BIN_B_S   ] = "T_BIN_B_S";
        s_typeName[T_BIN_B_U   ] = "T_BIN_B_U";
        s_typeName[T_BIN_S_S   ] = "T_BIN_S_S";
        s_typeName[T_BIN_S_U   ] = "T_BIN_S_U";
        s_typeName[T_BIN_I_S   ] = "T_BIN_I_S";
        s_typeName[T_BIN_I_U   ] = "T_BIN_I_U";
        s_typeName[T_BIN_L_S   ] = "T_BIN_L_S";
        s_typeName[T_BIN_L_U   ] = "T_BIN_L_U";
        s_typeName[T_BIN_LL_S  ] = "T_BIN_LL_S";
        s_typeName[T_BIN_LL_U  ] = "T_BIN_LL_U";

        s_typeName[T_COMP_H_S  ] = "T_COMP_H_S";
        s_typeName[T_COMP_H_P  ] = "T_COMP_H_P";
        s_typeName[T_COMP_F_S  ] = "T_COMP_F_S";
        s_typeName[T_COMP_F_P  ] = "T_COMP_F_P";
        s_typeName[T_COMP_L_S  ] = "T_COMP_L_S";
        s_typeName[T_COMP_L_P  ] = "T_COMP_L_P";

        s_typeName[T_COMP5_H_S ] = "T_COMP5_H_S";
        s_typeName[T_COMP5_H_P ] = "T_COMP5_H_P";
        s_typeName[T_COMP5_F_S ] = "T_COMP5_F_S";
        s_typeName[T_COMP5_F_P ] = "T_COMP5_F_P";
        s_typeName[T_COMP5_L_S ] = "T_COMP5_L_S";
        s_typeName[T_COMP5_L_P ] = "T_COMP5_L_P";

        s_typeName[T_COMPX_H_S ] = "T_COMPX_H_S";
        s_typeName[T_COMPX_H_P ] = "T_COMPX_H_P";
        s_typeName[T_COMPX_F_S ] = "T_COMPX_F_S";
        s_typeName[T_COMPX_F_P ] = "T_COMPX_F_P";
        s_typeName[T_COMPX_L_S ] = "T_COMPX_L_S";
        s_typeName[T_COMPX_L_P ] = "T_COMPX_L_P";

        s_typeName[T_PACK_S    ] = "T_PACK_S";
        s_typeName[T_PACK_U    ] = "T_PACK_U";
        s_typeName[T_DEC       ] = "T_DEC";

        s_typeName[T_ZONE_S    ] = "T_ZONE_S";
        s_typeName[T_ZONE_U    ] = "T_ZONE_U";
        s_typeName[T_ZONE_O    ] = "T_ZONE_O";
        s_typeName[T_ZONE_L    ] = "T_ZONE_L";
        s_typeName[T_ZONE_T    ] = "T_ZONE_T";
        s_typeName[T_ZONE_SB   ] = "T_ZONE_SB";
        s_typeName[T_ZONE_UB   ] = "T_ZONE_UB";

        s_typeName[T_ENUM_B    ] = "T_ENUM_B";
        s_typeName[T_ENUM_S    ] = "T_ENUM_S";
        s_typeName[T_ENUM_I    ] = "T_ENUM_I";
        s_typeName[T_ENUM_L    ] = "T_ENUM_L";
        s_typeName[T_ENUM_C    ] = "T_ENUM_C";

        s_typeName[T_INDEX     ] = "T_INDEX";

        s_typeName[T_BITFIELD  ] = "T_BITFIELD";

        s_typeName[T_FLOAT_S   ] = "T_FLOAT_S";
        s_typeName[T_FLOAT_D   ] = "T_FLOAT_D";
        s_typeName[T_FLOAT_L   ] = "T_FLOAT_L";

        s_typeName[T_COMPLEX_S ] = "T_COMPLEX_S";
        s_typeName[T_COMPLEX_D ] = "T_COMPLEX_D";
        s_typeName[T_COMPLEX_L ] = "T_COMPLEX_L";

        s_typeName[T_ALPHA     ] = "T_ALPHA";
        s_typeName[T_ALPHA_R   ] = "T_ALPHA_R";
        s_typeName[T_ALNUM     ] = "T_ALNUM";
        s_typeName[T_ALNUM_R   ] = "T_ALNUM_R";
        s_typeName[T_ALNUM_W   ] = "T_ALNUM_W";
        s_typeName[T_ALNUM_W_R ] = "T_ALNUM_W_R";

        s_typeName[T_E_ZONE    ] = "T_E_ZONE";
        s_typeName[T_E_ZONE_B  ] = "T_E_ZONE_B";
        s_typeName[T_E_FLOAT   ] = "T_E_FLOAT";
        s_typeName[T_E_ALNUM   ] = "T_E_ALNUM";
        s_typeName[T_E_ALNUM_W ] = "T_E_ALNUM_W";

        s_typeName[T_FIG_A     ] = "T_FIG_A";
        s_typeName[T_FIG_W     ] = "T_FIG_W";
        s_typeName[T_FIG_Z     ] = "T_FIG_Z";
        s_typeName[T_FIG_N     ] = "T_FIG_N";

        s_typeName[T_POINTER   ] = "T_POINTER";
        s_typeName[T_POINTER_F ] = "T_POINTER_F";

        s_typeName[T_STRUCT    ] = "T_STRUCT";
        s_typeName[T_UNION     ] = "T_UNION";
        s_typeName[T_CLASS     ] = "T_CLASS";
        s_typeName[T_RENAME    ] = "T_RENAME";

        s_typeName[T_ARRAY     ] = "T_ARRAY";
        s_typeName[T_ARRAY_V   ] = "T_ARRAY_V";

        s_typeName[T_COND      ] = "T_COND";

        s_typeName[T_TYPEDEF   ] = "T_TYPEDEF";
        s_typeName[T_ALIAS     ] = "T_ALIAS";
    }
}

// end of file
