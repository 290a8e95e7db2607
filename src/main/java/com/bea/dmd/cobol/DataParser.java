package com.bea.dmd.cobol;

import com.bea.base.io.Token;
import com.bea.dmd.symbol.Parser;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Date;
import java.util.Vector;

/**
 * The COBOL copybook parser
 *
 * This class implements a COBOL copybook parser.
 */
public class DataParser implements Parser {

  private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/DataParser.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
  private static final String COPYRIGHT =
      "Copyright " + (char) 191 + "1999-2001, " +
      "by Example Corp., all rights reserved.\n";

  public static final int E_OKAY = 0;
  public static final int E_SYNTAX = 1; // SYNTAX ERROR
  public static final int E_USAGE = 127; // USAGE ERROR

  protected String m_fName = null; // Input name
  protected Lexer m_lexer = null; // Source lexer
  protected java.io.PrintWriter m_out = null; // Output stream
  protected int m_lineNo = 0; // LineNo
  protected boolean m_debugLn = false; // Debug (D) source lines
  protected int m_rMargin = 72; // Source right margin

  protected ProtoSym m_root = null; // Root of the symbol name lookup
  protected ProtoSym m_top = null; // The "[top]" symbol
  protected ProtoSym m_first = null; // First record in list
  protected ProtoSym m_curr = null; // Last record in list
  protected ProtoSym m_next = null; // Being parsed
  protected Token m_tok = null; // Current token
  protected Token m_ungetTok = null; // Pushed back token

  protected int m_nSyms = 0; // Total syms found
  protected int m_nWarns = 0; // Total warnings
  protected int m_nErrs = 0; // Total errors

  protected int m_err = 0; // Error code, 0 == pass
  protected String m_errMsg = ""; // Error text

  protected PrintWriter m_dbg = null; // Debug stream, if any
  protected PrintWriter m_dbgSym = null; // Symbol dump stream, if any

  /**
   * Entry point.
   *
   * @param args command-line arguments, see usage()
   */
  public static void main(String[] args) throws java.io.IOException {

    // Parse the named copybooks
    (new DataParser()).run(args);
  }

  /**
   * Instantiate the parser.
   *
   * Before a useful parse can be made, the input source must be set
   * using setInput().  In addition, the output stream must be set with
   * a call to setOutput().  Debug options and margins can also be set.
   * Finally, the parser can be run with parse().
   */
  public DataParser() {
  }

  /**
   * Instantiate the parser.
   *
   * This is equivelent to instantiating the parser with an empty new
   * DataParser() and calling setOutput().  After the input has been
   * set with setInput(), the parser can be invoked with parse().
   * 
   * @param o the output print stream
   */
  public DataParser(PrintWriter o) {
    setOutput(o);
  }

  /**
   * Returns the parser state.
   *
   * The state will be E_OKAY (the default) if no error has been
   * reported.  E_SYNTAX will be returned once a syntax error has been
   * found in the source input.
   *
   * @return the state, E_SYNTAX or E_OKAY
   */
  public int getError() {
    return m_err;
  }

  /**
   * Initialize the parser's input.
   *
   * If a previous input had been set, the parser is closed and a new
   * lexer instantiated.  The Lexer's input is then set to the specified
   * reader.
   *
   * @param reader the Reader for the input
   * @return true if the input was accepted, otherwise false
   * @exception IOException if the input could not be initialized
   */
  @Override
  public boolean setInput(Reader reader) throws java.io.IOException {

    if (m_lexer != null) {
      close(); // Close old lexer input
    }
    dbgln("Create new input lexer");
    m_lexer = new Lexer(); // Create lexer
    if (m_lexer == null) {
      // Fatal error if cannot create lexer.
      return false;
    }
    // Name and margin are copied into the lexer here. setSourceName and setRMargin must therefore
    // come before setInput to take effect.
    m_lexer.setSourceName(m_fName); // Set pretty file name
    m_lexer.setRMargin(m_rMargin); // Set right margin
    m_lexer.setInput(reader); // Set new input
    return true;
  }

  /**
   * Set the source name.
   *
   * This method is used to designate the pretty input file name.  The
   * pretty name is the filename that might be reported on an error
   * message, for example.
   * 
   * @param name the pretty name of the source/input file
   */
  @Override
  public void setSourceName(String name) {

    dbg("setSourceName='");
    dbg(((name != null) ? name : "<null>"));
    dbgln("'");
    m_fName = name;
  }

  /**
   * Set the output stream for error messages.
   *
   * @param o the output stream for writing program output
   * @return true if the output stream is accepted otherwise false
   */
  @Override
  public boolean setOutput(PrintWriter o) {
    m_out = o;
    return true;
  }

  /**
   * Set the output stream for debugging.
   *
   * @param d the debug output stream
   */
  @Override
  public void setDebugOutput(PrintWriter d) {

    if (m_dbg != null) {
      m_dbg.flush();
    }
    if (m_dbgSym != null && m_dbgSym != m_dbg) {
      m_dbgSym.flush();
    }
    // Both the trace stream and the symbol-dump stream go to d. Pending output on the old streams
    // is flushed first.
    m_dbg = d;
    m_dbgSym = m_dbg;
  }

  /**
   * Set the source line right margin column.
   *
   * The right margin defaults to 72.
   *
   * @param margin the right margin column number
   */
  public void setRMargin(int margin) {

    dbgln("setRMargin=" + margin);
    m_rMargin = margin;
  }

  /**
   * Set enable/disable of debug (D) source lines.
   *
   * @param bool true to enable debug lines or false to disable
   */
  public void setDebugLn(boolean bool) {
    m_debugLn = bool;
  }

  /**
   * Close the lexer and release the lexer's resources.
   */
  @Override
  public void close() throws java.io.IOException {

    if (m_lexer == null) {
      return;
    }

    // Close lexer input
    m_lexer.close();

    m_lexer = null;
  }

  /**
   * Parse the input from the currently assigned source input reader.
   * 
   * If the parse was successful, a compiled SymbolTable is returned
   * that represents the COBOL copybook.  Otherwise, null is returned.
   *
   * A typical application would get a Reader, set its source name and
   * parse from the Reader as follows:
   *
   *   PrintWriter     o = new PrintWriter(System.out, true);
   *   Reader          r = new InputStreamReader(System.in);
   *   DataParser      p = new DataParser();
   *   SymbolTable     s = null;
   *
   *   p.setOutput(o);
   *   p.setSourceName("-");
   *   p.setInput(r);
   *
   *   if ((s = p.parse()) == null) {
   *     // Handle parse error
   *   }
   *
   * @return the SymbolTable compiled for the source input or null on failure
   */
  @Override
  public SymbolTable parse() throws java.io.IOException {

    SymbolTable sym = null; // New symbol table to return

    System.runFinalization();
    System.gc();

    // setInput must have been called first, because m_lexer is used here without a check.
    m_lexer.setOutput(m_out); // Where lexer errors appear
    m_lexer.setDebugLn(m_debugLn); // Pass debugln setting to lexer
    m_nWarns = 0; // Total warnings
    m_nErrs = 0; // Total errors
    m_nSyms = 0; // Total symbols found

    ProtoSym psym = doParse(); // Parse copybook

    // If everything went well, psym is the first record in the list

    if (m_out != null) {
      String m = m_fName + ", Lines: " + m_lineNo + ", Errors: " +
          m_nErrs + ", Warnings: " + m_nWarns;
      m_out.println(m);
    }

    if (psym != null && m_dbgSym != null) {
      m_dbgSym.println("------ ProtoSymbol tree ------");
      psym.dumpTree(m_dbgSym);
    }

    // With a symbol dump stream, the tree is converted even after errors so that it can be dumped.
    // The check below then discards it.
    if (psym != null && (m_nErrs == 0 || m_dbgSym != null)) {

      // Walk/convert parse tree, create symbols

      sym = psym.convertTree();
      if (sym != null) {
        // Every ProtoSym, including synthetic array elements and unions, took m_num from
        // ++m_nSyms, so this count is the highest serial number.
        sym.setMaxSerialNo(m_nSyms);
      }

    }

    if (sym != null && m_dbgSym != null) {
      m_dbgSym.println("--- Converted Symbol tree ----");
      sym.dumpTree(m_dbgSym);
      m_dbgSym.println("------------------------------");
    }

    // Any error makes the result null, even when conversion succeeded.
    if (psym == null || m_nErrs > 0) {
      sym = null;
    }

    // Drop the references to the ProtoSym trees, whatever the
    // outcome of the parse, so they can be garbage collected.

    psym = null;
    m_root = null;
    // The lexer is closed after every parse, so another parse needs a new setInput.
    close();
    if (m_out != null) {
      m_out.flush();
    }
    System.runFinalization();
    System.gc();
    return sym;
  }

  /**
   * Parse from the source input reader (compatibility method).
   *
   * Closes the current input, sets the source input to the specified
   * reader, and calls parse().
   *
   * @return the SymbolTable compiled for the source input or null on error
   */
  @Override
  public SymbolTable parse(Reader input) throws java.io.IOException {

    close();
    setInput(input);
    return parse();
  }

