/*
 * Stand-in for the WebLogic server's weblogic.security.Security: the subject the current
 * code runs as. The stand-in server runs all its code, remote calls included, as its
 * administrator identity; outside a server (a client JVM) the subject is anonymous.
 */
package weblogic.security;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

import weblogic.jndi.internal.NamingTree;

public class Security
{
    /** The administrator's user name. */
    static final String ADMINISTRATOR = "weblogic";

    public static Subject getCurrentSubject()
    {
        Subject subject = new Subject();
        if (NamingTree.getLocal(null, 0) != null)
            subject.getPrincipals().add(new UserPrincipal(ADMINISTRATOR));
        return subject;
    }
}
