/*
 * Base response carrier that delivers results by enqueuing a jcrmItcMsg on the owner queue.
 * Byte-array results are wrapped in a message carrying this object's serial, the short 5 and the
 * data. The forms taking a received serial ignore it, and the Hashtable forms print a notice and
 * return false.
 */
package com.bea.sna.jcrmgw;

import java.io.Serializable;
import java.util.Hashtable;

class svcResponse implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/svcResponse.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    double version=0.1;
    int serial=0;
    jcrmMsgQ owner=null;

    svcResponse() {
        serial=0;
        owner=null;
    }

    svcResponse(int nserial, Object howner ) {
        serial=nserial;
        // The cast throws ClassCastException if howner is not a jcrmMsgQ.
        owner=(jcrmMsgQ)howner;
    }

    public boolean result(jcrmItcMsg m ) {
        owner.enqueue( m );

        return true;
    }

    public boolean result(byte[] data) {
        return result(
            new jcrmItcMsg(
                serial,(short)5,null,null,data
            )
        );
    }

    public boolean result(int received, byte[] data) {
        // received is not compared with serial here; timedResponse overrides this form to check
        // it.
        return result(data);
    }

    public boolean result(byte[] data, Hashtable auxInfo) {
        System.err.println("No implementation of svcResponse.result(byte[] b, Hashtable h)");
        return false;
    }

    public boolean result(int received, byte[] data, Hashtable auxInfo) {
        return result(data, auxInfo);
    }
}
