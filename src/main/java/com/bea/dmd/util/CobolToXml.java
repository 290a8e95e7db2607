/*
 * A command-line driver that parses one or more COBOL copybook sources into symbol trees with
 * DataParser and writes an XML definition for each through one XmlWriter. A single pass over the
 * arguments sets fields and locals from the options and packs the remaining names to the front of
 * args. The output writer is chosen before any input is read and is shared by every file. Each
 * input reader is opened, parsed and closed in turn, and each parsed tree is stamped with the
 * record name, version and source name before generation.
 */
package com.bea.dmd.util;

import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.xml.GenerateDTD;
import com.bea.dmd.xml.GenerateSchema;
import com.bea.dmd.xml.WriteXmlSchema;
import com.bea.dmd.xml.XmlWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Date;

public class CobolToXml {

  public static final int VERS = 203;
  private static final String ID=
  "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/util/CobolToXml.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
  private static final String COPYRIGHT= "\n"+
  "Copyright \u00bf1999-2000, Example Corp., all rights reserved.\n";

  public static void main(String[] args) {
    new CobolToXml().run(args);
  } // main

  /**
   * Exit codes passed to System.exit: E_OKAY at the end of run, E_WRITE when the output file
   * cannot be opened, and E_USAGE from usage().
   */
  public static final int E_OKAY  = 0;
  public static final int E_WRITE = 1;
  public static final int E_READ  = 2;
  public static final int E_USAGE = 127;

  /**
   * Output styles set by -go, -gd and -gs; run maps each one to its own XmlWriter implementation.
   */
  protected static final int STYLE_DECL   = 1;
  protected static final int STYLE_DTD    = 2;
  protected static final int STYLE_SCHEMA = 3;

  /**
   * Defaults are the record name '_unnamed', the output '-' (meaning standard output) and the
   * version '1.0'. Options overwrite them before any file is read.
   */
  protected String m_name = "_unnamed";
  protected PrintWriter m_out = null;
  protected String m_outFname = "-";

  protected Reader m_in = null;
  protected String m_inFname = null;

  protected String m_vers = "1.0";

  protected DataParser m_parser = null;
  protected PrintWriter m_dbg = null;

  protected XmlWriter m_xmlOut = null;
 

  /**
   * Prints the help text on standard error and then calls System.exit with E_USAGE, so control
   * never returns to the caller.
   */
  private void usage() {
    System.err.println("["+
      "CobolToXml.java, $Revision: 1.2 $"+
      "]");
    System.err.println();
    System.err.println("usage:  java CobolToXml [-option...] file"); 
    System.err.println("");
    System.err.println("Parses a COBOL copybook source file, converting it into an XML");
    System.err.println("structure meta-definition file.  If 'file' is \"-\", then COBOL");
    System.err.println("source is read from the standard input.  All output is written");
    System.err.println("to the standard output (unless the '-o' option is given),");
    System.err.println("including error messages.");
    System.err.println();
    System.err.println("Options:"); 
    System.err.println("    -D          Enable debugging traces.");
    System.err.println("    -d          Enable debug (D) source lines.");
    System.err.println("    -gd         Generate XML/DTD definitions.");
    System.err.println("    -go         Generate old-style XML declarations.");
    System.err.println("    -gs         Generate XML/Schema definitions (default).");
    System.err.println("    -j          Convert field names into Java identifiers.");
    System.err.println("    -n name     Structure/record name.");
    System.err.println("    -o file     Output file (instead of standard output).");
    System.err.println("    -v num      Record version number (default is '1.0').");
    System.exit(E_USAGE);
  } // usage


