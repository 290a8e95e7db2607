/*
 * Writes an XML DTD for a symbol tree to a PrintWriter. generateDTD prints a header comment with
 * the name, version, source and dates, then has genGroupDecl declare the root element from its
 * children and add date and version attribute lists. genGroupDecl then calls genDecl on each
 * child. genDecl prints a path comment and dispatches by symbol kind to the group, union, array or
 * element routine, so every parent's declaration comes before its children's. Element names come
 * from getNonNullNameOf, which changes with the F_JAVIFY flag and with symbol uniqueness; with no
 * output writer set, generate writes nothing.
 */
package com.bea.dmd.xml;

import com.bea.base.codegen.Identifier;
import com.bea.base.io.CType;
import com.bea.base.io.Time;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolUnion;
import com.bea.dmd.symbol.Test;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;

/**
 * The <CODE>GenerateDTD</CODE> takes a structure definition
 * (<CODE>Symbol</CODE> tree) and generates XML DTD
 * definitions.
 */

public class GenerateDTD implements XmlWriter {

  private static final
    String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/xml/GenerateDTD.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * FORMAT_VERS fills the header's Format line, and THIS_CLASS appears in the 'Generated by'
     * line and in usage.
     */
    public static final String FORMAT_VERS = "1.0";
    public static final String THIS_CLASS  = "com.bea.dmd.xml.GenerateDTD";

    /**
     * Bit flags combined in m_flags; F__DFL sets none of them.
     */
    public static final int F__DFL    = 0x0000;
    public static final int F_JAVIFY  = 0x0001;

    public static void main(String[] args) {
      new GenerateDTD().run(args);
    }

    /**
     * The time is taken once at construction, so every header written by one instance shows the
     * same Generated time. It also stands in for a missing creation date.
     */
    protected Date m_now = new Date();
    protected PrintWriter m_out = null;

    protected int m_flags = F__DFL;
    /**
     * generateDTD sets m_name and m_rev for the current run, and genGroupDecl reads m_rev for the
     * root's version attribute.
     */
    protected String    m_name  = null;
    protected String    m_rev  = null;

    /**
     * This constructor leaves m_out null, so generate writes nothing until setOutput is called.
     */
    public GenerateDTD() { }

    public GenerateDTD(PrintWriter out) {
      setOutput(out);
    }

    /**
     * The Writer is wrapped in a PrintWriter that flushes on each println.
     */
    public GenerateDTD(Writer out) {
      this(new PrintWriter(out,true));
    }

    public void setOutput(PrintWriter out) {
      m_out = out;
    }

    /**
     * setFlags ORs bits in and clearFlags masks them out, so flags accumulate across calls; for
     * example, setFlags(F_JAVIFY) followed by clearFlags(F_JAVIFY) returns m_flags to F__DFL.
     */
    public void setFlags(int flags) {
      m_flags |= flags;
    }

    public void clearFlags(int flags) {
      m_flags &= ~flags;
    }

    /**
     * This form takes the element name and version from the tree itself; the other two forms
     * override one or both.
     */
    public void generate(SymbolTable def)
    throws IllegalStateException {
      generateDTD(def, def.name(), def.getRevision());
    }

    public void generate(SymbolTable def, String name)
    throws IllegalStateException {
      generateDTD(def, name, def.getRevision());
    }

    public void generate(SymbolTable def, String name, String vers)
    throws IllegalStateException {
      generateDTD(def, name, vers);
    }

    /**
     * Escapes markup as it writes: any character CType reports as control or space becomes a
     * decimal character reference, e.g. '&#32;' for code 32. The characters <, > and & become
     * entity references, and all other characters pass through unchanged.
     */
    protected void genString(String str) {
      char c;
      int i;
      int len = str.length();
  
      for (i=0; i<len; i++) {
        c = str.charAt(i);
        if (CType.isControl(c) || CType.isSpace(c)) {
          m_out.print("&#"+(int)c+";");
          continue;
        }
        switch(c) {
          case '<':     m_out.print("&lt;");  break;
          case '>':     m_out.print("&gt;");  break;
          case '&':     m_out.print("&amp;"); break;
          default:      m_out.print(c); break;
        }
      }
    } // genString

