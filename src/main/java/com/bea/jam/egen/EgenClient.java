package com.bea.jam.egen;

import com.bea.base.io.MainframeReader;
import com.bea.base.io.MainframeWriter;
import com.bea.base.util.LruCache;
import com.bea.jam.cluster.DeployedException;
import com.bea.jam.cluster.DeployedService;
import com.bea.jam.cluster.DeployedSession;
import com.bea.sna.jcrmgw.snaException;
import com.bea.sna.jcrmgw.snaNoSessionAvailableException;
import com.bea.sna.jcrmgw.snaServiceNotDefinedException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.UserTransaction;

import weblogic.jndi.WLInitialContextFactory;
import weblogic.transaction.TxHelper;

/**
 * This class is a client-side delegate responsible for performing a particular
 * service call.
 */
public class EgenClient
{
    //-------------------------------------------------------------------------
    //  Static members

    static private final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/EgenClient.java,v 1.2 2014/04/22 09:37:56 devuser Exp $" ;


    //-------------------------------------------------------------------------
    //  Construction

    /**
     * Constructs a client object that is implicitly bound to the server
     * indicated by the Java System property "jam.url".
     */
    public EgenClient()
    {
        // Server URL precedence is the "jam.url" system property, then "jam.url" in a
        // /jam.properties classpath resource, else null. Null makes getSession use a default
        // InitialContext on the local server.
        InputStream stream = null;
        serverURL = System.getProperty( JAM_URL_PROPERTY );
        if ( null == serverURL )
        {
            try
            {
                stream = getClass().getResourceAsStream( "/jam.properties" );
                if ( null !=stream)
                {
                    Properties props = new Properties();
                    props.load( stream );
                    serverURL= props.getProperty( JAM_URL_PROPERTY );
                }
            }
            catch( Exception e )
            {
                // A missing or unreadable resource does not fail construction. The error is
                // printed and serverURL stays null.
                System.err.println( "Error searching for " + JAM_URL_PROPERTY + " property" );
                e.printStackTrace(System.err);
            }
            finally
            {
                try
                {
                    if( null != stream )
                    {
                        stream.close();
                    }
                }
                catch( Exception e )
                {
                    // Nothing we can do about this
                }
            }
        }
        // Behaviour flags are read from system properties only here, so later changes to those
        // properties do not affect an existing client.
        checkWLProperties();
    }

    /**
     * Constructs a client object that is explicitly bound to a particular URL.
     * @param serverURL The URL of the server to connect to (e.g., "t3://localhost:7001").
     *                  May be null to use the local server.
     */
    public EgenClient( String serverURL )
    {
        this.serverURL = serverURL;
        checkWLProperties();
    }
    
    /**
     * Sets the URL of the server to connect to (e.g., "t3://localhost:7001").
     * This method also flushes the internal cache of services.
     */
    public void setServerURL( String serverURL )
    {
        // svcCache is static, so this flush drops cached services for every EgenClient in the JVM,
        // not only this one.
        this.serverURL = serverURL;
        // Finally, invalidate the EJB cache for these services in order to
        // force lookups on the next call to callService().
        svcCache.flush();
    }

    //-------------------------------------------------------------------------
    //  Public methods

