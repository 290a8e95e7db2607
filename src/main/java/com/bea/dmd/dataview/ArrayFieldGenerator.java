/*
 * Emits the generated Java source for one repeating field of a symbol table: a private array of
 * the symbol's Java type sized by m_occurMax, an optional indexed setter and getter, and for-loops
 * over the first max<Name> elements in the mainframe loader and unloader, the generic loader and
 * unloader, and the two constructors. Element code comes from the TypeGenerator, always addressed
 * as m_<field>[i], and the GroupWriter collects each piece into its section. The symbol's
 * properties are changed along the way, so each property write must come before the typegen calls
 * that follow it.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.Comment;
import com.bea.base.codegen.ForStatement;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.Space;
import com.bea.base.codegen.TryStatement;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;

class ArrayFieldGenerator extends FieldGenerator
  {
    /**
     * Declared capacity of the generated array, and the upper bound of the padding loops for a
     * variable-length parent.
     */
    protected int m_occurMax;
    protected String m_name;
    /**
     * Source text rather than a number: it becomes each generated max<Name> local and the total
     * passed to the array prefix calls.
     */
    protected String m_size;

    public ArrayFieldGenerator(GroupWriter writer,
                                        String name,
                                        int occurMax,
                                        String size)
      {
        super(writer);
        m_name = name;
        m_occurMax = occurMax;
        m_size = size;
      }

    // This method produces the array field declaration for the symbol
    // presented to it, its accessors, and all the code necessary to
    // load and unload the field into its array within the dataview.
    // Note that these arrays represent indexed fields in the original
    // symbol tables.
    @Override
    public void generate(Symbol symbol, TypeGenerator typegen)
      {
        String fieldname;
        String javifiedFieldname;
        String javaFieldtype;
        ForStatement forStmt;

	Paragraph paragraph = new Paragraph();
	paragraph.addComment("---------------------------------------------------------------");
	paragraph.addComment("Code for field \"" +
	    SymbolProperties.name(symbol) +
	    "\"");

	m_writer.addToClass(paragraph);

        //
        // Set up the array field of the class and its accessors.
        //

	fieldname = Identifier.javifyIdentifier(SymbolProperties.name(symbol));
	javifiedFieldname = Identifier.javifyIdentifier(SymbolProperties.name(symbol), true);
	javaFieldtype = (String) symbol.getProperty("javatype");
	// Set before any typegen call below, so those calls see the index suffix and the capitalized
	// name on the symbol.
	symbol.setProperty("optIndex", ", i");
	symbol.setProperty("jnameUpper", javifiedFieldname);

	// The array always gets m_occurMax slots, even when fewer are loaded.
	paragraph.addElement(new Variable(javaFieldtype+"[]","m_" + fieldname,
		"new " + javaFieldtype + "[" + m_occurMax + "]")
		.setPrivate());
	paragraph.addElement(new Space());

	Method setter;
	Method getter;

	if (typegen.generateSetter())
	  {
	    setter = new Method("void","set"+javifiedFieldname);
	    setter.setPublic();
	    paragraph.addElement(setter);
	    setter.addJavadoc("Set the value of the "+fieldname+" field.");
	    setter.addArgument("int","n")
		.addArgument(javaFieldtype,"value");
	    setter.addElement("m_"+fieldname+"[n] = value;");
        } 

	if (typegen.generateGetter())
	  {
	    getter = new Method(javaFieldtype,
		"get"+javifiedFieldname);
	    getter.setPublic();
	    paragraph.addElement(getter);
	    getter.addJavadoc("Get the current value of the "+fieldname+" field.");
	    getter.addArgument("int","n");
	    getter.addElement("return m_"+fieldname+"[n];");
        } 
 
	// This creates the "mainframeLoad" and "mainframeUnload" parts
        // of the field.
	m_writer.addToMainframeLoader(new Variable("int","max"+javifiedFieldname,m_size));
        // Each section declares its own max<Name> local from m_size, so every generated loop
        // evaluates the count where it runs.
        forStmt = new ForStatement("int i = 0","i < max"+javifiedFieldname,"++i")
		.setBody(typegen.getMFLoader(symbol,"m_"+fieldname+"[i]") + ";");
        m_writer.addToMainframeLoader(forStmt);

	m_writer.addToMainframeUnloader(new Variable("int","max"+javifiedFieldname,m_size));
        forStmt = new ForStatement("int i = 0","i < max"+javifiedFieldname,"++i")
		.setBody(typegen.getMFUnloader(symbol,"m_"+fieldname+"[i]") + ";");
        m_writer.addToMainframeUnloader(forStmt);

	// This creates the "genericLoad" part of the
        // field.
	String arguments;
	// Captured while ident is still the symbol's own, so the prefix, next and postfix calls name
	// the array itself; the next line then rebinds ident to the parent's, which is what the
	// element code from typegen sees.
	arguments = "("+SymbolProperties.ident(symbol);
	symbol.setProperty("ident", SymbolProperties.ident(symbol.parent())); // items are named by their array

	// Generated shape: loadArrayPrefix once with the total, then loadArrayNext and the element
	// load for each index, then loadArrayPostfix.
	m_writer.addToGenericLoader("loader.loadArrayPrefix"+arguments+", "+m_size+");");
	m_writer.addToGenericLoader(new Variable("int","max"+javifiedFieldname,m_size));
        forStmt = new ForStatement("int i = 0","i < max"+javifiedFieldname,"++i");

	// Create the "try { } catch (NoDataException e) { /* Do Nothing */ }" block.
	TryStatement trystmt;
	// A NoDataException for one element is swallowed, so that slot keeps its prior value and the
	// loop moves on to the next index; the unload loop below has no such guard.
	trystmt = new TryStatement().setBody(
		new Block().addElement("loader.loadArrayNext"+arguments+");")
      			    .addElement(typegen.getGenericLoader(symbol,"m_"+fieldname+"[i]")+";")
			    )
			    .addCatch("NoDataException", "e",
			    new Comment("Do Nothing"));

	forStmt.setBody(new Block()
		    .addElement(trystmt)
		    );
        m_writer.addToGenericLoader(forStmt);
	m_writer.addToGenericLoader("loader.loadArrayPostfix"+arguments+");");

	// This creates the "genericUnload" part of the
        // field.
	m_writer.addToGenericUnloader("unloader.unloadArrayPrefix"+arguments+", "+m_size+");");
	m_writer.addToGenericUnloader(new Variable("int","max"+javifiedFieldname,m_size));
        forStmt = new ForStatement("int i = 0","i < max"+javifiedFieldname,"++i");
        forStmt.setBody(new Block()
			.addElement("unloader.unloadArrayNext"+arguments+");")
      			.addElement(typegen.getGenericUnloader(symbol,"m_"+fieldname+"[i]")+";")
		    );
	m_writer.addToGenericUnloader(forStmt);
	m_writer.addToGenericUnloader("unloader.unloadArrayPostfix"+arguments+");");

	// This creates the contents of the "defaultly
	// initializing" constructor
	String defaultInit = typegen.getDefaultInit(symbol,"m_"+fieldname+"[i]");
	// A null default initializer means no default-constructor code is emitted for this field.
	if (defaultInit != null)
	  {
	    m_writer.addToDefaultConstructor(new Variable("int","max"+javifiedFieldname,m_size));
            forStmt = new ForStatement("int i = 0","i < max"+javifiedFieldname,"++i")
		    .setBody(defaultInit+";");
	    m_writer.addToDefaultConstructor(forStmt);
	    // For a variable-length parent, slots from max<Name> up to m_occurMax are also defaulted;
	    // with m_occurMax 10 and a size of 4, slots 0-3 get the first loop and 4-9 this one.
	    if (symbol.parent().isVaryLen())
	      {
		forStmt = new ForStatement("int i = max"+javifiedFieldname,
			"i < "+m_occurMax,"++i")
		    .setBody(defaultInit+";");
		m_writer.addToDefaultConstructor(forStmt);
	      } 
	  } 

	// This creates the contents of the "initializing" constructor
	// (with values prescribed.)
	String init = typegen.getInitilizer(symbol, "m_"+fieldname+"[i]");
	if (init != null)
	  {
	    m_writer.addToMainframeConstructor(new Variable("int","max"+javifiedFieldname,m_size));
            forStmt = new ForStatement("int i = 0","i < max"+javifiedFieldname,"++i")
		    .setBody(init+";");
	    m_writer.addToMainframeConstructor(forStmt);
	    // The tail after the prescribed values reuses defaultInit, so it is skipped when there is
	    // no default initializer even though init exists.
	    if (symbol.parent().isVaryLen()
	      && defaultInit != null)
	      {
	        forStmt = new ForStatement("int i = max"+javifiedFieldname,
			    "i < "+m_occurMax,"++i")
		        .setBody(defaultInit+";");
	        m_writer.addToMainframeConstructor(forStmt);
	      } 
	  } 
      }
  }
