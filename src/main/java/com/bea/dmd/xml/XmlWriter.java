package com.bea.dmd.xml;

import com.bea.dmd.symbol.SymbolTable;

import java.io.PrintWriter;

/**
<code>XmlWriter</code> is the interface for writers that produce XML
output from a SymbolTable object, written to the PrintWriter set by
<code>setOutput</code>.

@see com.bea.dmd.symbol.SymbolTable
*/
public interface XmlWriter {
	static final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/xml/XmlWriter.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	// Values for the flags passed to <code>setFlags</code> or <code>clearFlags</code>.
	static final int F__DFL = 0;
	/**
	 * Flag bits are combined with OR, and F__DFL (zero) means no flags set.
	 */
	static final int F_JAVIFY = 1;

	/**
	 * Used in place of a null or empty record name or version.
	 */
	static final String DFL_NAME = "_unnamed";
	static final String DFL_REV = "1.0";

	// Configuration
	void setOutput(PrintWriter out);
	void setFlags(int f);
	void clearFlags(int f);

	// Generation
	void generate(SymbolTable psym) throws IllegalStateException;
	void generate(SymbolTable symbolTable, String rtype)
		throws IllegalStateException;
	void generate(SymbolTable symbolTable, String rtype, String vers)
		throws IllegalStateException;

} // end interface XmlWriter
