/*
 * EJB home interface for the JMS dispatch bean; create() yields a JAMToJMS remote reference.
 */
package com.bea.sna.jcrmgw;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface JAMToJMSHome extends EJBHome {
	public JAMToJMS create()  throws RemoteException, CreateException;
}
