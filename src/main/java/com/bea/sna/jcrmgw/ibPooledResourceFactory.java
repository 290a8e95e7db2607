package com.bea.sna.jcrmgw;

/** this interface is implemented by pooled resource factories to properly connection 
 * pool inbound resources.
 * getIBPooledConnection method returns a class that implements the inboundConnection interface.
*/
public interface ibPooledResourceFactory 
{
				static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/ibPooledResourceFactory.java,v 1.2 2014/04/22 09:37:57 builder Exp $";
				/**
				 * Both arguments arrive as plain Objects; implementations may ignore them and
				 * return themselves.
				 */
				public inboundConnection getIBPooledConnection(Object pool, Object properties);
}
