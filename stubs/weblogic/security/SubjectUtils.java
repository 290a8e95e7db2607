/*
 * Stand-in for the WebLogic server's weblogic.security.SubjectUtils: whether a subject is
 * the server's administrator (see Security). Only the member the project calls.
 */
package weblogic.security;

import javax.security.auth.Subject;

import com.sun.security.auth.UserPrincipal;

public class SubjectUtils
{
    public static boolean isUserAnAdministrator(Subject subject)
    {
        return subject.getPrincipals().contains(new UserPrincipal(Security.ADMINISTRATOR));
    }
}
