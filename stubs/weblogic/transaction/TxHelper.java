/*
 * Stand-in for the WebLogic server's weblogic.transaction.TxHelper (the server's transaction
 * service): hands out the in-JVM transaction manager (ServerTransactionManagerImpl) and the
 * calling thread's transaction. Only the members the project calls.
 */
package weblogic.transaction;

import javax.transaction.Status;
import javax.transaction.UserTransaction;
import javax.transaction.xa.Xid;

public class TxHelper
{
    /** The calling thread's transaction, or null outside a transaction. */
    public static Transaction getTransaction()
    {
        return ServerTransactionManagerImpl.INSTANCE.current();
    }

    public static TransactionManager getTransactionManager()
    {
        return ServerTransactionManagerImpl.INSTANCE;
    }

    public static InterposedTransactionManager getServerInterposedTransactionManager()
    {
        return ServerTransactionManagerImpl.INSTANCE;
    }

    /** The caller's transaction demarcation. */
    public static UserTransaction getUserTransaction()
    {
        return ServerTransactionManagerImpl.INSTANCE;
    }

    public static Xid createXid(int formatId, byte[] gtrid, byte[] bqual)
    {
        return new XidImpl(formatId, gtrid, bqual);
    }

    public static String status2String(int status)
    {
        switch (status)
        {
        case Status.STATUS_ACTIVE:          return "Active";
        case Status.STATUS_MARKED_ROLLBACK: return "Marked rollback";
        case Status.STATUS_PREPARED:        return "Prepared";
        case Status.STATUS_COMMITTED:       return "Committed";
        case Status.STATUS_ROLLEDBACK:      return "Rolled back";
        case Status.STATUS_UNKNOWN:         return "Unknown";
        case Status.STATUS_NO_TRANSACTION:  return "No transaction";
        case Status.STATUS_PREPARING:       return "Preparing";
        case Status.STATUS_COMMITTING:      return "Committing";
        case Status.STATUS_ROLLING_BACK:    return "Rolling back";
        default:                            return "Status " + status;
        }
    }
}
