/*
 * Generates the Java code for one ordinary field of a generated data class: a private member,
 * optional accessors, and statements added to each loader, unloader and constructor section of the
 * parent writer. The symbol's javatype property gives the member type. The TypeGenerator's
 * templates are expanded against the symbol and the member name to produce each statement.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Comment;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.Space;
import com.bea.base.codegen.TryStatement;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;

class NormalFieldGenerator
  extends FieldGenerator
{
    public NormalFieldGenerator (GroupWriter parent) { super (parent); }

    public void generate (Symbol symbol, TypeGenerator typeGen) {
	// Checked before anything is added to the writer, so a symbol without javatype leaves no
	// partial output.
	String type = (String) symbol.getProperty ("javatype");
	if (type == null) {
	    throw new NullPointerException ("Property javatype not set.");
	}
	Paragraph p = new Paragraph ();
	m_writer.addToClass (p);
	p.addComment ("---------------------------------------------------------------");
	p.addComment ("Code for field \"" + SymbolProperties.name (symbol) + "\"");

	String uname = Identifier.javifyIdentifier (SymbolProperties.name (symbol));
	String Uname = Identifier.javifyIdentifier (SymbolProperties.name (symbol), true);
	String varName = "m_" + uname;
	// Set before any template is expanded: optIndex is empty for a plain field, so @optIndex
	// expands to nothing instead of throwing for an unset property.
	symbol.setProperty ("memberName", varName);
	symbol.setProperty ("optIndex", "");
	p.addElement (new Variable (type, varName).setPrivate ());
	p.addElement (new Space ());

	if (typeGen.generateSetter ()) {
	    Method setter;
	    p.addElement (setter = new Method ("void", "set" + Uname).setPublic ());
	    setter.addJavadoc ("Set the value of the " + uname + " field.");
	    setter.addArgument (type, "value");
	    setter.addElement (varName + " = value;");
	}
	if (typeGen.generateGetter ()) {
	    Method getter;
	    p.addElement (getter = new Method (type, "get" + Uname).setPublic ());
	    getter.addJavadoc ("Get the current value of the " + uname + " field.");
	    getter.addElement ("return " + varName + ";");
	}

	m_writer.addToMainframeLoader (typeGen.getMFLoader (symbol, varName) + ";");
	m_writer.addToMainframeUnloader (typeGen.getMFUnloader (symbol, varName) + ";");

	// The generic load is wrapped so that NoDataException from a missing entry is swallowed and
	// the member keeps its previous value.
	TryStatement trial = new TryStatement ();
	trial.setBody (typeGen.getGenericLoader (symbol, varName) + ";");
	trial.addCatch ("NoDataException", "e", new Comment ("Do Nothing"));

	m_writer.addToGenericLoader (trial);
	m_writer.addToGenericUnloader (typeGen.getGenericUnloader (symbol, varName) + ";");

	// Either initializer is null when the type has no template for it, and then nothing is added
	// to that constructor.
	String propInit = typeGen.getDefaultInit (symbol, varName);
	if (propInit != null) {
	    m_writer.addToDefaultConstructor (propInit + ";");
	}

	String init = typeGen.getInitilizer (symbol, varName);
	if (init != null) {
	    m_writer.addToMainframeConstructor (init + ";");
	}
    }

}
