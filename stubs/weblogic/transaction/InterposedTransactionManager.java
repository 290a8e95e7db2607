/*
 * Stand-in for the WebLogic server's weblogic.transaction.InterposedTransactionManager:
 * the server's transaction manager seen as an XA resource by an outside coordinator (here
 * the CRM), which imports its transactions through getXAResource() and completes them.
 */
package weblogic.transaction;

import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public interface InterposedTransactionManager
{
    XAResource getXAResource();

    /** The transaction of this Xid's global id, or null if the server has none. */
    Transaction getTransaction(Xid xid);
}
