/*
 * Carries two-phase commit between the local resource manager and the CRM over the CRMAPI channel.
 * processITCQueue drains requests from reqQ and sends outbound PREPARE, COMMIT, ROLLBACK,
 * RECOVER_ABORT or RECOVER_HEURISTIC messages, parking each request map in inFlight or
 * txRecovering keyed by its transaction context. processCrmapiMsgQueue then reads CRM replies from
 * cmq, matches them by context, and either answers the waiting client proxy or drives the resource
 * manager and sends the next outbound verb. initialize must run before run, since it obtains rm
 * and creates the cmq that the listener fills.
 */
package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.SNA_TRAN_INFO;
import com.bea.sna.crmapi.crmapiMsg;
import com.bea.sna.crmapi.crmapiVerb;

import java.util.Hashtable;
import java.util.Map;

import javax.transaction.xa.XAException;

public class jcrmTranTask extends jcrmTask
{
	private final static String ID = "@(#)$Header: /repos/jam/com/bea/sna/jcrmgw/jcrmTranTask.java";

	private final static boolean DEBUG = false;
	/**
	 * Static, so shared by every instance; initialize sets it from the resource manager's recovery
	 * count, and FORGET replies clear it once recoveryCount reaches zero.
	 */
	private static boolean inRecovery = false ;
	private static int recoveryCount = 0 ;
	private jamRMan rm = null;


	private double version = 0.1; // CRMAPI level
	private double Serial = 0;
	private crmapiMsgQ cmq = null;	// CRMAPI message queue, tied to crmapiListener
	private crmapiListener cml = null;	// CRMAPI listener for tran task
	/**
	 * Keyed by Integer transaction context; the value is the request parameter map, which may hold
	 * the waiting client proxy under "com.bea.jam.clientProxy".
	 */
	private Hashtable inFlight = new Hashtable(); // transactions waiting for a CRM reply
	/**
	 * Created only when initialize finds recovery required, and set back to null when the last
	 * recovering transaction is forgotten.
	 */
	private Hashtable txRecovering = null;  // transactions recovering during startup
	private proxyItem msgProxy = null;
	private proxyItem txProxy = null;

	@Override
	public proxyItem getTXProxy()
	{
		return txproxy;
	}

	@Override
	public void addPartner(proxyItem pi)
	{
		msgProxy = pi;
	}

	/**
	 * Builds the proxy returned by getTXProxy and getNetProxy; its requests are timed against this
	 * task and its responses go to the inherited rsp.
	 */
	jcrmTranTask(int id, globalServices ti, jcrmConfigurator ic, proxyItem pi, jcrmDispatcher d)
	{
	   super(id, ti, ic, pi, d);
       txproxy = new proxyItem();
       txproxy.serial = getSerial();
       txproxy.req = new timedRequest(this);
       txproxy.rsp = rsp;
    }

  proxyItem getNetProxy(){
    return txproxy;
  }


  @Override
  public boolean initialize()
  {
    // rm must be set first, because the proxy hand-off and the recovery steps below all call it.
    rm = svc.getJamRM();


    proxyItem pi = new proxyItem();
    pi.req = new timedRequest(this);
    pi.rsp = rsp;
    // Gives the resource manager a proxy whose timed requests refer back to this task.
    rm.setTranTaskProxy(pi);

    // Registered before recovery starts, so the CRMAPI verbs that recovery traffic uses already
    // have a listener.
    registerForMessages();

    if ( true != rm.isRecoveryRequired() )
      return true;

    // proxy through which the resource manager reports recovery requests
    proxyItem ri = new proxyItem();
    ri.serial = getSerial();
    // Built over reqQ, the same queue that processITCQueue drains.
    ri.req = new svcRequest(getSerial(), reqQ);
    ri.rsp = rsp;

    txRecovering = new Hashtable();
    rm.startRecovery(ri);

    // inRecovery is set only when there is something to recover; for example, a count of 3 means
    // three FORGET replies must arrive before it clears.
    recoveryCount = rm.getRecoveryCount();
    if ( recoveryCount > 0 )
      inRecovery = true;
    else
      inRecovery = false;

    return true;
  }

