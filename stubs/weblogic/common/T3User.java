/*
 * Stand-in for the WebLogic server's weblogic.common.T3User: a user name and password
 * carried with a call to the server.
 */
package weblogic.common;

import java.io.Serializable;

public class T3User implements Serializable
{
    private final String m_username;
    private final String m_password;

    public T3User(String username, String password)
    {
        m_username = username;
        m_password = password;
    }

    public String getUsername() { return m_username; }
    public String getPassword() { return m_password; }
}
