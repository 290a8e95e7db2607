/*
 * Response carrier that hands data straight to the waiting jcrmSession instead of queuing it. Each
 * result first asks the owner to reset its timer. Only if that succeeds does it store the data and
 * aux info and unblock the owner. Forms taking a received serial first compare it with the
 * expected serial and drop a mismatch with a logged error.
 */
package com.bea.sna.jcrmgw;

import java.util.Hashtable;

/** timedResponse extends svcResponse to enclose various
 * required synchronization and timer resetting functions.
 * owner is the jcrmSession awaiting the response.
 */
class timedResponse extends svcResponse {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/timedResponse.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    /**
     * Hides svcResponse.owner, so the inherited result(jcrmItcMsg) still uses the base queue
     * field, which this class never sets.
     */
    jcrmSession owner=null;

    timedResponse(Object jt) {
        owner=(jcrmSession)jt;
        // The expected serial starts as the session's serial; setSerial can replace it.
        serial=owner.getSerial();
    }

    public void setSerial(int val) {
        serial=val;
    }

    public boolean result(byte[] data) {
        // If resetTimer returns false, the data is not stored, the owner stays blocked and false
        // is returned.
        if (owner.resetTimer()) {
            owner.setDataBuffer(data);
            // Cleared so aux info from an earlier result is not paired with this data.
            owner.setAuxInfo(null);
            owner.unblock();
            return true;
        }
        return false;
    }

    public boolean result(int received, byte[] data) {
        if (checkSerial(received))
            return result(data);

        return false;
    }

    public boolean result(byte[] data, Hashtable auxInfo) {
        if (owner.resetTimer()) {
            owner.setDataBuffer(data);
            owner.setAuxInfo(auxInfo);
            owner.unblock();
            return true;
        }
        return false;
    }

    public boolean result(int received, byte[] data, Hashtable auxInfo) {
        if (checkSerial(received))
            return result(data, auxInfo);

        return false;
    }

    private boolean checkSerial(int received) {
        // Assure we have received the expected response.
        if (received==serial)
            return true;

        owner.printErr("Incorrect(late?) response["+received+"] discarded.");
        return false;
    }
}
