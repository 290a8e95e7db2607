/*
 * Base request carrier holding a serial and a target queue; the one-argument request enqueues its
 * message on reqQ, while the three-argument form only prints a notice and returns false.
 */
package com.bea.sna.jcrmgw;

import java.io.Serializable;

class svcRequest implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/svcRequest.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    double version=0.1;
    int serial=0;
    jcrmMsgQ reqQ=null;

    svcRequest() {
        serial=0;
        reqQ=null;
    }

    svcRequest(int serial, jcrmMsgQ reqQ) {
        this.serial=serial;
        this.reqQ=reqQ;
    }

    boolean request(jcrmItcMsg m, watchdogTimer t, int tout)
    throws snaException {
        System.err.print("svcRequest.request -- no default implementation!\n");
        return false;
    }

    boolean request(Object m) throws snaException {
        // An argument that is not a jcrmItcMsg fails here with ClassCastException.
        reqQ.enqueue((jcrmItcMsg)m);
        return true;
    } // void
} // svcRequest
