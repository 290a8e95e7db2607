package com.bea.base.io;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UTFDataFormatException;

  //-------------------------------------------------------------------------
  /**
   * LineStream is similar to a FilterReader except that it is designed to
   * read entire lines from a stream.
   *
   * @see SourceLine
   */
public class LineStream {
  //-----------------------------------------------------------------------
  // CLASS DATA (private)...

  private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/LineStream.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

  //-------------------------------------------------------------------------
  // CLASS DATA (final)...

  /**
   * CH_EOF is the End of File character.
   */
  public static final int CH_EOF = -1;

  /**
   * CH_EOLN marks the end of a readLine line.
   */
  public static final int CH_EOLN = -2;

  /**
   * CH_SPLICE is a code for when a line is spliced onto the previous line.
   */
  public static final int CH_SPLICE = -3;

  /**
   * CH_SP is the space character.
   */
  public static final int CH_SP = ' ';

  //-------------------------------------------------------------------------
  // CLASS DATA (protected)...

  /**
   * Maximum line length before truncation.
   */
  protected static final int LINESZ = 2000;

  /**
   * Return code -- success.
   */
  protected static final int RC_OKAY = 0;

  /**
   * Return code -- invalid command usage.
   */
  protected static final int RC_USAGE = 127;

  //------------------------------------------------------------------------
  // OBJECT DATA (protected)...

  protected String m_fName = null; // Source filename or NULL for stdin.
  protected Reader m_in = null; // Input stream.
  protected PrintWriter m_out = null; // Output stream for error messages.
  protected int m_len = 0; // Length, in characters, of the current line.
  protected int m_lineNo = 0; // Source line number.
  protected int m_colNo = 0; // Current character column number.
  protected int m_nChars = 0; // Character count in the current stream.
  /**
   * setInput sizes the line buffer from this value, so setRMargin affects truncation only when it
   * is called before setInput.
   */
  protected int m_rMargin = 72; // Maximum source text column.
  protected int m_tabSz = 8; // Tab column width.
  protected int m_ungetCh = CH_EOF; // Charater pushback buffer value.
  protected int m_nErrs = 0; // Error count in current stream.
  protected int m_nWarns = 0; // Warning mesg count in current stream.
  protected char m_line[] = null; // Line input buffer.
  protected boolean m_test = false; // Test mode flag.
  protected PrintWriter m_dbg = null; // Debug trace stream (or null to disable).

  //---------------------------------------------------------------------
  // MAIN...

  /**
   * Main is a primarily used for testing.
   *
   * @param aRgv Command line arguments.
   */
  public static void main(String[] aRgv) throws IOException {
    new LineStream().run(aRgv);
  }

  //-------------------------------------------------------------------------
  // FUNCTIONS (public)...

  /**
   * LineStream constructor for unitialized device.
   */
  public LineStream() {
  }

  /**
   * LineStream constructor which sets the reader.
   *
   * @param in Reader object.
   */
  public LineStream(Reader in) {
    // The buffer gets the default margin of 72, so longer lines are truncated unless setRMargin
    // and setInput are called again.
    setInput(in);
  }

  /**
   * Closes the reader.
   */
  public void close() {
    m_len = 0;
    m_line = null;
    m_fName = null;

    // The reader is only null if never set or already at EOF; the buffer and name are cleared
    // either way, and getLine checks m_in before touching m_line.
    if (null == m_in) {
      return;
    }

    try {
      m_in.close();
    } catch (IOException aE) {
    }

    m_in = null;
  }

  /**
   * Sets the print writer, to be used as the error stream.
   *
   * @param out PrintWriter object.
   *
   * @return true
   */
  public boolean setOutput(PrintWriter out) {
    this.m_out = out;
    return true;
  }

  /**
   * Close the current source stream if set.  If in has previously been
   * set, then any remaining characters in the stream will be lost.
   *
   * @param in Reader object.
   */
  public void setInput(Reader in) {
    if (null != m_in) {
      // close() also clears m_fName, so setSourceName must be called after setInput, as run does.
      close();
    }

    m_lineNo = 0;
    m_len = 0;
    m_colNo = 0;
    m_nChars = 0;
    m_nErrs = 0;
    m_nWarns = 0;
    m_ungetCh = CH_EOF;

    int sz = LINESZ;

    // A margin of zero, or one at or above LINESZ, gives a 2000-character buffer.
    if (m_rMargin > 0 && m_rMargin < LINESZ) {
      sz = m_rMargin;
    }

    m_line = new char[sz];
    m_in = in;
  }