  // Parser methods
  //
  // Each p_XXX method tries to match one construct starting at the
  // current token m_tok and returns true on success.  A token that
  // was read ahead but not used is pushed back with unGetToken().

  protected void dbg(String s) {
    if (m_dbg != null)
      m_dbg.print(s);
  }

  protected void dbgln(String s) {
    if (m_dbg != null)
      m_dbg.println(s);
  }

  protected void error(int lineNo, String msg) {

    if (lineNo == 0) {
      lineNo = m_lineNo;
    }
    m_nErrs++;
    // Once set, m_err stays E_SYNTAX; nothing in this class resets it, not even parse().
    m_err = E_SYNTAX;
    m_errMsg = msg;

    printMsg(lineNo, "error: ", msg);
  }

  protected void warning(int lineNo, String msg) {

    if (lineNo == 0) {
      lineNo = m_lineNo;
    }
    // Warnings are counted but leave m_err unchanged and do not fail the parse.
    m_nWarns++;
    m_errMsg = msg;
    printMsg(lineNo, "warning: ", msg);
  }

  protected void printMsg(int lineNo, String prefix, String msg) {

    // Messages are printed through the lexer, so any reported after close() are dropped.
    if (m_lexer != null) {
      m_lexer.printMsg(lineNo, prefix, msg);
    }
  }

  protected void unGetToken(Token tok) {

    if (m_dbg != null) {
      if (tok == null)
        dbgln("unget tok=null");
      else if (tok.type() == 1) // EOF
        dbgln("unget tok EOF");
      else if (tok.text() == null)
        dbgln("unget tok type=" + tok.type());
      else
        dbgln("unget tok='" + tok.text() + "'");
    }
    // There is only one pushback slot, so a second push before the next getToken replaces the
    // first.
    m_ungetTok = tok;
  }

  protected Token getToken() {

    // Without a lexer, a synthetic EOF token one line past the last seen is returned. Callers can
    // always test m_tok.type().
    if (m_lexer == null) {
      dbgln("Empty input, line " + (m_lineNo + 1));
      m_tok = new Token((short) 1); // EOF token
      m_tok.setLine((m_lineNo + 1), 0);
      m_tok.setText("<eof>");
      return m_tok;
    }
    if (m_ungetTok != null) {
      // Get pushed back token and clear pushback
      m_tok = m_ungetTok;
      m_ungetTok = null;
    } else {
      // Get next token from input
      m_tok = m_lexer.getToken();
    }
    // Once the lexer returns null, every further call yields EOF again.
    if (m_tok == null) {
      dbgln("EOF reached, line " + (m_lineNo + 1));
      m_tok = new Token((short) 1); // EOF token
      m_tok.setLine((m_lineNo + 1), 0);
      m_tok.setText("<eof>");
    }
    // m_lineNo follows the last token read, and error() and warning() fall back to it.
    m_lineNo = m_tok.lineNo();
    dbgln(m_lineNo + ". [" + m_tok.text() + "], " + m_tok.type());
    return m_tok;
  }

  protected ProtoSym doParse() {

    dbgln("=== DataParser.doParse() ========");
    m_root = null; // Root of the symbol name lookup
    m_first = null; // First record
    m_curr = null; // Current symbol being parsed
    m_next = null; // Current data record being parsed

    // Create [top] group symbol
    m_top = new ProtoSym();
    m_top.setName("[top]", null);
    m_top.setImplicit(true);
    // [top] is an implicit group that parents the top-level records while parsing. It is released
    // before doParse returns.
    m_top.m_type = 160; // Group
    m_curr = m_top;

    // While symbols to parse, parse syms
    while (true) {
      dbgln("=== Parse a data record ========");
      getToken();
      dbgln("parse: tok '" + m_tok.text() + "'");
      // Stray periods between records are warned about and skipped.
      while (m_tok.type() == 20) { // '.'

        // Must be a single period ending syntax error
        warning(m_tok.lineNo(), "Extraneous '.' ignored");

        // Skip to next record
        getToken();
      }
      // If end of input
      if (m_tok.type() == 1) { // EOF
        // Done
        dbgln("======== EOF ========");
        // The last record never saw a following record, so it is finished here with no next
        // symbol.
        if (m_curr != null && m_curr != m_top) {
          // Finish semantics for the last record
          m_curr = doSemantics(m_curr, null);
        }
        if (m_dbg != null) {
          m_dbg.println("------ top symbol ------");
          m_top.dump(m_dbg);
        }
        if (m_dbg != null) {
          m_dbg.println("------ top ProtoSymbol tree ------");
          m_top.dumpTree(m_dbg);
        }
        // Detach the top-level records from [top]
        for (ProtoSym s = m_top.child(); s != null; s = s.sibling()) {
          // Top-level records drop their link to [top], so the returned first record and its
          // siblings stand alone once m_top is released.
          s.setParent(null);
        }
        // Free m_top, everything is now referenced by the first record
        ProtoSym p = m_first;
        m_first = null;
        m_top = null;
        m_curr = null;
        m_next = null;
        return p;
      }

      // Parse data record, recover if syntax error

      if (!p_DataDefinition()) {
        if (m_next == null || m_next.name() == null) {
          error(m_tok.lineNo(), "Malformed data definition, ignored");
        } else {
          error(m_next.m_lineNo,
              "Malformed data definition ignored for: " + m_next.name());
        }
        // Finish semantics for the current record
        if (m_curr == null) {
          // doSemantics returns null when it has just attached the first record. In that case the
          // failed record itself is the one to close off.
          m_curr = m_next;
        }
        // The record is closed off as if input ended here. The symbol returned becomes the one the
        // next record is compared against.
        if (m_curr != null && m_curr != m_top) {
          m_curr = doSemantics(m_curr, null);
        }

      } else {
        dbgln("Parsed data record " + m_curr.m_num + ": " + m_curr.m_levelNo +
            " '" + m_curr.name() + "'");
      }
    }
  }

  protected ProtoSym doSemantics(ProtoSym currSym, ProtoSym nextSym) {

    dbgln("doSemantics()");

    // If this is the first sym, note it and attach it
    // to [top]; there is no current record to return.

    if (m_first == null) {
      dbgln("first sym is #" + nextSym.m_num + "'" + nextSym.name() + "'");
      m_first = nextSym;
      m_first.setParent(m_top);
      m_top.setChild(m_first);
      return null;
    }

    // Now that all the ProtoSym fields are set, we can do some
    // level-number semantics to setup parent-child, sibling and
    // previous relationships.

    doLevelNums(currSym, nextSym);

    if (!currSym.isUniqueChild()) {
      warning(currSym.m_lineNo, "Identifier is not unique: " + currSym.name());
    }

    // Determine the low-level data type and length
    // of the symbol from the sym's fields.

    doDataType(currSym);
    doDataLength(currSym);

    // Warn on non-zoned BLANKZ
    if (currSym.m_blankz && currSym.m_type != 70)
      warning(currSym.m_lineNo,
          "BLANK WHEN ZERO clause ignored for non-zoned item");

    // JUSTIFIED only applies to alphanumeric items

    if (currSym.m_just != 0 && currSym.m_type != 122)
      warning(currSym.m_lineNo,
          "JUSTIFY clause ignored for non-alphanumeric item");

    // If this symbol is an array, build an
    // array subordinate and fix tree.

    ProtoSym s = doArray(currSym);

    // Check for presence of REDEFINES

    if (currSym.m_redef != null) {

      // This symbol REDEFINES another

      ProtoSym u = doRedefines(currSym); // Return parent union

      // doRedefines puts the union in place of the redefined item in its parent's child link. When
      // that item was the first record, [top] now points at the union, so m_first must follow;
      // otherwise the list returned by doParse would start inside the union.
      if (m_top.child() != m_first) {
        // Union came in before first
        dbgln("first is now union #" + u.m_num);
        m_first = u;
      }
    }
    if (m_dbg != null) {
      m_dbg.println("--- symbol ---");
      s.dump(m_dbg);
    }
    return s;
  }

