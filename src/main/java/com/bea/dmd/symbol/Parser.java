/*
 * Declares a parser that turns text read from a Reader into a SymbolTable. It has setters for the
 * input, a source name, and normal and debug PrintWriters, a close method, and parse in a
 * no-argument form and a form taking a Reader.
 */
package com.bea.dmd.symbol;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

public interface Parser {
    public static final int VERS = 100;
    public static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/Parser.java,v 1.2 2014/04/22 09:37:56 cvsuser Exp $";

    public boolean setInput(Reader source) throws IOException;
    public void setSourceName(String name);
    public boolean setOutput(PrintWriter out);
    public void setDebugOutput(PrintWriter dbg);
    public void close() throws IOException;
    public SymbolTable parse() throws IOException;
    public SymbolTable parse(Reader source) throws IOException;

}

// end of file