  /**
   * Sets the source filename or NULL to unset the name.
   *
   * @param fName A String representing the source filename or stdin.
   * set to null.
   */
  public void setSourceName(String fName) {
    this.m_fName = fName;
  }

  /**
   * Set the right margin.  A right-margin of zero disables margin
   * checking.
   *
   * @param rMargin Right margin column or zero.
   */
  public void setRMargin(int rMargin) {
    this.m_rMargin = rMargin;
  }

  /**
   * Set the tab column width.  A tab size of zero disables tab
   * expansion.  Note that tab processing stalls when the input line
   * reaches the right margin.  This prevents the line length from
   * growing only by virue of tab expansion.
   *
   * @param tabSz Tab column width.
   */
  public void setTabSize(int tabSz) {
    // Zero is allowed and turns tab expansion off.
    if (tabSz < 0) {
      throw new IllegalArgumentException("Negative tab size (" + tabSz + ")");
    }

    this.m_tabSz = tabSz;
  }

  /**
   * Read a line from the source stream.
   *
   * @return NULL if end of input stream.
   */
  public SourceLine readLine() {
    return getLine();
  }

  /**
   * Print a message with optional source code position using the
   * format:
   *   filename:line: "warning: " message
   *
   * @param lineNo Integer line number or -1.
   * @param msgTypePfx Message type prefix ("error", etc).
   * @param msg Printable message.
   */
  public void printMsg(int lineNo, String msgTypePfx, String msg) {
    // With no writer, messages are dropped, but error and warning still count them.
    if (null == m_out) {
      return;
    }

    // Locking the shared writer keeps the parts of one message together when several streams
    // report to it.
    synchronized (m_out) {
      if (null != m_fName) {
        m_out.print(m_fName);
        m_out.print(":");
      }

      m_out.print(" ");
      m_out.print(lineNo);
      m_out.print(": ");
      m_out.print(msgTypePfx);
      m_out.print(msg);
      m_out.println();
      m_out.flush();
    }
  }

  //-------------------------------------------------------------------------
  // INTERNAL FUNCTIONS...

  /**
   * Print an error message.
   *
   * @param lineNo Source line number or -1.
   * @param errTxt Error text.
   */
  protected void error(int lineNo, String errTxt) {
    m_nErrs++;
    printMsg(lineNo, "error: ", errTxt);
  }

  /**
   * Print an warning message.
   *
   * @param lineNo Source line number or -1.
   * @param errTxt Error text.
   */
  protected void warning(int lineNo, String errTxt) {
    m_nWarns++;
    printMsg(lineNo, "warning: ", errTxt);
  }

  /**
   * Print a debug trace if debugs enabled.
   *
   * @param trace Trace message.
   */
  protected void dbg(String trace) {
    if (null == m_dbg) {
      return;
    }

    m_dbg.print(trace);
  }

  /**
   * Print a debug trace if debugs enabled.
   *
   * @param trace Trace message.
   */
  protected void dbgln(String trace) {
    if (null == m_dbg) {
      return;
    }

    m_dbg.println(trace);
  }

