package com.bea.dmd.cobol;

import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolFactory;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An instance of ProtoSym represents a node in the tree from
 * which a symbol table is built.
 **/

class ProtoSym {

    /**
     * RCS ID string.
     **/

    private static final java.lang.String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/ProtoSym.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * SIGN_NONE means no sign.
     *
     **/

    static final short SIGN_NONE        = 0;

    /**
     * SIGN_LEAD means leading sign.
     *
     **/

    static final short SIGN_LEAD        = 1;

    /**
     * SIGN_TRAIL means trailing sign.
     *
     **/

    static final short SIGN_TRAIL       = 2;

    /**
     * SIGN_LEAD_SEP means leading separate sign.
     *
     **/

    static final short SIGN_LEAD_SEP    = 3;

    /**
     * SIGN_TRAIL_SEP means trailing separate sign.
     *
     **/

    static final short SIGN_TRAIL_SEP   = 4;

    /**
     * The sequential number of this ProtoSym.
     *
     **/

    int         m_num   = 0;

    /**
     * The line number where this ProtoSym is defined in the source.
     *
     **/

    int         m_lineNo    = 0;

    /**
     * The symbol type, as used by <code>Symbol</code>.
     *
     * @see com.bea.dmd.symbol.Symbol
     **/

    short       m_type  = 0;

    /**
     * The byte length of this ProtoSym.
     *
     **/

    long        m_len   = 0;

    /**
     * The byte offset of a ProtoSym in a group.
     *
     **/

    long        m_off   = 0;

    /**
     * True if this ProtoSym is implicitly defined.
     *
     **/

    boolean     m_implied = false;

    /**
     * BLANK WHEN ZERO clause from data declaration.
     *
     **/

    boolean     m_blankz    = false;

    /**
     * QualId of DEPENDING ON field.
     *
     * @see com.bea.dmd.cobol.QualId
     **/

    QualId      m_depend = null;

    /**
     * The ProtoSym this symbol depends on.
     *
     **/

    ProtoSym    m_dependSym = null;

    /**
     * EXTERNAL clause from data declaration.
     *
     **/

    boolean     m_extern = false;

    /**
     * GLOBAL clause from data declaration.
     *
     **/

    boolean     m_global = false;

    /**
     * Vector of INDEXED BY clause specifications.
     *
     **/

    Vector      m_indexes = null;

    /**
     * JUSTIFIED clause from data declaration:
     * 382 for RIGHT, 283 for LEFT.
     *
     **/

    short       m_just = 0;

    /**
     * Vector of key field identifiers from KEY IS clause.
     *
     **/

    Vector      m_keys = null;

    /**
     * COBOL level number.
     *
     **/

    int         m_levelNo = 0;

    /**
     * Lower bound from OCCURS clause.
     *
     **/

    int         m_occurMin = -1;

    /**
     * Upper bound from OCCURS clause.
     *
     **/

    int         m_occurMax = -1;

    /**
     * PICTURE string from data declaration.
     *
     **/

    String      m_pic = null;

    /**
     * Parsed PICTURE clause.
     *
     * @see com.bea.dmd.cobol.Pic
     **/

    Pic         m_picType = null;

    /**
     * REDEFINES symbol name from data declaration.
     *
     **/

    String      m_redef = null;

    /**
     * QualId of the first symbol of a RENAMES clause.
     *
     * @see com.bea.dmd.cobol.QualId
     **/

    QualId      m_rename1 = null;

    /**
     * QualId of the last symbol of a RENAMES clause.
     *
     * @see com.bea.dmd.cobol.QualId
     **/

    QualId      m_rename2 = null;

    /**
     * SIGN_NONE (no sign),
     * SIGN_LEAD (leading sign),
     * SIGN_TRAIL (trailing sign),
     * SIGN_LEAD_SEP (leading separate sign), or
     * SIGN_TRAIL_SEP (trailing separate sign) as specified.
     *
     **/

    short       m_sign = 0;

    /**
     * SYNCHRONIZED clause from data declaration:
     * 0 if none, 283 for LEFT, 382 for RIGHT.
     *
     **/

    short       m_sync = 0;

