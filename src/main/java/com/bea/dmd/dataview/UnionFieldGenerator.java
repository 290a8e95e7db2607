/*
 * Generates Java source for one arm of a union inside a generated data-view class: a public setter
 * and getter whose bodies share the union's raw byte array, named by the union's memberName
 * property, and a cached decoded object stored under that name plus "DV". The setter drops the
 * cached object and encodes the new value straight into the byte array. The getter first writes
 * any cached object back into the bytes, then decodes the requested arm from them. Both methods go
 * into one Paragraph that is added to the class through the writer.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.IfStatement;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolGroup;

class UnionFieldGenerator extends FieldGenerator {
    /**
     * The union symbol whose arms this instance generates; its memberName property names the byte
     * array that all arms share.
     */
    protected SymbolGroup m_sym;
    protected String m_name;

    public UnionFieldGenerator(GroupWriter writer, SymbolGroup sym)
    {
        super(writer);
        m_sym = sym;
        m_name = SymbolProperties.name(m_sym);
    }

    /**
     * Emits only the accessors that tg allows; if the arm has no javatype property, a
     * NullPointerException is thrown before anything is added to the class.
     */
    public void generate(Symbol sym, TypeGenerator tg)
    {
        String jtypename = (String)sym.getProperty("javatype");
        if (jtypename == null) {
            throw new NullPointerException("Property javatype not set.");
        }

        String lname = (String)m_sym.getProperty("memberName");
        // For memberName u1, the generated code uses u1 as the shared byte array and u1DV as the
        // cached decoded object, so every arm of the same union reads and writes the same two
        // fields.
        String lnameobj = lname+"DV";
        
        Paragraph para = new Paragraph();
        m_writer.addToClass(para);

        String cleanname = Identifier.javifyIdentifier(SymbolProperties.name(sym));

        String jnameupper = Identifier.javifyIdentifier(SymbolProperties.name(sym), true);
        // Tags the arm symbol with an empty optIndex and its capitalised Java name.
        sym.setProperty("optIndex", "");
        sym.setProperty("jnameUpper", jnameupper);

        // Generate the setter method
        if (tg.generateSetter()) {
            Method m = new Method("void", "set"+jnameupper).setPublic().addThrows("java.io.IOException");
            m.addArgument(jtypename, "value");
            para.addElement(m);

            m.addJavadoc("Set the value of the "+cleanname+" field.");

            // Nulling the cached object first stops a getter from later writing a stale decoded
            // object of another arm back over the bytes set here.
            m.addElement(lnameobj+" = null;");
            m.addElement(new Variable("MainframeWriter", "mw", "new MainframeWriter()"));

            m.addElement(tg.getMFUnloader(sym, "value")+";");

            m.addElement(new Variable("byte[]", "ar", "mw.toByteArray()"));
            // Copies only ar.length bytes, so any bytes of the array beyond the encoded value keep
            // their previous contents.
            m.addElement("System.arraycopy(ar, 0, "+lname+", 0, ar.length);");
        }

        // Generate the getter
        if (tg.generateGetter()) {
            Method m = new Method(jtypename, "get"+jnameupper).setPublic().addThrows("java.io.IOException");
            para.addElement(m);

            m.addJavadoc("Get the current value of the "+cleanname+" field.");

            // Group arms are cached as decoded objects. The getter reuses the cached object when
            // it is already this arm's type; otherwise it flushes whatever object is cached back
            // to the bytes and decodes a fresh one from them.
            if (sym instanceof SymbolGroup) {
                IfStatement ifstmt = new IfStatement("!("+lnameobj+" instanceof "+jtypename+")");
                m.addElement(ifstmt);

                Block b = new Block();
                ifstmt.setTrue(b);

                IfStatement makeobj = new IfStatement(lnameobj+" != null");
                b.addElement(makeobj);
                
                Block b2 = new Block();
                makeobj.setTrue(b2);

                b2.addElement(new Variable("MainframeWriter", "mw", "new MainframeWriter()"));
                b2.addElement(lnameobj+".mainframeUnload(mw);");
                b2.addElement(new Variable("byte[]", "ar", "mw.toByteArray()"));
                b2.addElement("System.arraycopy(ar, 0, "+lname+", 0, ar.length);");

                b.addElement(lnameobj+" = new "+jtypename+"(new MainframeReader("+lname+"));");

                m.addElement("return ("+jtypename+") "+lnameobj+";");
            } else {
                // Scalar arms are not cached: any cached group object is flushed to the bytes and
                // cleared, then the value is decoded from the byte array on every call.
                IfStatement makeobj = new IfStatement(lnameobj+" != null");
                m.addElement(makeobj);
                
                Block b2 = new Block();
                makeobj.setTrue(b2);

                b2.addElement(new Variable("MainframeWriter", "mw", "new MainframeWriter()"));
                b2.addElement(lnameobj+".mainframeUnload(mw);");
                b2.addElement(new Variable("byte[]", "ar", "mw.toByteArray()"));
                b2.addElement("System.arraycopy(ar, 0, "+lname+", 0, ar.length);");
                b2.addElement(lnameobj+" = null;");

                m.addElement(new Variable(jtypename, "result"));
                m.addElement(new Variable("MainframeReader", "mr", "new MainframeReader("+lname+")"));
                m.addElement(tg.getMFLoader(sym, "result")+";");
                m.addElement("return result;");
            }
        }

        // Stored after generation so that the arm symbol carries the type generator that produced
        // its accessors.
        sym.setProperty("typeGen", tg);
    }
}
