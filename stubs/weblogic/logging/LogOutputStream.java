/*
 * Stand-in for the WebLogic server's weblogic.logging.LogOutputStream: writes notices
 * to the server's console (see NonCatalogLogger).
 */
package weblogic.logging;

public class LogOutputStream
{
    private final String m_name;

    public LogOutputStream(String name)
    {
        m_name = name;
    }

    public void notice(String msg)
    {
        NonCatalogLogger.log("Notice", m_name, msg, null);
    }
}
