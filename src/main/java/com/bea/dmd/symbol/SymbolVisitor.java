package com.bea.dmd.symbol;

/**
 * Symbol element visitor.
 */
public interface SymbolVisitor {
	public static final int VERS = 101;

	static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolVisitor.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	/** How to process some sort of an element.  Should be overloaded as appropriate in subclass. */
	public void visit(SymbolElem s);
	/**
	 * There is one overload per concrete class, and each accept() passes itself under its own
	 * static type, so an implementor must handle all seven.
	 */
	public void visit(SymbolNum s);
	public void visit(SymbolAlnum s);

	public void visit(SymbolGroup s);
	public void visit(SymbolUnion s);
	public void visit(SymbolTable s);
	public void visit(SymbolArray s);

} // SymbolVisitor
