// CustTx.java - the example's caller of updateCustomer in a transaction, from its own JVM (-Djam.url):
//   CustTx commit|rollback <customer id>  begins a UserTransaction (TxHelper), calls updateCustomer twice
//                                         through the client class CustClient, then commits or rolls back;
//   CustTx ejb <customer id>              calls updateCustomer of the client EJB CustEJB (transaction Required).
// It prints the reply as XML.
package example;

import com.bea.dmd.dataview.XmlUnloader;

import java.math.BigDecimal;

import javax.transaction.UserTransaction;

import weblogic.jndi.Environment;
import weblogic.transaction.TxHelper;

public class CustTx
{
    public static void main(String[] args) throws Exception
    {
        CustReq req = new CustReq();
        req.getCustReq().setCustId(new BigDecimal(args[1]));
        req.getCustReq().setMaxOrders((short) 1);
        // The record to update comes from the stub's getCustomer, with at most one order.
        CustRec rec = new CustomerStub().getCustomer(req);
        if (args[0].equals("ejb")) {
            Environment env = new Environment();
            env.setProviderUrl(System.getProperty("jam.url"));
            rec = ((CustEJBHome) env.getInitialContext().lookup("jam.CustEJB")).create().updateCustomer(rec);
        } else {
            UserTransaction tx = TxHelper.getUserTransaction();
            tx.begin();
            CustClient client = new CustClient();
            // Both calls run in the same transaction, so a rollback undoes both. The first reply
            // is dropped.
            client.updateCustomer(rec);
            rec = client.updateCustomer(rec);
            // Any first argument other than "commit" or "ejb" rolls back.
            if (args[0].equals("commit"))
                tx.commit();
            else
                tx.rollback();
        }
        System.out.print(new XmlUnloader().unload(rec));
    }
}