    /**
     * Type of data entry; the usage in a USAGE clause.
     *
     **/

    short       m_usage = 0;

    /**
     * Literal value from VALUE clause.
     *
     **/

    ProtoSym    m_value = null;

    /**
     * The object representing this ProtoSym in the symbol table,
     * set by <code>convertSymbol</code>.
     *
     **/

    protected Symbol    m_sym;

    /**
     * Contains the data name of this ProtoSym as specified in the
     * source.
     *
     **/

    protected String    m_ident;

    /**
     * The parent of this ProtoSym in the ProtoSym tree.
     *
     **/

    protected ProtoSym  m_par;

    /**
     * The previous symbol on the same level as this ProtoSym, or
     * null if there is none.
     *
     **/

    protected ProtoSym  m_prev;

    /**
     * The next symbol on the same level as this ProtoSym, or
     * null if there is none.
     *
     **/

    protected ProtoSym  m_sib;

    /**
     * The first child of this ProtoSym in the ProtoSym tree.
     *
     **/

    protected ProtoSym  m_child;

    /**
     * Circular singly-linked list of other ProtoSym's with the same
     * identifier, or null if there are none.
     *
     **/

    protected ProtoSym  m_twin;

    /**
     * Table of named ProtoSym's, indexed by identifier. It is set
     * on the ProtoSym used as the name table by <code>insert</code>.
     *
     **/

    protected Hashtable m_hash;

/*==========================================================
 *
 *  Package methods
 *
 *==========================================================*/

    /**
     * Look up a name in the name table of the given ProtoSym.
     *
     * @param name The data name to check.
     * @param sym The ProtoSym holding the name table.
     * @return A ProtoSym with the identifier <code>name</code>, or
     * <code>null</code> if <code>name</code> has not been declared.
     **/

    static
    ProtoSym find(String name, ProtoSym sym) {
        // sym must not be null. Only the first declared ProtoSym with this name is returned; its
        // namesakes hang off its twin list.
        if (name == null || name.length() == 0)
            return null;
        if (sym.m_hash != null)
            return (ProtoSym) sym.m_hash.get(name);
        return null;
    }

    /**
     * Find the ProtoSym that matches the qualified name
     * <code>qid</code> in the name table of <code>sym</code>.
     *
     * @param qid Qualified data name.
     * @param sym The ProtoSym holding the name table.
     * @return The single ProtoSym matching <code>qid</code>, or null
     * if there is none or more than one.
     **/

    static
    ProtoSym findQualId(QualId qid, ProtoSym sym) {
        // qid must not be null. Every twin is tested, because a qualified name resolves only when
        // exactly one candidate matches. Two or more matches count as ambiguous and give null.
        ProtoSym entry = find(qid.id(), sym);
        ProtoSym start = entry;
        ProtoSym match = null;
        int      n     = 0;

        while (entry != null) {
            if (entry.matchesQualId(qid)) {
                n += 1;
                match = entry;
            }
            // The twin list is circular, so the walk ends on returning to the head, or on null
            // when the name has a single entry.
            entry = entry.m_twin;
            if (entry == start)
                break;
        }
        if (n == 1)
            return match;
        return null;
    }

    /**
     * Return a copy of this ProtoSym without the symbol, the tree
     * pointers, the name and number, and the OCCURS, DEPENDING ON,
     * INDEXED BY, KEY, REDEFINES and RENAMES data.
     *
     * @return The newly generated ProtoSym object.
     **/

    ProtoSym partialCopy() {
        ProtoSym sym = copy();
        sym.m_sym   = null;
        sym.m_par   = null;
        sym.m_prev  = null;
        sym.m_sib   = null;
        sym.m_child = null;
        sym.m_twin  = null;
        sym.m_hash  = null;

        sym.m_implied = false;
        // The empty name keeps the copy out of any name table it is inserted into and makes it
        // count as a unique child.
        sym.m_ident   = "";
        sym.m_num     = 0;

        sym.m_depend   = null;
        sym.m_dependSym = null;
        sym.m_indexes  = null;
        sym.m_keys     = null;
        // The bounds become 0 here, not the -1 a new ProtoSym starts with.
        sym.m_occurMin = 0;
        sym.m_occurMax = 0;
        sym.m_redef    = null;
        sym.m_rename1  = null;
        sym.m_rename2  = null;
        return sym;
    }