    //  ************************************************************************
    /**
     * Call a JAM service from client code.
     *

    @exception snaException					thrown if the service
							returns an error
							condition;  the return
							code maps to one of
							the
							snaException
							subclasses.

    @exception java.io.IOException				thrown if a transport
							error occurs.

    @param name String							Name of the service to call
    @param inputBytes byte[]							Input buffer

    @return								Output data buffer
    
    */
    public byte[] callService(String name, byte[] inputBytes) throws snaException, IOException
    {
        // Tracing only reports the status. Failures from getStatus are printed and never stop the
        // call.
        if( m_traceTrans )
        {
            UserTransaction txn = TxHelper.getUserTransaction() ;
            try
            {
                String status = TxHelper.status2String( txn.getStatus() ) ;
                System.err.println( "Transaction status is "  + status ) ;
            }
            catch( Exception ex )
            {
                System.err.println( "Exception: " + ex.getMessage() ) ;
            }
        }

        byte[] outputBytes;
        // Mode precedence is loopback, then the stub class, then the remote service. Loopback
        // hands back the caller's own input array, not a copy.
        if( m_loopback )
        {
            // just use input bytes as output
            outputBytes = inputBytes;
        }
        else if( m_stubClassName != null )
        {
             outputBytes = doStubOperation(name,inputBytes) ;
        }
        else
        {
            // Obtain an invocation session.  Note that this call can generate
            // an snaNoSessionAvailableException.
            DeployedSession session = getSession(name);
            // The session is closed in finally, so it goes back to the pool even when runService
            // throws. The credentials are null unless setUserid and setPassword were called.
            try
            {
                // Run the service and return the results.
                outputBytes = session.runService(
                    new weblogic.common.T3User(m_userid,m_password),
                    inputBytes ) ;
            }
            finally
            {
                // Release the invocation session back to the service pool.
                session.close(); session = null;
            }
        }
        return outputBytes;
    }

    //  ************************************************************************
    /**
     * Set the userid used for authenticating the service
     */
    public void setUserid (String userid)
    {
        m_userid = userid;
        return;
    }

    //  ************************************************************************
    /**
     * Set the password used for authenticating the service
     */
    public void setPassword (String password)
    {
        m_password = password;
        return;
    }

    //-------------------------------------------------------------------------
    //  Protected methods

    //  ************************************************************************
    /**
     * Invoke a service implemented by the user through a client stub
     * rather than by routing through the EJB.
     

    @param name							Name of the service to call
    @param inputBytes byte[]							Input buffer
    
    @return								Output data buffer
    
    */
    protected byte[] doStubOperation(String name, byte[] inputBytes)
    {
        // If we haven't yet loaded the stub class, do so now.
        if( m_stub == null )
        {
            // The stub is loaded once per client. If loading fails, m_stub stays null, so the next
            // call tries again. Failures are thrown as Error because this method declares no
            // checked exceptions.
            try
            {
                m_stubClass = Class.forName(m_stubClassName) ;
                m_stub = m_stubClass.newInstance() ;
                m_stubMethods = m_stubClass.getMethods() ;
            }
            catch( Exception ex )
            {
                m_stubClass = null;
                throw new java.lang.Error("Unable to load jam client stub class: " + ex) ;
            }
        }

        // Using Java reflection, search the stub object for a method with the
        // correct name.
        for( int i = 0; i < m_stubMethods.length; i++ )
        {
            // Only the first public method with this name is tried, and getMethods includes
            // inherited ones. If its signature does not fit, an Error is thrown without trying
            // other overloads.
            if( m_stubMethods[i].getName().equals(name) )
            {
                // We found what appears to be a likely method.  Call the
                // method.
                try
                {
                    Method meth = m_stubMethods[i] ;
                    Class[] args = meth.getParameterTypes() ;
                    Class result = meth.getReturnType() ;
                    // The method must take one DataView argument and
                    // return a DataView result.
                    if( args.length != 1 )
                    {
                        throw new java.lang.Error("Stub method " + name + 
                                             " does not take 1 parameter.") ;
                    }
                    if( ! com.bea.dmd.dataview.DataView.class.
                            isAssignableFrom(args[0]) )
                    {
                        throw new java.lang.Error("Stub method " + name + 
                                         " does not accept a DataView subclass argument.") ;
                    }
                    if( ! com.bea.dmd.dataview.DataView.class.
                            isAssignableFrom(result) )
                    {
                        throw new java.lang.Error("Stub method " + name + 
                                               " does not return a DataView subclass.") ;
                    }

                    // Create the input argument and load it with the request
                    // data.
                    com.bea.dmd.dataview.DataView dv ;
                    // The parameter type must be instantiable through a public no-argument
                    // constructor. Otherwise newInstance fails and is reported as an Error below.
                    dv = (com.bea.dmd.dataview.DataView)args[0].newInstance() ;
                    dv.mainframeLoad(new MainframeReader(inputBytes)) ;

                    // Invoke the method
                    Object arg_array[] = new Object[1] ;
                    arg_array[0] = dv ;
                    // A null result from the stub causes a NullPointerException on the next line,
                    // which the generic catch reports as an Error.
                    dv = (com.bea.dmd.dataview.DataView)meth.invoke(m_stub,arg_array) ;

                    // Generate the output data.
                    return dv.toByteArray(new MainframeWriter()) ;
                }
                catch( Error ex )
                {
                    throw ex ;
                }
                catch( InvocationTargetException ex )
                {
                    // Unwrap so the message and stack trace show the stub's own failure rather
                    // than the reflection wrapper.
                    Throwable err = ex.getTargetException() ;
                    System.err.println("Stub method invocation failed: " + err) ;
                    err.printStackTrace() ;
                    throw new java.lang.Error("Stub method invocation failed: " + err) ;
                }
                catch( java.lang.Exception ex )
                {
                    throw new java.lang.Error("Stub method invocation failed: " + ex) ;
                }
            }
        }
        // If we got here, we weren't able to find a usable method in the
        // stub object.
        throw new java.lang.Error("Stub has no method for service " + name + ".") ;
    }
    
