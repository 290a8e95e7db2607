/*
 * Abstract base for symbols that contain other symbols. Subclasses must implement isUnique and
 * must override accept, because the version here throws Error.
 */
package com.bea.dmd.symbol;

// abstract supertype for aggregate types

public abstract class SymbolAggreg extends Symbol {
    public static final int VERS = 100;
    private static final String ID =
                    "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolAggreg.java,v 1.2 2014/04/22 09:37:56 cvsuser Exp $";

    public SymbolAggreg(String name, int type) {
        super(name, type);
    }

    public void accept(SymbolVisitor v) {
        throw new Error("Subclass of SymbolAggreg does not implement accept()");
    }

    public abstract boolean isUnique(Symbol child);
}

// end of file
