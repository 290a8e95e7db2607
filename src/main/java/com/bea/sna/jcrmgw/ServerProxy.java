package com.bea.sna.jcrmgw;

import java.io.File;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import weblogic.logging.LogOutputStream;
import weblogic.logging.NonCatalogLogger;
import weblogic.management.MBeanHome;

/**
 * Logs CRM messages to the server log using a NonCatalogLogger,
 * and notices using a LogOutputStream.
 */
public class ServerProxy {
    
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/ServerProxy.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    private NonCatalogLogger ncl;
    private LogOutputStream los;

    /** Create a server proxy with the given logger name. */
    public ServerProxy(String name) {
        ncl = new NonCatalogLogger(name);
        los = new LogOutputStream(name);
    }
    
    /**
     * Returns a string specifying the root directory for the current domain.
     * 
     * @return a domain directory, or "." if the admin home cannot be found
     */
    public static String getDomainDirectory() 
    {
        String domainDirectory  = "."; 
        InitialContext ctx=null;
        MBeanHome mbeanHome = null;
        
        try {
            ctx = new InitialContext();
            // If the lookup throws NamingException, the result falls back to "."; other runtime
            // exceptions propagate to the caller.
            mbeanHome = (MBeanHome)ctx.lookup("weblogic.management.adminhome");
        }
        catch (NamingException e) {
            mbeanHome = null;
        }

        if (mbeanHome != null )
            domainDirectory = translateDirectorySeparator(mbeanHome.getActiveDomain().getRootDirectory());
       
        return domainDirectory;
    }

    /**
    Returns a new string with the directory separater character used by the
    operating system.
    **/
   private static String translateDirectorySeparator(String directorySpec) 
   {
        String adjustedDirectorySpec;
        // These are the backslash and slash characters.
        char winChar = 0x5C;
        char unixChar = 0x2F;
        if (File.separatorChar == unixChar)
            adjustedDirectorySpec = directorySpec.replace(winChar,File.separatorChar);
        else 
            adjustedDirectorySpec = directorySpec.replace(unixChar,File.separatorChar);
        return adjustedDirectorySpec;
   }

    /** Log a message to the server log. */
    public void log(MessageFormat msg) {

        // Any severity other than WARNING or INFO is logged as an error.
        switch (msg.getSeverity()) {
            
        case MessageFormat.WARNING:
            ncl.warning(msg.expand());
            break;
            
        case MessageFormat.INFO:
            ncl.info(msg.expand());
            break;
            
        case MessageFormat.ERROR:
        default:
            ncl.error(msg.expand());
            break;
        }
    }

    public void logError(String msg) {
        ncl.error(msg);
    }

    public void logError(String msg, Throwable th) {
        ncl.error(msg, th);
    }

    public void logNotice(String msg) {
        // Notices are the only messages routed through the LogOutputStream; all other levels use
        // the NonCatalogLogger.
        los.notice(msg);
    }

    public void logInfo(String msg) {
        ncl.info(msg);
    }

    public void logInfo(String msg, Throwable th) {
        ncl.info(msg, th);
    }

    public void logWarning(String msg) {
        ncl.warning(msg);
    }

    public void logWarning(String msg, Throwable th) {
        ncl.warning(msg, th);
    }
}