  protected void doLevelNums(ProtoSym currSym, ProtoSym nextSym) {

    int cLevel, nLevel;

    dbgln("doLevelNums()");
    if (nextSym == null) {
      // End of data definition
      dbgln("finish up " + currSym.m_num + ":'" + currSym.name() + "'");
    } else {

      cLevel = currSym.levelNo();
      nLevel = nextSym.levelNo();

      dbgln("cLevel=" + cLevel + "(" + currSym.m_levelNo + "), nLevel="
          + nLevel + "(" + nextSym.m_levelNo + ")");
      if (cLevel < nLevel) {
        if (nLevel == 66) {
          dbgln("cur sym " + currSym.m_num + ":'" + currSym.name() +
              "' followed by a sibling 66/renames " + nextSym.m_num
              + ":'" + nextSym.name() + "'");

          // Next becomes sibling of cur
          currSym.setSibling(nextSym);
          nextSym.setParent(currSym.parent());
        } else if (nLevel == 88) {
          dbgln("cur sym " + currSym.m_num + ":'" + currSym.name() +
              "' has a child 88/cond " + nextSym.m_num + ":'" +
              nextSym.name() + "'");

          // Cur becomes next's parent
          nextSym.setParent(currSym);
          currSym.setChild(nextSym);
        } else {
          dbgln("cur sym " + currSym.m_num + ":'" + currSym.name() +
              "' is a group containing " + nextSym.m_num + ":'" +
              nextSym.name() + "'");

          // Cur becomes next's parent
          currSym.m_type = 160; // Force group type
          nextSym.setParent(currSym);
          currSym.setChild(nextSym);
        }
      } else if (cLevel != nLevel) {
        dbgln("cur sym " + currSym.m_num + ":'" + currSym.name() +
            "' is not a sibling of next " + nextSym.m_num + ":'" +
            nextSym.name() + "'");

        ProtoSym p, s;
        // Cur NOT sibling of next, search upwards
        for (p = currSym; p != null && p.levelNo() > nLevel; p = p.parent()) {
          s = p.parent();
          // Stop if next's level falls between p and its parent
          if (p.levelNo() > nLevel && s != null && nLevel > s.levelNo()) {
            break;
          }
        }
        // If ancestor sibling found
        if (p != null) {

          ProtoSym sib = p;
          dbgln("found parent sibling " + sib.m_num + ":'" + sib.name() +
              "'");

          int aLevel = sib.levelNo();
          int nSym = nextSym.m_levelNo;

          if (aLevel != nextSym.levelNo()) {
            dbgln("out of seq, " + aLevel + " != " + nSym + "(" +
                nextSym.levelNo() + ")");
            warning(nextSym.m_lineNo, "Level number " +
                ((nSym < 10) ? "0" : "") + nSym +
                " is out of sequence, treating like " +
                ((aLevel < 10) ? "0" : "") + aLevel);
          }
          // Don't sibling to my REDEFINES
          if (sib.m_redef != null) {
            // A REDEFINES item already processed by doRedefines sits inside its union, so its
            // parent here is that union, and the union takes the sibling link.
            sib = sib.parent();
          }
          dbgln(nextSym.m_num + ":'" + nextSym.name() + "' is sibling of " +
              sib.m_num + ":'" + sib.name() + "'");
          sib.setSibling(nextSym);
          nextSym.setParent(sib.parent());
        } else {
          dbgln("no prev top sym.level < " + nLevel);
          // No prev top sym.level < nLevel, squawk
          int aLevel = m_first.levelNo();
          int nSym = nextSym.m_levelNo;
          dbgln("out of seq, no prev " + aLevel + " matches " + nSym +
              "(" + nextSym.levelNo() + ")");
          error(nextSym.m_lineNo, "Level number " +
              ((nSym < 10) ? "0" : "") +
              nSym + " is out of sequence, treating like " +
              ((aLevel < 10) ? "0" : "") + aLevel);
          m_first.setSibling(nextSym);
        }
      } else {
        // Cur is sibling of next

        dbgln("cur sym " + currSym.m_num + ":'" + currSym.name() +
            "' is sibling of next " + nextSym.m_num + ":'" +
            nextSym.name() + "'");

        currSym.setSibling(nextSym);
        nextSym.setParent(currSym.parent());
      }

      // Force RENAMES/CONDITION usage for level 66/88 items
      if (cLevel == 66) {
        // This runs after linking and overrides any USAGE parsed for the item, so doDataType takes
        // its RENAMES or CONDITION branch.
        currSym.m_usage = 163;
      } else if (cLevel == 88) {
        currSym.m_usage = 180;
      }
    }
  }

  protected void doDataType(ProtoSym s) {

    dbgln("doDataType()");

    // If no SYNC, inherit SYNC from parent

    if (s.m_sync == 0) {

      short sync = 0;
      ProtoSym p = s.parent();

      // SYNC and USAGE are inherited only from the direct parent. A parent precedes its children,
      // so its semantics have already run.
      if (p != null && (sync = p.m_sync) != 0) {
        dbgln("inherit sync=" + sync);
        s.m_sync = sync;
      }
    }
    short usage = 0;

    // If no USAGE, look up the parent's usage
    if (s.m_usage == 0) {

      ProtoSym p = s.parent();
      // usage keeps the parent's value only when this item had no USAGE of its own.
      if (p != null && (usage = p.m_usage) != 0) {
        dbgln("inherit usage=" + usage);
        s.m_usage = usage;
      }
    }

    // Compute pic type if pic and no type yet
    if (s.m_type == 0 && s.m_picType != null) {
      // A PICTURE with no type yet gives a provisional class, which the USAGE switch below
      // refines. An unknown class is reported and marked -1.
      switch (s.m_picType.m_type) {
        case 10:
          s.m_type = 30;
          break;
        case 11:
          s.m_type = 132;
          break;
        case 12:
        case 13:
          s.m_type = 122;
          break;
        case 14:
          s.m_type = 133;
          break;
        default:
          error(s.m_lineNo, "Malformed PICTURE specification: '" +
              s.m_pic + "'");
          s.m_type = -1;
          break;
      }
      dbgln("pic type=" + s.m_type);
    }

    // Validate type
    switch (s.m_usage) {

      case 0: // No USAGE clause
        dbgln("missing usage");
        switch (s.m_type) {

          case 0: // No PIC
            // Take parent's usage or force to string
            s.m_type = usage;
            if (s.m_type == 0) {
              error(s.m_lineNo, "Missing USAGE and PICTURE clauses");
              s.m_type = 122;
            }
            break;
          case 30: // Numeric picture
            // A signed numeric picture picks its zoned form from the SIGN value set by
            // p_SignClause. 0 (none) and 2 (trailing) share one type, 1 is leading, and 3 and 4
            // are the separate forms.
            if (s.m_picType.m_signed) {
              switch (s.m_sign) {
                case 0:
                case 2:
                  s.m_type = 70;
                  break;
                case 1:
                  s.m_type = 72;
                  break;
                case 3:
                  s.m_type = 73;
                  break;
                case 4:
                  s.m_type = 74;
                  break;
                default:
                  break;
              }
              break;
            }
            // An unsigned picture with a SIGN clause is an error and gets the same type as a
            // signed picture with no clause.
            s.m_type = 71;
            if (s.m_sign != 0) {
              error(s.m_lineNo, "PICTURE and SIGN clauses disagree");
              s.m_type = 70;
            }
            break;
          case 100:
            s.m_type = 132;
            break;
          case 122:
            s.m_type = 122;
            break;
          case 160:
          case 180:
            break;
          default:
            s.m_type = 122;
            break;
        }
        break;

      case 1: // NO USAGE
        if (s.m_picType == null) {
          warning(s.m_lineNo, "PICTURE clause required for NO USAGE datatype");
        }
        s.m_type = s.m_usage;
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        break;

      case 30: // Binary
        switch (s.m_type) {
          case 0: // No type
            error(s.m_lineNo, "Missing PICTURE clause");
            s.m_type = 122;
            break;
          case 30:
            s.m_type = 30;
            break;
          case 160:
            break;
          case 180:
            warning(s.m_lineNo, "USAGE clause ignored for 88-level datatype");
            break;
          default:
            dbgln("1.usage=" + s.m_usage + ", pic=" + s.m_type);
            error(s.m_lineNo, "USAGE and PICTURE clauses disagree");
            s.m_type = 122;
            break;
        }
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        break;

      case 60: // Packed decimal
        switch (s.m_type) {
          case 0: // No type
            error(s.m_lineNo, "Missing PICTURE clause");
            s.m_type = 122;
            break;
          case 30:
          case 60:
            // Both packed types get the same length in doDataLength; only the sign differs.
            s.m_type = s.m_picType.m_signed ? (short) 60 : (short) 61;
            break;
          case 160:
            break;
          case 180:
            warning(s.m_lineNo, "USAGE clause ignored for 88-level datatype");
            break;
          default:
            dbgln("3.usage=" + s.m_usage + ", pic=" + s.m_type);
            error(s.m_lineNo, "USAGE and PICTURE clauses disagree");
            s.m_type = 122;
            break;
        }
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        break;

      case 85: // INDEX
        // Groups (160) and conditions (180) keep their type under any USAGE. Only elementary items
        // take the usage as their type.
        if (s.m_type != 160 && s.m_type != 180) {
          if (s.m_picType != null) {
            warning(s.m_lineNo, "PICTURE clause ignored for INDEX datatype");
          }
          s.m_type = s.m_usage;
        }
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        break;

      case 90: // Binary bitfield
        if (s.m_type != 160 && s.m_type != 180) {
          if (s.m_picType != null) {
            warning(s.m_lineNo,
                "PICTURE clause ignored for binary bitfield datatype");
          }
          s.m_type = 90;
        }
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        break;

      case 100: // COMP-1
      case 101: // COMP-2
        if (s.m_type != 160 && s.m_type != 180) {
          if (s.m_picType != null) {
            warning(s.m_lineNo,
                "PICTURE clause ignored for COMP-1/COMP-2 datatype");
          }
          // Binary float type follows the usage
          s.m_type = s.m_usage;
        }
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        break;

      case 120:
      case 122: // DISPLAY
        switch (s.m_type) {
          case 0: // No type
            error(s.m_lineNo, "Missing PICTURE clause");
            s.m_type = 122;
            break;
          case 30: // Numeric picture
            if (s.m_picType.m_signed) {
              switch (s.m_sign) {
                case 0:
                case 2:
                  s.m_type = 70;
                  break;
                case 1:
                  s.m_type = 72;
                  break;
                case 3:
                  s.m_type = 73;
                  break;
                case 4:
                  s.m_type = 74;
                  break;
                default:
                  break;
              }
              break;
            }
            s.m_type = 71;
            if (s.m_sign != 0) {
              error(s.m_lineNo, "PICTURE and SIGN clauses disagree");
              s.m_type = 70;
            }
            break;
          case 122:
            s.m_type = 122;
            break;
          case 160:
            break;
          case 180:
            warning(s.m_lineNo, "USAGE clause ignored for 88-level datatype");
            break;
          default:
            dbgln("2.usage=" + s.m_usage + ", pic=" + s.m_type);
            error(s.m_lineNo, "USAGE and PICTURE clauses disagree");
            s.m_type = 122;
            break;
        }
        break;

      case 150: // POINTER
      case 151: // Treat like POINTER
        if (s.m_type != 160 && s.m_type != 180) {
          if (s.m_picType != null) {
            warning(s.m_lineNo, "PICTURE clause ignored for POINTER datatype");
          }
          s.m_type = s.m_usage;
        }
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        break;

      case 163: // RENAMES
        if (s.m_picType != null) {
          warning(s.m_lineNo, "PICTURE clause ignored for RENAMES datatype");
        }
        if (s.m_sign != 0) {
          warning(s.m_lineNo, "SIGN clause ignored");
        }
        s.m_type = s.m_usage;
        break;

      case 180: // CONDITION
        // Do nothing, level number processing already done
        break;

      // Unrecognised usage values mark the type -1, as a bad picture does.
      default:
        error(s.m_lineNo, "Malformed USAGE clause");
        s.m_type = -1;
        break;
    }
    dbgln("type>> " + s.m_type + ":" + Symbol.typeToString(s.m_type));
  }

