package com.bea.jam.cluster;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface defines the capabilities that apply to a
 * service. A service will either be a DPL or an APPC
 * Service configured in a JAM domain. This interface defines
 * the methods invoked when a client located in another 
 * WebLogic server uses the EJBService that will invoke one
 * of these mainframe services.
 **/
public interface DeployedService extends Remote
{
	/**
	 * The prefix used in JNDI when binding instances representing
	 * individual services.
	 **/
	public static final String JNDI_PREFIX		= "com.bea.jam.service.";
	
	
	/** 
	 * Return true if this service is available for use.
	 **/
	public boolean
	isEnabled()
		throws RemoteException;
	
	
	/**
	 * Mark this service to be deployed (made visible).
	 **/
	public void
	deploy(boolean deploy)
		throws RemoteException;
	

	/**
	 * Return the name of this service.
	 **/
	public String
	getName()
		throws RemoteException;
	
	
	/**
	 * Return the set of gateways that provide a link over which this
	 * service can be accessed.
	 **/
	public DeployedGateway[]
	getGateways()
		throws RemoteException;
	
	
	/**
	 * Return the set of links over which this service can be accessed.
	 *
	 * @param gatewayName name of a gateway
	 **/
	public DeployedLink[]
	getLinks(String gatewayName)
		throws RemoteException;
	
	
	/**
	 * Get a JAM session that will use this service. A session has
	 * methods that make it similar to the jcrmGateway and jcrmLink objects.
	 * There are also methods for client authentication.
	 *
	 * @return session that allows user data and DPL dispatches to be
	 *    processed over a link.
	 **/
	public DeployedSession
	getSession()
		throws RemoteException;
}
