/*
 * Walks a symbol tree with the visitor pattern and turns each group into the Java source of a
 * DataView class held by a GroupWriter. generate iterates a group's children and dispatches each
 * through accept to a visit method. That method sets properties such as javatype and suffix on the
 * symbol and hands it to the current FieldGenerator with a TypeGenerator kind. Nested structs
 * recurse into a new GroupGenerator whose finished class becomes an element of this one, while
 * arrays and unions swap in a specialised field generator before visiting their members. XML names
 * and union name tables go through m_outerWriter, the top-level writer shared by every nested
 * generator, and each reported error marks the writer failed so generate returns null.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.ClassSource;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.IfStatement;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Space;
import com.bea.base.codegen.SwitchStatement;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAlnum;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolUnion;
import com.bea.dmd.symbol.SymbolVisitor;

import java.util.Enumeration;
import java.util.Hashtable;

public class GroupGenerator implements SymbolVisitor
{
    private static final String ID=
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/GroupGenerator.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Null for the top-level generator; nested generators hold the symbol of the generator that
     * created them.
     */
    protected Symbol m_parent;
    /**
     * Group being generated; the public constructor accepts any Symbol, and generate then visits
     * it directly instead of its children.
     */
    protected Symbol m_sym;

    /**
     * Writer of the outermost class, shared by all nested generators so the static XML mapping and
     * the union name and number arrays live in the top class.
     */
    protected GroupWriter m_outerWriter;
    protected GroupWriter m_writer;
    /**
     * Field generator applied to the next visited leaf; replaced per child in generate and by the
     * array and union visits.
     */
    protected FieldGenerator m_generator;

    //
    // Principal constructor
    //

    public GroupGenerator(String className, Symbol group, String charset)
    {
        // Top-level constructor: the generated class takes className as its name rather than a
        // serial-based one.
        m_writer = new GroupWriter(className, group);
        m_generator = new NormalFieldGenerator(m_writer);
        m_parent = null;
        m_sym = group;
        SymbolProperties.initialize(m_sym);
        // Set after initialize so these naming properties override it, making the class and its
        // XML element use className.
        m_sym.setProperty("name", className);
        m_sym.setProperty("jname", className);
        m_sym.setProperty("jnameu", className);
        m_sym.setProperty("xmlName", className);
        // At top level the outer writer is this writer, so static entries land in this class.
        m_outerWriter = m_writer;

        // Declares s_xmlMapping before noteXmlName creates the static block that fills it; Java
        // runs static initialisers in textual order, so the array must come first.
        generateXMLSupport();
        noteXmlName(m_sym);

	// The charset text is placed verbatim inside a Java string literal, e.g. charset X gives
	// m_codepage = "X";.
	String st = "m_codepage = \"" + charset + "\";";
	m_writer.addToDefaultConstructor(st);
	m_writer.addToMainframeConstructor(st);
	// In the mainframe constructor this follows super(mr), which initialize added first; the
	// loader and unloader set the same default codepage before their field code.
	m_writer.addToMainframeConstructor("mr.setDefaultCodepage(m_codepage);");
	m_writer.addToMainframeLoader("mr.setDefaultCodepage(m_codepage);");
	m_writer.addToMainframeUnloader("mw.setDefaultCodepage(m_codepage);");
    }

    //
    // Constructor
    //

    protected GroupGenerator(Symbol parent, SymbolGroup group, String className, GroupWriter outerWriter)
    {
        // Nested constructor: the writer builds the class name from className and a serial number,
        // and the outer writer is passed down unchanged.
        m_writer = new GroupWriter(parent, group, className);
        m_generator = new NormalFieldGenerator(m_writer);
        m_parent = parent;
        m_sym = group;
        m_outerWriter = outerWriter;
        SymbolProperties.initialize(m_sym);
    }

    //
    // Generate the class source
    //

    public ClassSource
    generate()
    {
        // Each child gets a new NormalFieldGenerator, so a generator installed by a previous array
        // or union visit does not carry over to the next sibling.
        if (m_sym instanceof SymbolGroup) {
            Enumeration ei = ((SymbolGroup) m_sym).children();
            while (ei.hasMoreElements()) {
                Symbol child = (Symbol) ei.nextElement();
                m_generator = new NormalFieldGenerator(m_writer);
                child.accept(this);
            }
        } else {
            m_sym.accept(this);
        }

        // Null when any visit marked the writer failed.
        return m_writer.getClassSource();
    }

    //
    // Generate XML support.
    //

    protected void
    generateXMLSupport()
    {
        // Find the root SymbolTable, so we can get the max serial number.
        Symbol s;
        // Climbs parent links to the root SymbolTable, which must be an ancestor of m_sym or m_sym
        // itself.
        for(s=m_sym;!(s instanceof SymbolTable);s=s.parent())
            ;

        SymbolTable table=(SymbolTable)s;
        // Define a back-map array
        Variable v;

        // Sized max serial plus one so any serial number can index it, e.g. a maximum serial of 12
        // gives new String[13].
        v=new Variable("String[]", "s_xmlMapping",
                       "new String[" + (table.getMaxSerialNo()+1) + "]");
        v.setPrivate().setStatic();
        m_writer.addToClass(v);

        m_writer.addToClass(new Space());

        // Define a map from id to XML name.
        Method m;
        // The generated lookup returns null for serials that were never noted, and ids above the
        // maximum raise ArrayIndexOutOfBoundsException in the generated class.
        m=new Method("String", "getXMLName");
        m.setPublic().addArgument("int", "id");
        m.addElement("return s_xmlMapping[id];");
        m_writer.addToClass(m);
    }

    //
    // Visitors
    //

    public void
    visit(SymbolAlnum alnum)
    {
        // Alphanumeric fields are always held as String.
        SymbolProperties.initialize(alnum);
        alnum.setProperty("javatype", "String");
        noteXmlName(alnum);

        m_generator.generate(alnum, TypeGenerator.AlphaNumeric);
    }

    /**
     * Arrays produce no field of their own: they install an ArrayFieldGenerator and then visit the
     * subtype, so the element field is generated with the array bounds and a count expression.
     */
    public void
    visit(SymbolArray array)
    {
        // Make sure properties are initialized
        SymbolProperties.initialize(array);
        noteXmlName(array);

        System.err.println("Generating array " + SymbolProperties.name(array));

        // Take representative field
        Symbol sym = array.subtype();
        String maxstring = "ERROR";

        // A variable-length array takes its count from a dependency field at runtime; a fixed one
        // uses occurMax.
        if (array.isVaryLen()) {
            // Calculate maximum array size from dependent variable
            Symbol dsym;
            dsym = array.depends();

            SymbolProperties.initialize(dsym);
            // The dependency must be a numeric with zero scaling; either error marks the writer
            // failed, and an unscaled check failure still continues generation.
            if (!(dsym instanceof SymbolNum)) {
                System.err.println("Error: Array field " +
                                   SymbolProperties.name(array) + " dependency " +
                                   SymbolProperties.name(dsym) +
                                   " must be numeric.");
                m_writer.setFailed();
            } else {
                SymbolNum def = (SymbolNum) dsym;
                if (def.scaling() != 0) {
                    System.err.println("Error: Array field " +
                                       SymbolProperties.name(array) +
                                       " dependency " +
                                       SymbolProperties.name(dsym) +
                                       " must be an integer.");
                    m_writer.setFailed();
                }

                // Get a hashtable of the array's parents for future reference
                Hashtable ht = new Hashtable();
                Symbol p = array.parent();
                while(p != null) {
                    ht.put(p, p);
                    p = p.parent();
                }

                // Generate path back to the first common parent

                String path = "";
                String nm = Identifier.javifyIdentifier(SymbolProperties.name(def), true);
                p = def.parent();
                // Builds a getter chain from the dependency's parent upward until a shared
                // ancestor; prepending keeps outermost first, e.g. dependency under B under C
                // under shared A gives getC().getB().
                while(p != null && !ht.containsKey(p)) {
                    String nm2 = Identifier.javifyIdentifier(SymbolProperties.name(p), true);
                    if (path.equals("")) {
                        path = "get" + nm2 + "()";
                    } else {
                        path = "get" + nm2 + "()." + path;
                    }
                    p = p.parent();
                }

                // Generate method expression
                String methodPath;
                String methodAssign;

                // An empty path means the dependency sits in the same generated class as the
                // array.
                if (path.length() == 0) {
                    methodPath = "get" + nm + "()";
                    methodAssign = "set" + nm;
                } else {
                    methodPath = path + ".get" + nm + "()";
                    methodAssign = path + ".set" + nm;
                }

                // Generate code to make user value correct for list pre-load.
                String jtype = (String) def.getProperty("javatype");
                String preStmt;
                // BigDecimal getters are reduced with longValue(), and the setter argument is
                // typed to match, e.g. occurMin 1 with a short gives setN((short) 1);.
                if (jtype.equals("BigDecimal")) {
                    methodPath = methodPath + ".longValue()";
                    preStmt = methodAssign + "(BigDecimal.valueOf(" +
                        array.occurMin() + "));";
                } else if (jtype.equals("short")) {
                    preStmt = methodAssign + "((short) " +
                        array.occurMin() + ");";
                } else {
                    preStmt = methodAssign + "(" + array.occurMin() + ");";
                }

                // Now write the bounds variable the right type.
                maxstring = "(int) " + methodPath;

                // A new empty view starts with the dependency preset to the minimum occurrence
                // count.
                m_writer.addToDefaultConstructor(preStmt);

                // Generate the method.
                String methodName = Identifier.javifyIdentifier(SymbolProperties.name(array));
                methodName += "_size";
                Method m = new Method("int", methodName);

                Variable v;
                v = new Variable("int", "result", maxstring);
                m.addElement(v);

                IfStatement is;
                is = new IfStatement(
                    "result < " + array.occurMin() + "  ||  " +
                    "result > " + array.occurMax()
                    );

                is.setTrue("throw new ArraySizeException(result);");
                m.addElement(is);

                m.addElement("return result;");
                m_writer.addToClass(m);

                // Make the maxstring used below be a method call.
                maxstring = methodName + "()";
            }
        } else {
            // Make maxstring a constant.
            maxstring = String.valueOf(array.occurMax());
        }

        // occurMax is the storage capacity, while maxstring is the count expression: a constant
        // such as "5" for fixed arrays or name_size() for variable ones.
        m_generator = new ArrayFieldGenerator(m_writer, SymbolProperties.name(array),
                                              array.occurMax(),
                                              maxstring);
        // The element subtype is generated with the array generator in place.
        sym.accept(this);
    }

    public void
    visit(SymbolElem elem)
    {
        // We should never get here.
        throw new Error("visit on SymbolElem.");
    }

    public void
    visit(SymbolGroup group)
    {
        // Initialize properties
        SymbolProperties.initialize(group);
        noteXmlName(group);

        // Only struct groups are supported; any other group type throws Error.
        switch(group.type()) {
        case Symbol.T_STRUCT:
            System.err.println("Generating group " + SymbolProperties.name(group));
            GroupGenerator gg;
            // A nested struct becomes its own class, named from the group and its serial, sharing
            // the top-level outer writer.
            gg = new GroupGenerator(m_sym, group,
                                    SymbolProperties.name(group),
                                    m_outerWriter);
            ClassSource cs;
            cs = gg.generate();
            // Check here to see if we got a class to add
            if (cs == null) {
                // A failed nested class fails this one too, so the failure reaches the top-level
                // generate.
                m_writer.setFailed();
            } else {
                // The nested class becomes an element of this class, and javatype is set to its
                // name before the field is generated so the field uses that class.
                m_writer.addToClass(cs);
                // Change its javatype to the class
                group.setProperty("javatype", cs.name());

                m_generator.generate(group, TypeGenerator.Group);
            }
            break;
        default:
            throw new Error("Unrecognized SymbolGroup type: " +
                            Symbol.typeToString(group.type()));
        }
    }

    public void
    visit(SymbolNum num)
    {
        SymbolProperties.initialize(num);
        noteXmlName(num);
        // Records scale and a "digits, precision, scaling" string, e.g. 9 digits, precision 9 and
        // scaling 2 give "9, 9, 2".
        int sc = num.scaling();
        String sizes = num.digits() + ", " + num.precision() + ", " + sc;
        num.setProperty("scale", String.valueOf(sc));
        num.setProperty("sizes", sizes);
        if (num.isBinary()) {
            String suffix = "";
            String jtype;

            // The binary type picks a width suffix: H types 16bit, F types 32bit, L types 64bit;
            // T_INDEX is treated as 32bit with its size forced to 8.
            switch(num.type()) {
            case Symbol.T_COMP_H_S:
            case Symbol.T_COMP_H_P:
                suffix = "16bit";
                break;
            case Symbol.T_COMP_F_S:
            case Symbol.T_COMP_F_P:
                suffix = "32bit";
                break;
            case Symbol.T_COMP_L_S:
            case Symbol.T_COMP_L_P:
                suffix = "64bit";
                break;
            case Symbol.T_INDEX:
                suffix = "32bit";
                num.setSize(8, 0, 0);
                break;
            // Unsupported binary types mark the writer failed and get suffix ERROR.
            default:
                System.err.println("Error: Field " + SymbolProperties.name(num) +
                                   " is an unsupported binary type: " +
                                   Symbol.typeToString(num.type()));
                m_writer.setFailed();
                num.setProperty("javatype", "byte[]");
                suffix="ERROR";
                break;
            }

            // Choose java data type
            if (num.isUnsigned()) {
                if (num.digits() <= 3) {
                    jtype = "short"; // Unsigned byte
                } else if (num.digits() <= 8) {
                    jtype = "int"; // Unsigned short
                } else if (num.digits() <= 17) {
                    jtype = "long"; // Unsigned int
                } else {
                    jtype = "BigDecimal"; // Unsigned Long
                    suffix += "Big";
                }
            } else {
                if (num.digits() <= 4) {
                    jtype = "short";
                } else if (num.digits() <= 9) {
                    jtype = "int";
                } else if (num.digits() <= 18) {
                    jtype = "long";
                } else {
                    jtype = "BigDecimal";
                    suffix += "Big";
                }
            }

            num.setProperty("javatype", jtype);

            if (num.isUnsigned()) {
                suffix += "Unsigned";
            }

            num.setProperty("suffix", suffix);
            // The TypeGenerator kind depends on whether the value is a BigDecimal and whether it
            // has a nonzero scale.
            if (jtype.equals("BigDecimal")) {
                if (sc == 0) {
                    m_generator.generate(num, TypeGenerator.UnscaledBigDecimal);
                } else {
                    m_generator.generate(num, TypeGenerator.ScaledBigDecimal);
                }
            } else {
                if (sc == 0) {
                    m_generator.generate(num, TypeGenerator.UnscaledNumeric);
                } else {
                    m_generator.generate(num, TypeGenerator.ScaledNumeric);
                }
            }
        } else {
            // Non-binary numeric
            String suffix = "";
            String jtype;

            // Non-binary numerics default to BigDecimal; only T_ZONE_L and T_ZONE_T become String.
            jtype = "BigDecimal";
            num.setProperty("javatype", jtype);

            switch(num.type()) {
            case Symbol.T_PACK_S:
                break;
            case Symbol.T_PACK_U:
                suffix = "Unsigned";
                break;
            // Unsigned zoned sets its suffix and falls through to share the Zoned generation with
            // signed zoned.
            case Symbol.T_ZONE_U:
                suffix = "Unsigned";
                // falls through
            case Symbol.T_ZONE_S:
                num.setProperty("suffix", suffix);
                m_generator.generate(num, TypeGenerator.Zoned);
                return;
            case Symbol.T_ZONE_L:
            case Symbol.T_ZONE_T:
                num.setProperty("javatype", "String");
                m_generator.generate(num, TypeGenerator.AlphaNumeric);
                return;
            // Unsupported non-binary types mark the writer failed and still generate an Error
            // field, so later code sees a typed member.
            default:
                System.err.println("Error: Field " + SymbolProperties.name(num) +
                                   " is an unsupported numeric type: " +
                                   Symbol.typeToString(num.type()));
                m_writer.setFailed();
                num.setProperty("javatype", "byte[]");
                m_generator.generate(num, TypeGenerator.Error);
                return;
            }
            // Only the two packed types reach here; both use the scaled BigDecimal generator
            // whatever their scale.
            num.setProperty("suffix", suffix);
            m_generator.generate(num, TypeGenerator.ScaledBigDecimal);
        }
    }

    public void
    visit(SymbolTable table)
    {
        // We should never get here.
        throw new Error("visit on SymbolTable.");
    }

    /**
     * A union is stored as one raw byte[] sized to its largest member, with load and unload
     * switching on the member chosen by the loader or unloader.
     */
    public void
    visit(SymbolUnion union)
    {
        // Properties
        SymbolProperties.initialize(union);
        noteXmlName(union);
        union.setProperty("javatype", "byte[]");

        Enumeration child = union.children();

        // Calculate the size of the union
        int maxsize = 0;

        // The size is the longest member length, e.g. members of 4, 10 and 6 give 10.
        while (child.hasMoreElements()) {
            Symbol c = (Symbol) child.nextElement();
            SymbolProperties.initialize(c);
            if (maxsize < c.length()) {
                maxsize = c.length();
            }
        }

        union.setProperty("size", String.valueOf(maxsize));

        m_generator.generate(union, TypeGenerator.Redefines);

        // Iterators
        String unionName = (String) union.getProperty("memberName");
        String dvName = unionName + "DV";
        String namesName = SymbolProperties.name(union) + "Names";
        String numsName = SymbolProperties.name(union) + "Nums";
        String arrayBracket = "[" + union.nChildren() + "]";

        // Unions need a reference to a DV for the _DV variable
        m_writer.addToClass(new Variable("DataView", dvName).setPrivate());

        // Create string array with the names in it, and the nums array as well.
        Variable namesArr =
            new Variable("String[]", namesName,
                         "new String" + arrayBracket);
        namesArr.setPublic().setStatic();
        // The names and nums arrays go into the outer class as public statics, sized by the member
        // count.
        m_outerWriter.addToClass(namesArr);

        Variable numsArr =
            new Variable("int[]", numsName,
                         "new int" + arrayBracket);
        numsArr.setPublic().setStatic();
        m_outerWriter.addToClass(numsArr);


        // Create a static block to fill in the two arrays just created.
        Block staticBlock = new Block().setStatic();
        // Entry i holds the long name and serial of member i in children order, so the two arrays
        // stay index-aligned for loadUnion and unloadUnion.
        m_outerWriter.addToClass(staticBlock);

        child = union.children();
        int index = 0;

        while (child.hasMoreElements()) {
            Symbol c = (Symbol) child.nextElement();
            staticBlock.addElement(namesName + "[" + index + "] = " +
                                   quote(SymbolProperties.longName(c)) + ";")
                .addElement(numsName + "[" + index + "] = " + c.serialNo() + ";");
            ++index;
        }

        // Create mainframe read method
        Method m;
        // Reading discards any cached member view and reads exactly maxsize raw bytes.
        m = new Method("void", SymbolProperties.name(union) + "Read");
        m.setPrivate().addArgument("MainframeReader", "mr");
        m.addThrows("java.io.IOException");
        m.addElement(dvName + " = null;");
        m.addElement(unionName + " = mr.readRaw(" + maxsize + ");");
        m_writer.addToClass(m);

        // Create mainframe write method
        m = new Method("void", SymbolProperties.name(union) + "Write");
        m.setPrivate().addArgument("MainframeWriter", "mw");
        m.addThrows("java.io.IOException");
        IfStatement ifSt;
        // When a member view exists, it is unloaded to bytes and copied over the start of the raw
        // buffer before the whole buffer is written.
        ifSt = new IfStatement(dvName + " != null");
        ifSt.setTrue(
            new Block().addElement(
                new Variable("MainframeWriter", "mw2",
                             "new MainframeWriter()"))
            .addElement(dvName + ".mainframeUnload(mw2);")
            .addElement(new Variable("byte[]", "ar", "mw2.toByteArray()"))
            .addElement("System.arraycopy(ar, 0, " + unionName + ", 0, ar.length);")
            );
        m.addElement(ifSt);
        m.addElement("mw.writeRaw(" + unionName + ");");
        m_writer.addToClass(m);

        // Load method
        m = new Method("void", SymbolProperties.name(union) + "Load");
        m.setPrivate().addArgument("DataViewLoader", "loader");
        m.addThrows("java.lang.Exception");
        Variable v;
        // The loader returns a serial number, and the switch cases filled in below pick the member
        // to load.
        v = new Variable("int", "n", "loader.loadUnion(" +
                         SymbolProperties.ident(union) + ", " +
                         namesName + ", " + numsName + ")");
        m.addElement(v);

        SwitchStatement ss;
        ss = new SwitchStatement("n");
        m.addElement(ss);
        m_writer.addToClass(m);

        // Unload method
        m = new Method("void", SymbolProperties.name(union) + "Unload");
        m.setPrivate().addArgument("DataViewUnloader", "unloader");
        m.addThrows("java.lang.Exception");
        v = new Variable("int", "n", "unloader.unloadUnion(" +
                         SymbolProperties.ident(union) + ", " +
                         namesName + ", " + numsName + ")");
        m.addElement(v);

        SwitchStatement uss;
        uss = new SwitchStatement("n");
        m.addElement(uss);
        m_writer.addToClass(m);

        // Members are visited with a UnionFieldGenerator, and each must leave a typeGen property
        // for the switch cases.
        m_generator = new UnionFieldGenerator(m_writer, union);
        child = union.children();

        while (child.hasMoreElements()) {
            Symbol c = (Symbol) child.nextElement();

            // Generate the type for the member
            c.accept(this);

            TypeGenerator tg = (TypeGenerator) c.getProperty("typeGen");

            if (tg != null) {
                String memberName = (String) c.getProperty("jnameUpper");
                // For a SymbolElem the loader is built with an empty target, its first three
                // characters are removed, and the rest becomes the argument of the member setter.
                if (c instanceof SymbolElem) {
                    // Strip the leading three characters of the generated loader
                    String load =
                        tg.getGenericLoader(c, "");
                    load = load.substring(3);
                    ss.addCase(String.valueOf(c.serialNo()),
                               "set" + memberName + "(" + load + "); break;");
                } else {
                    // Other members are loaded through their getter as the target.
                    ss.addCase(String.valueOf(c.serialNo()),
                               tg.getGenericLoader(c, "get" + memberName + "()") +
                               "; break;");
                }

                uss.addCase(String.valueOf(c.serialNo()),
                            tg.getGenericUnloader(c, "get" + memberName + "()") +
                            "; break;");
            } else {
                // A member without a type generator gets no switch case and fails generation.
                System.err.println("No type generator for " + c.name());
                m_writer.setFailed();
            }
        }
    }

    protected String
    quote(String s)
    {
        // Wraps s in double quotes as-is to form a Java literal, e.g. abc becomes "abc".
        return "\"" + s + "\"";
    }

    protected void
    noteXmlName(Symbol s)
    {
        String xmlName;

        // Symbols without an XML name are skipped; the others add s_xmlMapping[serial] = "name";
        // to the outer class static block.
        xmlName = SymbolProperties.xmlName(s);
        if (xmlName != null) {
            String stmt;

            stmt = quote(xmlName) + ";";
            m_outerWriter.addToStaticBlock("s_xmlMapping[" + s.serialNo() +
                                           "] = " + stmt);
        }
    }
}