    /**
     * An explicit 'name' property is returned as is. Otherwise a non-empty symbol name is made a
     * Java identifier under F_JAVIFY and, if it is not unique, gets a period and its serial number
     * appended. The result can be null or an empty string.
     */
    protected String getNameOf(Symbol sym) {
      String str = (String) sym.getProperty("name");
      if (str == null) {
        str = sym.name();
        if (str != null && ! str.equals("")) {
          if ((m_flags & F_JAVIFY) != 0) {
            str = Identifier.javifyIdentifier(str);
          }
          if (! sym.hasUniqueName()) {
            str += "." + sym.serialNo();
          }
        }
      }
      return str;
    } // getNameOf

    /**
     * Unlike getNameOf, an empty name counts as missing, and the javify and serial-suffix steps
     * also apply to a 'name' property. A symbol with no name gets 'filler' plus its serial number,
     * so the result is never null. Example without F_JAVIFY: a non-unique 'emp-name' with serial 7
     * gives 'emp-name.7', and an unnamed symbol with serial 12 gives 'filler12'.
     */
    protected String getNonNullNameOf(Symbol sym) {
      String str = (String) sym.getProperty("name");
      if (str == null) {
        str = sym.name();
      }
      if (str != null && str.length() == 0) {
        str = null;
      }
      if (str != null) {
        if ((m_flags & F_JAVIFY) != 0) {
          str = Identifier.javifyIdentifier(str);
        }
      }
      if (str != null) {
        if (! sym.hasUniqueName()) {
          str += "." + sym.serialNo();
        }
      }
      if (str == null) {
        str = "filler" + sym.serialNo();
      }
      return str;
    } // getNonNullNameOf

    /**
     *  Generate the names of this symbol and of its ancestors
     *  below the root as a comment, with each level separated
     *  by a period and lines wrapped before column 80.
     *  Implicit symbols are shown in brackets.
     */
    protected void genFullName(Symbol sym) {
      Symbol ptr = sym;
      // Starting at -1 makes level equal the number of ancestors. For the root that is 0, so only
      // an empty comment is printed.
      int level = -1;
      
      do {
        level++;
        ptr = ptr.parent();
      } while (ptr != null);
      m_out.print("<!-- ");
      Symbol tmp;
      // osize tracks the output column and starts at 4 for '<!-- '. A name that would reach column
      // 80 starts a new line indented by six spaces.
      int i, lev, osize = 4;
      // Each pass climbs lev-1 parents from sym, so the outermost ancestor below the root prints
      // first and sym itself last; e.g. a field f inside group g under the root, both uniquely
      // named, gives '<!-- g.f -->'.
      for (lev=level; lev > 0; lev--) {
        tmp = sym;
        for (i=lev-1; i>0; i--) {
          tmp = tmp.parent();
        }
        String name  =  getNonNullNameOf(tmp);
        int    n_len =  name.length();
        if (osize + n_len >= 80) {
          m_out.println();
          m_out.print("      ");
          osize = 6;
        }
        if (name.length() == 0) {
          m_out.print("*");
          osize++;
        } else if (tmp.isImplicit()) {
          m_out.print("[");
          m_out.print(name);
          m_out.print("]");
          osize += n_len + 2;
        } else {
          m_out.print(name);
          osize += n_len;
        }
        if (lev > 1) {
          m_out.print(".");
          osize++;
        }
      }
      m_out.println(" -->");
    } // genFullName

