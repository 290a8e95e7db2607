/*
 * Wraps a CRM monitor failure as an IOException that can carry a nested cause, whose text
 * getMessage, toString and the stack trace printers add after this exception's own.
 */
package com.bea.jam.management.crmmon;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * CrmMonitor exception.
 *
 * @see CrmMonitor
 */
public class CrmMonitorException extends IOException
{
public CrmMonitorException()
{
}

public CrmMonitorException(String s)
{
  super(s);
}

public CrmMonitorException(Throwable excp)
{
  // No message is passed to super, so getMessage returns only the nested message.
  this.excp = excp;
}

public CrmMonitorException(String s, Throwable excp)
{
  super(s);
  this.excp = excp;
}

public void printStackTrace()
{
  printStackTrace(System.out);
}

public void printStackTrace(PrintWriter out)
{
  super.printStackTrace(out);
  if (null != excp)
    {
      out.print("Nested exception: ");
      excp.printStackTrace(out);
    }
}

/**
 * Goes through the PrintWriter overload so the nested trace is printed here too.
 */
public void printStackTrace(PrintStream out)
{
  PrintWriter pw = new PrintWriter(out, true);
  printStackTrace(pw);
  pw.flush();
}

public String getMessage()
{
  String m = super.getMessage();
  // With own text "No response" and nested "closed", the result is both joined by a newline.
  if ((null == excp) || (null == excp.getMessage()))
    return m;
  else if (null == m)
    return excp.getMessage();
  else
    return m + "\n" + excp.getMessage();
}

/** Get the nested exception. */
public Throwable getNestedException()
{
  return excp;
}

public String toString()
{
  return (null == excp) ? super.toString() :
    (super.toString() + "\n" + excp.toString());
}

private Throwable excp = null;

}
