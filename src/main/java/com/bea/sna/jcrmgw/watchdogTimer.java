package com.bea.sna.jcrmgw;

import java.io.Serializable;

/** watchdogTimer is a blocking timer that starts
 *  immediately and waits the specified number of
 *  milliseconds before it invokes a timeout
 *  if not otherwise signaled.
 */

class watchdogTimer implements Serializable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/watchdogTimer.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    /**
     * True while a wait is pending with no response; cleared by unblock or by the waiter on
     * timeout.
     */
    private boolean timedOut=false;
    private long timeout=0;
    private Thread blocked=null;
    private timedRequest request=null;
    private int ctx=0;
    private boolean armed = false;

    /** resetTimeout clears the pending timeout flag.
     *
     * @return true if the flag was still set and has been cleared,
     *         false if it had already been cleared.
     */
    public synchronized boolean resetTimeout() {
        synchronized (this) {
            // Only one caller sees true, so either the waiter or a responder acts on the timeout,
            // never both.
            if (timedOut) {
                timedOut=false;
                return true;
            }

            return false;
        }
    } // resetTimeout

    public void unblock() {
        synchronized (this) {
            // Clearing armed makes a later run return at once, which covers a response that comes
            // before Set.
            armed=false;
            timedOut=false;
            notify();
        }
    }

    /**
     * Not synchronized; the caller arms before the request is enqueued.
     */
    public void arm() {
        timedOut=true;
        armed=true;
    }

    /** Reset does nothing and always returns true.
     */
    public boolean Reset() {
        return true;
    }

    /**
     * Blocks the calling thread in run until unblock or timeout.
     */
    public void Set(int _ctx, Object req , long to, Thread block )
    throws snaRequestTimeoutException {
        ctx=_ctx;
        blocked=block;
        request=(timedRequest)req;
        timeout=to;
        run();
    } // Set

    public void run()
    throws snaRequestTimeoutException {
        try {
            synchronized (this) {
                // Not armed means unblock already ran, so there is nothing to wait for.
                if (!armed)
                    return;

                timedOut=true;
                // wait releases the monitor, which lets unblock get in and notify.
                wait(timeout);
            }

            // timedOut still set after the wait means no unblock came; clearing it here makes a
            // late response find it false.
            if (resetTimeout()) //timed out
                request.timedOut(ctx);
        } catch ( InterruptedException e ) {
            // An interrupt is turned into an Error rather than a checked exception.
            throw new Error( "Unexpected Interrupt on Client Thread" );
        } // try
    } // run
}