  /**
   * Get the next character from the current input stream.
   *
   * @return An integer containing (int)char or a CH_* code.
   */
  protected int getCh() {
    if (null == m_in) {
      return CH_EOF;
    }

    int ch = CH_EOF;

    // The pushed-back character was already counted when it was read ahead, so the count is taken
    // back before the increment below.
    if (m_ungetCh != CH_EOF) {
      ch = m_ungetCh;
      m_ungetCh = CH_EOF;
      m_nChars--;
    }

    try {
      if (ch == CH_EOF) {
        ch = m_in.read();
      }

      m_nChars++;
      m_colNo++;

      // The reader is closed and nulled here, so every later call returns CH_EOF at the check
      // above.
      if (ch == CH_EOF) {
        try {
          m_in.close();
        } catch (IOException aE) {
        }

        m_in = null;
        ch = CH_EOF;
        m_nChars--;
      } else if (ch == '\n') {
        ch = CH_EOLN;
      } else if (ch == '\r') {
        // CR LF forms one end of line. A lone CR also ends the line, and the character after it is
        // pushed back for the next call.
        int ch2 = m_in.read();

        m_nChars++;

        if (ch2 == '\n') {
          ch = CH_EOLN;
        } else {
          ch = CH_EOLN;
          m_ungetCh = ch2;
        }
      } else if (ch == '\t') {
        // Tabs are passed through unchanged.
      } else if (ch == '\f') {
        // Form feed and NUL become spaces without a warning; other control characters are warned
        // about first.
        ch = CH_SP;
      } else if (ch == '\0') {
        ch = CH_SP;
      } else if (CType.isControl((char) ch)) {
        warning(m_lineNo, "Unprintable source character (X'" + CType.toHex2(ch) + "') ignored");
        ch = CH_SP;
      }

      return ch;
    } catch (UTFDataFormatException aE) {
      warning(m_lineNo, "Invalid UTF-8 character encoding ignored");
      return CH_SP;
    } catch (IOException aE) {
      // Any other read failure ends input as if at EOF.
      close();
      return CH_EOF;
    }
  }

  /**
   * Read a source line from the input stream.
   *
   * @return A SourceLine oject initialized by this method, or null at
   * end of input.
   */
  protected SourceLine getLine() {
    m_len = 0;
    m_colNo = 0;

    int col = 0;

    if (null == m_in) {
      return null;
    }

    m_lineNo++;

    int ch = getCh();

    // ---------------------------------------------------------------------
    // HANDLE EOF OR EMPTY STREAM...

    if (ch == CH_EOF) {
      // The increment is undone so that m_lineNo counts only the lines returned.
      m_lineNo--;
      return null;
    }

    // ---------------------------------------------------------------------
    // READ NEXT LINE...

    while (ch != CH_EOLN && ch != CH_EOF) {
      // col counts display columns including tab expansion, while m_len counts stored characters.
      // The two stay equal until the buffer fills.
      if (col < m_line.length) {
        m_line[m_len++] = (char) ch;
      } else if (col == m_line.length && ch != CH_SP && m_line[col - 1] != ' ') {
        warning(m_lineNo, "Source line is too long (" + m_line.length + "), truncated");
      }

      col++;

      // -----------------------------------------------------------------
      // If tab conversions are enabled, replace the tab with spaces
      // (up to the next tab column) without writing past the end of
      // the line buffer.

      if (ch == '\t' && m_tabSz > 0) {
        if (col <= m_line.length) {
          m_line[col - 1] = ' ';
        }

        // Spaces are added up to the next multiple of m_tabSz. With a size of 8, "ab\tc" stores
        // "ab", six spaces, then "c" at index 8.
        while (col % m_tabSz > 0) {
          // Expansion stops storing at the buffer end, so tabs alone cannot push the line past the
          // margin.
          if (col < m_line.length) {
            m_line[m_len++] = ' ';
          }

          col++;
          m_colNo++;
        }
      }

      ch = getCh();
    }

    return new SourceLine(m_line, m_len, m_lineNo);
  }

  private void usage() {
    System.out.println("[LineStream.java, $Revision: 1.2 $]\n\n" + "usage:  java com.bea.base.io.LineStream [-option...] file...\n\n" + "Parses one or more COBOL copybook source files.  If 'file' is \"-\", then source\n" + "is read from the standard input.  All output is written to the standard output,\n" + "including error messages.\n\n" + "Options:\n" + "    -D      Enable debugging traces.\n" + "    -c      Print source characters instead of lines.\n" + "    -l      Print source lines (default).\n");
    System.exit(RC_USAGE);
  }

