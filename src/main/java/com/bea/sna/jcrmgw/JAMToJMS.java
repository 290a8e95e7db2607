/*
 * Remote business interface of the JMS dispatch bean: dispatch takes message bytes and an
 * auxiliary configuration object and returns bytes.
 */
package com.bea.sna.jcrmgw;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

public interface JAMToJMS extends gwObject {
	public byte[] dispatch(byte[] param, Object aux) throws RemoteException,
															UnexpectedException,
															snaException,
															IOException;
}
