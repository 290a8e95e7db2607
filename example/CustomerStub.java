// CustomerStub.java - the example's stand-in for the mainframe programs behind the
// services of example.egen. With -Dbea.jam.client.stub=example.CustomerStub the
// generated client class (an EgenClient) calls the public method named after the
// service, with the request view, instead of the gateway.
// main() calls the generated client class CustClient once and prints the reply as XML.
package example;

import com.bea.dmd.dataview.XmlUnloader;

import java.math.BigDecimal;

public class CustomerStub
{
    // Service getCustomer: a reply computed from the request.
    public CustRec getCustomer(CustReq req)
    {
        CustRec rec = new CustRec();
        BigDecimal id = req.getCustReq().getCustId();
        // Capped at 3, so a request for 5 orders gets 3.
        short n = (short) Math.min(3, req.getCustReq().getMaxOrders());
        rec.getCustRec().setCustId(id);
        rec.getCustRec().setCustName("CUSTOMER " + id);
        // The balance is the id with two decimals, so id 12345 gives 123.45.
        rec.getCustRec().setBalance(id.movePointLeft(2));
        rec.getCustRec().setOrderCount(n);
        for (int i = 0; i < n; i++) {
            rec.getCustRec().getOrders(i).setOrderNo(BigDecimal.valueOf(i + 1));
            // Order i+1 is the id times i+1 with two decimals, so id 12345, order 2 gives 246.90.
            rec.getCustRec().getOrders(i).setAmount(id.multiply(BigDecimal.valueOf(i + 1)).movePointLeft(2));
        }
        return rec;
    }

    // Usage: CustomerStub <customer id> <max orders>
    // In loopback mode, and through the gateway to the CRM stand-in, the reply is the request,
    // so the reply computed here is sent through updateCustomer; in stub mode getCustomer is called.
    public static void main(String[] args) throws Exception
    {
        CustReq req = new CustReq();
        req.getCustReq().setCustId(new BigDecimal(args[0]));
        req.getCustReq().setMaxOrders(Short.parseShort(args[1]));
        CustClient client = new CustClient();
        CustRec rec = System.getProperty("bea.jam.client.stub") == null
            ? client.updateCustomer(new CustomerStub().getCustomer(req))
            : client.getCustomer(req);
        System.out.print(new XmlUnloader().unload(rec));
    }
}