	// Register for the CRMAPI message verbs handled by this task
	public void registerForMessages()
	{
		// Every verb registered below goes to this one listener, and through it to cmq, which
		// processCrmapiMsgQueue drains.
		cmq = new crmapiMsgQ(dispatcher);
		cml = new crmapiListener(cmq);
		channel.register(crmapiVerb.SNACRM_RECOVER_COMMIT, cml);
		channel.register(crmapiVerb.SNACRM_RECOVER_ABORT, cml);
		channel.register(crmapiVerb.SNACRM_RECOVER_READY, cml);
		channel.register(crmapiVerb.SNACRM_RECOVER_HEURISTIC, cml);
		channel.register(crmapiVerb.SNACRM_RECOVER_QUERY, cml);
		channel.register(crmapiVerb.SNACRM_FORGET, cml);
		channel.register(crmapiVerb.SNACRM_ROLLBACK, cml);
		channel.register(crmapiVerb.SNACRM_HEURISTIC, cml);
		channel.register(crmapiVerb.SNACRM_PREPARE, cml);
		channel.register(crmapiVerb.SNACRM_PREPARED, cml);
		channel.register(crmapiVerb.SNACRM_COMMIT, cml);
		channel.register(crmapiVerb.SNACRM_COMMITTED, cml);
		channel.register(crmapiVerb.SNACRM_READY, cml);
		channel.register(crmapiVerb.SNACRM_DONE, cml);
	}


	@Override
	public void stop()
	{
	}



	@Override
	public boolean start()
	{
		// One pass runs synchronously on the caller's thread; no new thread is started.
		run();
		return true;
	}

	@Override
	public void run()
	{
		try
		{
			// Outbound requests are drained before CRM replies. An exception from either, such as
			// the snaException for an unknown ITC message, is only logged and ends this pass.
			processITCQueue();
			processCrmapiMsgQueue();
		}
		catch (Exception e)
		{
		   cfg.getGateway().printInfoOut(
					"TranTask run: " + e);
		}
	}

	void cancelRequest(int serial)
	{
		sProxy.logError("Canceling request#" + serial);
	}

	void processCrmapiMsgQueue()
	{

		crmapiMsg cm = null;

		// Several branches return rather than continue, so a single pass can leave later messages
		// in cmq for the next run.
		while ( !cmq.isEmpty() )
		{
		    cm = cmq.dequeue();
			short verb = cm.getVerb();

			// READY answers an earlier outbound PREPARE. The parked map is found by context;
			// without a client proxy the task sends COMMIT itself, otherwise the client gets an
			// empty result. An unknown context is skipped.
			if ( crmapiVerb.SNACRM_READY == verb )
			{
				int tctxt = cm.getTXContext();
				Map m = (Map) inFlight.remove(new Integer(tctxt));
				proxyItem p = null;
				if (null == m)
					continue;

				p = (proxyItem) m.get("com.bea.jam.clientProxy");
				if (null == p)
				{
					doOBCommit(m);
					continue;
				}
				p.rsp.result(null, null);
				continue;
			}

			// For an inbound PREPARE, the context is wrapped in a map under the key the senders
			// read. The resource manager prepares, then PREPARED is sent back, or ROLLBACK without
			// client notification if prepare throws.
			if ( crmapiVerb.SNACRM_PREPARE == verb )
			{
				Map parm = new Hashtable();
				parm.put("weblogic.transaction.crm." + cfg.getSnacrmAddr(), new Integer(cm.getTXContext()));
				try
				{
				  rm.prepare(cm.getTXContext());
				}
				catch (Exception x)
				{
					doOBRollback(parm,false);
					return;
				}
				doOBPrepared(parm);
				return;
			}

			// An inbound COMMIT is consumed with no action.
			if ( crmapiVerb.SNACRM_COMMIT == verb )
			{
				continue;
			}

			// Outside recovery, FORGET either releases the waiting client or, when none waits, has
			// rm forget the context. During recovery it drops the context from txRecovering and
			// counts down; a count of 1 ends recovery here.
			if ( crmapiVerb.SNACRM_FORGET == verb )
			{
				int tctxt = cm.getTXContext();
				if ( !inRecovery )
				{
				   Map m = (Map) inFlight.remove(new Integer(tctxt));
					proxyItem p = (null != m) ? (proxyItem) m.get("com.bea.jam.clientProxy") : null;
					if ( null != p)
					  p.rsp.result(null, null);
					else
					  rm.forget(cm.getTXContext());
					continue;
				}

				txRecovering.remove(new Integer(tctxt));
				if ( --recoveryCount == 0 )
				{
					inRecovery = false;
					txRecovering = null;
				}
				return;
			}

			// If a client waits, it receives a map whose EXCEPTION entry is an XAException with
			// XA_RBROLLBACK, and rm is not called. Otherwise rm rolls back the inbound
			// transaction; a failure there is logged and ends the pass.
			if ( crmapiVerb.SNACRM_ROLLBACK == verb )
			{
				int tctxt = cm.getTXContext();
				Map m = (Map) inFlight.remove(new Integer(tctxt));
				if ( null != m)
				{
					proxyItem p = (proxyItem) m.get("com.bea.jam.clientProxy");
					if ( null != p )	{
         					Hashtable map = new Hashtable(3);
                                                map.put("EXCEPTION", new XAException(XAException.XA_RBROLLBACK));
                                                p.rsp.result(null, map);
				    	        return;
					}
				}
				try
				{
				  rm.rollback(cm.getTXContext());
				}
				catch (Exception x)
				{
					x.printStackTrace();
					sProxy.logError(x.toString()  + " While processing IB Rollback");
					return;
				}
				continue;
			}


			// Recovery replies and HEURISTIC are consumed with no action.
			if ( crmapiVerb.SNACRM_RECOVER_COMMIT == verb ||
				crmapiVerb.SNACRM_RECOVER_ABORT == verb ||
				crmapiVerb.SNACRM_RECOVER_READY == verb ||
				crmapiVerb.SNACRM_RECOVER_HEURISTIC == verb ||
				crmapiVerb.SNACRM_RECOVER_QUERY == verb ||
				crmapiVerb.SNACRM_HEURISTIC == verb )
			{
				continue;
			}


			// PREPARED from the CRM prepares locally and then sends COMMIT; a prepare failure
			// sends ROLLBACK instead.
			if ( crmapiVerb.SNACRM_PREPARED == verb  )
			{

				Map parm = new Hashtable();
				parm.put("weblogic.transaction.crm." + cfg.getSnacrmAddr(), new Integer(cm.getTXContext()));
				try
				{
				  rm.prepare(cm.getTXContext());
				}
				catch (Exception x)
				{
					doOBRollback(parm, false);
					return;
				}
				doOBCommit(parm);
				return;
			}
			// An XAException from the local commit is reported back as HEURISTIC; a successful
			// commit is acknowledged with DONE.
			if ( crmapiVerb.SNACRM_COMMITTED == verb  )
			{
				Map parm = new Hashtable();
				parm.put("weblogic.transaction.crm." + cfg.getSnacrmAddr(), new Integer(cm.getTXContext()));
				try
				{
				  rm.commit(cm.getTXContext(), false);
				}
				catch (XAException teX)
				{
					doOBHeuristic(parm);
					return;
				}
				doOBDone(parm);
				continue;
			}
		}  // end while loop
		return;

	}

