package com.bea.jam.cluster;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface defines the operations available on the EJBGateway
 * to create, destroy and access jcrm gateway objects.
 **/
public interface GatewayBootstrap extends Remote
{
   /** 
			 * The name in JNDI that is used to bind this EJB.
			 **/
   public static final String JNDI_NAME = "com.bea.jam.bootstrap";


   /**
			 * Create an instance of the jcrmgateway object.
			 *
			 * @param gwname the name of the gateway being created. This must
			 *    match one of the gateway names defined in the domain.
			 * @return the handle to the newly created Gateway.
			 **/
   public DeployedGateway
	addGateway(String gwname)
	throws RemoteException;


   /**
			 * Destroy the specified jcrm gateway instance.
			 *
			 * @param gwname name of the gateway to be removed
			 **/
   public void
	removeGateway(String gwname)
	throws RemoteException;


   /**
			 * Return the named gateway.
			 *
			 * @param name name of the gateway to be returned
			 * @return remote reference to the named gateway.
			 **/
   public DeployedGateway
	getGateway(String name)
	throws RemoteException;


   /**
			 * Return all deployed gateways managed by this EJBGateway.
			 * 
			 * @return array of <code>DeployedGateway</code> objects
			 **/
   public DeployedGateway[]
	getGateways()
	throws RemoteException;
}
