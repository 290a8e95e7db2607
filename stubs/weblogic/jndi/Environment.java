/*
 * Stand-in for the WebLogic server's weblogic.jndi.Environment: the JNDI environment for
 * reaching a server's naming tree through WLInitialContextFactory. Only the members the
 * project calls.
 */
package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Environment
{
    private final Hashtable env = new Hashtable();

    public Environment()
    {
        env.put(Context.INITIAL_CONTEXT_FACTORY, WLInitialContextFactory.class.getName());
    }

    public void setProviderUrl(String url)
    {
        env.put(Context.PROVIDER_URL, url);
    }

    public Context getInitialContext() throws NamingException
    {
        return new InitialContext(env);
    }
}
