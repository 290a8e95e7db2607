package com.bea.jam.cluster;

import com.bea.sna.jcrmgw.PooledConnection;
import com.bea.sna.jcrmgw.jcrmSession;
import com.bea.sna.jcrmgw.snaException;

import java.util.LinkedList;
import java.util.List;

import weblogic.common.T3User;

/**
 * This class implements the <code>DeployedSession</code> interface.
 *
 * @see DeployedSession
 **/
public final class DeployedSessionImpl implements DeployedSession
{
	/**
	 * Create a wrapper around a session to provide JAM capabilities
	 * to a client running in another WebLogic server.
	 **/
	public
	DeployedSessionImpl(String name, PooledConnection pc, jcrmSession jsession)
	{
		// Construction and reuse both go through setParams(), so a pooled instance is set up
		// exactly like a new one.
		setParams(name, pc, jsession);
	}


	/**
	 * Set the user object from the T3User based on the policy 
	 * for this instance of jcrm.
	 *
	 * @param user contains the current WL user context
	 **/
	public void
	setUser(T3User user)
	{
		jcrmSess.setUserid(user.getUsername());
		jcrmSess.setPassword(user.getPassword());
	}

	
	/**
	 * If the JCRM Gateway configuration specifies the user ID should be
	 * determined from the JAM session context, then this method allows
	 * that user ID to be set.
	 *
	 * @param userid current user ID
	 **/
	public void
	setUserid(String userid)
	{
		jcrmSess.setUserid(userid);
	}
	
	/** 
	 * If the JCRM Gateway configuration specifies the password should be
	 * determined from the JAM session context, then this method allows
	 * that password to be set.
	 *
	 * @param password current password
	 **/
	public void
	setPassword(String password)
	{
		jcrmSess.setPassword(password);
	}
	
	/** 
	 * Perform the dispatch of a mainframe service.
	 *
	 * @throws snaException if an error occurred
	 *		dispatching the transaction.
	 **/
	public void
	dispatch()
		throws snaException
	{
		jcrmSess.dispatch();
	}

	/*
	 * Return the name of the service used to generate the current
	 * request. This is set when the session is prepared and assigned
	 * to a particular service.
	 **/
	public String
	getServiceName()
	{
		return serviceName;
	}


	/** 
	 * Get the user data if this is an LU6.2 service request. This object can be
	 * modified and passed to <code>setDataBuffer</code>.
	 *
	 * @return user data received from the mainframe system
	 **/
	public byte[]
	getDataBuffer()
	{
		return jcrmSess.getDataBuffer();
	}


	/** Allow the user to explicitly set the user data buffer used for an
		 LU62 service invocation.

	 * @param buffer user data
	 * @return if true, user data set
	 **/
	public boolean
	setDataBuffer(byte[] buffer)
	{
		return jcrmSess.setDataBuffer(buffer);
	}
	

	/** 
	 * Dispatch a request.
	 *
	 * @param user user context
	 * @param buffer user data
	 * @return user data received from mainframe
	 **/
	public byte[]
	runService(T3User user, byte[] buffer)
		throws snaException
	{
		// User and buffer must be set before dispatch(), and the buffer read afterwards is the
		// reply. The result of setDataBuffer() is not checked.
		setUser(user);
		setDataBuffer(buffer);
		dispatch();
		return getDataBuffer();
	}
	
	
	/**
	 * Close the JCRM session, clear this object and return it to the pool.
	 **/
	public void
	close()
	{
		// The connection is released first because it needs the session reference that is cleared
		// just below.
		conn.close(jcrmSess);
		
		// After close() the object is back in the pool and may be handed to another caller, so it
		// must not be used again. Its fields are null from here on.
		serviceName = null;
		conn = null;
		jcrmSess = null;
		
		// Return this session to the pool for use again
		synchronized (sessionPool)
		{
			sessionPool.add(this);
		}
	}
	
	/**
	 * Update the parameters of this object
	 **/
	private void
	setParams(String name, PooledConnection pc, jcrmSession jcs)
	{
		serviceName = name;
		conn = pc;
		jcrmSess = jcs;
		
		// Each assignment sets the session's method to the new service name, so a recycled
		// instance never keeps the previous service.
		jcrmSess.setMethod(serviceName);
	}
	
	
	/**
	 * Create a local instance of the <code>DeployedSessionImpl</code> or 
	 * if one is available in 
	 * the pool, return that instance.
	 **/
	static DeployedSession
	getDeployedSession(String name, PooledConnection pc, jcrmSession jcs)
	{
		DeployedSessionImpl instance = null;
		synchronized (sessionPool)
		{
			// The pool has no upper bound. It holds every closed instance until reused, and
			// instances are taken oldest first.
			if (sessionPool.size() > 0)
			{
				instance = (DeployedSessionImpl)sessionPool.remove(0);
				instance.setParams(name, pc, jcs);
			}
		}
		
		if (null == instance)
			instance = new DeployedSessionImpl(name, pc, jcs);
		
		return instance;
	}


	private String															serviceName;
	private static List													sessionPool = new LinkedList();
	private jcrmSession													jcrmSess;
	private PooledConnection										conn;

	private static final long serialVersionUID = 2001092700005L;
}
