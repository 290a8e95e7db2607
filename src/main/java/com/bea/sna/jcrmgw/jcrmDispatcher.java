/*
 * Runs one dispatch loop that calls run on each registered Dispatchable agent in turn, then waits
 * until wake is called or waitTimeout milliseconds pass. newAgent starts an agent before adding
 * it, removeAgent removes one and stops it, and initialize adds a StartupAgent first. stop sets a
 * flag and wakes the loop, which then stops and removes every agent. Connection calls go to the
 * jcrmConnectTask registered through setMessageTask.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class jcrmDispatcher implements Wakeable
{
	private static final String  ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmDispatcher.java,v 1.2 2014/04/22 09:37:58 builder Exp $";

	private int serial = 0;

	private jcrmConnectTask msgTask = null;

	private ServerProxy sProxy;

	private Tracer myTrace;

	private LinkedList agentList = new LinkedList();

	jcrmgw gw = null;

	private boolean stop       = false;
    /**
     * Starts true so the first pass runs without waiting.
     */
    private boolean workAvailable = true;
    /**
     * Zero means waiting with no time limit.
     */
    private long waitTimeout;

	jcrmDispatcher(jcrmgw gw)
	{
		String gwnm = gw.getConfig().getGatewayName();
		sProxy = new ServerProxy(gwnm);
		myTrace = TracerFactory.getTracer(gwnm);
		this.gw = gw;
		serial = this.gw.getGlobalServices().newSerial32();
	}

	public void setMessageTask(jcrmConnectTask messageTask)
	{
		this.msgTask = messageTask;
	}

	public boolean initialize() throws snaException
	{
		Dispatchable agent = null;

		if (gw == null)
			return false;

		agent = new StartupAgent(gw.getConfig(), gw.getGlobalServices(), this);
		if (!agent.initialize())
			return false;
		if (!newAgent(agent))
			return false;

		return true;
	}

	public jcrmgw getGateway() { return gw; }

    public void setWaitTimeout(long timeout) {
		waitTimeout = timeout;
	}

    public long getWaitTimeout() {
		return waitTimeout;
	}

	public boolean newAgent(Dispatchable agent)
	{
		// Once stop is set, agents can no longer be added.
		if (stop)
			return false;

		myTrace.trace(32, "Adding agent: " + agent.name());

		// An agent whose start fails is not added.
		if (!agent.start())
			return false;
	
		synchronized(agentList)
		{
			agentList.addLast(agent);
		}
		return true;
	}

	public boolean removeAgent(Dispatchable agent)
	{
		if (stop)
			return false;

		myTrace.trace(32, "Removing agent: " + agent.name());

		synchronized(agentList)
		{
			if (agentList.remove(agent))
			{
				agent.stop();
				return true;
			}
		}
		return false;
	}

	public Dispatchable findAgent(String name)
	{
		synchronized(agentList)
		{
			Iterator i = agentList.iterator();
			Dispatchable agent = null;
			while (i.hasNext())
			{
				agent = (Dispatchable)i.next();
				// Returns the first agent whose name matches, or null if none does.
				if (agent.name().equals(name))
				{
					return agent;
				}
			}
		}
		return null;
	}

	public void wake()
    {
        synchronized (this)
        {
            workAvailable = true;
            notify();
        }
    }

    private void waitForWork()
    {
        synchronized (this) {
            // A wake since the last pass skips the wait; clearing the flag afterwards means
            // several wakes during one pass cause only one extra pass.
            if ((!workAvailable) && (!stop)) {
                try {
                    if (waitTimeout == 0L) {
						wait();
					} else {
						wait(waitTimeout);
					}
                }
                catch (InterruptedException x) {
                    // no problem, we'll just continue on
                }
            }

            workAvailable = false;
        }
    }

    public void run()
    {
        Dispatchable[] elts = new Dispatchable[2];

        // Clearing the flag lets run be called again after an earlier stop.
        stop = false;	// Allow dispatcher to restart;
        
		myTrace.trace(32, "Dispatcher thread starting.");
		try
		{
			while (!stop)
			{
				synchronized (agentList) {
					// toArray returns a larger new array when the list outgrows elts, and when the
					// list is shorter it nulls the slot just after the last agent. For example,
					// with 1 agent and an old array of length 3, elts[1] becomes null and the loop
					// below stops there, ignoring the leftover elts[2].
					elts = (Dispatchable[])(agentList.toArray(elts));
				}
				for (int eltIndex=0;
					(eltIndex < elts.length) && (elts[eltIndex] != null);
					eltIndex++)
				{
					Dispatchable agent = elts[eltIndex];
					try {
						myTrace.setThreadName("Disp:" + agent.name());
						agent.run();
						Thread.currentThread().yield();
					}
					catch(Throwable x)
					{
						// An agent's exception is logged with its stack trace and the remaining
						// agents still run on this pass.
						StringWriter writer = new StringWriter();
						x.printStackTrace(new PrintWriter(writer));
						sProxy.logError(agent.name() + " exception: " + x + "\n" + writer);
					}
				}
				myTrace.setThreadName("Dispatcher");
				waitForWork();
			}
			// Reached only after stop is set; every agent is stopped and removed.
			stopAllAgents();
		}
		finally
		{
			myTrace.trace(32, "Dispatcher thread exiting.");
		}
    }

	public void stop()
	{
		myTrace.trace(32, "Dispatcher stop pending.");
		stop = true;
		wake();
	}

	private void stopAllAgents()
	{
		synchronized(agentList)
		{
			Dispatchable agent = null;
			Iterator i = agentList.iterator();
			while (i.hasNext())
			{
				agent = (Dispatchable)i.next();
				myTrace.trace(32, "Stopping agent: " + agent.name());
				agent.stop();
				i.remove();
			}
		}
	}

	Object getConnection()
		throws snaException
	{
		// Returns null until a connect task has registered.
		if (msgTask == null)
			return null;
		else
			return msgTask.getConnection();
	}

	Object getConnection(Object remote)
		throws snaException
	{
        if (msgTask == null)
            return null;
        else
            return msgTask.getConnection(remote);
	}

	void closeConnection(Object p)
	{
		// Needs a registered connect task.
		msgTask.closeConnection(p);
	}

	List getConnectionsWithGtrid(byte[] gtrid)
	{
		return msgTask.getConnectionsWithGtrid(gtrid);
	}
}
