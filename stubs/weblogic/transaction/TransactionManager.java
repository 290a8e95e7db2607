/*
 * Stand-in for the WebLogic server's weblogic.transaction.TransactionManager: the server's
 * JTA transaction manager (the project calls suspend()).
 */
package weblogic.transaction;

public interface TransactionManager extends javax.transaction.TransactionManager
{
}