  protected void doDataLength(ProtoSym s) {

    dbgln("doDataType()");
    switch (s.m_type) {

      case 1:
        if (s.m_picType != null) {
          s.m_len = s.m_picType.m_len;
          break;
        }
        s.m_len = 1L;
        break;

      case 30: // Binary, sized by number of digits
        // Fewer than 5 digits take 2 bytes, 5 to 9 digits take 4, and more take 8, each with a
        // signed and an unsigned type. S9(7) gives 4 bytes, signed.
        if (s.m_picType.m_digits < 5) {
          s.m_len = 2L;
          s.m_type = s.m_picType.m_signed ? (short) 30 : (short) 31;
          break;
        }
        if (s.m_picType.m_digits < 10) {
          s.m_len = 4L;
          s.m_type = s.m_picType.m_signed ? (short) 32 : (short) 33;
          break;
        }
        s.m_len = 8L;
        s.m_type = s.m_picType.m_signed ? (short) 34 : (short) 35;
        break;

      case 60:
      case 61: // Packed decimal
        // One byte holds two digits, plus one byte for the last digit and sign. 5 digits give 3
        // bytes, and 4 digits also give 3.
        s.m_len = s.m_picType.m_digits / 2 + 1;
        break;

      case 70:
      case 71:
      case 72:
        // One byte per digit; any sign shares a digit byte.
        s.m_len = s.m_picType.m_digits;
        break;

      case 73:
      case 74: // Separate sign takes one more byte
        // S9(5) SIGN LEADING SEPARATE takes 6 bytes.
        s.m_len = s.m_picType.m_digits + 1;
        break;

      case 85:
        s.m_len = 4L;
        break;

      case 90: // Binary bitfield: length in bits becomes bytes
        // The bit count moves into a fresh Pic as m_digits, and m_len becomes whole bytes rounded
        // up. 12 bits take 2 bytes; 64 bits take 8.
        s.m_picType = new Pic();
        s.m_picType.m_digits = (int) s.m_len;
        s.m_picType.m_type = 10;
        s.m_len = ((int) s.m_len + 8 - 1) / 8;
        break;

      case 100:
        s.m_len = 4L;
        break;

      case 101:
        s.m_len = 8L;
        break;

      case 122:
      case 132:
        if (s.m_picType != null) {
          s.m_len = s.m_picType.m_len;
          break;
        }
        s.m_len = 1L;
        break;

      case 150:
      case 151:
        s.m_len = 4L;
        break;

      case 180: // Condition takes the parent's length
        // The parent was finished before this 88 item, so its length is already set. An 88 item
        // with no parent keeps its own m_len.
        if (s.parent() != null) {
          s.m_len = s.parent().m_len;
        }
        break;

      default:
        break;
    }
    dbgln("leng>> " + s.m_len);
  }

  protected ProtoSym doArray(ProtoSym s) {

    dbgln("doArray()");
    // An m_occurMin of -1 means no OCCURS clause. DEPENDING, INDEXED and KEY parts without one are
    // reported and dropped.
    if (s.m_occurMin == -1) {
      // Plain singleton
      dbgln("Not array");
      // If depending, must be array
      if (s.m_depend != null) {
        error(s.m_lineNo, "DEPENDING ON clause requires an OCCURS clause");
      }
      s.m_depend = null;
      // If indexes, must be array
      if (s.m_indexes != null) {
        error(s.m_lineNo, "INDEXED BY clause requires an OCCURS clause");
      }
      s.m_indexes = null;
      // If keys, must be array
      if (s.m_keys != null) {
        error(s.m_lineNo, "KEY IS clause requires an OCCURS clause");
      }
      s.m_keys = null;
      return s;
    } else {
      dbgln("Array");
      // It's an array

      if (s.m_keys != null) {
      }

      if (s.m_indexes != null) {
      }

      // Build array subordinate

      dbgln("Build array subtype");
      // The element is a partial copy of the array item. It takes its own serial number, which
      // m_nSyms counts for setMaxSerialNo, and a placeholder level of 99.
      ProtoSym t = s.partialCopy();
      t.setName("", null); // Anonymous
      t.setImplicit(true); // Implicit
      t.m_num = ++m_nSyms;
      t.m_levelNo = 99; // Place holder level num
      dbgln("array subtype #" + t.m_num);

      // If depend on, must be variable-length array

      if (s.m_depend != null) {
        dbgln("variable-length array");
        s.m_type = 171; // Array, variable-length
        s.m_len = 0L; // Unknown length
        // m_root only holds names read so far, up to the record that follows this array. The
        // DEPENDING ON item must be defined before that point to be found.
        ProtoSym d = ProtoSym.findQualId(s.m_depend, m_root);
        if (d != null) {
          // Found depending symbol
          dbgln("depending-on " + d.m_num + ":'" + d.name() + "'");
          s.m_dependSym = d;
          // Verify that depend sym is integer
          if (!d.isInteger()) {
            error(s.m_lineNo, "DEPENDING ON item is not an integer: " +
                s.m_depend.id());
            s.m_dependSym = null;
          }
        } else {
          error(s.m_lineNo, "Nonexistent or nonunique DEPENDING ON identifier: "
              + s.m_depend.id());
        }
      } else {
        // Fixed-size
        dbgln("fixed-length array");
        s.m_type = 170; // Array, constant-length
        s.m_len = 0L; // unknown total length
      }

      // Hang the subordinate under the array, moving
      // any child of the array under the subordinate

      if (s.sibling() != null) {
        // doLevelNums has just linked the next record. If it became this item's sibling, the item
        // has no children to move under the element.
        dbgln("array subordinate has no children");
        t.setParent(s);
        s.setChild(null); // Force sibling/child test
        s.setChild(t);
      } else if (s.child() != null) {
        // A child here is the record that followed the array item. It moves under the element, so
        // the element, not the array, holds the member layout.
        ProtoSym sc = s.child();
        // Child moves under the subordinate
        dbgln("array subordinate has child " + sc.m_num + ":'" + sc.name() +
            "'");
        sc.setParent(t);
        t.setChild(sc);
        t.setParent(s);
        s.setChild(null); // Force sibling/child test
        s.setChild(t);
      } else {
        // Sub has no children
        dbgln("array subordinate has no sibling or children");
        t.setParent(s);
        s.setChild(null); // Force sibling/child test
        s.setChild(t);
      }
      if (m_dbg != null) {
        m_dbg.println("--- array symbol ---");
        s.dump(m_dbg);
      }
      // doSemantics hands back the element rather than the array. doParse keeps it as the current
      // symbol on its end-of-input and recovery paths.
      return t;
    }
  }