    /**
     * Return the data name of this ProtoSym.
     *
     * @return The identifier.
     **/

    String  name()      { return m_ident; }

    /**
     * Return the parent of this ProtoSym in the ProtoSym tree.
     *
     * @return The parent in the ProtoSym tree.
     **/

    ProtoSym    parent()    { return m_par; }

    /**
     * Return the first child of this ProtoSym in the ProtoSym
     * tree.
     *
     * @return The first child.
     **/

    ProtoSym    child() { return m_child; }

    /**
     * Return the next sibling of this ProtoSym in the ProtoSym
     * tree
     *
     * @return The next sibling.
     **/

    ProtoSym    sibling() { return m_sib; }

    /**
     * Return the previous sibling of this ProtoSym in the ProtoSym
     * tree
     *
     * @return The previous sibling.
     **/

    ProtoSym    previous() { return m_prev; }

    /**
     * Return the next member of the list of symbols with the same
     * identifier as this one.
     *
     * @return The next member, or null if there is none.
     **/

    ProtoSym    twin() { return m_twin; }

    /**
     * Return the COBOL level number, with level number 77
     * returned as 1.
     *
     * @return The level number.
     **/

    int levelNo() { switch (m_levelNo) {case 77: return 1; default: return m_levelNo; } }

    /**
     * Set the parent parameter to the given ProtoSym.
     *
     * @param par The new parent in the symbol tree.
     **/

    void    setParent(ProtoSym  par) { m_par = par; }

    /**
     * Append the given ProtoSym to the end of the list of
     * children. Passing null clears the children.
     *
     * @param child The new child ProtoSym to be added.
     **/

    void    setChild(ProtoSym child) {
        // Clearing only drops the first-child link; the former children keep their sibling,
        // previous and parent pointers.
        if (child == null) {
            m_child = null;
            return;
        }
        // Each append walks to the last child. Any siblings already linked after child come along
        // with it, and child's parent is not set here.
        ProtoSym sibling = m_child;
        while (sibling != null) {
            if (sibling.m_sib == null) {
                break;
            }
            sibling = sibling.m_sib;
        }
        if (sibling == null) {
            m_child = child;
            return;
        }
        sibling.m_sib   = child;
        child.m_prev    = sibling;
    }

    /**
     * Set the sibling parameter to the given ProtoSym. This does
     * NOT just append to the end of the sibling list, but simply
     * replaces the current sibling parameter.
     *
     * @param sib The new sibling ProtoSym to be added.
     **/

    void    setSibling(ProtoSym sib) {
        // The old sibling's m_prev is left pointing at this ProtoSym.
        m_sib = sib;
        if (sib != null)
            sib.m_prev = this;
    }

    /**
     * Set the previous parameter to the given ProtoSym.
     *
     * @param prev The new previous ProtoSym to be added.
     **/

    void    setPrevious(ProtoSym prev) {
        // The old previous ProtoSym's m_sib is left pointing at this one.
        m_prev = prev;
        if (prev != null)
            prev.m_sib = this;
    }

    /**
     * Set the ProtoSym identifier. This method also inserts
     * the current ProtoSym into the name table by calling
     * insert(sym).
     *
     * @param name The identifier to use.
     * @param sym The ProtoSym holding the name table.
     * @return The result of calling insert(sym) on this ProtoSym.
     * @see com.bea.dmd.cobol.ProtoSym#insert(com.bea.dmd.cobol.ProtoSym)
     **/

    ProtoSym    setName(String name, ProtoSym sym) {
        // Every call enters the name again, so a second call with a new name leaves the old table
        // entry in place.
        m_ident = name;
        return insert(sym);
    }

    /**
     * Set the implied parameter to true or false accordingly.
     *
     * @param implied Whether to set implied to true or false.
     **/

    void    setImplicit(boolean implied) { m_implied = implied; }


    /**
     * Return whether or not this ProtoSym has any twins.
     *
     * @return false if m_twin is null or this.
     **/

