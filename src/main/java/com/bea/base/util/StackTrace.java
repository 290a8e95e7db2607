package com.bea.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** 
 * Handy class for capturing stack traces and returning them as strings. Can
 * be useful in context where none of the typical stack trace logging mechanisms
 * are available.
 */
public class StackTrace 
{
  public static String toString(Throwable t)
  {
      StringWriter stringWriter = new StringWriter();
      PrintWriter  printWriter  = new PrintWriter(stringWriter);
      t.printStackTrace(printWriter);
      // Closing flushes the PrintWriter, so the whole trace is in the StringWriter before it is
      // read.
      printWriter.close();
      return stringWriter.toString();
  }
}