  private void run(String[] args) {
    int i;
    int idx = 0;
    Object errOut = null;
    SymbolTable  proot = null;
    boolean javisize = false;
    int style = STYLE_SCHEMA;
    InputStreamReader stdin = new InputStreamReader(System.in);
    PrintWriter stdout = new PrintWriter(System.out, true);

    m_parser = new DataParser(stdout);
    // i reads every argument while idx marks where the next file name goes, and each option
    // decrements idx so its slot is reused. Example: '-n rec a.cbl' ends with idx 1 and args[0]
    // equal to 'a.cbl'. Any argument not matched below, including an unknown dash option, stays as
    // a file name.
    for (i=0; i < args.length; i++, idx++) {
      try {
        // Copying before testing does no harm for options, because the decremented idx lets the
        // next kept argument overwrite this slot.
        args[idx] = args[i];
        if (args[i].equals("-D")) {
          m_dbg = stdout;
          m_parser.setDebugOutput(m_dbg);
          --idx;
          continue;
        }
        if (args[i].equals("-d")) {
          m_parser.setDebugLn(true);
          --idx;
          continue;
        }
        if (args[i].equals("-gd")) {
          style = STYLE_DTD;
          --idx;
          continue;
        }
        if (args[i].equals("-go")) {
          style = STYLE_DECL;
          --idx;
          continue;
        }
        if (args[i].equals("-gs")) {
          style = STYLE_SCHEMA;
          --idx;
          continue;
        }
        if (args[i].equals("-j")) {
          javisize = true;
          --idx;
          continue;
        }
        if (args[i].equals("-n")) {
          // The value comes from the next argument, and i is advanced past it. When that argument
          // is missing, the index error is caught below and usage() exits.
          m_name = args[++i];
          --idx;
          continue;
        }
        if (args[i].equals("-o")) {
          m_outFname = args[++i];
          --idx;
          continue;
        }
        if (args[i].equals("-v")) {
          m_vers = args[++i];
          --idx;
          continue;
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        usage();
      }
    }
    // No file names remained after the options, so usage() exits.
    if (idx < 1) {
      usage();
    }
    
    // Was an output file specified?
    if (m_outFname.equals("-")) {
      m_out = stdout;
    } else {
      try {
        // The file writer flushes on each println. If it cannot be opened, the program ends with
        // E_WRITE before any input is read.
        m_out = new PrintWriter(new FileWriter(m_outFname), true);
      } catch (IOException e) {
        stdout.print("Can't open/write '");
        stdout.print(m_outFname);
        stdout.print("' ");
        stdout.println(e.getMessage());
        System.exit(E_WRITE);
      }
    }

    // Initialize the output (generation) routines 
    switch (style) {
      // style only ever holds one of these three constants, so the default branch is not reached
      // and m_xmlOut is always set.
      case STYLE_DECL:    m_xmlOut = new WriteXmlSchema(m_out); break;
      case STYLE_DTD:     m_xmlOut = new GenerateDTD(m_out); break;
      case STYLE_SCHEMA:  m_xmlOut = new GenerateSchema(m_out); break;
      default:            break;
    }

    // Set the options
    if (javisize) {
      // The F_JAVIFY bit from GenerateDTD is passed to whichever writer was chosen.
      m_xmlOut.setFlags(GenerateDTD.F_JAVIFY);
    }

    // After compaction only the first idx entries of args hold file names. A file that cannot be
    // opened is reported and skipped rather than ending the run.
    for (int j=0; j < idx; j++) {
      proot = null;
      m_inFname = args[j];

      if (m_inFname.equals("-")) {
        m_in = stdin;
      } else {
        try {
          m_in = new FileReader(m_inFname);
        } catch (FileNotFoundException e) {
          stdout.print("Can't open/read '");
          stdout.print(m_inFname);
          stdout.print("' ");
          stdout.println(e.getMessage());
          continue;
        }
      }

      stdout.print("Parsing file '");
      stdout.print(m_inFname);
      stdout.println("'");

      try {
        m_parser.setSourceName(m_inFname);
        // An IOException and a null tree both lead to the 'Parse failed' message; the exception
        // case prints 'Unsuccessful parse' first.
        proot = m_parser.parse(m_in);
      } catch (IOException e) {
        stdout.println("Unsuccessful parse");
        proot = null;
      }
      if (proot != null) {
        stdout.println("Successful parse");
        // The writer reads these settings; GenerateDTD, for one, takes the root element name from
        // the tree's name and its version attribute from the revision.
        proot.setName(m_name);
        proot.setRevision(m_vers);
        proot.setSourceFileName(m_inFname);
        // Standard input has no file to ask for a modification time, so only real files get a
        // source date.
        if (m_in != stdin) {
          proot.setSourceDate(new Date((new File(args[j])).lastModified()));
        }
        if (m_dbg != null) {
          proot.dump(stdout);
        }
        m_xmlOut.generate(proot);
    
        // Reclaim the cobol intermediate tree
        proot = null;
        errOut = null;
      } else {
        stdout.println("Parse failed");
      }

      // Standard input is not closed here, so the shared reader stays open for any later '-'
      // argument. Errors on close are ignored.
      if (m_in != stdin) {
        try {
          m_in.close();
        } catch (IOException e) {
        }
      }
      m_in = null;
      errOut = null;

      // Both writers are flushed after each file, so that file's output is written out before the
      // next input is parsed. A finalization and collection request follows once the tree and
      // reader references have been dropped.
      stdout.flush();
      m_out.flush();
      System.runFinalization();
      System.gc();
    }

    // The output is closed only when it is a file rather than standard output. The program then
    // exits with E_OKAY even if some inputs failed to open or parse.
    if (m_out != stdout) {
      m_out.close();
    }
    m_out = null;

    // Bye, bye!
    System.exit(E_OKAY);
  }  // run


} // CobolToXml
