/*
 * Stand-in for the WebLogic server's weblogic.logging.NonCatalogLogger (the server is not
 * to be had here): writes each message with its severity and subsystem to the server's
 * console, as the server's log does.
 */
package weblogic.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NonCatalogLogger
{
    private final String m_name;

    public NonCatalogLogger(String name)
    {
        m_name = name;
    }

    public void debug(String msg)                 { log("Debug", m_name, msg, null); }
    public void debug(String msg, Throwable th)   { log("Debug", m_name, msg, th); }
    public void info(String msg)                  { log("Info", m_name, msg, null); }
    public void info(String msg, Throwable th)    { log("Info", m_name, msg, th); }
    public void warning(String msg)               { log("Warning", m_name, msg, null); }
    public void warning(String msg, Throwable th) { log("Warning", m_name, msg, th); }
    public void error(String msg)                 { log("Error", m_name, msg, null); }
    public void error(String msg, Throwable th)   { log("Error", m_name, msg, th); }

    static synchronized void log(String severity, String subsystem, String msg, Throwable th)
    {
        System.out.println("<" + new SimpleDateFormat("MMM d, yyyy h:mm:ss a z").format(new Date())
                           + "> <" + severity + "> <" + subsystem + "> <" + msg + ">");
        if (th != null)
            th.printStackTrace(System.out);
        System.out.flush();
    }
}
