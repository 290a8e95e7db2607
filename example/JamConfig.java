// JamConfig.java - the example's JMX client of the JAM configuration, in its own JVM: it changes the JAM MBeans
// of the admin server as the console did, through JAMAdmin and the MBean interfaces (run it with
// -Dweblogic.management.server=t3://<admin host>:<port>). Each change goes to jamconfig.xml and to the
// running gateway; a change the configuration refuses is printed with its message (exit 1).
//   add-dpl <name> <program> <link>       a DPL service on a link
//   remove-dpl <name>
//   add-cics <name> <logical unit>        a CICS region
//   add-link <name> <CICS region> <mode>  a CRM link of the domain's CRM to a CICS region
//   remove-link <name>
//   add-ejb <service> <jndi name>         an EJBExport (local service)
//   remove-ejb <service>
//   add-gateway <name> <server>           a gateway of the domain's CRM on a server of the domain
//   remove-gateway <name>
//   set <type> <name> <attribute> <value> an attribute of a JAM MBean, e.g. set DPLService ACCOUNT Timeout 5000,
//                                         set JAMGateway JAM1 TraceLevel 3
package example;

import com.bea.jam.management.CICSRegion;
import com.bea.jam.management.CRMLink;
import com.bea.jam.management.DPLService;
import com.bea.jam.management.EJBExport;
import com.bea.jam.management.JAMAdmin;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.JAMGateway;

import java.util.Iterator;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class JamConfig
{
    public static void main(String[] a) throws Exception
    {
        // This runs before the try, so failing to reach the admin server is thrown, not printed as
        // Refused.
        JAMDomainMBean domain = JAMAdmin.getInstance().getJAMDomain();
        try {
            if (a[0].equals("add-dpl")) {
                DPLService s = new DPLService();
                s.setName(a[1]);
                s.setProgramName(a[2]);
                s.addCRMLink(domain.getCRMLink(a[3]));
                domain.addDPLService(s);
            } else if (a[0].equals("remove-dpl")) {
                // DPL services and EJB exports are found by their name key. Links, regions and
                // gateways are found by name.
                domain.removeDPLService(domain.getDPLService(nameKey(domain.getDPLServices(), a[1])));
            } else if (a[0].equals("add-cics")) {
                CICSRegion r = new CICSRegion();
                r.setName(a[1]);
                r.setLogicalUnit(a[2]);
                r.setDeployed(true);
                domain.addCICSRegion(r);
            } else if (a[0].equals("add-link")) {
                CRMLink l = new CRMLink();
                l.setName(a[1]);
                // Links and gateways always go to the first SNA CRM. A domain without one throws
                // here, and the error is printed as Refused.
                l.setSNACRM(domain.getSNACRMs()[0]);
                l.setRegion(domain.getCICSRegion(a[2]));
                l.setModeName(a[3]);
                // Fixed defaults: 0 to 2 sessions and LOCAL security. The set command can change
                // them later.
                l.setMaxSessions(2);
                l.setMinSessions(0);
                l.setSecurityLevel("LOCAL");
                l.setDeployed(true);
                domain.addCRMLink(l);
            } else if (a[0].equals("remove-link")) {
                domain.removeCRMLink(domain.getCRMLink(a[1]));
            } else if (a[0].equals("add-ejb")) {
                EJBExport e = new EJBExport();
                e.setServiceName(a[1]);
                e.setJNDIName(a[2]);
                e.setEnabled(true);
                domain.addEJBExport(e);
            } else if (a[0].equals("remove-ejb")) {
                domain.removeEJBExport(domain.getEJBExport(nameKey(domain.getEJBExports(), a[1])));
            } else if (a[0].equals("add-gateway")) {
                JAMGateway g = new JAMGateway();
                g.setName(a[1]);
                g.setServer(a[2]);
                g.setCRM(domain.getSNACRMs()[0]);
                g.setDeployed(true);
                domain.addJAMGateway(g);
            } else if (a[0].equals("remove-gateway")) {
                domain.removeJAMGateway(domain.getJAMGateway(a[1]));
            } else if (a[0].equals("set")) {
                set(a[1], a[2], a[3], a[4]);
            } else {
                System.err.println("usage: see JamConfig.java");
                // An unknown command exits with 127, apart from a refused change (1). Missing
                // arguments throw inside the try and are printed as Refused.
                System.exit(127);
            }
        } catch (Exception e) {
            System.out.println("Refused: " + e.getMessage());
            System.exit(1);
        }
        // Reached only when no step threw.
        System.out.println("Done: " + String.join(" ", a));
    }

    /** The name key of the service of this name among the services. */
    static String nameKey(Object[] services, String name) throws Exception
    {
        // The first service with the name wins. An unknown name throws, and the caller prints it
        // as Refused.
        for (int i = 0; i < services.length; i++) {
            Object s = services[i];
            // Remote services are named by getName and all others by getServiceName. Both are
            // called by reflection.
            Object n = s.getClass().getMethod(s instanceof com.bea.jam.management.RemoteServiceMBean ? "getName" : "getServiceName").invoke(s);
            if (name.equals(n))
                return (String)s.getClass().getMethod("getNameKey").invoke(s);
        }
        throw new IllegalArgumentException("No service " + name);
    }

    /** Sets the attribute of the JAM MBean of the type whose name (or service name) is the name. */
    static void set(String type, String name, String attribute, String value) throws Exception
    {
        MBeanServer mbs = JAMAdmin.getMBeanHome().getMBeanServer();
        String domainName = JAMAdmin.getMBeanHome().getDomainName();
        // Every MBean of the type in the admin server's domain. Its Name key must be type_name or
        // start with type_name_, e.g. DPLService_ACCOUNT.
        for (Iterator i = mbs.queryNames(new ObjectName(domainName + ":Type=" + type + ",*"), null).iterator(); i.hasNext(); ) {
            ObjectName o = (ObjectName)i.next();
            if (!o.getKeyProperty("Name").equals(type + "_" + name) && !o.getKeyProperty("Name").startsWith(type + "_" + name + "_"))
                continue;
            MBeanAttributeInfo[] infos = mbs.getMBeanInfo(o).getAttributes();
            for (int j = 0; j < infos.length; j++)
                if (infos[j].getName().equals(attribute)) {
                    String t = infos[j].getType();
                    // Only int and boolean are converted; other attributes get the string. A
                    // non-number for an int throws, and any value other than "true" sets false.
                    Object v = t.equals("int") ? (Object)Integer.valueOf(value) : t.equals("boolean") ? (Object)Boolean.valueOf(value) : value;
                    mbs.setAttribute(o, new Attribute(attribute, v));
                    // Only the first matching MBean is changed.
                    return;
                }
            // A matching MBean without the attribute ends the search; later MBeans are not tried.
            throw new IllegalArgumentException("No attribute " + attribute + " of " + o);
        }
        throw new IllegalArgumentException("No " + type + " " + name);
    }
}
