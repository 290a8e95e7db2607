/*
 * Stand-in for the bean of WebLogic Integration (WebLogic Process Integrator) that the gateway
 * hands WLIEvent services to, bound as JAMToWLPIHome: another BEA host product, not in the tree
 * and not rebuilt. Deployed by the stand-in server from JAMToWLPI-jar.xml beside this file (with
 * the project's gwHome and gwObject as its interfaces), it prints each event it gets - the schema
 * name from the props, the length, and the record as XML when the schema names a DataView class -
 * and returns the bytes.
 */
package wli;

import com.bea.base.io.MainframeReader;
import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.XmlUnloader;

import java.util.Hashtable;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class JAMToWLPIBean implements SessionBean
{
    public void setSessionContext(SessionContext ctx) {}
    public void ejbCreate() {}
    public void ejbRemove() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}

    public byte[] dispatch(byte[] event, Object props) throws Exception
    {
        String schema = props instanceof Hashtable ? (String) ((Hashtable) props).get("inputSchemaName") : null;
        System.out.println("WLI event: schema=" + schema + " length=" + event.length);
        Class view = null;
        try
        {
            view = schema == null ? null : Class.forName(schema);
        }
        catch (ClassNotFoundException e) {}   // a schema that is not a view
        if (view != null && DataView.class.isAssignableFrom(view))
            System.out.print(new XmlUnloader().unload(
                (DataView) view.getConstructor(MainframeReader.class).newInstance(new MainframeReader(event))));
        System.out.flush();
        return event;
    }
}