  private void run(String[] aRgv) throws IOException {
    boolean dolines = false;
    boolean dochars = false;

    m_test = true;

    System.out.println("LineStream.run()...");
    System.out.println("Create stdin & stdout streams");

    Reader std = new InputStreamReader(System.in);
    PrintWriter out = new PrintWriter(System.out, true);

    out.println("Set output to stdout");

    setOutput(out);

    out.println("Parse options");

    int aRgc = 0;
    int aRgcPrime = 0;
    while (aRgc < aRgv.length) {
      out.println("argv[" + aRgc + "], \"" + aRgv[aRgc] + "\"");

      // Non-option arguments are compacted to the front of aRgv. aRgcPrime ends as the number of
      // file names.
      aRgv[aRgcPrime] = aRgv[aRgc];

      if (aRgv[aRgc].equals("-D")) {
        out.println("Debugs enabled (stdout)");
        m_dbg = out;
        aRgcPrime--;
      } else if (aRgv[aRgc].equals("-l")) {
        out.println("Read lines");
        dochars = false;
        dolines = true;
        aRgcPrime--;
      } else if (aRgv[aRgc].equals("-c")) {
        out.println("Read characters");
        dochars = true;
        dolines = false;
        aRgcPrime--;
      }

      aRgc++;
      aRgcPrime++;
    }

    if (!dolines && !dochars) {
      dolines = true;
    }

    // usage() exits with RC_USAGE, so the loop below always has at least one name.
    if (aRgcPrime < 1) {
      usage();
    }

    for (aRgc = 0; aRgc < aRgcPrime; aRgc++) {
      Reader in = null;
      if (aRgv[aRgc].equals("-")) {
        out.println("Read from stdin");
        in = std;
      } else {
        try {
          out.println("Open/read \"" + aRgv[aRgc] + "\"");
          in = new FileReader(aRgv[aRgc]);
        } catch (FileNotFoundException aE) {
          out.print("Can't open/read \"");
          out.print(aRgv[aRgc]);
          out.print("\"");
          if (null != aE.getMessage()) {
            out.print(": ");
            out.print(aE.getMessage());
          }
          out.println();
          continue;
        }
      }

      out.print("Lexing file \"");
      out.print(aRgv[aRgc]);
      out.println("\"");

      setInput(in);
      setSourceName(aRgv[aRgc]);

      if (dolines) {
        while (readLine() != null) {
          if (m_lineNo < 100) {
            out.print(" ");
          }
          if (m_lineNo < 10) {
            out.print(" ");
          }

          out.print(m_lineNo);
          out.print(": {");
          out.print(new String(m_line, 0, m_len));
          out.println("}");
        }

        out.println(m_lineNo + " Lines, " + m_nChars + " Characters");
      } else if (dochars) {
        // getCh does not advance m_lineNo, so character mode counts lines itself on each EOLN.
        m_lineNo = 1;
        int ch;
        do {
          ch = getCh();

          if (m_nChars < 10000) {
            out.print(" ");
          }
          if (m_nChars < 1000) {
            out.print(" ");
          }
          if (m_nChars < 100) {
            out.print(" ");
          }
          if (m_nChars < 10) {
            out.print(" ");
          }

          out.print(m_nChars);

          out.print(" ");

          if (m_lineNo < 100) {
            out.print(" ");
          }
          if (m_lineNo < 10) {
            out.print(" ");
          }

          out.print(m_lineNo);
          out.print(".");

          if (m_colNo < 10) {
            out.print(" ");
          }

          out.print(m_colNo);
          out.print(": ");

          if (ch == CH_EOF) {
            out.print("EOF");
            m_colNo = 0;
          } else if (ch == CH_EOLN) {
            out.print("EOLN");
            m_lineNo++;
            m_colNo = 0;
          } else if (CType.isPrint((char) ch)) {
            out.print("{");
            out.print((char) ch);
            out.print("}");
          } else {
            switch ((char) ch) {
              case '\b':
                out.print("{\\b}");
                break;
              case '\f':
                out.print("{\\f}");
                break;
              case '\n':
                out.print("{\\n}");
                break;
              case '\r':
                out.print("{\\r}");
                break;
              case '\t':
                out.print("{\\t}");
                break;
              default:
                out.print("{0x" + CType.toHex2(ch) + "}");
            }
          }

          out.println();
        }
        while (ch != CH_EOF);

        out.println(m_lineNo + " Lines, " + m_nChars + " Characters");
      }

      // Readers opened here are closed, but standard input is left open.
      if (in != std) {
        in.close();
      }

      in = null;
      System.runFinalization();
      System.gc();
    }

    close();
    System.exit(RC_OKAY);
  }
}
