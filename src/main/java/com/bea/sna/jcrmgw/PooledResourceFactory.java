package com.bea.sna.jcrmgw;

/**
 * <p>
 * This interface must be provided to use the CRM management 
 * interfaces that provide pooling functionality and 
 * statistic management.  This interface is intended to interface
 * to the appropriate <tt>PooledConnection</tt> for a CRM protocol.
 * </p> 
 *   
 * @see com.bea.sna.jcrmgw.PooledConnection
 */
public interface PooledResourceFactory {

    /**
     * Interface fields are implicitly public, static and final. The logDriver and poolStats
     * arguments are typed Object, so their concrete types are not checked at compile time.
     */
    public static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/PooledResourceFactory.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /** 
     * Get a new instance of a <tt>PooledConnection</tt> implementation
     * to be managed in a pool.
     *  
     * @param logDriver     the object to be used for logging
     * @param poolStats     the object used for statistics updating  
     * @return              a new instance of a <tt>PooledConnection</tt> 
     * @see com.bea.sna.jcrmgw.PooledConnection   
     */
    PooledConnection getPooledConnection(Object  logDriver, Object  poolStats);
    
    /** 
     * This has to reflect the nature of the <tt>PooledConnection</tt>
     * implementation.
     *
     * @return true if transaction type, false otherwise  
     *
     */
    boolean isTransactionActive();
    
}
