package com.bea.sna.jcrmgw;

/** timedRequest extends svcRequest to track the associated
 *  watchdog Timer
 */
class timedRequest extends svcRequest {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/timedRequest.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    final private static boolean DEBUG=true;
    jcrmTask owner=null;

    public timedRequest(jcrmTask jt) {
        super(jt.getSerial(),jt.getReqQ());
        owner=jt;
    } // timedRequest


    /** Enqueue the given message to the {@link jcrmTask}'s
     *  {@link jcrmMsgQ} and, unless timeout is 0, block on the
     *  given watchdogTimer until a response arrives or it times out.
     *
     * @param  jm
     *         the message to be enqueued.
     * @param  t
     *         the timer that should monitor the request.
     * @param  timeout
     *         the timeout value in milliseconds, 0 for none
     * @return true if successful
     * @see jcrmItcMsg
     * @see jcrmTask
     * @see jcrmMsgQ
     * @see watchdogTimer
     */
    boolean request(jcrmItcMsg jm, watchdogTimer t, int timeout)
    throws snaRequestTimeoutException, snaException {
        int serial=jm.getSerial();

        // Arming before the enqueue matters: if the response's unblock runs before Set, armed is
        // already false and the wait in run is skipped.
        t.arm();
        // Holding t from the enqueue until wait releases it keeps a responder's unblock, which
        // locks t, from notifying before the wait begins.
        synchronized (t) {
            super.request(jm);

            // With timeout 0 the caller does not block and the timer stays armed.
            if (timeout==0)
                return true;
               
            // Blocks this thread up to timeout ms; with no response it throws
            // snaRequestTimeoutException.
            t.Set(serial,this,timeout,
                  Thread.currentThread());
            return true;
        } // sync(t)
    } // request

    /**
     * txXtra is not used.
     */
    void timedOut(int txXtra) throws snaRequestTimeoutException {
        throw new snaRequestTimeoutException();
    }
}