    boolean hasTwins() { return m_twin != null && m_twin != this; }

    /**
     * Return whether or not this ProtoSym is a unique child.
     *
     * @return True if m_ident is the empty string or null, if
     * m_par is null, or if no twin has the same parent; false otherwise.
     **/

    boolean isUniqueChild() {
        // An unnamed ProtoSym, or one without a parent, never clashes with a twin.
        if (m_ident == null || m_ident.length() == 0) 
            return true;                // no twins
        if (m_par == null)
            return true;                // no twins
        // This loop is for m_twin != this so it also works for
        // list containing just this
        ProtoSym twin = m_twin;
        // Only twins under the same parent count. The walk ends on null for a lone entry or on
        // returning to this ProtoSym.
        while (twin != null && twin != this) {
            if (m_par == twin.m_par)
                return false;
            twin = twin.m_twin;
        }
        return true;
    }


    /**
     * Return whether this ProtoSym is implicitly defined.
     *
     * @return The current implied setting.
     **/

    boolean isImplicit() { return m_implied; }

    /**
     * Return whether this ProtoSym represents a numeric data entry.
     *
     * @return Whether or not this ProtoSym has a numeric data entry.
     **/

    boolean isNumeric() {
        // This list decides which symbols get digits, precision and scale and SYNCHRONIZED
        // alignment in convertSymbol.
        switch (m_type) {
        case Symbol.T_COMP_H_S:
        case Symbol.T_COMP_H_P:
        case Symbol.T_COMP_F_S:
        case Symbol.T_COMP_F_P:
        case Symbol.T_COMP_L_S:
        case Symbol.T_COMP_L_P:
        case Symbol.T_PACK_S:
        case Symbol.T_PACK_U:
        case Symbol.T_ZONE_S:
        case Symbol.T_ZONE_U:
        case Symbol.T_ZONE_O:
        case Symbol.T_ZONE_L:
        case Symbol.T_ZONE_T:
        case Symbol.T_INDEX:
        case Symbol.T_BITFIELD:
        case Symbol.T_FLOAT_S:
        case Symbol.T_FLOAT_D:
            return true;
        }
        return false;
    }

    /**
     * Return whether this ProtoSym is an integer.
     *
     * @return The value of the expression:
     * <code>isNumeric() ? (m_picType == null ? false : m_picType.m_prec == 0) : false</code>.
     *
     * @see com.bea.dmd.cobol.Pic
     **/

    boolean isInteger() {
        if (!isNumeric())
            return false;
        // A numeric type without a parsed PICTURE is not treated as an integer.
        return m_picType != null ? m_picType.m_prec == 0 : false;
    }

    /**
     * Is this ProtoSym an array?
     *
     * @return True if m_type is one of the array types.
     **/

    boolean isArray() {
        switch (m_type) {
        case Symbol.T_ARRAY:
        case Symbol.T_ARRAY_V:
            return true;
        }
        return false;
    }

    /**
     * Dump all fields in this ProtoSym to the given PrintWriter.
     *
     * @param out The writer to dump to.
     **/

