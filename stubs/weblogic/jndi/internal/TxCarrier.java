/*
 * Part of the stand-in for the WebLogic server (weblogic.Server): what carries a transaction begun
 * in another JVM into the server, as WebLogic's RMI does. Every object the server exports has it
 * (RemoteExporter); the caller's side is TxPropagator. The server takes part in the caller's
 * transaction as an XA resource of it: its interposed transaction manager imports the transaction
 * by its Xid ("start") and completes it when the caller's transaction manager asks.
 */
package weblogic.jndi.internal;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

public interface TxCarrier extends Remote
{
    /** Runs the method of this object in the server's part of the transaction of the xid. */
    Object invokeInTransaction(Xid xid, String method, Class[] types, Object[] args) throws Exception;

    /** The server's part of the transaction of the xid: "start", "prepare", "commit" or "rollback". */
    int transaction(Xid xid, String operation) throws XAException, RemoteException;
}
