/*
 * Stand-in for the WebLogic server's weblogic.transaction.Transaction: a JTA transaction
 * with its Xid and a table of named properties that travel with it. Only the members the
 * project calls.
 */
package weblogic.transaction;

import java.io.Serializable;
import java.util.Map;

import javax.transaction.xa.Xid;

public interface Transaction extends javax.transaction.Transaction
{
    Xid getXID();

    Serializable getProperty(String name);

    /** A null value removes the property. */
    void setProperty(String name, Serializable value);

    /** A copy of the properties; the caller may change it. */
    Map getProperties();
}
