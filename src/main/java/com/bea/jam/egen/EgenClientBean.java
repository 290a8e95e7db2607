package com.bea.jam.egen;

import com.bea.sna.jcrmgw.snaException;

import java.io.IOException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * This object is the base class from which generated client EJB components
 * derive.  It provides utility functions for invoking service calls.
 */
public abstract class EgenClientBean implements SessionBean
{
    //-------------------------------------------------------------------------
    //  Protected data members

    protected transient EgenClient	m_client ;
    /**
     * Stored by setSessionContext for subclasses. Nothing in this class reads it.
     */
    protected SessionContext    	m_context;

    //-------------------------------------------------------------------------
    //  Static members

    static private final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/EgenClientBean.java,v 1.2 2014/04/22 09:37:56 devuser Exp $" ;

    //-------------------------------------------------------------------------
    //  Constructors

    /**
     * Constructor -- does nothing
     */
    public EgenClientBean()
    {
    }

    //-------------------------------------------------------------------------
    //  Public methods

    public void
    ejbActivate() 
    {
    }

    /**
     * The lifecycle methods hold no resources. m_client is left as is and rebuilt on demand by
     * getClientObject.
     */
    public void
    ejbRemove() 
    {
    }

    public void
    ejbPassivate() 
    {
    }

    public void
    setSessionContext(
        SessionContext		ctx )
    {
        m_context = ctx ;
    }

    public void
    ejbCreate()
        throws CreateException
    {
    }

    //-------------------------------------------------------------------------
    //  Protected methods

    //  ************************************************************************
    /**
     * Execute a service call via an EgenClient object
     

    @exception snaException					thrown if the service
							returns an error
							condition;  the return
							code maps to one of
							the
							snaException
							subclasses.

    @exception java.io.IOException				thrown if a transport
							error occurs.

    @param name String							Service name
    @param inputBuffer byte[]							Input data buffer

    @return								Output data buffer
    
    */
    protected byte[]
    callService(
        String			name,
        byte[]			inputBuffer 
    )
        throws snaException,IOException
    {
        return getClientObject().callService(name,inputBuffer);
    }

    //-------------------------------------------------------------------------

    //  ************************************************************************
    /**
     * Set userid for a JAM service call 
     *
     * @param userid User ID 
     */
    protected void
    setUserid (String userid)
    {
        // Credentials live in m_client. If m_client is rebuilt, earlier setUserid and setPassword
        // calls must be repeated.
        getClientObject().setUserid (userid) ;
    }

    //  ************************************************************************
    /**
     * Set password for a JAM service call 
     *
     * @param password Password
     */
    protected void
    setPassword (String password)
    {
        getClientObject().setPassword(password) ;
    }

    //-------------------------------------------------------------------------

    //  ************************************************************************
    /**
     * Get the EgenClient object for this client bean 
     */
    protected EgenClient
    getClientObject()
    {
        // The client is built lazily. m_client is transient, so it can be null again after
        // serialization.
        if ( m_client == null )
        {
            Context ctx = null;
            try
            {
                ctx = new InitialContext();
                // The bean's "jam.url" environment entry wins. If it is missing, the
                // NamingException path uses EgenClient(), which reads the system property or
                // /jam.properties.
                String serverURL = (String) ctx.lookup( "java:comp/env/jam.url" );
                m_client = new EgenClient( serverURL );
            }
            catch ( NamingException e )
            {
                // Fall back to the default server lookup
                m_client = new EgenClient();
            }
            finally
            {
                try
                {
                    // The context is closed whether or not the lookup succeeded.
                    if ( null != ctx )
                        ctx.close();
                }
                catch ( Exception e )
                {
                    // Ignore failures closing the context
                }
            }
        }
        
        return m_client ;
    }
}