    void    dump(PrintWriter out) {
        // A null writer is ignored and nothing is printed.
        if (out == null)
            return;
        out.println(".m_ident ...... " + (m_ident != null ? "'" + m_ident + "'" : "null"));
        out.println(".m_num ........ #" + m_num);
        out.println(".m_lineNo ..... " + m_lineNo);
        out.println(".m_type ....... " + m_type + ":" + Symbol.typeToString(m_type));
        out.println(".m_len ........ " + m_len);
        out.println(".m_off ........ " + m_off);
        out.println(".m_implied .... " + m_implied);

        out.println(".m_sym ........ #" + (m_sym != null ? m_sym.serialNo() + ""  : "-") +
                                        " "  + (m_sym != null ? "'" + m_sym.name() + "'"   : "null"));
        out.println(".m_par ........ #" + (m_par != null ? m_par.m_num + ""  : "-") +
                                        " "  + (m_par != null ? "'" + m_par.m_ident + "'"   : "null"));
        out.println(".m_prev ....... #" + (m_prev != null ? m_prev.m_num + ""  : "-") +
                                        " "  + (m_prev != null ? "'" + m_prev.m_ident + "'"   : "null"));
        out.println(".m_sib ........ #" + (m_sib != null ? m_sib.m_num + ""  : "-") +
                                        " "  + (m_sib != null ? "'" + m_sib.m_ident + "'"   : "null"));
        out.println(".m_child ...... #" + (m_child != null ? m_child.m_num + ""  : "-") +
                                        " "  + (m_child != null ? "'" + m_child.m_ident + "'"   : "null"));
        out.println(".m_twin ....... #" + (m_twin != null ? m_twin.m_num + "" : "-"));
        out.println(".m_hash ....... " + (m_hash != null ? "size: " + m_hash.size() : "null"));

        out.println(".m_blankz ..... " + (m_blankz ? "T" : "F"));
        out.println(".m_depend" + (m_depend == null ? " ..... null" : ""));
        if (m_depend != null) {
            m_depend.dump(out);
        }
        out.println(".m_dependSym .. #" + (m_dependSym != null ? m_dependSym.m_num + "" : "-") +
                                    " " + (m_dependSym != null ? "'" + m_dependSym.m_ident + "'" : "null"));
        out.println(".m_extern ..... " + (m_extern ? "T" : "F"));
        out.println(".m_global ..... " + (m_global ? "T" : "F"));
        out.println(".m_indexes .... " + (m_indexes != null ? "..." : "null"));
        out.println(".m_just ....... " + (m_just == 382 ? "RIGHT" :
                                         (m_just == 283 ? "LEFT"  : "UNDEF")));
        out.println(".m_keys ....... " + (m_keys != null ? "..." : "null"));
        out.println(".m_levelNo .... " + m_levelNo);
        out.println(".m_occurMin ... " + m_occurMin);
        out.println(".m_occurMax ... " + m_occurMax);
        out.println(".m_pic ........ " + (m_pic != null ? "'" + m_pic + "'" : "null"));
        out.println(".m_picType" + (m_picType == null ? " .... null" : ""));
        if (m_picType != null) {
            out.println(" .type .... " + m_picType.m_type + ":" + Pic.typeToString(m_picType.m_type));
            out.println(" .len ..... " + m_picType.m_len);
            out.println(" .srcLen .. " + m_picType.m_srcLen);
            out.println(" .digits .. " + m_picType.m_digits);
            out.println(" .prec .... " + m_picType.m_prec);
            out.println(" .scale ... " + m_picType.m_scale);
            out.println(" .signed .. " + (m_picType.m_signed ? "T" : "F"));
        }
        out.println(".m_redef ...... " + (m_redef != null ? "'" + m_redef + "'" : "null"));
        out.println(".m_rename1" + (m_rename1 == null ? " .... null" : ""));
        if (m_rename1 != null) {
            m_rename1.dump(out);
        }
        out.println(".m_rename2" + (m_rename2 == null ? " .... null" : ""));
        if (m_rename2 != null) {
            m_rename2.dump(out);
        }
        // An unknown sign code is printed as its number followed by "?".
        out.println(".m_sign ....... " + (m_sign == SIGN_NONE       ? "NONE"        :
                                         (m_sign == SIGN_LEAD       ? "LEAD"        :
                                         (m_sign == SIGN_TRAIL      ? "TRAIL"       :
                                         (m_sign == SIGN_LEAD_SEP   ? "LEAD_SEP"    :
                                         (m_sign == SIGN_TRAIL_SEP  ? "TRAIL_SEP"   :
                                          m_sign + "?"))))));
        out.println(".m_sync ....... " + (m_sync == 0 ? "N" :
                                          m_sync == 283 ? "L" :
                                          m_sync == 382 ? "R" : "?"));
        out.println(".m_usage ...... " + m_usage + ":" + Symbol.typeToString(m_usage));
        out.println(".m_value ...... " + (m_value != null ? "..." : "null"));
    }

    /**
     * Dump this <code>ProtoSym</code> and all of its siblings to
     * out. The indentation starts with the empty string.
     *
     * @param out The writer to write the tree to.
     **/