	/**
	 * Each request map gets its client proxy under "com.bea.jam.clientProxy" before sending, and
	 * that entry is how processCrmapiMsgQueue later knows whom to answer.
	 */
	void processITCQueue() throws snaException
	{

		Map parm = null;


		while ( !reqQ.isEmpty() )
		{
			jcrmItcMsg rc = reqQ.dequeue();
			if ( rc.isCrmapiPrepare() )
			{

					parm = (Map) rc.getParm();
					parm.put("com.bea.jam.clientProxy", rc.getClientProxy());
					doOBPrepare(parm);
					continue;
			}

			if ( rc.isCrmapiCommit() )
			{
					parm = (Map) rc.getParm();
					parm.put("com.bea.jam.clientProxy", rc.getClientProxy());
					doOBCommit(parm);
					continue;
			}
			if ( rc.isCrmapiRollback() )
			{
					parm = (Map) rc.getParm();
					parm.put("com.bea.jam.clientProxy", rc.getClientProxy());
					doOBRollback(parm, true);
					continue;
			}
			if ( rc.isCrmapiRecoverAbort() )
			{
					parm = (Map) rc.getParm();
					parm.put("com.bea.jam.clientProxy", rc.getClientProxy());
					doOBRecoverAbort(parm);
					continue;
			}
			if ( rc.isCrmapiRecoverHeuristic() )
			{
					parm = (Map) rc.getParm();
					parm.put("com.bea.jam.clientProxy", rc.getClientProxy());
					doOBRecoverHeuristic(parm);
					continue;
			}
			// An unrecognized request stops the drain: the exception reaches run, which logs it,
			// and any requests behind it stay queued.
			System.out.println("unrecognized itc message");
			throw new snaException();
		} // End while loop

	}

	@Override
	boolean Request(Object msg)
	{
		jcrmItcMsg i = (jcrmItcMsg) msg;

		return false;
	}

	void processReqQ() {
	}
	void processRspQ() {
	}



