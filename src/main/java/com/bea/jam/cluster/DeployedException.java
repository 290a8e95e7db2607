package com.bea.jam.cluster;

import java.rmi.RemoteException;

/**
 * DeployedException is the remote exception
 * generated when changes are made from
 * The publisher to the JAM Runtime. The management system will report any exceptions
 * that occur as the result of a change.
 */
public final class DeployedException extends RemoteException
{
    /**
     * Creates the empty default exception.
     */
    public DeployedException()
    {
        // Because this extends RemoteException, it can be thrown from any DeployedGateway method
        // without a wider throws clause.
        super();
    }

    /**
     * Creates an exception with a provided message.
     */
    public DeployedException(String msg)
    {
        super(msg);
    }

    /**
     * Creates an exception with a provided message and underlying exception.
     */
    public DeployedException(String msg, Throwable cause)
    {
        // Keeping the cause lets the management system report the original failure, as addLink
        // does.
        super(msg, cause);
    }
}