    //  ************************************************************************
    /**
     * Gets the specified property from the system properties.
     */
    protected static String getProptery( String prop, String defvalue)
    {
        // Returns defvalue only when the property is unset.
        return System.getProperty(prop, defvalue);
    }

    //-------------------------------------------------------------------------
    //  Private methods

    //  ************************************************************************
    /**
     * Find the service description for the named service, obtain an invocation
     * session for it and return the session.
     

     If a session cannot be obtained, this method throws an exception with a
     completion code indicating why a session could not be obtained.
     
    @exception snaServiceNotDefinedException		thrown if no such service
							exists.

    @exception snaNoSessionAvailableException		thrown if service is currently
                                                        deactivated or all sessions are busy.

    @exception java.io.IOException					thrown if an I/O error occurs.

    @param name						Name of the service

    @return							Session for service.
    
    */
    //-------------------------------------------------------------------------
    
    private DeployedSession getSession( String name )
        throws IOException,snaServiceNotDefinedException,snaNoSessionAvailableException
    {
        // If there's an DeployedService object in the cache for this service, then
        // make sure it is valid (i.e., enabled) before use.
        boolean bNewService = false;
        // Cache keys are serverURL + "|" + name, so each server keeps its own entries. A null URL
        // gives the key "null|name".
        DeployedService service = null;
        if ( m_cacheServices )
            service = (DeployedService)svcCache.get( serverURL + "|" + name );
        try
        {
            // Any exception from isEnabled, such as a stale remote reference, is treated like a
            // disabled service and forces a fresh lookup.
            if ( null!=service && !service.isEnabled() )
                service = null;
        }
        catch ( Exception e )
        {
            // Discard stale cached service, force new lookup
            service = null;
        }
        
        if(m_traceServices && null!=service)
           System.out.println( "Service " + name + " resolved from cache");

        // If we can't find a cached DeployedService object, then perform a JNDI lookup.
        if ( null == service )
        {
            bNewService = true;

            Context ctx = null;
            try
            {
                // A non-null URL selects the WebLogic context factory explicitly. Otherwise the
                // default InitialContext is used.
                if ( null != serverURL )
                {
                    if( m_traceServices )
                        System.out.println("Looking up service " + name + " on server " + serverURL);
                    Properties env = new Properties();
                    env.setProperty( InitialContext.INITIAL_CONTEXT_FACTORY, WLInitialContextFactory.class.getName() );
                    env.setProperty( InitialContext.PROVIDER_URL, serverURL );
                    ctx = new InitialContext( env );
                }
                else
                {
                    if( m_traceServices )
                        System.out.println("Looking up service " + name + " on local server");
                    ctx = new InitialContext();
                }
                // A NameNotFoundException leaves service null and ends in
                // snaServiceNotDefinedException. Any other NamingException becomes an IOException.
                service = (DeployedService) PortableRemoteObject.narrow
                    ( ctx.lookup( "com.bea.jam.service." + name ),
                      DeployedService.class ) ;
            }
            catch( javax.naming.NameNotFoundException e )
            {
                // Not bound: the service is not defined or is disabled (see below).
            }
            catch( NamingException e )
            {
               if( m_traceServices )
                  System.out.println("Service " + name + " lookup failed: " + e.getMessage());

                // Couldn't obtain JNDI context or couldn't lookup service.
                throw new IOException("Error looking up service " + name + ": " + e.getMessage());
            }
            finally
            {
                try
                {
                    if ( null != ctx )
                        ctx.close();
                }
                catch ( Exception e )
                {
                    // Ignore failures closing the context
                }
            }
        }

        // If the service couldn't be found, there's no more work to do.
        if( service == null )
        {
            if( m_traceServices )
               System.out.println("Unable to resolve service " + name);
            // Either the service is not defined, or it has been disabled.
            throw new snaServiceNotDefinedException(name) ;
        }

        // Obtain an invocation session for the service.  This call will
        // return either an DeployedSession object, or it will indicate that no
        // sessions are available (busy, disabled, error, &c).
        DeployedSession session;
        try
        {
            // A DeployedException becomes snaNoSessionAvailableException, so callers see only sna
            // exceptions or IOException from this method.
            session = service.getSession();
        }
        catch( DeployedException ex )
        {
           if( m_traceServices )
              System.out.println("Error getting session from service " + name + ": " + ex.getMessage());

            // The service doesn't have any pooled sessions.
            throw new snaNoSessionAvailableException(ex.getMessage()) ;
        }

        //
        //  Save the DeployedService object in our EJB handle cache.
        //

        if ( m_cacheServices && (bNewService || svcCache.isExclusive()) )
        {
// A service is cached only after getSession succeeds, so a newly looked-up service that yields no
// session is never stored. An entry that came from the cache is stored again only when
// svcCache.isExclusive() is true.
if( m_traceServices )
    System.out.println("Caching RMI stub for service " + name);
            svcCache.put(serverURL + "|" + name, service);
        }

        // Return the DeployedSession object to the caller.
        return session;
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    // checkWLProperties()
    //  Checks for the existence of any of the  properties that affect
    //  the behavior of this EgenClient object, and sets the respective
    //  flags accordingly.
    private void checkWLProperties()
    {
        // Each flag is true only for the value "true" in any case. Any other value leaves it
        // false. Defaults are loopback off, both traces off, caching on, and no stub class.
        m_loopback = getProptery("bea.jam.client.loopback", "false")
                .equalsIgnoreCase("true");
        m_stubClassName = getProptery("bea.jam.client.stub", null);
        m_traceTrans = getProptery("bea.jam.client.trace.transaction", "false")
                .equalsIgnoreCase("true");

        m_traceServices = getProptery( "com.bea.jam.EgenClient.trace.services", "false" )
               .equalsIgnoreCase("true");
        m_cacheServices = getProptery( "com.bea.jam.EgenClient.cacheServices", "true" )
        .equalsIgnoreCase("true");
    }
    //-------------------------------------------------------------------------
 
    //-------------------------------------------------------------------------
    //  Protected data members

    protected boolean   	m_loopback  = false;
    protected boolean		m_traceTrans = false ;
    protected boolean		m_traceServices = false ;
    protected String		m_stubClassName = null ;
    /**
     * These are set lazily by doStubOperation. m_stub == null means the stub has not been loaded
     * yet.
     */
    protected Class		m_stubClass ;
    protected Object		m_stub ;
    protected Method[]		m_stubMethods ;
    /**
     * These are null until set, and they are passed into a new T3User on every remote call.
     */
    protected String		m_userid = null;
    protected String		m_password = null;

    // Switch controlling service lookup caching. Default is true.
    private boolean     m_cacheServices = true;
    
    // URL of server to connect to.
    private String      serverURL = null;
    
    // LruCache of DeployedService stubs, keyed by server URL and service name. These stubs are cached in 
    // an attempt to minimize the number of JNDI lookups a client performs.
    private static LruCache svcCache = new LruCache( 10*60*1000, true );
    
    // The name of a Java System property which identifies the URL of the server
    // by this client.
    private static final String JAM_URL_PROPERTY = "jam.url";
}