  protected ProtoSym doRedefines(ProtoSym s) {

    ProtoSym p, t = null, u;

    dbgln("doRedefines()");

    // The redefined item must immediately precede us, either
    // directly or inside an existing REDEFINES union.

    if (s.m_levelNo > 49) {
      // p_DataLevName clamps other levels into 1..49, so only 66, 77 and 88 reach this error.
      error(s.m_lineNo, "Improper level-number for REDEFINES item (" +
          s.m_levelNo + ")");
      // Clean up the bogus request
      s.m_redef = null;
      return s;
    }

    // The redefined item must be the previous sibling. Where an earlier REDEFINES of it already
    // built a union, that union holds it among its members.
    p = s.previous();
    u = null;

    // If the previous is a REDEFINES union, search its members
    if (p != null && p.m_type == 161) {
      u = p;
      p = u.child();
      while (p != null && !p.name().equals(s.m_redef)) {
        p = p.sibling();
      }
      if (p == null) {
        // Not redefining us, fail
        error(s.m_lineNo, "Cannot REDEFINE the item: " + s.m_redef);
        // Clean up the bogus request
        s.m_redef = null;
        return s;
      }
    } else {
      // Not a union, prev must be the redefined item
      if (p == null) {
        // No previous, no redefinitions
        error(s.m_lineNo, "Cannot REDEFINE the item: " + s.m_redef);
        // Clean up the bogus request
        s.m_redef = null;
        return s;
      } else if (!p.name().equals(s.m_redef)) {
        // Not involving us, fail
        error(s.m_lineNo, "Cannot REDEFINE the item: " + s.m_redef);
        // Clean up the bogus request
        s.m_redef = null;
        return s;
      }
    }

    // If level of redefinition isn't same, fail

    if (p.m_levelNo != s.m_levelNo) {
      // Both sides must carry the same written level; an 05 cannot redefine an 03.
      error(s.m_lineNo,
          "REDEFINES item must have the same level number (" + s.m_levelNo +
          ")");
      // Clean up the bogus request
      s.m_redef = null;
      return s;
    }

    // Make synthetic union and insert it in place of the
    // item we REDEFINE.

    if (u == null) {
      // On the first REDEFINES of an item, a nameless implicit union with the item's level takes
      // the item's place. The item and this record become its members.
      u = new ProtoSym();
      u.setName("", null);
      u.setImplicit(true);
      u.m_num = ++m_nSyms;
      u.m_levelNo = s.m_levelNo;
      u.m_type = 161; // REDEFINES union marker
      // Parent is the redefined item's parent
      u.setParent(p.parent());
      // If the redefined item has a previous
      t = p.previous();
      // The union takes over the item's link from its previous sibling. If the item was first, the
      // union takes the parent's child link instead.
      if (t != null) {
        // Tell old sib he's no longer our prev
        p.setPrevious(null);
        // Union takes over the previous
        u.setPrevious(t);
      } else {
        // Else set parent's child
        t = p.parent();
        if (t != null) {
          // Force sibling test
          t.setChild(null);
          t.setChild(u);
        }
      }
      // Redefined item becomes the union's child
      u.setChild(p);
      // Our following sibling becomes the union's sibling
      t = s.sibling();
      // This record leaves the sibling chain, and whatever followed it now follows the union. The
      // members are then only the item and its redefinitions.
      s.setSibling(null);
      u.setSibling(t);
      // All members get the union as parent
      t = p;
      // The chain from the item now holds the item and this record, and each is reparented to the
      // union.
      do {
        t.setParent(u);
        t = t.sibling();
      } while (t != null);
    } else {
      // Add this redefinition to the existing union,
      // our following sibling becomes the union's sibling
      u.setChild(s);
      // A later redefinition joins the existing union, and its following sibling is handed to the
      // union as well.
      t = s.sibling();
      s.setSibling(null);
      u.setSibling(t);
      s.setParent(u);
    }

    if (m_dbg != null) {
      m_dbg.println("--- union symbol ---");
      u.dump(m_dbg);
    }
    return u;
  }

  protected boolean p_BlankClause(ProtoSym s) {

    dbgln("p_BlankClause");

    // [BLANK [WHEN] ZERO]

    // If BlankZ specified already, report and reset
    if (s.m_blankz) {
      error(m_tok.lineNo(), "Extraneous BLANK WHEN ZERO clause");
    }
    // Set False for now
    s.m_blankz = false;
    // If no BLANK, fail
    if (m_tok.type() != 127) { // BLANK
      error(m_tok.lineNo(), "Expected BLANK");
      return false;
    }
    // If optional WHEN, ignore
    getToken();
    if (m_tok.type() == 459) { // WHEN
      getToken();
    }
    // If no ZERO, fail
    if (m_tok.type() != 464) { // ZERO
      error(m_tok.lineNo(), "Expected ZERO");
      return false;
    }
    s.m_blankz = true;
    return true;
  }

  protected boolean p_Constant(ProtoSym s) {

    // <literal> | figurative constant

    // Disregard sym

    dbgln("p_Constant");
    switch (m_tok.type()) {
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 257:
      case 293:
      case 350:
      case 412:
      case 464:
        return true;
      case 107:
        // May be a signed constant
        getToken();
        switch (m_tok.type()) {
          case 13:
          case 14:
          case 15:
          case 257:
          case 293:
          case 350:
          case 412:
          case 464:
            return true;
          default:
            return false;
        }
      default:
        return false;
    }
  }

  protected boolean p_DataClause(ProtoSym s) {

    // BLANK | EXTERNAL | GLOBAL
    // |JUST[IFIED] | OCCURS | PICTURE | USAGE | SYNC
    // |REDEFINES | RENAMES | SIGN | VALUE

    dbgln("p_DataClause: tok=[" + m_tok.text() + "]");
    switch (m_tok.type()) {
      case 126:
      case 150:
      case 151:
      case 152:
      case 153:
      case 154:
      case 155:
      case 156:
      case 187:
      case 188:
      case 263:
      case 307:
      case 328:
      case 338:
      case 344:
      case 454:
        return p_UsageClause(s);
      case 127:
        return p_BlankClause(s);
      case 238:
        return p_ExternalClause(s);
      case 251:
        return p_GlobalClause(s);
      case 275: // IS
        // After IS, only EXTERNAL or GLOBAL are accepted here.
        getToken();
        switch (m_tok.type()) {
          case 238:
            return p_ExternalClause(s);
          case 251:
            return p_GlobalClause(s);
          default:
            error(m_tok.lineNo(), "Expected EXTERNAL/GLOBAL");
            return false;
        }
      case 276:
        return p_JustClause(s);
      case 315:
        return p_OccursClause(s);
      case 336:
        return p_PictureClause(s);
      case 358:
        return p_RedefinesClause(s);
      case 368:
        return p_RenamesClause(s);
      case 403:
        return p_SignClause(s);
      case 428:
        return p_SyncClause(s);
      case 457:
        return p_ValueClause(s);
      default:
        error(m_tok.lineNo(), "Expected a data clause, found '" +
            m_tok.text() + "'");
        return false;
    }
  }

  protected boolean p_DataClauses(ProtoSym s) {

    // <data-clause> * .

    dbgln("p_DataClauses");
    while (true) {
      getToken();
      dbgln("p_DataClauses: tok '" + m_tok.text() + "'");
      // End of this entire definition
      if (m_tok.type() == 20) { // '.'
        // The period is consumed, and the next record starts with the token after it.
        return true;
      }

      // A level number starts the next definition
      if (m_tok.type() == 11) {
        break;
      }

      // Else parse a data clause

      if (!p_DataClause(s)) {
        error(m_tok.lineNo(), "Bad data item clause");
        return false;
      }
    }
    // Missing period, ignore
    warning(m_tok.lineNo() - 1, "Terminating '.' appears to be missing");
    // The level number is pushed back so that doParse's next getToken starts the following record
    // with it.
    unGetToken(m_tok); // Do lookahead
    m_tok = null; // Force new token
    return true;
  }

  protected boolean p_DataDefinition() {

    // <data-record> <data-clauses> .

    dbgln("p_DataDefinition: tok '" + m_tok.text() + "'");
    if (!p_DataRecord()) {
      // Recovery skips to the next period or end of input. The period is left in m_tok, and
      // doParse's next getToken moves past it.
      error(m_tok.lineNo(), "Recovering, skipping to next '.'");
      // Recover, squawking
      while (m_tok.type() != 20 &&
          m_tok.type() != 1) {
        getToken();
      }
      // Caller needs to reset semantic state
      return false;
    }
    return true;
  }

  protected boolean p_DataLevName(ProtoSym s) {

    // <data-level> <data-name>

    dbgln("p_DataLevName: tok '" + m_tok.text() + "'");
    s.setName(null, null);
    s.m_lineNo = m_tok.lineNo();
    s.m_levelNo = 0;
    // Get level number
    if (m_tok.type() != 11) {
      error(m_tok.lineNo(), "Expected a level number, found '" +
          m_tok.text() + "'");
      return false;
    }
    s.m_levelNo = m_tok.toInt();

    dbgln("level " + s.m_levelNo);
    // Check validity of level number
    if (s.m_levelNo != 66 &&
        s.m_levelNo != 77 &&
        s.m_levelNo != 88) {
      // Levels 66, 77 and 88 pass as written. Any other level outside 1..49 is reported and
      // replaced: 0 becomes 01, and anything else becomes 49.
      if (s.m_levelNo == 0) {
        error(m_tok.lineNo(), "Improper level number '" + m_tok.text() +
            "'; 01 assumed");
        // Assume level 01
        s.m_levelNo = 1;
      } else if (s.m_levelNo < 1 || s.m_levelNo > 49) {
        // Shouldn't be greater than 49
        error(m_tok.lineNo(), "Improper level number '" + m_tok.text() +
            "'; 49 assumed");
        s.m_levelNo = 49;
      }
    }
    // Get data name or FILLER
    getToken();
    // FILLER gets an empty name and stays out of the m_root lookup. Only named items can be found
    // by DEPENDING ON.
    if (m_tok.type() == 243) { // FILLER
      // Name is ""
      s.setName("", null);
    } else if (m_tok.type() == 10) { // Identifier
      // Create dictionary lookup entry
      m_root = s.setName(m_tok.takeText(), m_root);
    } else {
      error(m_tok.lineNo(), "Expected an identifier or FILLER, found '" +
          m_tok.text() + "'");
      return false;
    }
    dbgln("name '" + s.name() + "'");
    // The name's line is kept for later messages about this item.
    s.m_lineNo = m_tok.lineNo();
    return true;
  }

