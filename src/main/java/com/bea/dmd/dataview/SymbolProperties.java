/*
 * Derives naming properties on symbols for code generation and caches them: a display name, an XML
 * name, a dotted long name, a quoted identifier argument and Java-style names. initialize sets
 * name and xmlName once per symbol, parents first, and then fills the ident cache. The other
 * getters compute their value on first call and store it as a property.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Identifier;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolTable;

public class SymbolProperties 
{
    private static final String
	ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/SymbolProperties.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

    public static void initialize (Symbol sym) {
	// The marker is set before the parents are processed, so any later call returns at once.
	if (sym.hasProperty ("propertiesInitialized")) return;

	sym.setProperty ("propertiesInitialized", "");

	SymbolAggreg parent = sym.parent ();
	// Parents go first because an unnamed array element takes its parent's name.
	if (parent != null) {
	    initialize (parent);
	}

	String name = sym.name ();
	if (sym.isUnnamed ()) {
	    // type 161 marks an unnamed redefinition
	    if (sym.type () == Symbol.T_UNION) {
		name = "redef" + sym.serialNo ();
	    }
	    else if (parent instanceof SymbolArray) {
		name = name (parent);
	    }
	    else {
		name = "filler" + sym.serialNo ();
	    }
	}

	sym.setProperty ("name", name);

	// Unnamed unions and unnamed array elements get no xmlName property. Fillers reuse their
	// generated name. Named symbols get "." plus the serial number when their name is not unique.
	String xmlName;

	if (sym.isUnnamed ()) {
	    if (sym.type () == Symbol.T_UNION) {
		xmlName = null;
	    }
	    else if (parent instanceof SymbolArray) {
		xmlName = null;
	    }
	    else {
		xmlName = "filler" + sym.serialNo ();
	    }
	}
	else {
	    xmlName = Identifier.javifyIdentifier (name);
	    if (! sym.hasUniqueName ()) {
		xmlName = xmlName + "." + sym.serialNo ();
	    }
	}

	if (xmlName != null) {
	    sym.setProperty ("xmlName", xmlName);
	}

	ident (sym);
    }


    /**
     * Returns false exactly for the two unnamed cases that receive no xmlName in initialize.
     */
    public static boolean isReal (Symbol sym) {
	if (sym.isUnnamed ()) {
	    if (sym.type () == Symbol.T_UNION) {
		return false;
	    }
	    else if (sym.parent () instanceof SymbolArray) {
		return false;
	    }
	}

	return true;
    }

    public static String name (Symbol sym) {
	return (String) sym.getProperty ("name");
    }

    public static String xmlName (Symbol sym) {
	return (String) sym.getProperty ("xmlName");
    }

    /**
     * Prefixes the javified names of each ancestor except symbol tables and arrays, so array
     * levels add no segment to the dotted name.
     */
    public static String longName (Symbol sym) {
	String name = (String) sym.getProperty ("longname");
	if (name != null) return name;

	name = Identifier.javifyIdentifier (name (sym));

	Symbol parent = sym.parent ();
	while (parent != null) {
	    if (!(parent instanceof SymbolTable) && ! (parent instanceof SymbolArray)) {
		name = Identifier.javifyIdentifier(name (parent)) + "." + name;
	    }
	    parent = parent.parent ();
	}

	sym.setProperty ("longname", name);
	return name;
    }

    public static String ident (Symbol sym) {
	String ident = (String) sym.getProperty ("ident");
	if (ident != null) return ident;

	// Builds a two-argument fragment, the quoted long name and then the serial number, which
	// TypeGenerator templates insert for @ident.
	ident = "\"" + longName (sym) + "\", " + sym.serialNo ();
	sym.setProperty ("ident", ident);
	return ident;
    }

    public static String jname (Symbol sym) {
	String jname = (String) sym.getProperty ("jname");
	if (jname != null) return jname;

	jname = Identifier.javifyIdentifier (name (sym), false);
	sym.setProperty ("jname", jname);
	return jname;
    }

    public static String jnameu (Symbol sym) {
	String name = (String) sym.getProperty ("jnameu");
	if (name != null) return name;

	name = Identifier.javifyIdentifier (name (sym), true);
	sym.setProperty ("jnameu", name);
	return name;
    }
}