    void    dumpTree(PrintWriter out) {
        if (out == null)
            return;
        // This ProtoSym and each following sibling start at the outer indentation; only children
        // are indented.
        doDumpTree(out, "");
        for (ProtoSym sibling = m_sib; sibling != null; sibling = sibling.m_sib) {
            sibling.doDumpTree(out, "");
        }
    }

    /**
     * Always fails; use
     * {@link com.bea.dmd.cobol.ProtoSym#dumpTree(java.io.PrintWriter) dumpTree}.
     * 
     * @exception Exception In all cases.
     **/

    void dumpBinaryTree(PrintWriter out) throws Exception {
       throw new Exception("ProtoSym.dumpBinaryTree() is no longer implemented");
    }

    /**
     * Create a <code>SymbolTable</code> from this ProtoSym and
     * its siblings.
     *
     * @return A SymbolTable with the same values and length as this
     * ProtoSym.
     * @see com.bea.dmd.symbol.SymbolTable
     **/

    SymbolTable convertTree() {
        SymbolTable symTab = new SymbolTable();
        // The table is stamped with the current time on every conversion.
        symTab.setCreateDate(new Date());
        // Each sibling becomes a top-level child, converted in list order. Twins and DEPENDING ON
        // targets converted earlier are the ones later Symbols link to.
        for (ProtoSym protoSym = this; protoSym != null; protoSym = protoSym.m_sib)
            symTab.addChild(protoSym.convertSymbol());
        return symTab;
    }

/*==========================================================
 *
 *  Protected methods
 *
 *==========================================================*/

    /**
     * Create a copy of this <code>ProtoSym</code> and return
     * it.
     **/

    protected
    ProtoSym    copy() {
        ProtoSym src = new ProtoSym();

        src.m_sym   = m_sym;
        src.m_par   = m_par;
        src.m_prev  = m_prev;
        src.m_sib   = m_sib;
        src.m_child = m_child;
        src.m_twin  = m_twin;
        // A copy never takes over a name table. Every other reference is shared with the source,
        // including PICTURE, VALUE, tree pointers and the twin link. The copy points into the twin
        // ring, but no member points back to it.
        src.m_hash  = null;

        src.m_implied = m_implied;
        src.m_ident   = m_ident;
        src.m_num     = m_num;
        src.m_lineNo   = m_lineNo;
        src.m_type    = m_type;
        src.m_len     = m_len;
        src.m_off     = m_off;
        src.m_blankz   = m_blankz;
        src.m_depend   = m_depend;
        src.m_dependSym = m_dependSym;
        src.m_extern   = m_extern;
        src.m_global   = m_global;
        src.m_indexes  = m_indexes;
        src.m_just     = m_just;
        src.m_keys     = m_keys;
        src.m_levelNo  = m_levelNo;
        src.m_occurMin = m_occurMin;
        src.m_occurMax = m_occurMax;
        src.m_pic      = m_pic;
        src.m_picType  = m_picType;
        src.m_redef    = m_redef;
        src.m_rename1  = m_rename1;
        src.m_rename2  = m_rename2;
        src.m_sign     = m_sign;
        src.m_sync     = m_sync;
        src.m_usage    = m_usage;
        src.m_value    = m_value;

        return src;
    }

    /**
     * Inserts this ProtoSym into the name table of the given
     * ProtoSym (or of this one if null). A name already present
     * links this ProtoSym into the twin list of the first entry.
     **/

    protected
    ProtoSym    insert(ProtoSym table) {
        // unnamed symbols are not entered
        if (m_ident == null || m_ident.length() == 0)
            return table;
        // Without a given table this ProtoSym becomes the name table. The returned ProtoSym is the
        // table callers keep passing on. An unnamed ProtoSym returns the argument unchanged, which
        // may be null.
        if (table == null)
            table  = this;
        if (table.m_hash == null)
            table.m_hash = new Hashtable();
        // The hash holds only the first ProtoSym declared with a name; later ones are reached only
        // through its twin list.
        ProtoSym head = (ProtoSym) table.m_hash.get(m_ident);
        if (head == null) {
            table.m_hash.put(m_ident, this);
        }
        else {
            // The second entry with a name closes a two-member ring with the head. Each further
            // entry goes right after the head, so for A, B, C declared in that order the ring is
            // A, C, B. A lone head keeps m_twin null.
            m_twin = head.m_twin;
            if (head.m_twin == null)
                m_twin = head;
            head.m_twin = this;
        }
        return table;
    }

