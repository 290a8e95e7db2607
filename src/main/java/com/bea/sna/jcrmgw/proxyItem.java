package com.bea.sna.jcrmgw;

import java.io.Serializable;

/** proxyItem is a data object that carries
 *  the information necessary to handle
 *  service request/response processing on
 *  the server side.
 */
class proxyItem implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/proxyItem.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    /**
     * serial starts at 0 and rsp and req at null until set by code in this package.
     */
    int serial=0;
    svcResponse rsp=null;
    svcRequest req=null;
}
