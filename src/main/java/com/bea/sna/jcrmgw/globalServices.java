package com.bea.sna.jcrmgw;

import java.util.Hashtable;

/** globalServices holds the services shared by the tasks of one gateway:
 *  serial numbers, CRMAPI transaction contexts, the registry of the
 *  inbound and outbound request contexts and the gateway's resource manager.
 */
public class globalServices {
    final private static String ID="@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/globalServices.java$";

    private serialNbr serial;
    private Hashtable inbound=new Hashtable();  // reqid -> InboundContext
    private Hashtable outbound=new Hashtable(); // reqid -> OutboundContext
    private jamRMan jamRM=null;

    globalServices(int gatewayId) {
        serial=new serialNbr(gatewayId);
    }

    /** 32-bit serial number: gateway id in the high-order byte. */
    int newSerial32() {
        return serial.bit32SerialNbr();
    }

    /** 64-bit serial number: time in the upper word, newSerial32() in the lower. */
    long newSerial64() {
        return serial.bit64SerialNbr();
    }

    /** A new CRMAPI transaction context for the gateway id already shifted
     *  into the high-order byte; never -1, which means "no transaction".
     */
    int newCrmapiTx(int gwid) {
        int ctx;
        do {
            // The serial's low 24 bits sit under gwid, so gwid's low 24 bits must be zero. A
            // context of -1 is drawn again.
            ctx=(serial.bit32SerialNbr() & 0xFFFFFF) | gwid;
        } while (ctx == -1);
        return ctx;
    }

    /** The smallest prime not below n (a Hashtable size). */
    int nearPrime(int n) {
        // Inputs below 2 start at 2. Trial division up to the square root gives nearPrime(100) =
        // 101.
        int p=n < 2 ? 2 : n;
        for (;; p++) {
            int d=2;
            while (d * d <= p && p % d != 0)
                d++;
            if (d * d > p)
                return p;
        }
    }

    void registerContext(InboundContext c) {
        inbound.put(new Integer(c.reqid()), c);
    }

    void registerContext(OutboundContext c) {
        outbound.put(new Integer(c.reqid()), c);
    }

    void forgetContext(InboundContext c) {
        // Removes only while the reqid still maps to this context, so a newer context with the
        // same reqid stays.
        inbound.remove(new Integer(c.reqid()), c);
    }

    void forgetContext(OutboundContext c) {
        outbound.remove(new Integer(c.reqid()), c);
    }

    InboundContext getInboundContext(int reqid) {
        return (InboundContext)inbound.get(new Integer(reqid));
    }

    OutboundContext getOutboundContext(int reqid) {
        return (OutboundContext)outbound.get(new Integer(reqid));
    }

    /**
     * Held under this object's lock. The context tables are Hashtables, each call locked on its
     * own.
     */
    synchronized void setJamRM(jamRMan rm) {
        jamRM=rm;
    }

    synchronized jamRMan getJamRM() {
        return jamRM;
    }
}