    /**
     * Checks whether this <code>ProtoSym</code> matches the
     * qualified name <code>qid</code>: its identifier must equal
     * <code>qid.id()</code>, and each qualifier in
     * <code>qid.of()</code> must match one of its ancestors.
     *
     * @param qid A QualId with which to compare this ProtoSym.
     * @return True if this ProtoSym matches qid.
     **/

    protected
    boolean matchesQualId(QualId qid) {
        if (qid == null)
            return false;
        // m_ident must not be null here. Qualifiers need not name the direct parent: each one must
        // match some ancestor, and the rest of the chain is matched upward from that ancestor. For
        // example, A OF C matches A under B under C.
        if (m_ident.equals(qid.id())) {
            QualId    qid2 = qid.of();
            if (qid2 != null) {
                ProtoSym level = m_par;
                while (level != null) {
                    if (level.matchesQualId(qid2))
                        return true;
                    level = level.m_par;
                }
                return false;
            }
            // If qid2 == null, we have a match...
            return true;
        }
        return false;
    }

    /**
     * Dump this <code>ProtoSym</code> and all of its children
     * (but not its siblings) to out. The indentation
     * starts with indent.
     *
     * @param out The writer to write the tree to.
     * @param indent The indent to use.
     **/

    protected
    void    doDumpTree(PrintWriter out, String indent) {
        out.print(" ");
        // m_num is zero-padded to three digits, so 7 prints as 007; from 1000 up the column
        // widens. The level number is padded to two digits the same way.
        if (m_num < 100)
            out.print("0");
        if (m_num < 10)
            out.print("0");
        out.print(m_num);
        out.print(": ");
        out.print(indent);

        if (m_levelNo < 10)
            out.print("0");
        out.print(m_levelNo);
        out.print("  ");
        if (m_ident == null || m_ident.length() == 0)
            out.print("[]");
        else
            out.print(m_ident);
        if (m_implied)
            out.print("*");
        out.print(":  " + Symbol.typeToString(m_type));
        out.print("<" + m_len);
        // The PICTURE length is shown only where it differs from the stored length.
        if (m_picType != null && m_picType.m_srcLen != m_len)
            out.print("/" + m_picType.m_srcLen);
        if (isNumeric() && m_picType != null)
            out.print(": " + m_picType.m_digits + "." + m_picType.m_prec + "." + m_picType.m_scale);
        out.print(">");
        if (isArray()) {
            out.print("[" + m_occurMin + ","  + m_occurMax);
            if (m_depend != null) {
                out.print(": ");
                // The dependent's sequence number is shown only once the DEPENDING ON name has
                // been resolved to a ProtoSym.
                if (m_dependSym != null)
                    out.print(m_dependSym.m_num + "#");
                out.print(m_depend.id());
                QualId qid = m_depend.of();
                // Qualifiers are printed innermost first, joined by dots.
                while (qid != null) {
                    out.print("." + qid.id());
                    qid = qid.of();
                }
            }
            out.print("]");
        }
        out.println();

        for (ProtoSym child = m_child; child != null; child = child.m_sib)
            child.doDumpTree(out, indent + "  ");
    }

    /**
     * Constructs a <code>Symbol</code> from information in the
     * <code>ProtoSym</code>, and returns the <code>Symbol</code>.
     *
     * @return A new <code>Symbol</code> equivalent to this
     * ProtoSym.
     * @see com.bea.dmd.symbol.Symbol
     **/

