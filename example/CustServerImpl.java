// CustServerImpl.java - the example's work method for the server EJB CustServer of example.egen
// (named as its ejb-class in CustServer-jar.xml): the mainframe sends a CustRec, the reply is that
// record with the name in upper case and 100.00 added to the balance. Called in the mainframe's
// transaction (sync level 2), it prints the transaction's outcome when it ends.
// main() writes a CustRec record (cp037) for the mainframe's side of a call: <file> <id> <name> <balance>.
package example;

import com.bea.base.io.MainframeWriter;

import java.io.FileOutputStream;
import java.math.BigDecimal;

import javax.transaction.Synchronization;

import weblogic.transaction.Transaction;
import weblogic.transaction.TxHelper;

public class CustServerImpl extends CustServerBean
{
    CustRec update(CustRec rec)
    {
        final String id = rec.getCustRec().getCustId().toString();
        Transaction tx = TxHelper.getTransaction();
        // Outside a transaction no synchronization is registered, and the update still runs.
        if (tx != null)
            try {
                tx.registerSynchronization(new Synchronization() {
                    public void beforeCompletion() {}
                    // Runs after commit or rollback, so the printed outcome covers every change
                    // made in the transaction.
                    public void afterCompletion(int status) {
                        System.out.println("CustServer: update of customer " + id + " " + TxHelper.status2String(status));
                    }
                });
            } catch (Exception e) {
                // A failed registration fails the call, so the update never runs without its
                // outcome line.
                throw new RuntimeException(e);
            }
        rec.getCustRec().setCustName(rec.getCustRec().getCustName().toUpperCase());
        // The balance keeps two decimals, so 250.5 becomes 350.50.
        rec.getCustRec().setBalance(rec.getCustRec().getBalance().add(new BigDecimal("100.00")));
        return rec;
    }

    public static void main(String[] args) throws Exception
    {
        CustRec rec = new CustRec();
        // args[0] is the output file, so the id, name and balance start at args[1].
        rec.getCustRec().setCustId(new BigDecimal(args[1]));
        rec.getCustRec().setCustName(args[2]);
        rec.getCustRec().setBalance(new BigDecimal(args[3]));
        FileOutputStream out = new FileOutputStream(args[0]);
        out.write(rec.toByteArray(new MainframeWriter()));
        out.close();
    }
}
