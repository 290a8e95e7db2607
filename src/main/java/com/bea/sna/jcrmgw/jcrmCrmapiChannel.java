/*
 * Opens a TCP socket to the SNAC host and port, runs inbound and outbound channel threads on it,
 * and exchanges length-prefixed CRMAPI messages. Send serializes a crmapiMsg and queues its bytes
 * on the outbound channel's outbox. Recv rebuilds messages from bytes that the inbound channel
 * puts into inbox, using a three-state machine whose fields persist between calls, so a partly
 * received message survives until its remaining bytes arrive. The dispatcher calls run, which
 * hands each complete message to the listener registered for its verb. initialize must succeed
 * before Send, because it creates the outbox.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.trace.TraceRecord;
import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;
import com.bea.sna.crmapi.InvalidCrmapiMessageFormatException;
import com.bea.sna.crmapi.crmapiMsg;
import com.bea.sna.crmapi.crmapiVerb;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Hashtable;

class jcrmCrmapiChannel extends Dispatchable
{
	private static final String  ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmCrmapiChannel.java,v 1.2 2014/04/22 09:37:58 builder Exp $";

    private double version = 0.1;
    private long   serial = 0;

	private final static boolean DEBUG = true;

	/**
	 * Listeners keyed by Integer verb, at most one per verb.
	 */
	private Hashtable listeners = new Hashtable(17);
	private ServerProxy sProxy;
	private globalServices svc = null;

	private String snacHost = null;
	private int snacPort  = 0;
	private Socket channel = null;
	private crmapiMsg currentMsg = null;

	private ByteQueue outbox = null;
	private ByteQueue inbox = new ByteQueue(this);
	private Thread inChannelThread = null;
	private Thread outChannelThread = null;
	private inChannel ichan = null;
	private outChannel ochan = null;
	private Tracer myTrace; 

	jcrmCrmapiChannel(long l, String s, int port, jcrmDispatcher d)
	{
		super(d);
		String gwnm = d.getGateway().getConfig().getGatewayName();
		sProxy = new ServerProxy(gwnm);
		myTrace = TracerFactory.getTracer(gwnm);
		snacHost = s;
		snacPort = port;
		serial = l;
	}

	public String name() { return "CrmapiChannel"; }
		
	public void run() 
	{ 
		currentMsg = Recv();
		// The loop ends when Recv returns null, either because no complete message is buffered yet
		// or because a frame could not be parsed; any remaining bytes wait for the next dispatcher
		// pass.
		while (currentMsg != null) {
			JAMassert.that(currentMsg != null);
			JAMassert.that(listeners != null);
			short verb = currentMsg.getVerb();
			// Entries stored by register are cast to crmapiListener here, so each registered
			// listener must implement it.
			crmapiListener crmapiMsgListener = (crmapiListener)listeners.get(new Integer(verb));
			if (crmapiMsgListener == null) {
				printErr("No listener for message: " + crmapiVerb.toString(verb));
				JAMassert.that(false); 
			} else {
				crmapiMsgListener.newMessage(currentMsg);
			}
			currentMsg = Recv();
		}
	} 

	// MsgListeners register with this channel to arrange for parsing CRMAPI verbs
	public boolean register(int verb, msgListener ml)
	{
		Integer key = new Integer(verb);
		// A second registration for the same verb is refused and the first listener stays in
		// place.
		if (listeners.containsKey(key)) {
			// oops, can't register more than one handler for a verb
			return false;
		}
		listeners.put(key, ml);
		return true;
	}

	public void unregister(int verb) { listeners.remove(new Integer(verb)); }

	private void printInfoErr(String msg) { sProxy.logInfo(msg); }
	private void printErr(String msg) { sProxy.logError(msg); }

	public Thread createInChannel()
	{
		// Needs the socket opened by contact, so this may only be called after a successful
		// connection.
		ichan = new inChannel(channel, inbox, dispatcher);
		return new Thread(ichan, "inChannel");
	}

	public Thread createOutChannel()
	{
		ochan = new outChannel(channel, dispatcher);
		// Send and forDisplay use this outbox, which exists only after the outbound channel has
		// been created.
		outbox = ochan.getOutbox();
		return new Thread(ochan, "outChannel");
	}

	public boolean start()
	{
		return true;
	}

	public void stop()
	{
		if (ichan != null) ichan.stop();
		if (ochan != null) ochan.stop();
		try
		{
			channel.close();
		} catch (IOException x) { ; }
	}

	public long getSerial() { return serial; }

	public boolean initialize()
	{

		// Makes up to three attempts: at once, after 10 seconds, then after another 30 seconds; an
		// interrupted sleep calls wake and goes on to the next attempt.
		if (!contact())
		{
			// retry after 10 seconds, then after a further 30 seconds
			printInfoErr("Retrying...");
			try
			{
				Thread.currentThread().sleep(10 * 1000);
			} catch (InterruptedException x) { wake(); }
			if (!contact())
			{
				printInfoErr("Retrying...");
				try
				{
					Thread.currentThread().sleep(30 * 1000);
				} catch (InterruptedException x) { wake(); }
				if (!contact())
				{
					printErr("Unable to contact CRM!");
					return false;
				}
			}
		}
		try
		{
			if (!channel.getTcpNoDelay())
				channel.setTcpNoDelay(true);
			// Closing lingers up to 1 second for unsent data, and SO_TIMEOUT of 1 ms makes each
			// blocking read give up almost at once with SocketTimeoutException.
			channel.setSoLinger(true, 1);
			channel.setSoTimeout( 1 );
		}
		catch (SocketException x) { return false; }
 		inChannelThread = createInChannel();
		if(inChannelThread == null) {
			printErr("Exiting on inbound channel thread creation failure\n");
			dispatcher.stop();
		}
		outChannelThread = createOutChannel();
		if(outChannelThread == null) {
			printErr("Exiting on outbound channel thread creation failure\n");
			dispatcher.stop();
		}


		// Both threads are started only after both have been created.
		inChannelThread.start();
		outChannelThread.start();

		// yield this thread to the channel threads
		Thread.currentThread().yield();

		return true;
	}

	public boolean Send(crmapiMsg msg)
	{
		TraceRecord tr = myTrace.getTraceRecord(4);
		if (tr != null) {
			tr.println("--- CRMAPI Send ---");
			tr.print(msg);
			myTrace.trace(tr);
		}
		
		byte[] buffer = msg.toByteArray();

		// A message that serializes to no bytes is refused and nothing is queued.
		if (buffer.length == 0)
			return false;

		bufferEntry m = new bufferEntry();
		m.data = buffer;
		// The entry starts with all of its bytes outstanding.
		m.remaining = buffer.length;

		outbox.enqueue(m);
		return true;
	}

	private static final int BETWEEN_MSGS = 0;
	private static final int READING_SIZE = 1;
	private static final int READING_BODY = 2;
	/**
	 * m_rcvByteCount counts bytes of the current frame including the 4-byte size prefix, and
	 * m_msgSize is the whole frame length including that prefix.
	 */
	private int m_rcvState = BETWEEN_MSGS;
	private int m_rcvByteCount = 0;
	private byte m_msgSizeBuf[] = new byte[4];
	private int m_msgSize;
	private byte m_rcvData[];

	// Returns the next complete message, or null when no more input is available yet
	// or the message could not be built.
	public crmapiMsg Recv()
	{
		crmapiMsg received = null;

		recvLoop:
		while (received == null)
		{
			int byteCount = 0;
			switch (m_rcvState)
			{
			case BETWEEN_MSGS:
				// Starting a new frame resets the count, then falls through to read the size.
				m_rcvByteCount = 0;
				/* fall through */
			case READING_SIZE:
				// Requests only the missing size bytes at the current offset; a zero result leaves
				// the loop and returns null, keeping the state for the next call.
				byteCount = inbox.getBytes(4 - m_rcvByteCount, 
											m_msgSizeBuf, 
											m_rcvByteCount);
				if (0 != byteCount)
				{
					m_rcvByteCount += byteCount;
					if (m_rcvByteCount == 4)
					{
						m_rcvState = READING_BODY;
						// Big-endian decode; the & 255 masks stop negative bytes from
						// sign-extending. For example, bytes 00 00 01 0A give 266, and since the
						// size includes the prefix, the prefix is copied in and the body read
						// resumes at offset 4.
						m_msgSize =
							((m_msgSizeBuf[0] & 255) << 24) |
							((m_msgSizeBuf[1] & 255) << 16) |
							((m_msgSizeBuf[2] & 255) << 8) |
							(m_msgSizeBuf[3] & 255);
						m_rcvData = new byte[m_msgSize];
						System.arraycopy(m_msgSizeBuf, 0, m_rcvData, 0, 4);
					}
					else m_rcvState = READING_SIZE;
				}
				else break recvLoop;
				break;
			case READING_BODY:
				byteCount = inbox.getBytes(m_msgSize - m_rcvByteCount,
											m_rcvData,
											m_rcvByteCount);
				if (0 != byteCount)
				{
					m_rcvByteCount += byteCount;
					if (m_rcvByteCount == m_msgSize)	
					{
						try
						{
							// The message is built from the whole frame, size prefix included.
							received = new crmapiMsg(m_rcvData);
						}
						catch (InvalidCrmapiMessageFormatException x)
						{
							printErr("crmapiMsg construction failure: " + x);
							received = null;
						}
						// The state is reset whether or not parsing succeeded, so a malformed
						// frame is dropped and the next call starts on a fresh frame.
						m_rcvState = BETWEEN_MSGS;
						m_msgSize = 0;
						m_rcvData = null;
						m_rcvByteCount = 0;
						break recvLoop;
					}
				}
				else break recvLoop;
				break;
			default:
				throw new Error("Bad m_rcvState: " + m_rcvState);
			}
			// Yields between partial reads so the channel threads can add to inbox.
			if (received == null)
				Thread.currentThread().yield();
		}

		if (received != null) {
			TraceRecord tr = myTrace.getTraceRecord(4);
			if (tr != null) {
				tr.println("--- CRMAPI Receive ---");
				tr.print(received);
				myTrace.trace(tr);
			}
		}

		return received;
	}

	public String forDisplay()
	{
		StringBuffer b = new StringBuffer();
		b.append("        Host: ");
		b.append(snacHost).append("\n");
		b.append("        Port: ");
		b.append(Integer.toString(snacPort)).append("\n");
		b.append(" Inbox Count: ");
		b.append(Integer.toString(inbox.size())).append("\n");
		b.append("Outbox Count: ");
		b.append(Integer.toString(outbox.size())).append("\n");
		return b.toString();
	}

	// try to make contact with snac gateway
	private boolean contact()
	{
		try
		{
			// Each attempt opens a new socket and replaces channel.
			channel = new Socket(snacHost, snacPort);
			return true;
		}
		catch(IOException x)
		{
			printErr(x.toString());
			return false;
		}
	}
}