  protected boolean p_DataRecord() {

    // <data-level> <data-name> ...

    dbgln("p_DataRecord: tok '" + m_tok.text() + "'");

    m_next = new ProtoSym();
    // The serial number is taken before the record is parsed, so a failed record leaves a gap in
    // the numbering.
    m_next.m_num = ++m_nSyms; // Add to total symbol count
    // Parse level number and name
    if (!p_DataLevName(m_next)) {
      return false;
    }

    // The previous record is finished here, before this record's clauses are read, because its
    // place in the tree depends on this record's level number. For the first record doSemantics
    // only hangs it under [top] and returns null. On success m_curr is replaced by m_next anyway.
    m_curr = doSemantics(m_curr, m_next);

    // Parse clauses
    if (!p_DataClauses(m_next)) {
      return false;
    }

    // All went well
    m_curr = m_next;
    // m_next is cleared only on success, because doParse's recovery reads it to name the failed
    // record.
    m_next = null;
    return true;
  }

  protected boolean p_DataType(ProtoSym s) {

    // <data-type> [ ( <bitfield-size> ) ]

    int ndx = 0;
    int usage;

    dbgln("p_DataType");

    // Catch duplicates

    if (s.m_usage != 0) {
      error(m_tok.lineNo(), "Extraneous USAGE clause");
    }
    // m_usage is cleared and set only on success, so a failed clause leaves the item with no
    // USAGE.
    s.m_usage = 0;

    switch (m_tok.type()) {
      case 126:
      case 150:
      case 154:
        usage = 30;
        break;
      case 151:
        usage = 100;
        break;
      case 152:
        usage = 101;
        break;
      case 153:
      case 328:
        usage = 60;
        break;
      case 155:
        usage = 30;
        break;
      case 156:
        usage = 30;
        break;
      case 187:
      case 188:
        usage = 120;
        break;
      case 263:
        usage = 85;
        break;
      case 338:
        usage = 150;
        break;
      case 344:
        usage = 151;
        break;
      default:
        error(m_tok.lineNo(), "Expected a USAGE data type, found '" +
            m_tok.text() + "'");
        return false;
    }
    getToken();
    // Optional bitfield size
    if (m_tok.type() == 21) { // '('
      getToken();
      if (m_tok.type() != 11) {
        error(m_tok.lineNo(), "Expected a bitfield size, found '" +
            m_tok.text() + "'");
        // Default to reasonable size
        s.m_len = 1L;
        return false;
      }
      // A parenthesised size turns any listed type into a bitfield. The size in bits stays in
      // m_len until doDataLength converts it to bytes.
      usage = 90; // It's a bitfield
      s.m_len = m_tok.toInt();
      // Check size
      if (s.m_len < 1L || s.m_len > 64L) {
        // Sizes outside 1..64 are reported but kept.
        error(m_tok.lineNo(), "Improper bitfield size (" + s.m_len + ")");
      }
      getToken();
      // Expect ')', whine if missing
      if (m_tok.type() != 22) { // ')'
        error(m_tok.lineNo(), "Expected a ')' following a bitfield size, found '"
            + m_tok.text() + "'");
        return false;
      }
    } else {
      // Put back last token
      unGetToken(m_tok);
    }

    // All went well
    s.m_usage = (short) usage;
    return true;
  }

  protected boolean p_DependingOn(ProtoSym s) {

    // DEPENDING [ON] <qualid>

    QualId q;

    // If already depend qualid, report and reset
    dbgln("p_DependingOn");

    if (s.m_depend != null) {
      error(m_tok.lineNo(), "Extraneous DEPENDING ON clause");
    }
    s.m_depend = null;
    s.m_dependSym = null;

    // Expect DEPENDING, optional ON

    if (m_tok.type() != 181) { // DEPENDING
      error(m_tok.lineNo(), "Expected a DEPENDING ON clause");
      return false;
    }
    getToken();
    if (m_tok.type() == 318) { // ON
      getToken();
    }

    // If no qualified identifer, fail

    q = p_QualifiedId();
    if (q == null) {
      error(m_tok.lineNo(), "Expected a DEPENDING ON qualified identifier");
      return false;
    }
    s.m_depend = q;

    // All went well, caller gets sym
    return true;
  }

  protected boolean p_ExternalClause(ProtoSym s) {

    // [IS] EXTERNAL

    dbgln("p_ExternalClause");

    // If already external, report and reset
    if (s.m_extern) {
      error(m_tok.lineNo(), "Extraneous EXTERNAL clause");
    }
    s.m_extern = false;

    // If no EXTERNAL, fail
    if (m_tok.type() != 238) { // EXTERNAL
      error(m_tok.lineNo(), "Expected EXTERNAL");
      return false;
    }
    s.m_extern = true;

    // All went well, caller gets sym
    return true;
  }

  protected boolean p_GlobalClause(ProtoSym s) {

    // [IS] GLOBAL

    dbgln("p_GlobalClause");

    // If already global, report and reset
    if (s.m_global) {
      error(m_tok.lineNo(), "Extraneous GLOBAL clause");
    }
    s.m_global = false;

    // If no global, fail
    if (m_tok.type() != 251) { // GLOBAL
      error(m_tok.lineNo(), "Expected GLOBAL");
      return false;
    }
    s.m_global = true;

    // All went well, caller gets sym
    return true;
  }