    /**
     * The content model is a comma-separated sequence of the children. An array gets + when at
     * least one occurrence is required and * otherwise, and a union becomes a parenthesised
     * choice. A T_RENAME child is marked optional with ?, and any other child appears once. A
     * group with no children gets an empty '(  )' list.
     */
    protected void genGroupDecl(SymbolGroup sym, String fullName, int level) 
    throws IllegalStateException {

      m_out.print("<!ELEMENT ");
      genString(fullName);
      m_out.println();
  
      // First, generate DTD style sub-elements 
      m_out.print(" ( ");
      Enumeration children = sym.children();
      while (children.hasMoreElements()) {
        Symbol sub=null;
        sub = (Symbol) children.nextElement();
        String tmp=null;
  
        if (sub instanceof SymbolArray) {
          SymbolArray arr = (SymbolArray) sub;
  
          tmp = getNonNullNameOf(sub);
          genString(tmp);
          if (arr.occurMin() > 0) {
            m_out.print("+");
          } else {
            m_out.print("*");
          }
        } else if (sub instanceof SymbolUnion) {
          Enumeration alts;
          SymbolUnion un = (SymbolUnion) sub;
  
          // The union's own name is not written into the model; only the names of its alternatives
          // appear, separated by |.
          m_out.print("( ");
          alts = un.children();
          while (alts.hasMoreElements()) {
            tmp = getNonNullNameOf((Symbol) alts.nextElement());
            genString(tmp);
            if (alts.hasMoreElements()) {
              m_out.println(" |");
              m_out.print("     ");
            }
          }
          m_out.print(" )");
        } else if (sub.type() == Symbol.T_RENAME) {
          tmp = getNonNullNameOf(sub);
          genString(tmp);
          m_out.print("?");
        } else {
          tmp = getNonNullNameOf(sub);
          genString(tmp);
        }
        if (children.hasMoreElements()) {
          m_out.println(",");
          m_out.print("   ");
        }
      }
      m_out.println(" )>");
      m_out.println();
      // Only the root gets the date and version attribute lists, because generateDTD passes level
      // 0 and every recursive call passes a level of at least 1.
      if (level == 0) {
        m_out.print("<!ATTLIST ");
        genString(fullName);
        m_out.println();
        m_out.print("  date");
        m_out.print(" CDATA");
        m_out.print(" \"unknown\"");
        m_out.println(">");
        m_out.println("  <!-- %format=\"ccyy-mm-ddThh:mm:ss.mmmZ\" -->");
        m_out.println();
        m_out.print("<!ATTLIST ");
        genString(fullName);
        m_out.println();
        m_out.print("  version");
        m_out.print(" CDATA");
        m_out.print(" \"");
        m_out.print(m_rev);
        m_out.println("\">");
        m_out.println();
      }

      // A second pass declares each child after the content model is complete, which puts parents
      // before children in the output. Each child is named by getNonNullNameOf, the same name the
      // model used.
      children = sym.children();
      while (children.hasMoreElements()) {
        Symbol sub = (Symbol) children.nextElement();
        genDecl(sub, getNonNullNameOf(sub), level + 1);
      }
    } // genGroupDecl

    /**
     * A union gets only a marker comment, not an ELEMENT. Each alternative is then declared,
     * matching the choice written into the parent's model.
     */
    protected void genUnionDecl(SymbolUnion sym, String fullName, int level) 
    throws IllegalStateException {
      Symbol sub;

      m_out.print("<!-- %union name=\"");
      m_out.print(fullName);
      m_out.println("\" -->");
      m_out.println();
  
      // Generate the elements of this union.
      Enumeration children = sym.children();
      while (children.hasMoreElements()) {
        sub = (Symbol) children.nextElement();
        genDecl(sub, getNonNullNameOf(sub), level + 1);
      }
    } // genUnionDecl

    protected void genArrayDecl(SymbolArray sym, String fullName, int level) 
    throws IllegalStateException {
      // Equal bounds print one count: a min and max of 5 give '%occurs=5', while 1 and 10 give
      // '%minOccurs=1 %maxOccurs=10'.
      if (sym.occurMin() == sym.occurMax()) {
        m_out.print("  <!-- %occurs=");
        m_out.print(sym.occurMin());
        m_out.println(" -->");
      } else {
        m_out.print("  <!-- %minOccurs=");
        m_out.print(sym.occurMin());
        m_out.print(" %maxOccurs=");
        m_out.print(sym.occurMax());
        m_out.println(" -->");
      }
  
      // Now, generate the element type of this array.
      Symbol sub = sym.subtype();
      getNonNullNameOf(sub);

      // The array itself gets no ELEMENT. An aggregate element type is declared under the array's
      // name one level deeper, an implicit simple type under that name at the same level, and an
      // explicit simple type under the array's own computed name.
      if (sub instanceof SymbolAggreg) {
        genDecl(sub, fullName, level + 1);
      } else {
        if (sub.isImplicit()) {
          genDecl(sub, fullName, level);
        } else {
          genDecl(sub, getNonNullNameOf(sym), level);
        }
      }
    } // genArrayDecl

    /**
     * A leaf becomes a text-only element; its data type and length are not written.
     */
    protected void genElemDecl(SymbolElem sym, String fullName, int level) 
    throws IllegalStateException {

      // Generate the <!ELEMENT> statement.
      m_out.print("<!ELEMENT ");
      genString(fullName);
      m_out.println();
      m_out.println("  (#PCDATA)>");
      m_out.println();
    } // genElemDecl