	/**
	 * Every outbound sender has this shape: the context is read from the map under
	 * "weblogic.transaction.crm." plus the CRM address, an empty blob is attached, and the message
	 * is sent only when snacrm_tx_msg returns 0; otherwise nothing is sent or recorded.
	 */
	void doOBPrepare(Map parm)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		Integer tctxt = (Integer) parm.get(jamIndex);
		si.setTctxt(tctxt);
		si.setBlobLen(0);
		si.setBlob(null);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_PREPARE);
		if ( 0 == rc )
       	{
	       	inFlight.put(tctxt, parm);  // Remember the guy who asked for the prepare
			channel.Send(cm);
		}
	}

	void doOBPrepared(Map parm)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		Integer tctxt = (Integer) parm.get(jamIndex);
		si.setTctxt(tctxt);
		si.setBlobLen(0);
		si.setBlob(null);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_PREPARED);
		if ( 0 == rc )
       	{
	       	inFlight.put(tctxt, parm);
			channel.Send(cm);
		}

	}
	void doOBCommit(Map parm)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		Integer tctxt = (Integer) parm.get(jamIndex);
		si.setTctxt(tctxt);
		si.setBlobLen(0);
		si.setBlob(null);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_COMMIT);
		if ( 0 == rc )
       	{
	       	inFlight.put(tctxt, parm);  // Remember the guy who asked for the commit
			channel.Send(cm);
		}
	}

	void doOBRollback(Map parm, boolean notify)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		Integer tctxt = (Integer) parm.get(jamIndex);
		si.setTctxt(tctxt);
		si.setBlobLen(0);
		si.setBlob(null);
		// The context is dropped from inFlight before sending, so a later reply for it finds no
		// waiting client.
		inFlight.remove(tctxt);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_ROLLBACK);
		if ( 0 == rc )
       	{
			channel.Send(cm);
			if ( notify)
			{
				try
				{
					// With notify set, the client is answered about 100 ms after the send; sleep
					// is static and pauses the current thread.
					Thread.currentThread().sleep(100);
				}
				catch(InterruptedException ie) { }
				proxyItem p = (proxyItem) parm.get("com.bea.jam.clientProxy");
				if ( null != p )
				  p.rsp.result(null, null);
			}
		}
	}

	void doOBHeuristic(Map parm)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		si.setTctxt((Integer) parm.get(jamIndex));
		si.setBlobLen(0);
		si.setBlob(null);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_HEURISTIC);
		if ( 0 == rc )
     	  {
			channel.Send(cm);
			try
			{
				// The client proxy is answered only if the sleep is not interrupted.
				Thread.currentThread().sleep(100);
				proxyItem p = (proxyItem) parm.get("com.bea.jam.clientProxy");
                                if ( null != p )
				  p.rsp.result(null, null);
			}
			catch(InterruptedException ie) { }
		}
	}

	void doOBRecoverAbort(Map parm)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		Integer tctxt = (Integer) parm.get(jamIndex);
		si.setTctxt(tctxt);
		si.setBlobLen(0);
		si.setBlob(null);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_RECOVER_ABORT);
		if ( 0 == rc )
       	{
	       	// Recovery sends park the map in txRecovering instead of inFlight.
	       	txRecovering.put(tctxt, parm);
			channel.Send(cm);
		}
	}

	void doOBRecoverHeuristic(Map parm)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		Integer tctxt = (Integer) parm.get(jamIndex);
		// Of all the senders, only this one checks for a missing context; it logs the missing key
		// and sends nothing.
		if (tctxt == null) {
			sProxy.logError("jcrmTranTask.dbOBRecoverHeuristic: no context for [" + jamIndex + "]");
			return;
		}
		si.setTctxt(tctxt);
		si.setBlobLen(0);
		si.setBlob(null);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_RECOVER_HEURISTIC);
		if ( 0 == rc )
       	{
	       	txRecovering.put(tctxt, parm);
			channel.Send(cm);
		}
	}

	void doOBDone(Map parm)
	{
		crmapiMsg cm = new crmapiMsg();
		SNA_TRAN_INFO si = new SNA_TRAN_INFO();

		String jamIndex = "weblogic.transaction.crm." + cfg.getSnacrmAddr();
		Integer tctxt = (Integer) parm.get(jamIndex);
		si.setTctxt(tctxt);
		si.setBlobLen(0);
		si.setBlob(null);
		int rc = cm.snacrm_tx_msg(si, crmapiVerb.SNACRM_DONE);
		if ( 0 == rc )
       	{
	       	// The only caller shown is the COMMITTED handler, whose map has no client proxy.
	       	inFlight.put(tctxt, parm);
			channel.Send(cm);
		}
	}

 	@Override
 	public String name() {
 		return("TranTask");
 	}

}
