/*
 * Runs as a worker thread that drains byte arrays from the outbox queue and writes them through a
 * 32000-byte buffered stream onto the socket. The queue is built with this channel as its
 * Wakeable, and wake() ends the thread's timed wait early. run() waits up to blocktime or until
 * woken, then calls process(), which tries Flush up to three times. After the third failure it
 * stops the dispatcher and this channel. The pending field carries an unsent array from one Flush
 * attempt to the next.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** outChannel manages the transmission of data
 *  from the gateway to the remote crm gateway
 *  instance.
 */

class outChannel implements Runnable,Wakeable {
    final private static String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/outChannel.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
    
    /**
     * Longest wait in milliseconds, so process() still runs about every 10 seconds when no wake
     * arrives.
     */
    private long blocktime= 10000;
    private static final int MAX_COMMAREA=32000;
    private boolean stop=false;
    /**
     * Set by wake under the lock and cleared by run after waiting, so a wake that arrives during
     * process() makes the next loop skip the wait.
     */
    private boolean workToDo=false;
    private Tracer myTrace;

    // I/O objects
    private Socket socketOut = null;
    private DataOutputStream outbound = null;
    private BufferedOutputStream OBuffer = null;
    private ByteQueue outbox = new ByteQueue(this);
    /**
     * Holds the array whose write threw, so a retry sends it again before dequeuing anything
     * newer.
     */
    private byte[] pending = null;

    private ServerProxy sProxy;
    private jcrmDispatcher dispatcher;

    outChannel(Socket socketOut, jcrmDispatcher dispatcher) {
        String gatewayName=dispatcher.getGateway().getConfig().getGatewayName();

        myTrace = TracerFactory.getTracer(gatewayName);

        sProxy=new ServerProxy(gatewayName);
        this.socketOut=socketOut;
        this.dispatcher=dispatcher;
        initialize();
    }

    /** Notification from another thread on state change.
     */
    public void wake() {
        // notify needs the monitor, and setting the flag first means a wake sent before run
        // reaches wait is still seen.
        synchronized (this) {
            workToDo=true;
            notify();
        }
    }

    /** Notification from another thread that the
     *  channel should terminate.
     */
    public void stop() {
        // The flag is set before waking, so a waiting run thread sees it as soon as it leaves
        // wait.
        stop=true;
        wake();
    }

    boolean initialize() {
        try {
            outbound= new DataOutputStream(socketOut.getOutputStream());
            OBuffer=new BufferedOutputStream(outbound,MAX_COMMAREA);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public ByteQueue getOutbox() { return outbox; }

    /** Thread entry point.
     */
    public void run() {
        myTrace.trace(32, "outChannel thread starting.");

        try {
            while (!stop) {
                synchronized (this) {
                    // Rechecked under the lock because wake or stop may have run since the loop
                    // test.
                    if (!stop && !workToDo) {
                        try {
                            wait(blocktime);
                        } catch (InterruptedException e) {
                            //treat as a timeout
                        }
                    }
                    workToDo=false;
                }

                if (!stop)
                    process();
            }
        } finally {
            myTrace.trace(32, "outChannel thread exiting.");
            // Only the reference is dropped; the socket is not closed here.
            socketOut=null;
        }
    }


    /** transmit queued data.  If unsuccessful, retry; if still
     *  unsuccessful, print error and take the whole gateway
     *  down.
     */
    public void process() {
        // Example: if every attempt fails, two retry notices and one error are logged, then
        // dispatcher.stop() and stop() end the gateway and this loop.
        if (!Flush()) {
            printInfoErr("retrying....");
            // retry
            if (!Flush()) {
                printInfoErr("retrying....");
                // retry
                if (!Flush()) {
                    // still can't write!
                    printErr("Unable to write to crmapi socket... gateway terminating.");
                    dispatcher.stop();
                    stop();
                } // if...
            } //if...
        } //if...
    } // process


    /** flush queued data out the outbound connection.
     */
    boolean Flush() {
        while (pending != null || !outbox.isEmpty()) {
            // Example: if writing A throws, pending stays A and Flush returns false; the next
            // Flush writes A before dequeuing B.
            byte[] data = (pending != null) ? pending : outbox.dequeue().data;
            pending = data;
            try {
                OBuffer.write(data);
                pending = null;
                myTrace.trace(8, "Transmitted Data",data);
            } catch (IOException e) {
                printErr(e.toString());
                return false;
            }
        } // while

        try {
            // Flushed once after all writes, so bytes held in the buffer reach the socket
            // together.
            OBuffer.flush();
        } catch (IOException e) {
            printErr("crmapi flush error "+e.toString());
            return false;
        }
        return true;
    } // Flush

    private void printInfoErr(String msg) {
        sProxy.logInfo(msg);
    } // printInfoErr

    private void printErr(String msg) {
        sProxy.logError(msg);
    } // printErr
} // outChannel
