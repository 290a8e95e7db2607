package com.bea.sna.jcrmgw;

/**
 * <p>
 * Functionality required for a CRM connection (session) to be managed in   
 * a pool.  This should be provided by an implementation of a CRM protocol.
 * </p>
 *     
 * @see javax.sql.PooledConnection
 */
public interface PooledConnection {

    /**
     * Interface fields are implicitly public, static and final, so this ID is visible through
     * every implementing class. Connections and listeners are typed Object, so their concrete
     * types are not checked at compile time and must agree between pool and implementation.
     */
    public static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/PooledConnection.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /**
     * Create a new protocol specific connection (session).
     * This connection will not be put back into a pool, 
     * instead {@code close} will indicate when a connection
     * can be returned to the pool for reuse.
     * 
     * 
     * @return    a protocol specific connection (session)
     * @exception snaException if an error occurs 
     * 
     * @see javax.sql.PooledConnection
     */
    Object getConnection() throws snaException;
    
    /** 
     * Tells the implementation that the caller is done with this connection.
     * Any state of the connection must be reset before being put back into
     * the pool.
     * 
     * @param con a protocol specific connection (session)
     * 
     * @see javax.sql.PooledConnection
     */
    void close(Object con);
    
    /** 
     * Performs any initialization needed to tie this connection to a 
     * particular {@code jcrmSession}, including connecting if necessary.
     * 
     * @param session the session to initialize 
     * 
     * @see javax.sql.PooledConnection
     */
    void start(jcrmSession session);
    
    /** 
     * Registers a listener for notifications from a PooledConnection.  
     * 
     * @param listener the listener to be added
     * 
     * @see javax.sql.PooledConnection
     */
    void addConnectionEventListener(Object listener); 
    
    /** 
     * Removes the monitoring class from the PooledConnection.
     * 
     * @param listener  - the listener to be removed
     * 
     * @see javax.sql.PooledConnection
     */
    void removeConnectionEventListener(Object listener);
    
}
