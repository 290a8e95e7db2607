package com.bea.jam.cluster;

import com.bea.sna.jcrmgw.snaException;

import java.rmi.Remote;
import java.rmi.RemoteException;

import weblogic.common.T3User;

/**
 * This interface is used to define the methods that can be used
 * to invoke service on mainframe systems from another WebLogic
 * server. This interface provides methods similar to the 
 * jcrmSession interface.
 *
 * @see DeployedService#getSession
 **/
public interface DeployedSession extends Remote
{
	/**
	 * Set the user object from the T3User based on the policy 
	 * for this instance of jcrm.
	 *
	 * @param user contains the current WL user context
	 **/
	public void
	setUser(T3User user)
		throws RemoteException;

	
	/**
	 * If the JCRM Gateway configuration specifies the user ID should be
	 * determined from the JAM session context, then this method allows
	 * that user ID to be set.
	 *
	 * @param userid current user ID
	 **/
	public void
	setUserid(String userid)
		throws RemoteException;
	
	/** 
	 * If the JCRM Gateway configuration specifies the password should be
	 * determined from the JAM session context, then this method allows
	 * that password to be set.
	 *
	 * @param password current password
	 **/
	public void
	setPassword(String password)
		throws RemoteException;
	
	/** 
	 * Perform the dispatch of a mainframe service.
	 *
	 * @throws snaException if an error occurred
	 *		dispatching the transaction.
	 **/
	public void
	dispatch()
		throws RemoteException, snaException;

	/**
	 * Return the name of the service used to generate the current
	 * request. This is set when the session is prepared and assigned
	 * to a particular service.
	 **/
	public String
	getServiceName()
		throws RemoteException;

	/** 
	 * Get the user data if this is an LU6.2 service request. 
	 *
	 * @return user data received from the mainframe system
	 **/
	public byte[]
	getDataBuffer()
		throws RemoteException;


	/** Allow the user to explicitly set the user data buffer used for an
		 LU62 service invocation.

	 * @param buffer user data
	 * @return if true, user data set
	 **/
	public boolean
	setDataBuffer(byte[] buffer)
		throws RemoteException;
	
	/** 
	 * Dispatch a request.
	 *
	 * @param user user context
	 * @param buffer user data
	 * @return user data received from mainframe
	 **/
	public byte[]
	runService(T3User user, byte[] buffer)
		throws RemoteException, snaException;
	
	
	/**
	 * Return this session to the pool.
	 **/
	public void
	close()
		throws RemoteException;
}
