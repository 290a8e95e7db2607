package com.bea.sna.jcrmgw;

import java.io.Serializable;

/** rsvcEntry represents a remote service
 *  provided by a rdom and available
 *  via the local host.
 */

public class rsvcEntry implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/rsvcEntry.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    public String name=null;
    // service name (and how known to gateway)

    public String rname=null;
    // remote service name

    public String rdom=null;
    // domain name where this service is hosted

    public String codepage=null;
    // transcation path at this domain

    public String schema=null;
    // "original" correlation schema

    public String schemain=null;
    // inbound correlation schema

    public String schemaout=null;
    // outbound correlation schema

    public boolean noSchema=true;
    // true if an explicit schema has not been provided
    // for this service.

    public int timeout;
    // watchdog timeout value

    public byte func;
    // function interface to use

    public boolean ready;
    // finalized state

    public rsvcEntry(GatewayStatistics gws) {
        // Each entry gets its own statistics object, returned by statistics().
        stats=new ServiceStatistics(gws,0,name);
    }

    private ServiceStatistics stats;

    /**
     * Lists every field in declaration order; unset strings print as null.
     */
    public String toString() {
        StringBuffer os=new StringBuffer(rsvcEntry.class.getName());

        os.append("(");
        os.append("name[").append(name).append("] ");
        os.append("rname[").append(rname).append("] ");
        os.append("rdom[").append(rdom).append("] ");
        os.append("codepage[").append(codepage).append("] ");
        os.append("schema[").append(schema).append("] ");
        os.append("schemain[").append(schemain).append("] ");
        os.append("schemaout[").append(schemaout).append("] ");
        os.append("noSchema[").append(noSchema).append("] ");
        os.append("timeout[").append(timeout).append("] ");
        os.append("func[").append(func).append("] ");
        os.append("ready[").append(ready).append("]");
        os.append(")");

        return os.toString();
    }

    public String getName() { return name; }
    public String getCodepage() { return codepage; }
    public String getSchema() { return schema; }
    public String getSchemain() { return schemain; }
    public String getSchemaout() { return schemaout; }
    /**
     * Returns the flag, which starts true.
     */
    public boolean noSchema() { return noSchema; }
    public ServiceStatistics statistics() { return stats; }
    }
