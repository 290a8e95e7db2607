package com.bea.sna.jcrmgw;

/** inboundConnection defines methods that support inbound communications via CRMAPI */
public interface inboundConnection {

				public static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/inboundConnection.java,v 1.2 2014/04/22 09:37:57 builder Exp $";
				/* getConnection retrieves a connection for message processing.
				 * @param properties Map of properties that may be used to retrieve the proper connection
				 */
				public Object getConnection(Object properties) throws snaException;

				/* Closes the connection
				 * @param connection to be closed.
				 */
				public void close(Object connection);
}
