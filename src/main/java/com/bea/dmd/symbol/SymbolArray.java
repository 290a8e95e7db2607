/*
 * Array symbol holding one subtype symbol, an occurrence range and an optional depends-on symbol.
 * setSubtype also links the element back to this array as its parent, and the setters return the
 * array so calls can be chained. isUnique defers to the subtype when the subtype is an aggregate.
 * doDumpTree prints the array's row with its bounds and then recurses into the subtype with deeper
 * indentation.
 */
package com.bea.dmd.symbol;

import java.io.PrintWriter;

public class SymbolArray extends SymbolAggreg {
    public static final int VERS = 100;
    private static final String ID =
                    "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolArray.java,v 1.2 2014/04/22 09:37:56 cvsuser Exp $";

    //------------------------------------------------------------------
    // Data members

    protected Symbol   m_sub        = null;
    /**
     * Any non-null depends-on symbol makes isVaryLen true, and its name appears after the bounds
     * in the tree row.
     */
    protected Symbol   m_dep        = null;
    protected int      m_min        = 0;
    protected int      m_max        = 0;

    //------------------------------------------------------------------

    public SymbolArray(String name, int type) {
        super(name, type);
    }

    //------------------------------------------------------------------

    public void dump(PrintWriter out) {
        super.dump(out);

        out.print(".m_sub ........ #");
        out.print((m_sub != null) ? m_sub.m_num : 0);
        out.print(", ");
        out.println((m_sub != null)
                    ? ( m_sub.m_name != null ? m_sub.m_name : "<noname>" )
                    : "<none>");

        out.print(".m_dep ........ #");
        out.print((m_dep != null) ? m_dep.m_num : 0);
        out.print(", ");
        out.println((m_dep != null)
                    ? ( m_dep.m_name != null ? m_dep.m_name : "<noname>" )
                    : "<none>");

        out.print(".m_min ........ ");
        out.println(m_min);

        out.print(".m_max ........ ");
        out.println(m_max);
    }

    //------------------------------------------------------------------
    // Query access

    public Symbol subtype() {
        return m_sub;
    }

    public int occurMin() {
        return m_min;
    }

    public int occurMax() {
        return m_max;
    }

    public boolean isVaryLen() {
        // For example, bounds [1,10] give a varying length, while [5,5] with type T_ARRAY and no
        // depends-on symbol give a fixed one.
        return  (m_min != m_max) || (m_dep != null) || (m_type == T_ARRAY_V);
    }

    public Symbol depends() {
        return m_dep;
    }

    //------------------------------------------------------------------
    // Update access

    public SymbolArray setSubtype(Symbol sub) {
        m_sub = sub;
        // After this call, the element's parent() returns this array. A null sub throws
        // NullPointerException here, after m_sub has already been assigned.
        sub.setParent(this);
        return this;
    }

    public SymbolArray setOccurMin(int min) {
        m_min = min;
        return this;
    }

    public SymbolArray setOccurMax(int max) {
        m_max = max;
        return this;
    }

    public SymbolArray setDepends(Symbol dep) {
        m_dep = dep;
        return this;
    }

    //------------------------------------------------------------------

    public boolean isUnique(Symbol check) {
        // True when there is no subtype, when check is the subtype itself, or when the subtype is
        // not an aggregate; otherwise the result is the subtype's own isUnique(check).
        return (m_sub == null || m_sub == check
                || !(m_sub instanceof SymbolAggreg
                    && !((SymbolAggreg)m_sub).isUnique(check)));
    }

    //------------------------------------------------------------------

    public void accept(SymbolVisitor v) {
        v.visit(this);
    }

    //------------------------------------------------------------------

    protected void doDumpTree(PrintWriter out, String leader) {
        if(out == null)
            return;

        out.print(" ");
        if(m_num < 100)
            out.print("0");
        if(m_num < 10)
            out.print("0");
        out.print(m_num);
        out.print(" +");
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
        out.print((m_name == null) ? "-" : m_name);
        out.print(m_implied ? "*" : "");
        out.print(":  " + typeToString(m_type));
        out.print("<" + m_len + ">");
        // Appends the bounds and the optional depends-on name, for example "[0,20: COUNT]", or
        // "[5,5]" when there is no depends-on symbol.
        out.print("[" + m_min + "," + m_max);
        if(m_dep != null)
            out.print(": " + ((m_dep.m_name == null) ? "-" : m_dep.m_name));
        out.print("]");
        out.println();

        // Recursing with two more spaces of indent makes the subtype's rows nest under the array;
        // without a subtype, a placeholder line is printed instead.
        if(m_sub != null)
            m_sub.doDumpTree(out, leader + "  ");
        else {
            out.print("     :  ");
            out.print(leader);
            out.println("(no subordinate item)");
        }
    }
} 

// end of file