    protected
    Symbol  convertSymbol() {
        // A null name is replaced by the empty string before the Symbol is created, and the field
        // keeps that value afterwards.
        if (m_ident == null)
            m_ident = "";
        Symbol symbol = SymbolFactory.create(m_ident, m_type);

        // Walk the circular twin list for the first namesake that has already been converted.
        // Stopping on reaching this ProtoSym covers the case where none has been, and a
        // single-entry list ends on null.
        ProtoSym twin = m_twin;
        while (twin != null) {
            if (twin == this) {
                twin = null;
                break;
            }
            if (twin.m_sym != null)
                break;
            twin = twin.m_twin;
        }
        // The new Symbol is registered with the first converted twin found, so which Symbol the
        // others are attached to depends on the order of conversion.
        if (twin != null)
            twin.m_sym.addNamesake(symbol);
        m_sym = symbol;

        symbol.setSerialNo(m_num);
        symbol.setAligned(m_sync != 0);
        symbol.setLineNo(m_lineNo);
        symbol.setImplicit(m_implied);
        if (m_pic != null && symbol instanceof SymbolElem)
            ((SymbolElem) symbol).setPicture(m_pic);
        if (isNumeric() && m_picType != null) {
            ((SymbolNum) symbol).setSize(m_picType.m_digits, m_picType.m_prec, m_picType.m_scale);
            // With SYNCHRONIZED set, binary, index, bit-field and floating types have their offset
            // rounded up to a multiple of their own length. For example, offset 5 with length 4
            // becomes (5 + 3) / 4 * 4 = 8. The sum is narrowed to int before the division, and a
            // length of zero would divide by zero.
            if (m_sync != 0) {
                switch (m_type) {
                case Symbol.T_COMP_H_S:
                case Symbol.T_COMP_H_P:
                case Symbol.T_COMP_F_S:
                case Symbol.T_COMP_F_P:
                case Symbol.T_COMP_L_S:
                case Symbol.T_COMP_L_P:
                case Symbol.T_INDEX:
                case Symbol.T_BITFIELD:
                case Symbol.T_FLOAT_S:
                case Symbol.T_FLOAT_D:
                    // round the offset up to a multiple of the length
                    m_off = (int)(m_off+m_len-1)/m_len*m_len;
                    break;

                default:
                    break;
                }
            }
        }
        else if (m_type == Symbol.T_STRUCT ||
            m_type == Symbol.T_UNION) {
            SymbolGroup group = (SymbolGroup)symbol;
            long max = 0;
            for(ProtoSym sym = m_child; sym != null; sym = sym.m_sib) {
                if(m_type == Symbol.T_STRUCT) {
                    // Struct members are packed one after another from offset 0 within the group.
                    // The offset must be set before the child is converted so that any alignment
                    // in the child starts from it.
                    sym.m_off = max;
                }
                // Converting the child can change its m_off and m_len, so the running end is read
                // only afterwards.
                group.addChild(sym.convertSymbol());
                if(m_type == Symbol.T_STRUCT) {
                    // Members of length 2 and 4 get offsets 0 and 2, giving the group a length of
                    // 6. A member moved by alignment also moves every later one.
                    max = sym.m_off + sym.m_len;
                }
                else {
                    // Union members keep their own offsets, and the union is as long as its
                    // longest member. A group with no children gets length 0.
                    if(max < sym.m_len)
                        max = sym.m_len;
                }
            }
            m_len = max;
        }
        else if (m_type == Symbol.T_ARRAY ||
                 m_type == Symbol.T_ARRAY_V) {
            SymbolArray array = (SymbolArray)symbol;
            array.setOccurMin(m_occurMin);
            array.setOccurMax(m_occurMax);
            // Only the first child is used as the element type, and it must exist. The element
            // starts at the array's own offset.
            ProtoSym sym = m_child;
            sym.m_off = m_off;
            array.setSubtype(sym.convertSymbol());
            // m_dependSym.m_sym is still null unless the DEPENDING ON object was converted
            // earlier, so conversion order matters here.
            if (m_dependSym != null)
                array.setDepends(m_dependSym.m_sym);
            // The array is sized for its upper bound, so a variable-length array takes its largest
            // size: 10 occurrences of a 4-byte element give 40.
            m_len = sym.m_len * m_occurMax;
        }

        // Length and offset are narrowed from long to int here.
        symbol.setLength((int)m_len);
        symbol.setOffset((int)m_off);
        return symbol;
    }

}