  protected boolean p_IndexedBy(ProtoSym s) {

    // INDEXED [BY] <qualid> *

    QualId q;

    // If already defined, report and reset
    dbgln("p_IndexedBy");

    if (s.m_indexes != null) {
      error(m_tok.lineNo(), "Extraneous INDEXED BY clause");
    }
    s.m_indexes = null;

    // If no INDEXED, fail

    if (m_tok.type() != 264) { // INDEXED
      error(m_tok.lineNo(), "Expected an INDEXED BY clause");
      return false;
    }
    getToken();
    if (m_tok.type() == 130) { // BY
      getToken();
    }
    // While qualified identifiers

    while (m_tok.type() == 10) {
      q = p_QualifiedId();
      if (q == null) {
        error(m_tok.lineNo(), "Expected an INDEXED BY qualified identifier");
        return false;
      }
      if (s.m_indexes == null) {
        s.m_indexes = new Vector<>(1, 1);
      }
      s.m_indexes.addElement(q);
      // p_QualifiedId pushed back its follower, so this reads it again to test for another name.
      getToken();
    }
    unGetToken(m_tok);
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_JustClause(ProtoSym s) {

    // JUSTIFIED [RIGHT]

    dbgln("p_JustClause");

    // If already justified, report and reset
    if (s.m_just != 0) {
      error(m_tok.lineNo(), "Extraneous JUSTIFY clause");
    }
    s.m_just = 0;

    // If no justify, fail
    if (m_tok.type() != 276) { // JUSTIFIED
      error(m_tok.lineNo(), "Expected a JUSTIFIED clause");
      return false;
    }
    // m_just holds a direction token type, the one p_SyncClause uses for LEFT, until RIGHT is
    // seen.
    s.m_just = 283;

    // Get direction
    getToken();
    if (m_tok.type() == 382) { // RIGHT
      s.m_just = 382;
    } else {
      // Left default, put back token
      unGetToken(m_tok);
    }
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_KeyIs(ProtoSym s) {

    // ASCENDING|DESCENDING [KEY] [IS] <qualid> *

    QualId q;

    // If already defined, report and reset
    dbgln("p_KeyIs");

    if (s.m_keys != null) {
      error(m_tok.lineNo(), "Extraneous KEY IS clause");
    }
    s.m_keys = null;
    // If no ASCENDING/DESCENDING, fail
    if (m_tok.type() != 120 &&
        m_tok.type() != 182) {
      error(m_tok.lineNo(), "Expected an ASCENDING/DESCENDING KEY IS clause");
      return false;
    }
    getToken();
    if (m_tok.type() == 279) { // KEY
      getToken();
    }
    if (m_tok.type() == 275) { // IS
      getToken();
    }
    // While qualified identifiers

    while (m_tok.type() == 10) {
      q = p_QualifiedId();
      if (q == null) {
        error(m_tok.lineNo(), "Expected a KEY IS qualified identifier");
        return false;
      }
      if (s.m_keys == null) {
        s.m_keys = new Vector<>(1, 1);
      }
      s.m_keys.addElement(q);
      getToken();
    }
    unGetToken(m_tok);
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_OccursClause(ProtoSym s) {

    // OCCURS [<const-int> TO] <const-int>
    // [TIMES] [DEPENDING [ON] <qualID>]
    // [[ASCENDING | DESCENDING] KEY IS <qualID> *]
    // [INDEXED [BY] <qualID> *]

    Token t = null;
    boolean dep = false;

    dbgln("p_OccursClause");
    // If already arrayed, report and reset
    if (s.m_occurMin != -1) {
      error(m_tok.lineNo(), "Extraneous OCCURS clause");
    }
    // Initially invalid dimensions
    s.m_occurMin = -1;
    // All OCCURS state is reset, so a repeated clause replaces the earlier one instead of merging
    // with it.
    s.m_occurMax = -1;
    s.m_depend = null;
    s.m_dependSym = null;
    s.m_indexes = null;
    s.m_keys = null;
    // If no OCCURS, fail
    if (m_tok.type() != 315) { // OCCURS
      error(m_tok.lineNo(), "Expected an OCCURS clause");
      return false;
    }
    getToken();
    // If no lower bound, fail
    if (m_tok.type() != 11) {
      error(m_tok.lineNo(), "Expected OCCURS lower bound, found '" +
          m_tok.text() + "'");
      return false;
    }
    s.m_occurMin = m_tok.toInt();
    s.m_occurMax = s.m_occurMin;
    getToken();

    // If OCCURS TO, must have upper bound
    if (m_tok.type() == 442) { // TO
      // The TO token is kept to show that a range was given, and to place the warning if no
      // DEPENDING follows.
      t = m_tok;
      m_tok = null;
      getToken();
      if (m_tok.type() != 11) {
        error(m_tok.lineNo(), "Expected OCCURS upper bound, found '" +
            m_tok.text() + "'");
        return false;
      }
      s.m_occurMax = m_tok.toInt();
      if (s.m_occurMin > s.m_occurMax) {
        // Reversed bounds are swapped, so OCCURS 10 TO 2 becomes 2 to 10.
        warning(m_tok.lineNo(), "OCCURS lower bound exceeds upper bound (" +
            s.m_occurMin + " > " + s.m_occurMax + ")");
        // Make min the min
        int i = s.m_occurMax;
        s.m_occurMax = s.m_occurMin;
        s.m_occurMin = i;
      } else if (s.m_occurMin == s.m_occurMax) {
        warning(m_tok.lineNo(), "OCCURS lower and upper bounds are identical (" +
            s.m_occurMin + ")");
      }
      // Advance
      getToken();
    } else {
      // Not an OCCURS TO, upper = min
      if (s.m_occurMax < 1) {
        // A single count below 1 is reported and forced to 1.
        error(m_tok.lineNo(), "OCCURS count must be greater than zero (" +
            s.m_occurMax + ")");
        s.m_occurMin = 1;
        s.m_occurMax = 1;
      } else if (s.m_occurMax == 1) {
        warning(m_tok.lineNo(), "OCCURS count is 1");
      }
    }
    // Ignore optional TIMES
    if (m_tok.type() == 440) { // TIMES
      getToken();
    }
    // While optional OCCURS options
    while (m_tok.type() == 181 ||
        m_tok.type() == 120 ||
        m_tok.type() == 182 ||
        m_tok.type() == 264) {
      // If depending clause
      if (m_tok.type() == 181) {
        if (!p_DependingOn(s)) {
          error(m_tok.lineNo(), "Malformed DEPENDING ON clause");
          return false;
        }
        // If depending and no lower bound
        if (t == null) {
          // No lower bound, assume zero
          warning(m_tok.lineNo(), "OCCURS lower bound assumed to be zero");
          // Without TO, the single count is the maximum, so OCCURS 5 DEPENDING ON N gives 0 to 5.
          s.m_occurMin = 0;
        }
        dep = true;
      } else if (m_tok.type() == 264) {
        if (!p_IndexedBy(s)) {
          error(m_tok.lineNo(), "Malformed INDEXED BY clause");
          return false;
        }
      } else if (m_tok.type() == 120 ||
          m_tok.type() == 182) {
        if (!p_KeyIs(s)) {
          error(m_tok.lineNo(), "Malformed KEY IS clause");
          return false;
        }
      }
      // Each option parser pushes back the token after it, so this reads the start of the next
      // option.
      getToken();
    }
    // The first token that is not an OCCURS option goes back for p_DataClauses.
    unGetToken(m_tok);

    // OCCURS TO needs a DEPENDING clause, squawk if not
    if (t != null && !dep) {
      // Extraneous
      warning(t.lineNo(), "Extraneous OCCURS TO clause ignored");
      // A range without DEPENDING becomes fixed at the lower bound, so OCCURS 2 TO 10 gives 2.
      s.m_occurMax = s.m_occurMin;
      t = null;
    }
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_PictureClause(ProtoSym s) {

    // PICTURE [IS] <picture>

    dbgln("p_PictureClause");

    // If picture already defined, report and reset
    if (s.m_pic != null) {
      error(m_tok.lineNo(), "Extraneous PICTURE clause");
    }
    s.m_pic = null;
    s.m_picType = null;

    // If no picture, fail
    if (m_tok.type() != 336) { // PICTURE
      error(m_tok.lineNo(), "Expected a PICTURE clause");
      return false;
    }
    getToken();
    if (m_tok.type() == 275) { // IS
      getToken();
    }
    if (m_tok.type() != 16 &&
        m_tok.type() != 3) {
      error(m_tok.lineNo(), "Expected a PICTURE specification, found '" +
          m_tok.text() + "'");
      return false;
    }
    s.m_pic = m_tok.takeText();
    // Create picture object and try to parse picture
    s.m_picType = new Pic();
    // A malformed picture is reported, but the clause still succeeds so the remaining clauses are
    // read.
    if (s.m_picType.parse(s.m_pic) == 1) {
      error(m_tok.lineNo(), "Malformed PICTURE specification: '" + s.m_pic +
          "'");
    }
    // All went well, caller gets sym
    return true;
  }

  protected QualId p_QualifiedId() {

    // <identifier> [IN|OF <identifier>] *

    QualId qid = null;
    QualId last = null;
    QualId next;

    dbgln("p_QualifiedId");

    // While identifier
    while (m_tok.type() == 10) {
      // A OF B OF C is returned as A, with each name linked to the next by setOf.
      next = new QualId(m_tok.text());
      if (qid == null) {
        qid = next;
      }
      if (last != null) {
        last.setOf(next);
      }
      getToken();
      // While IN or OF, continue
      if (m_tok.type() == 262) { // IN/OF
        last = next;
        getToken();
        // Must be identifier here
        if (m_tok.type() != 10) {
          error(m_tok.lineNo(), "Missing identifier following IN/OF, found '" +
              m_tok.text() + "'");
          return null;
        }
      } else {
        // The token after the last name is pushed back. A null return leaves the offending token
        // in m_tok.
        unGetToken(m_tok);
        // Not followed by OF/IN, done
        break;
      }
    }

    // All went well, caller gets qualif id
    return qid;
  }

  protected boolean p_RedefinesClause(ProtoSym s) {

    // REDEFINES <identifier>

    dbgln("p_RedefinesClause");

    // If redefines already defined, report and reset
    if (s.m_redef != null) {
      error(m_tok.lineNo(), "Extraneous REDEFINES clause");
    }
    s.m_redef = null;
    // If no redefines, fail
    if (m_tok.type() != 358) { // REDEFINES
      error(m_tok.lineNo(), "Expected a REDEFINES clause");
      return false;
    }

    // Only plain vanilla identifiers allowed
    getToken();
    if (m_tok.type() != 10) {
      error(m_tok.lineNo(), "Expected a REDEFINES identifier, found '" +
          m_tok.text() + "'");
      return false;
    }
    s.m_redef = m_tok.text();
    dbgln("redefines '" + s.m_redef + "'");

    // Only one identifier allowed
    getToken();
    // If qualified identifier, bad
    if (m_tok.type() == 262) { // IN/OF
      error(m_tok.lineNo(), "REDEFINES identifier cannot be qualified");
      return false;
    }
    unGetToken(m_tok);

    // All went well, caller gets sym
    return true;
  }

  protected boolean p_RenamesClause(ProtoSym s) {

    // RENAMES <qualid> [THRU <qualid>]

    dbgln("p_RenamesClause");

    // If already renaming another, report and reset
    if (s.m_rename1 != null) {
      error(m_tok.lineNo(), "Extraneous RENAMES clause");
    }
    s.m_rename1 = null;
    s.m_rename2 = null;

    // If no renaming, fail
    if (m_tok.type() != 368) { // RENAMES
      error(m_tok.lineNo(), "Expected a RENAMES clause");
      return false;
    }
    getToken();

    QualId q1 = p_QualifiedId();
    if (q1 == null) {
      error(m_tok.lineNo(), "Expected a RENAMES qualified identifier, found '" +
          m_tok.text() + "'");
      return false;
    }

    // Set symbol as renames, force usage
    s.m_rename1 = q1;
    if (s.m_usage != 0) {
      warning(m_tok.lineNo(), "USAGE clause ignored for RENAMES item");
    }
    // Forcing USAGE here sends the item to the RENAMES branch of doDataType.
    s.m_usage = 163;

    // See if THRU part

    getToken();
    if (m_tok.type() != 439) { // THRU
      unGetToken(m_tok);
      return true;
    }
    getToken();
    QualId q2 = p_QualifiedId();
    if (q2 == null) {
      error(m_tok.lineNo(), "Expected a RENAMES THRU identifier, found '" +
          m_tok.text() + "'");
      return false;
    }
    s.m_rename2 = q2;

    // All went well
    return true;
  }

  protected boolean p_SignClause(ProtoSym s) {

    // SIGN [IS] LEADING|TRAILING [SEPARATE]

    dbgln("p_SignClause");

    // If already defined, report and reset
    if (s.m_sign != 0) {
      error(m_tok.lineNo(), "Extraneous SIGN clause");
    }
    s.m_sign = 0;

    // If no SIGN, fail
    if (m_tok.type() != 403) { // SIGN
      error(m_tok.lineNo(), "Expected a SIGN clause");
      return false;
    }
    getToken();
    if (m_tok.type() == 275) { // IS
      getToken();
    }
    if (m_tok.type() == 282) { // LEADING
      // This encoding is the one doDataType reads: 1 leading, 2 trailing, 3 leading separate, 4
      // trailing separate.
      s.m_sign = 1;
    } else if (m_tok.type() == 445) { // TRAILING
      s.m_sign = 2;
    } else {
      error(m_tok.lineNo(), "Expected LEADING/TRAILING, found '" +
          m_tok.text() + "'");
      return false;
    }
    getToken();
    if (m_tok.type() == 396) { // SEPARATE
      if (s.m_sign == 1) {
        s.m_sign = 3;
      } else {
        s.m_sign = 4;
      }
    } else {
      unGetToken(m_tok);
    }
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_SyncClause(ProtoSym s) {

    // SYNC [LEFT|RIGHT]

    dbgln("p_SyncClause");
    // If SYNC, report and reset
    if (s.m_sync != 0) {
      error(m_tok.lineNo(), "Extraneous SYNC clause");
    }
    s.m_sync = 0;
    if (m_tok.type() != 428) { // SYNC
      error(m_tok.lineNo(), "Expected a SYNC clause");
      return false;
    }
    // The optional direction is still read so that its token is consumed.
    getToken();
    if (m_tok.type() == 283) { // LEFT
      s.m_sync = 283;
    } else if (m_tok.type() == 382) { // RIGHT
      s.m_sync = 382;
    } else {
      // Left default, put back token
      s.m_sync = 283;
      unGetToken(m_tok);
    }

    // SYNC is accepted but not applied
    s.m_sync = 0;

    // All went well, caller gets sym
    return true;
  }

  protected boolean p_UsageClause(ProtoSym s) {

    // [USAGE [IS]] <data-type> | NO USAGE

    dbgln("p_UsageClause");

    if (s.m_usage != 0) {
      error(m_tok.lineNo(), "Extraneous USAGE clause");
    }
    s.m_usage = 0;

    if (m_tok.type() == 454) { // USAGE
      getToken();
      if (m_tok.type() == 275) { // IS
        getToken();
      }
    } else if (m_tok.type() == 307) { // NO
      getToken();
      if (m_tok.type() == 454) {
        dbgln("usage is NO USAGE");
        // NO USAGE names no data type, so p_DataType is skipped.
        s.m_usage = 1;
        return true;
      } else {
        error(m_tok.lineNo(), "Malformed USAGE clause");
        unGetToken(m_tok);
        return false;
      }
    }

    if (!p_DataType(s)) {
      error(m_tok.lineNo(), "Malformed USAGE clause");
      return false;
    }
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_ValueClause(ProtoSym s) {

    // VALUE [IS] <value-init> *

    dbgln("p_ValueClause");
    // If values already defined, report and reset
    if (s.m_value != null) {
      error(m_tok.lineNo(), "Extraneous VALUES clause");
    }
    s.m_value = null;
    if (m_tok.type() != 457) { // VALUE
      error(m_tok.lineNo(), "Expected a VALUE clause");
      return false;
    }
    getToken();
    if (m_tok.type() == 275) { // IS
      getToken();
    }

    // Values are checked for syntax only and not stored.

    if (!p_ValueInits(s)) {
      error(m_tok.lineNo(), "Malformed VALUE clause");
      return false;
    }
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_ValueInit(ProtoSym s) {

    // <data-literal> [THRU <data-literal>]

    dbgln("p_ValueInit");

    // Look for one mandatory literal constant
    if (!p_Constant(s)) {
      error(m_tok.lineNo(), "Missing VALUE literal constant, found '" +
          m_tok.text() + "'");
      return false;
    }
    getToken();
    // Look for optional THRU and another constant
    if (m_tok.type() == 439) { // THRU
      getToken();
      if (!p_Constant(s)) {
        error(m_tok.lineNo(), "Missing literal constant after THRU, found '" +
            m_tok.text() + "'");
        return false;
      }
    } else {
      unGetToken(m_tok);
    }
    // All went well, caller gets sym
    return true;
  }

  protected boolean p_ValueInits(ProtoSym s) {

    // <value-init> *

    dbgln("p_ValueInits");

    // While more constants are available

    while (p_Constant(s)) {
      if (!p_ValueInit(s)) {
        error(m_tok.lineNo(), "Malformed VALUE clause");
        return false;
      }
      // Move on to the next token
      getToken();
    }
    // Put back last token
    unGetToken(m_tok);
    return true;
  }

  // PRIVATE

  private void usage() {

    System.err.println("[com.bea.dmd.cobol.DataParser, $Revision: 1.2 $]");
    System.err.println();
    System.err.println("usage:  java DataParser [-option...] file...");
    System.err.println();
    System.err.println("Parses one or more COBOL copybook source files.  If 'file' is");
    System.err.println("\"-\", then source is read from the standard input.  All output");
    System.err.println("is written to the standard output, including error messages.");
    System.err.println();
    System.err.println("Options");
    System.err.println("    -D          Enable debugging traces.");
    System.err.println("    -Ds         Dump the symbol table contents.");
    System.err.println("    -d          Enable debug (D) source lines.");
    System.err.println("    -r <num>    Set the source line right margin column.");
    System.exit(E_USAGE);
    return;
  }

  private void run(String args[]) throws java.io.IOException {

    int rMargin = 72;
    Reader r = new InputStreamReader(System.in);
    PrintWriter o = new PrintWriter(System.out, true);

    setOutput(o);

    // Check for options, compacting file names to the front
    int i, j;

    // Options are removed in place, with j counting the file names kept. After "-D a.cpy -r 80
    // b.cpy", args starts with a.cpy, b.cpy and j is 2.
    for (i = 0, j = 0; i < args.length; i++ , j++) {
      args[j] = args[i];
      if (args[i].equals("-D")) {
        // -D sends both traces and symbol dumps to standard output.
        m_dbg = o;
        m_dbgSym = o;
        j-- ;
      } else if (args[i].equals("-Ds")) {
        m_dbgSym = o;
        j-- ;
      } else if (args[i].equals("-d")) {
        setDebugLn(true);
        j-- ;
      } else if (args[i].equals("-r")) {
        i++ ;
        if (i >= args.length) {
          usage(); // Needs arg
        }
        // The margin applies to every file, including those named before -r. A non-numeric value
        // throws NumberFormatException.
        rMargin = Integer.parseInt(args[i]);
        j-- ;
      } else if (args[i].equals("-?")) {
        // usage() exits with E_USAGE and does not return.
        usage();
      }
    }
    // At least one file name is required.
    if (j < 1) {
      usage();
    }
    for (i = 0; i < j; i++) {
      Reader in;
      if (args[i].equals("-")) {
        in = r;
        // "-" reads from standard input through the shared reader.
        setSourceName("-");
      } else {
        try {
          in = new FileReader(args[i]);
          setSourceName(args[i]);
        } catch (FileNotFoundException e) {
          o.print("Can't open/read '");
          o.print(args[i]);
          o.print("' ");
          o.println(e.getMessage());
          continue;
        }
      }
      setRMargin(rMargin);
      setInput(in);
      o.print("Parsing file '");
      o.print(args[i]);
      o.println("'");
      SymbolTable sym = parse();
      if (sym != null) {
        o.println("Parse was successful");
        sym.setSourceFileName(args[i]);
        sym.setSourceDate(new Date(new File(args[i]).lastModified()));
      } else {
        o.println("Parse failed (null symbol tree)");
        if (m_tok != null) {
          o.println("Last token: '" + m_tok.text() + "'");
        }
      }
      // The shared standard-input reader is left open; only file readers are closed.
      if (in != r) {
        in.close();
        in = null;
      }
      sym = null;
      o.println();
      o.flush();
      System.runFinalization();
      System.gc();
    }
    close();
    System.exit(E_OKAY);
  }
}
