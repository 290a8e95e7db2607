/*
 * Holds the six code templates and accessor flags for one kind of field, with a static instance
 * for each kind. NormalFieldGenerator calls the getters, and each getter expands its template by
 * replacing @name or @{name} placeholders. @var becomes the member name, @length the symbol
 * length, and any other name the symbol property of that name. The defInit and init templates may
 * be null, and then their getters return null.
 */
package com.bea.dmd.dataview;

import com.bea.dmd.symbol.Symbol;

public class TypeGenerator {

    public static final int VERS = 100;

    private static final String
	ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/TypeGenerator.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";


    public TypeGenerator (String mfloader, String mfunloader,
			  String loader, String unloader,
			  String defInit, String init,
			  int flags) {
	m_mfLoader = mfloader;
	m_mfUnloader = mfunloader;
	m_gLoader = loader;
	m_gUnloader = unloader;
	m_defInit = defInit;
	m_init = init;
	m_flags = flags;
    }

    public String getMFLoader (Symbol sym, String varname) {
	return expand (m_mfLoader, sym, varname);
    }

    public String getMFUnloader (Symbol sym, String varname) {
	return expand (m_mfUnloader, sym, varname);
    }

    public String getGenericLoader (Symbol sym, String varname) {
	return expand (m_gLoader, sym, varname);
    }

    public String getGenericUnloader (Symbol sym, String varname) {
	return expand (m_gUnloader, sym, varname);
    }

    public String getDefaultInit (Symbol sym, String varname) {
	return (m_defInit != null) ? expand (m_defInit, sym, varname) : null;
    }

    public String getInitilizer (Symbol sym, String varname) {
	return (m_init != null) ? expand (m_init, sym, varname) : null;
    }

    /**
     * NOSETTER and NOGETTER are bit flags; NOACCESSORS is their OR and suppresses both.
     */
    public boolean generateSetter () {
	return ((m_flags & NOSETTER) == 0);
    }

    public boolean generateGetter () {
	return ((m_flags & NOGETTER) == 0);
    }


    protected String expand (String org, Symbol sym, String varname) {
	String repVal;
	String replacement;
	String newVal = org;
	int start;

	for (start = newVal.indexOf ('@'); start != -1; start = newVal.indexOf ('@')) {
	    int end;
	    if (newVal.charAt (start+1) == '{') {
		end = newVal.indexOf ('}', start);
		repVal = newVal.substring (start + 2, end);
	    }
	    else {
		for (end = start + 1;
		     Character.isJavaIdentifierPart (newVal.charAt (end));
		     ++ end) {
		}
		--end;
		repVal = newVal.substring (start+1, end+1);
	    }

	    if (repVal.equals ("var")) {
		replacement = varname;
	    }
	    else if (repVal.equals ("length")) {
		replacement = String.valueOf (sym.length ());
	    }
	    else {
		// A placeholder that names a property the symbol lacks throws NullPointerException
		// carrying that name.
		replacement = (String) sym.getProperty (repVal);
		if (replacement == null) {
		    throw new NullPointerException ("Property " + repVal + " not set.");
		}
	    }

	    newVal = newVal.substring (0, start) + replacement + newVal.substring (end+1);
	}
	
	return (newVal);
    }


    protected String m_mfLoader;
    protected String m_mfUnloader;
    protected String m_gLoader;
    protected String m_gUnloader;
    protected String m_defInit;
    protected String m_init;

    public static final int NOSETTER = 1;
    public static final int NOGETTER = 2;
    public static final int NOACCESSORS = 3;
    protected int m_flags;

    /**
     * Text fields are read and written space-padded to the symbol length and start as the empty
     * string.
     */
    public static TypeGenerator AlphaNumeric = new TypeGenerator
	("@var = mr.readPadded(' ', @length)",
	 "mw.writePadded(@var, ' ', @length)",
	 "@var = loader.loadString(@ident, @length)",
	 "unloader.unloadString(@ident, @var, @length)",
	 "@var = \"\"",
	 "@var = mr.readPadded(' ', @length)", 0);


    /**
     * Nested groups delegate to the member object's own methods and are built with the generated
     * type; no setter is generated.
     */
    public static TypeGenerator Group = new TypeGenerator
	("@var.mainframeLoad(mr)",
	 "@var.mainframeUnload(mw)",
	 "@var.load(loader)",
	 "@var.unload(unloader)",
	 "@var = new @javatype()",
	 "@var = new @javatype(mr)",
	 NOSETTER);

    /**
     * Redefinitions call generated per-name methods instead of reading or writing a member, and
     * get neither a getter nor a setter.
     */
    public static TypeGenerator Redefines = new TypeGenerator
	("@{name}Read(mr@optIndex)",
	 "@{name}Write(mw@optIndex)",
	 "@{name}Load(loader@optIndex)",
	 "@{name}Unload(unloader@optIndex)",
	 "@var = new byte[@size]",
	 "@{name}Read(mr@optIndex)",
	 NOACCESSORS);
    

    /**
     * With no default initializer, the member keeps its Java field default in the default
     * constructor.
     */
    public static TypeGenerator UnscaledNumeric = new TypeGenerator
	("@var = (@javatype) mr.read@suffix()",
	 "mw.write@suffix(@var)",
	 "@var = loader.load@javatype(@ident, @sizes)",
	 "unloader.unload@javatype(@ident, @var, @sizes)",
	 null,
	 "@var = (@javatype) mr.read@suffix()", 0);

    public static TypeGenerator UnscaledBigDecimal = new TypeGenerator
	("@var = mr.read@suffix()",
	 "mw.write@suffix(@var)",
	 "@var = loader.load@javatype(@ident, @sizes)",
	 "unloader.unload@javatype(@ident, @var, @sizes)",
	 "@var = BigDecimal.valueOf(0)",
	 "@var = mr.read@suffix()", 0);


    public static TypeGenerator ScaledNumeric = new TypeGenerator
	("@var = (@javatype) mr.read@suffix(@scale)",
	 "mw.write@suffix(@var, @scale)",
	 "@var = loader.load@javatype(@ident, @sizes)",
	 "unloader.unload@javatype(@ident, @var, @sizes)",
	 null,
	 "@var = (@javatype) mr.read@suffix(@scale)", 0);


    public static TypeGenerator ScaledBigDecimal = new TypeGenerator
	("@var = mr.readPacked@suffix(@sizes)",
	 "mw.writePacked@suffix(@var, @sizes)",
	 "@var = loader.load@javatype(@ident, @sizes)",
	 "unloader.unload@javatype(@ident, @var, @sizes)",
	 "@var = BigDecimal.valueOf(0)",
	 "@var = mr.readPacked@suffix(@sizes)", 0);


    public static TypeGenerator Zoned = new TypeGenerator
	("@var = mr.readZoned@suffix(@sizes)",
	 "mw.writeZoned@suffix(@var, @sizes)",
	 "@var = loader.load@javatype(@ident, @sizes)",
	 "unloader.unload@javatype(@ident, @var, @sizes)",
	 "@var = BigDecimal.valueOf(0)",
	 "@var = mr.readZoned@suffix(@sizes)", 0);

    public static TypeGenerator Error = new TypeGenerator
	("@var = mr.readERROR()",
	 "mw.writeERROR(@var)",
	 "@var = loader.loadERROR(@ident)",
	 "unloader.unloadERROR(@ident, @var)",
	 null,
	 "@var = mr.readERROR()", 0);
}
