/*
 * Alphanumeric element symbol. It adds no fields, so dump prints only the inherited fields, and
 * accept calls the visitor's visit overload for this class.
 */
package com.bea.dmd.symbol;

import java.io.PrintWriter;

// alphanumeric types

public class SymbolAlnum extends SymbolElem {
    public static final int VERS = 100;
    private static final String ID =
                    "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolAlnum.java,v 1.2 2014/04/22 09:37:56 cvsuser Exp $";

    //------------------------------------------------------------------

    public SymbolAlnum(String name, int type) {
        super(name, type);
    }

    //------------------------------------------------------------------

    public void dump(PrintWriter out) {
        super.dump(out);

        // no further members to dump
    }

    public void accept(SymbolVisitor v) {
        v.visit(this);
    }
}

// end of file
