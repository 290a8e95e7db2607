package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketException;

/**
 * Handle a connection from a client.
 * It has it's own thread to read data, process and queue the data.
 **/
class inChannel implements Runnable {

				private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/inChannel.java,v 1.2 2014/04/22 09:37:57 builder Exp $";
				private boolean interruptable = true;
				public boolean isInterruptable() { return interruptable; }
				private Socket socketIn = null;
				private DataInputStream inbound = null;
				private BufferedInputStream IBuffer = null;
				private ByteQueue inbox;
				private volatile boolean stop = false;
				private ServerProxy sProxy = null;
				private jcrmDispatcher dispatcher;
				private Tracer myTrace = null;

    /**
     * dsp must reach a gateway config. The gateway name selects both the log proxy and the tracer.
     */
    public inChannel(Socket socketIn, ByteQueue inbox, jcrmDispatcher dsp) {
								String gwName = dsp.getGateway().getConfig().getGatewayName();
								sProxy = new ServerProxy(gwName);
								myTrace = TracerFactory.getTracer(gwName);
        this.socketIn = socketIn;
        this.inbox = inbox;
								this.dispatcher=dsp;
        initialize();
    }

				/**
				 * Print any kind of error.
				 * @param errMessage This is the error message that will be printed.
				 */
				private void printInfoErr(String errMessage)
				{sProxy.logInfo(errMessage);}

				/**
				 * Print any kind of error.
				 * @param errMessage This is the error message that will be printed.
				 */
				private void printErr(String errMessage)
				{sProxy.logError(errMessage);}

    boolean initialize() {
								try  {
            // Reads wait at most 1,200,000 ms (20 minutes). A timeout arrives as an
            // InterruptedIOException, which Rcvr retries rather than treating as a failure.
            socketIn.setSoTimeout(1200000);
            inbound   = new DataInputStream(socketIn.getInputStream());
												// Nothing is ever read through IBuffer. It only
												// answers available(), which then reports what the
												// socket stream already holds without blocking.
												IBuffer = new BufferedInputStream(inbound, 32);
								}
							catch(SocketException e) 
							 {System.err.print(e.toString() + "\n");}
								catch(IOException e) 
								{return false;}
        return true;
    }

				/** sort of like a kill thread
				* just sets a flag so the run method ends its loop.
				*/
    public void stop()
    { stop = true; }
    /** This is the main thread line.  It processes input until the stop flag is set,
				* then closes the socket silently.
				*/
				public void run()
    { 
								myTrace.trace(32, "inChannel thread starting.");
        try  
        { while (!stop) process(); }
        finally { 
								myTrace.trace(32, "inChannel thread exiting.");
            // Close errors are ignored, and the socket reference is dropped either way.
            try {socketIn.close();} catch (Exception e) {/*Silent*/}
            socketIn = null;
        }
    }
    /**
				*  checks the Rcv method to return a message.
				* If it does not have a message it issues two more checks, prints 
				* and error socket went down.
				*/
    public void process()
    {
								// Three failed reads in a row stop the dispatcher and end this
								// thread. A stop request seen between attempts returns quietly,
								// without logging.
								if(Rcvr()==false)
								 {
							 			if(stop) return;
											printInfoErr("retrying....");
									 if(Rcvr()==false)
											{      
											 	if(stop) return;
												printInfoErr("retrying....");
												if(Rcvr()==false) 
												{
													if(stop) return;
													printErr("Unable to read from crmapi socket... gateway terminating.");
													dispatcher.stop(); //signal the dispatcher to close
													stop=true;
												}
											}//endif
								}//endif 
    }
				/**
				* This method reads data from the socket.
				* The data read is queued as a bufferEntry.
				*/
				private boolean Rcvr()
				{
								boolean i_am_looping = true;
								byte b=-1;
								int tmpbuff=0;
								bufferEntry bEntry = new bufferEntry();
								// Stays false while a read is in progress. It is set back only
								// after a chunk has been taken.
								interruptable=false;
								while (i_am_looping == true)
								{
										// Clears any pending interrupt so that a stale one does
										// not abort the next read.
										Thread.interrupted();
 			     try {
												//if nothing in the buffer, read first byte
												//so we can block until data is available.
												if(IBuffer.available()==0)
												{ b=inbound.readByte();
														if (IBuffer.available() > 0)
														{
             			   i_am_looping=false;
														 			tmpbuff=IBuffer.available();
														 			bEntry.data = new byte[tmpbuff+1];
															 	bEntry.data[0]=b;		
														 			inbound.readFully(bEntry.data, 1, tmpbuff);
														 			b=(byte) -1;
														 			tmpbuff=0;
														}
														else
														{
														       i_am_looping=false;
														       bEntry.data = new byte[1];
														       bEntry.data[0]=b;		
														       b=(byte) -1;
														}
												   //if no byte is pending, take only
												   //what is available
												}else if(b==-1) 
											 {
											 			// Data is already waiting, so take exactly what is
											 			// available without blocking.
											 			i_am_looping=false;
											 			//put what we have in buffer
											 			bEntry.data = new byte[IBuffer.available()];
											 			inbound.readFully(bEntry.data);
											} else{
											 			//buffer has data, read rest and add works.
											 			i_am_looping=false;
											 			tmpbuff=IBuffer.available();
											 			bEntry.data = new byte[tmpbuff+1];
											 			bEntry.data[0]=b;		
											 			inbound.readFully(bEntry.data, 1, tmpbuff);
											 			b=(byte) -1;
											 			tmpbuff=0;
											}
								}catch (InterruptedIOException ex)
										 {
												// A timeout or interrupt is not a failure. Read
												// again unless stop was requested.
												Thread.interrupted();
												if (stop) return false;
												continue;
											}
									catch (IOException ex)
									{
										if (!stop) System.err.print(ex.toString() + " on readFully()\n" );
										Thread.interrupted();
										// Any other I/O error, end of stream included, counts as
										// one failed attempt in process().
										return false;
									}
								}
								interruptable=true;
								// An empty chunk is never queued.
								if(bEntry.data.length > 0)
								{ 

													// remaining starts equal to the whole chunk length.
													bEntry.remaining = bEntry.data.length;
													addBufferElement(bEntry);
								}
        return true;
    }
    /**
				* Add message buffer onto a queue.
				* @param rcvBuff bufferEntry object that will be added to the inbox queue
				*/
				private synchronized void addBufferElement(bufferEntry rcvBuff)
    {
								myTrace.trace(8, "Received Data", rcvBuff.data);
								// Because the method is synchronized, the trace and enqueue of one
								// entry do not interleave with another call on this channel.
								inbox.enqueue(rcvBuff);
    }
}//end class
