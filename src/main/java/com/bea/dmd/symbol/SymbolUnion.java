/*
 * Represents a union aggregate that inherits all child handling and debug output from its group
 * superclass, overriding accept so visitors receive the visit(SymbolUnion) overload.
 */
package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * A union item.
 */
public class SymbolUnion extends SymbolGroup {
	public static final int VERS = 100;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolUnion.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	public SymbolUnion(String name, int type) {
		super(name, type);
	}

	/** Provide debugging output. */
	public void dump(PrintWriter out) {
		super.dump(out);
	} // dump()

	public void accept(SymbolVisitor v) {
		v.visit(this);
	}

} // SymbolUnion
