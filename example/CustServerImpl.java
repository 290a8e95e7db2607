// CustServerImpl.java - the example's work method for the server EJB CustServer of example.egen
// (named as its ejb-class in CustServer-jar.xml): the mainframe sends a CustRec, the reply is that
// record with the name in upper case and 100.00 added to the balance.
// main() writes a CustRec record (cp037) for the mainframe's side of a call: <file> <id> <name> <balance>.
package example;

import com.bea.base.io.MainframeWriter;

import java.io.FileOutputStream;
import java.math.BigDecimal;

public class CustServerImpl extends CustServerBean
{
    CustRec update(CustRec rec)
    {
        rec.getCustRec().setCustName(rec.getCustRec().getCustName().toUpperCase());
        rec.getCustRec().setBalance(rec.getCustRec().getBalance().add(new BigDecimal("100.00")));
        return rec;
    }

    public static void main(String[] args) throws Exception
    {
        CustRec rec = new CustRec();
        rec.getCustRec().setCustId(new BigDecimal(args[1]));
        rec.getCustRec().setCustName(args[2]);
        rec.getCustRec().setBalance(new BigDecimal(args[3]));
        FileOutputStream out = new FileOutputStream(args[0]);
        out.write(rec.toByteArray(new MainframeWriter()));
        out.close();
    }
}