    protected void genDecl(Symbol sym, String fullName, int level) 
    throws IllegalStateException {
      // An empty name is treated as absent, so the error message below shows an empty name.
      if (fullName != null && fullName.length() == 0) {
        fullName = null;
      }
      // Each declaration is preceded by the path comment of the symbol being declared; for an
      // array's element type, that is the subtype's path.
      genFullName(sym);

      // A symbol of any other kind stops generation with an IllegalStateException naming the
      // element and giving its numeric and printable type.
      if (sym instanceof SymbolElem) {
        genElemDecl((SymbolElem) sym, fullName, level);
      } else if (sym instanceof SymbolUnion) {
        genUnionDecl((SymbolUnion) sym, fullName, level);
      } else if (sym instanceof SymbolGroup) {
        genGroupDecl((SymbolGroup) sym, fullName, level);
      } else if (sym instanceof SymbolArray) {
        genArrayDecl((SymbolArray) sym, fullName, level);
      } else {
        int type = sym.type();
        throw new IllegalStateException(
          "Bad datatype for '"
          + ((fullName != null) ? fullName : "")
          + "': "
          + type + ", "
          + Symbol.typeToString(type));
      }
    } // genDecl

    protected void generateDTD(SymbolTable def, String name, String revision)
    throws IllegalStateException {
      // With no output writer set, nothing is written and no exception is raised.
      if (m_out == null) {
        return;
      }

      m_name = name;
      if (m_name == null || m_name.length() == 0) {
        m_name = "_unnamed";
      }
      // A null or empty revision falls back to '1.0', just as an empty or null name falls back to
      // '_unnamed' above.
      m_rev = (revision != null) ? revision : "";
      if (m_rev == null || m_rev.length() == 0) {
        m_rev = "1.0";
      }

      m_out.flush();
      m_out.println("<!--");
      m_out.print("! DTD ");
      genString(m_name);
      m_out.print(" ");
      m_out.println(m_rev);
      m_out.println("!");
  
      // Ensure that 'def' has a value.
      if (def == null) {
        m_out.println("!-->");
        m_out.println();
        m_out.println(" <!-- (Empty) -->");
        m_out.flush();
        return;
      }
  
      String source = def.getSourceFileName();
  
      m_out.print("! Definition:   ");
      genString(m_name);
      m_out.println();
      m_out.print("! Version:      ");
      m_out.println(m_rev);
      m_out.print("! Format:       ");
      m_out.println(FORMAT_VERS);
      m_out.print("! Source:       ");
      if (source == null || source.length() == 0) {
        m_out.print("-");
      } else {
        genString(source);
      }
      m_out.println();
      m_out.print("! Generated:    ");
      // Dates are formatted by Time.toISO8601Z. A missing creation date falls back to the
      // construction time, while a missing source date prints 'unknown'.
      m_out.println(Time.toISO8601Z(m_now));
      m_out.print("! Created:      ");
      Date date = def.getCreateDate();
      if (date == null) {
        date = m_now;
      }
      m_out.println(Time.toISO8601Z(date));
      m_out.print("! Modified:     ");
      date = def.getSourceDate();
      if (date != null) {
        m_out.println(Time.toISO8601Z(date));
      } else {
        m_out.println("unknown");
      }
      m_out.println("!");
      m_out.print("! Generated by: ");
      m_out.print(THIS_CLASS);
      // substring(9) drops the nine characters of '$Revision', leaving the colon and the revision
      // text after the class name.
      m_out.println("$Revision: 1.2 $".substring(9));
      m_out.println("!-->");
      m_out.println();
  
      // Generate.
      genGroupDecl(def, m_name, 0);
      m_out.println("<!-- End -->");
      m_out.flush();
    } // generateDTD

  /**
   * Prints the demo's options on standard output and exits with code 127.
   */
  private void usage() {
    System.out.println("["+
      THIS_CLASS+", $Revision: 1.2 $"+
      "]");
    System.out.println();
    System.out.println("usage: java "+THIS_CLASS+" [-option...]"); 
    System.out.println();
    System.out.println("Options:"); 
    System.out.println("    -?      Display usage (this display).");
    System.out.println("    -j      Convert symbol names into Java identifiers.");
    System.exit(127);
  } // usage

  /**
   *  Run a demonstration of this class.
   */
  private void run(String[] args) {
    // Only args[0] is examined, so -j works only as the first argument and any later arguments are
    // ignored.
    if (args.length > 0 && args[0].equals("-?")) {
      usage();
    }
    if (args.length > 0 && args[0].equals("-j")) {
      setFlags(F_JAVIFY);
    }
    setOutput(new PrintWriter(System.out, true));
    // Writes a DTD for the tree from Test.create() to standard output, with the root name
    // 'emprec', then exits with 0.
    generate(Test.create(), "emprec");
    System.exit(0);
  } // run

} // GenerateDTD
