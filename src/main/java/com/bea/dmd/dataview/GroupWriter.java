/*
 * Holds the ClassSource of one generated DataView subclass and gives insertion points into it.
 * initialize builds the class with a default constructor, a constructor taking a MainframeReader,
 * newInstance, and mainframeLoad, mainframeUnload, load and unload. Each of those four methods has
 * an empty Paragraph in its body that the addTo methods fill later, so statements land inside
 * those methods in call order. The static block is created on first use and appended after the
 * class elements present at that moment. After setFailed, getClassSource returns null.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.ClassSource;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.SourceFragment;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolTable;

public class GroupWriter
{
    private static final String ID=
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/GroupWriter.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Null for a top-level class; it selects the Javadoc wording.
     */
    protected Symbol m_parent;
    protected Symbol m_sym;
    protected String m_name;

    protected ClassSource m_class;
    protected Paragraph m_MFLoad;
    protected Paragraph m_MFUnload;
    protected Paragraph m_genericLoad;
    protected Paragraph m_genericUnload;
    protected Method m_defaultConstructor;
    protected Method m_mainframeConstructor;
    protected Block m_staticBlock;

    /**
     * Appears in the nested class name and in the group prefix and postfix calls.
     */
    protected int m_serial;

    //
    // Constructor for fixed serialNo
    //

    public
    GroupWriter(String className, Symbol group)
    {
        m_name = className;
        m_sym = group;
        // A top-level class keeps className as its name and takes the serial from the group.
        m_serial = group.serialNo();
        SymbolProperties.initialize(m_sym);
        initialize();
    }
    //
    // Constructor for beneath the table level
    //

    protected
    GroupWriter(Symbol parent, SymbolGroup group, String className)
    {
        m_parent = parent;
        m_sym = group;
        // Symbols that are not real take their parent's serial; the name is the javified className
        // plus serial plus V, e.g. serial 7 gives a name ending in 7V.
        if (SymbolProperties.isReal(m_sym)) {
            m_serial = m_sym.serialNo();
        } else {
            m_serial = m_sym.parent().serialNo();
        }

        m_name = Identifier.javifyIdentifier(className, true) + m_serial + "V";
        SymbolProperties.initialize(m_sym);
        initialize();
    }

    //
    // Initialize the object
    //

    protected void
    initialize()
    {
        // Every generated class is a public final subclass of DataView.
        m_class = new ClassSource(m_name, "DataView").setPublic().setFinal();
        if (m_parent != null) {
            m_class.addJavadoc("DataView subclass for " + m_sym.name() + " Group.");
        } else {
            m_class.addJavadoc("DataView class for " + m_name + " buffers.");
        }

        // Default Constructor
        m_defaultConstructor = new Method(m_name);
        m_defaultConstructor.setPublic().addJavadoc("Construct an empty view.");
        m_class.addElement(m_defaultConstructor);

        // Mainframe constructor
        m_mainframeConstructor = new Method(m_name);
        m_mainframeConstructor.setPublic().addJavadoc("Construct from a MainframeReader.");
        m_mainframeConstructor.addArgument("MainframeReader", "mr",
                           "An MainframeReader providing mainframe data.");
        // super(mr) is added first because Java requires it as the constructor's first statement;
        // later additions follow it.
        m_mainframeConstructor.addElement("super(mr);");
        m_mainframeConstructor.addThrows("java.io.IOException");
        m_class.addElement(m_mainframeConstructor);

        Method m;

        m = new Method("DataView", "newInstance",
                       "Construct a new (empty) instance of this class.");
        m.setPublic();
        m.addElement("return new " + m_name + "();");
        m_class.addElement(m);

        m = new Method("void", "mainframeLoad");
        m_class.addElement(m);
        m.setPublic().addThrows("java.io.IOException");
        m.addJavadoc("Load all instance variables from the given (mainframe) Inputs");
        m.addArgument("MainframeReader", "mr", "Input for mainframe data.");

        m_MFLoad = new Paragraph();
        m.addElement(m_MFLoad);

        m = new Method("void", "mainframeUnload");
        m_class.addElement(m);
        m.setPublic().addThrows("java.io.IOException");
        m.addJavadoc("Unload all instance variables into the given MainframeWriter");
        m.addArgument("MainframeWriter", "mw", "Mainframe output stream.");
        m_MFUnload = new Paragraph();
        m.addElement(m_MFUnload);

        m = new Method("void", "load");
        m_class.addElement(m);
        m.setPublic().addThrows("java.lang.Exception");
        m.addJavadoc("Load all instance variables.");
        m.addArgument("DataViewLoader", "loader", "loader class.");
        m_genericLoad = new Paragraph();

        // At table level load holds only the member code; a group wraps it in prefix and postfix
        // calls, e.g. long name X and serial 3 give loader.loadGroupPrefix("X", 3);.
        if (m_sym instanceof SymbolTable) {
            m.addElement(m_genericLoad);
        } else {
            String rest = "(\"" + SymbolProperties.longName(m_sym) +
                "\", " + m_serial + ");";
            m.addElement("loader.loadGroupPrefix" + rest);
            m.addElement(m_genericLoad);
            m.addElement("loader.loadGroupPostfix" + rest);
        }

        m = new Method("void", "unload");
        m_class.addElement(m);
        m.setPublic().addThrows("java.lang.Exception");
        m.addJavadoc("Unload all instance variables.");
        m.addArgument("DataViewUnloader", "unloader", "unloader class.");
        m_genericUnload = new Paragraph();

        // unload is built the same way as load, with unloader prefix and postfix calls around the
        // member code.
        if (m_sym instanceof SymbolTable) {
            m.addElement(m_genericUnload);
        } else {
            String rest = "(\"" + SymbolProperties.longName(m_sym) +
                "\", " + m_serial + ");";

            m.addElement("unloader.unloadGroupPrefix" + rest);
            m.addElement(m_genericUnload);
            m.addElement("unloader.unloadGroupPostfix" + rest);
        }
    }

    //
    // Get the constructed class
    //

    public ClassSource
    getClassSource()
    {
        // Any failure recorded during generation suppresses the whole class.
        if (m_failed) {
            return null;
        } else {
            return m_class;
        }
    }

    //
    // Passthru methods to the classSource
    //

    public void
    addToClass(SourceFragment sf)
    {
        m_class.addElement(sf);
    }

    public void
    addToMainframeLoader(SourceFragment sf)
    {
        m_MFLoad.addElement(sf);
    }

    public void
    addToMainframeLoader(String s)
    {
        m_MFLoad.addElement(s);
    }

    public void
    addToMainframeUnloader(SourceFragment sf)
    {
        m_MFUnload.addElement(sf);
    }

    public void
    addToMainframeUnloader(String s)
    {
        m_MFUnload.addElement(s);
    }

    public void
    addToGenericLoader(SourceFragment sf)
    {
        m_genericLoad.addElement(sf);
    }

    public void
    addToGenericLoader(String s)
    {
        m_genericLoad.addElement(s);
    }

    public void addToGenericUnloader(SourceFragment sf)
    {
        m_genericUnload.addElement(sf);
    }

    public void
    addToGenericUnloader(String s)
    {
        m_genericUnload.addElement(s);
    }

    public void
    addToDefaultConstructor(String text)
    {
        m_defaultConstructor.addElement(text);
    }

    public void
    addToDefaultConstructor(SourceFragment sf)
    {
        m_defaultConstructor.addElement(sf);
    }

    public void
    addToMainframeConstructor(String text)
    {
        m_mainframeConstructor.addElement(text);
    }

    public void
    addToMainframeConstructor(SourceFragment sf)
    {
        m_mainframeConstructor.addElement(sf);
    }

    public void
    addToStaticBlock(String text)
    {
        // Created only when needed, so classes without static entries get no static block.
        if (m_staticBlock == null) {
            m_staticBlock = new Block().setStatic();
            m_class.addElement(m_staticBlock);
        }

        m_staticBlock.addElement(text);
    }

    public void
    addToStaticBlock(SourceFragment sf)
    {
        if (m_staticBlock == null) {
            m_staticBlock = new Block().setStatic();
            m_class.addElement(m_staticBlock);
        }

        m_staticBlock.addElement(sf);
    }

    public void
    setFailed()
    {
        // Nothing resets the flag, so a failure lasts for the life of the writer.
        m_failed = true;
    }

    // No generation if this is true
    protected boolean m_failed = false;
}
