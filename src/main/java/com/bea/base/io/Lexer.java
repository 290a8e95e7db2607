package com.bea.base.io;

import java.io.PrintWriter;
import java.io.Reader;

  //--------------------------------------------------------------------------
  /**
   * Lexer is an interface defining the methods necessary for a stream
   * tokenizer.  The method <code>getToken</code> is called repeatedly,
   * reading <code>Token</code>s from the given stream until an EOF
   * token is returned.
   *
   * @see Token
   */
public interface Lexer {
  //---------------------------------------------------------------------
  // CLASS DATA (final)...

  /**
   * Source control identification tag.
   */
  public static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/Lexer.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

  //--------------------------------------------------------------------------
  // PUBLIC FUNCTIONS...

  public boolean setInput(Reader reader);

  /**
   * This is the destination for diagnostics such as printMsg output. The return value reports
   * whether the writer was accepted.
   */
  public boolean setOutput(PrintWriter writer);

  public void close();

  /**
   * The name set here is the filename that prefixes messages in the printMsg format shown below.
   */
  public void setSourceName(String name);

  /**
   * Fill a Token with the next input token.
   *
   * @param token Destination Token object.
   *
   * @return A Token object with a null message body (length &lt; 1)
   * indicates an END-OF-FILE token.
   *
   * @see Token
   */
  public boolean getToken(Token token);

  /**
   * Returns the next input token.
   *
   * @return The next Token, or a Token with a zero length body indicates
   * an END-OF-FILE token.
   *
   * @see Token
   */
  public Token getToken();

  /**
   * Print a message with optional source code position using the
   * format:
   *   filename:line: "warning: " message
   *
   * @param line Integer line number or -1.
   * @param msgType Message type prefix ("error", etc).
   * @param msg Printable message.
   */
  public void printMsg(int line, String msgType, String msg);
}
