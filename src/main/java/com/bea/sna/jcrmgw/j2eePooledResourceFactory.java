/*
 * Bridges WebLogic JTA transactions and inbound CRMAPI transaction contexts to pooled jcrmSession
 * connections from a jcrmDispatcher. Outbound work enlists a jamRMan with the thread's WebLogic
 * transaction and parks the session under its global transaction id, so later calls in that
 * transaction reuse it. Inbound work gets a context number, and a Xid built from it is started on
 * the server's interposed transaction manager. Both kinds of sessions share the pendingTransaction
 * table, keyed either by a gtrid hex string or by a context hex string. Prepare, commit, rollback
 * and forget find the session by that key, finish it, then clear and close it.
 */
package com.bea.sna.jcrmgw;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.transaction.InterposedTransactionManager;
import weblogic.transaction.Transaction;
import weblogic.transaction.TransactionManager;
import weblogic.transaction.TxHelper;

public class j2eePooledResourceFactory implements Serializable, PooledResourceFactory,ibPooledResourceFactory,PooledConnection,inboundConnection,xaResourceAgent {

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/j2eePooledResourceFactory.java,v 1.2 2014/04/22 09:37:58 builder Exp $";

	private static final boolean DEBUG = false;

	/**
	 * Keeps the low byte of id in the top byte of every context number, e.g. id 0x1F3 gives
	 * 0xF3000000, and the ASCII bytes of "f3000000" become the branch qualifier of inbound Xids.
	 */
	public void setGatewayId(int id) {
		crmgwid = id & 0xFF;
		crmgwid <<= 24; // The gateway id occupies the highest byte of ctx
		ibBranch = Integer.toHexString(crmgwid).getBytes();
	}

	/**
	 * These three are fetched when the object is built; a null tm makes close release sessions at
	 * once and makes initializeResourceManager fail.
	 */
	private TransactionManager tm= TxHelper.getTransactionManager();
	private InterposedTransactionManager itm=TxHelper.getServerInterposedTransactionManager();
	private XAResource ibrm = TxHelper.getServerInterposedTransactionManager().getXAResource();
	private jamRMan rm=null;
	/**
	 * Holds two kinds of keys: gtridHexString output, which starts with a newline, for outbound
	 * sessions, and Integer.toHexString of a CRMAPI context for inbound ones.
	 */
	private Hashtable pendingTransaction=new Hashtable();
	private Hashtable pendingIBTransaction=new Hashtable();
	globalServices gsvc = null;
	private int crmgwid = 0;
	private byte[] ibBranch = null;

	private jcrmDispatcher dispatcher=null;

	void setDispatcher(Object dpl)
	{ dispatcher=(jcrmDispatcher)dpl; }

	/**
	 * initProperties must be a Hashtable holding the global services under
	 * "com.bea.jam.globalservices". The jamRMan is created and registered only when a transaction
	 * manager exists, and its result is returned.
	 */
	boolean initializeResourceManager(Object initProperties)
	{
		gsvc = (globalServices) ((Hashtable) initProperties).get("com.bea.jam.globalservices");
		if (tm != null) {
			rm=new jamRMan();
			rm.setXAResourceAgent(this);
			gsvc.setJamRM(rm);
			return rm.initializeResourceManager(initProperties);
		}
		return false;
	}

	public PooledConnection getPooledConnection(Object poolName, Object properties)
	{
		return this;
	}

	/**
	 * True only when the thread's WebLogic transaction already has a session parked under its
	 * gtrid.
	 */
	public boolean isTransactionActive() {
		Transaction tx=TxHelper.getTransaction();
		if (null != tx) {
			String ctxId=gtridHexString(tx.getXID().getGlobalTransactionId());
			return (null != pendingTransaction.get(ctxId));
		}
		return false;
	}

	public void addConnectionEventListener(Object listener)
	{}

	public void removeConnectionEventListener(Object listener)
	{}

	/**
	 * A session tied to a transaction is parked in pendingTransaction rather than closed, so it
	 * stays available until the transaction ends. It is closed at once only when there is no
	 * manager, or no gtrid and no current transaction.
	 */
	public void close(Object connection)
	{
		jcrmSession session=null;
		if (dispatcher == null) {
			System.err.print("Null dispatcher");
		} else {
			session=(jcrmSession)connection;
			if (tm==null) {
				// no transaction manager: close right away
				session.clearProperties();
				dispatcher.closeConnection(connection);
				return;
			} 
			Transaction tx=TxHelper.getTransaction();
			byte[] gtrid=session.getCurrentGtrid();
			if (gtrid == null && tx == null) {
				session.clearProperties();
				dispatcher.closeConnection(connection);
				return;
			}
			if (session.isIBTX()) {
				pendingTransaction.put(gtridHexString(gtrid), session);
			} else {
				if (tx != null) {
					try {
						// Delisting with TMSUCCESS ends this thread's association of the jamRMan
						// before the session is parked.
						tx.delistResource(rm, XAResource.TMSUCCESS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					pendingTransaction.put(gtridHexString(gtrid), session);
					tx=null;
				} else {
					session.clearProperties();
					dispatcher.closeConnection(session);
				}
				session=null;
			}
		}
	}

	private void dumpBranch()
	{
		Transaction tx=TxHelper.getTransaction();
		System.out.println("Branch:");
		byte[] branch=tx.getXID().getBranchQualifier();
		if (null == branch) {
			System.out.println("branch qualifier not available from weblogic transaction xid");
		} else {
			StringBuffer sb=new StringBuffer();
			for(int i=0; i<branch.length; i++) {
				if(i % 16 == 0) sb.append("\n");
				sb.append((branch[i] & 0xFF) <= 0xF ?
					"0" + Integer.toHexString((int)(branch[i] & 0xFF)) :
					Integer.toHexString((int)(branch[i] & 0xFF)));
			}
			sb.append("\n");
			System.out.println(sb);
		}
	} 

	/**
	 * Hex-encodes each byte as two lower-case digits, with a newline before bytes 0, 16, 32 and so
	 * on. For example {0x0A, 0xFF} gives "\n0aff". Returns null for a null array.
	 */
	private String gtridHexString(byte[] gtrid)
	{
		StringBuffer sb=null;
		if (null == gtrid) return null;
		sb=new StringBuffer();
		for(int i=0; i<gtrid.length; i++) {
			if(i % 16 == 0) sb.append("\n");
			sb.append((gtrid[i] & 0xFF) <= 0xF ?
				"0" + Integer.toHexString((int)(gtrid[i] & 0xFF)) :
				Integer.toHexString((int)(gtrid[i] & 0xFF)));
		}
		return new String(sb);
	}

	/**
	 * Outside a transaction it returns a fresh session with context 0xFFFFFFFF and no enlistment.
	 * Inside one, it reuses the session parked for the gtrid, so all work in that transaction goes
	 * through one session, and enlists it.
	 */
	public Object getConnection()
	throws snaException
	{
		jcrmSession session=null;
		if (dispatcher == null) {
			return null;
		}
		Transaction tx=TxHelper.getTransaction();
		if (tx == null) {
			session=(jcrmSession)dispatcher.getConnection();
			session.setCrmapiTXContext(0xFFFFFFFF);
			return session;
		} else
			session=(jcrmSession)pendingTransaction.get(gtridHexString(tx.getXID().getGlobalTransactionId()));
		if (session == null) session=(jcrmSession)dispatcher.getConnection(); 
		enlistResource(session);
		return session;
	}

	/**
	 * properties must hold the inbound proxy, the transaction attribute and, for the required
	 * case, the inbound context as Integers.
	 */
	public Object getConnection(Object properties)
	throws snaException
	{

		Object proxy = ((Map)properties).get("com.bea.jam.inboundproxy");
		int txattr = ((Integer)((Map)properties).get("com.bea.jam.inboundtxattribute")).intValue();
		jcrmSession session=null;
		if (dispatcher == null) {
			return null;
		}
		if (txattr != 2/*TX REQUIRED*/) {
			session = (jcrmSession)dispatcher.getConnection(proxy);
			session.setCrmapiTXContext(0xFFFFFFFF);
			return session;
		}
	
		// An inbound context that already has a parked session reuses it; otherwise a new session
		// gets a fresh context number from global services, with the gateway id in its top byte.
		session=(jcrmSession)pendingTransaction.get((Integer.toHexString(((Integer)((Map)properties).get("com.bea.jam.inboundtxcontext")).intValue())));
		if (session == null) {
			session=(jcrmSession)dispatcher.getConnection(proxy);
			session.setCrmapiTransactionContext(
			gsvc.newCrmapiTx(crmgwid));
		} else {
			session.setCrmapiTransactionContext(
			((Integer)((Map)properties).get("com.bea.jam.inboundtxcontext")).intValue());
		}
		return session;
	}

	public inboundConnection getIBPooledConnection(Object poolName, Object properties)
	{
		return this;
	}

	/**
	 * The inbound branch is started in enlistResource through the interposed manager's XAResource,
	 * not here.
	 */
	public void start(Xid ibxid, int flags)
	{
	}

	/**
	 * Commits the session's inbound Xid through the interposed manager, then forget(ctx) drops
	 * both of its keys and closes it.
	 */
	public void commit(int ctx, boolean onePhaseFlag) throws XAException
	{
		jcrmSession session=null;
		session=(jcrmSession)pendingTransaction.get(new String(Integer.toHexString(ctx).getBytes()));
		try {
			ibrm.commit(session.getCurrentXid(), onePhaseFlag);
			forget(ctx);
		} catch (XAException xaxa) {
			throw xaxa;
		}
	}	

	public void commit(Xid xid, boolean onePhaseFlag) throws XAException
	{
		jcrmSession session=null;
		// Stays false after a failed commit, so the pending entry survives and a retry can still
		// find the session.
		boolean rmvpndng=true;
		try {
			session=(jcrmSession)pendingTransaction.get(gtridHexString(xid.getGlobalTransactionId()));
			if (session == null)
				throw new XAException(XAException.XA_HEURHAZ);
			session.commit(xid,onePhaseFlag);
		} catch (XAException xaxa) {
			rmvpndng=false;
			throw xaxa;
		} finally {

			if (session == null)
				return;
			Transaction tx=getTransactionForXid(xid);
			// Clearing the per-CRM property lets a later transaction on the same CRM address get a
			// new context from addCRMToTransaction.
			tx.setProperty("weblogic.transaction.crm." + session.getConfig().getSnacrmAddr(), null);
			if (rmvpndng == true)
				pendingTransaction.remove(gtridHexString(xid.getGlobalTransactionId()));
		} 
	}	

	public void end(Xid xid, int unusedFlags) { }

	/**
	 * Clears the transaction state of the session under this context and closes it. It does the
	 * same to every other connection the dispatcher reports for the same gtrid, so none of them
	 * keeps a finished transaction.
	 */
	public void forget(int abort_tx_no)
		throws XAException {
			jcrmSession session=null;
			session=(jcrmSession)pendingTransaction.get(new String(Integer.toHexString(abort_tx_no).getBytes()));
			pendingTransaction.remove(Integer.toHexString(abort_tx_no));

			byte[] gtrid=session.getCurrentGtrid();

			if (null != gtrid)
				pendingTransaction.remove(gtridHexString(gtrid));

			session.clearCrmapiTransactionContext();
			session.clearCurrentXid();
			session.setCurrentGtrid(null);
			close(session);

			if (null != gtrid) {
				List connections=dispatcher.getConnectionsWithGtrid(gtrid);

			int size=connections.size();

			for (int i=0; i<size; i++) {
				session=(jcrmSession)connections.get(i);
				session.clearCrmapiTransactionContext();
				session.clearCurrentXid();
				session.setCurrentGtrid(null);
				close(session);
					}
			}
		}

	public void forget(Xid xid) {
	}

	public int getTransactionTimeout() { return 0; }

	public boolean isSameRM(XAResource resource) { return true; }

	/**
	 * Follows context to parked session, then to its Xid, then to the interposed manager's
	 * transaction.
	 */
	public Transaction getTransactionForContext(int ctx) {

			jcrmSession session=(jcrmSession)pendingTransaction.get(Integer.toHexString(ctx));
			return getTransactionForXid(session.getCurrentXid());
		}

	public int prepare(int ctx) throws XAException
	{
		jcrmSession session=null;
		session=(jcrmSession)pendingTransaction.get(Integer.toHexString(ctx));
		try {
			return ibrm.prepare(session.getCurrentXid());
		} catch (XAException xae) {
			// A failed prepare ends the branch, so both keys are dropped and the session is reset
			// and closed before the error is rethrown.
			pendingTransaction.remove(Integer.toHexString(ctx));

			if (null != session.getCurrentGtrid())
				pendingTransaction.remove(gtridHexString(session.getCurrentGtrid()));
	
			session.clearCrmapiTransactionContext();
			session.clearCurrentXid();
			session.setCurrentGtrid(null);
			close(session);
			throw xae;
		}
	}
	public int prepare(Xid xid) throws XAException
	{
		jcrmSession session=null;
		session=(jcrmSession)pendingTransaction.get(gtridHexString(xid.getGlobalTransactionId()));

		return session.prepare(xid);
	}	
	public Xid[] recover(int flag) { return null; }

	public void rollback(int ctx) throws XAException { 
		jcrmSession session=null;
		session=(jcrmSession)pendingTransaction.get(Integer.toHexString(ctx));
		byte[] gtrid=session.getCurrentGtrid();
		try {
				ibrm.rollback(session.getCurrentXid());
		} catch (XAException xae) {
			throw xae;
		} finally {

			pendingTransaction.remove(Integer.toHexString(ctx));

			if (null != gtrid)
				pendingTransaction.remove(gtridHexString(gtrid));

			session.clearCrmapiTransactionContext();
			session.clearCurrentXid();
			session.setCurrentGtrid(null);
			close(session);

			if (null != gtrid) {
				List connections=dispatcher.getConnectionsWithGtrid(gtrid);

				int size=connections.size();

				for (int i=0; i<size; i++) {
					session=(jcrmSession)connections.get(i);
					session.clearCrmapiTransactionContext();
					session.clearCurrentXid();
					session.setCurrentGtrid(null);
					close(session);
				}
			}
		}
	}

	/**
	 * Unlike rollback(int), this resets only the session parked for this gtrid and not other
	 * connections sharing it.
	 */
	public void rollback(Xid xid) throws XAException
	{
		jcrmSession session=null;
		String ctxId=null;
		ctxId=gtridHexString(xid.getGlobalTransactionId());
		try {
      session=(jcrmSession)pendingTransaction.get(ctxId);
			session.rollback(xid);
		} catch (XAException xae) {
			throw xae;
		} finally {
			pendingTransaction.remove(ctxId);
			session.clearCrmapiTransactionContext();
			session.clearCurrentXid();
			session.setCurrentGtrid(null);
			close(session);
		}
	}

	public boolean setTransactionTimeout(int seconds) { return true; }

	public void start(jcrmSession session) {

			enlistResource(session);
	}

	/**
	 * With a WebLogic transaction, the jamRMan is enlisted and the session is parked under the
	 * gtrid. Without one, the session's inbound context is turned into a Xid on the interposed
	 * manager, which makes that transaction current for the calls that follow. On any enlist or
	 * start failure it returns early, leaving the session unregistered.
	 */
	public void enlistResource(jcrmSession session) {
		Transaction tx = TxHelper.getTransaction();
		byte[] gtrid=null;
    if (tx != null) {
				if (rm != null) {
					try {
						TxHelper.getTransaction().enlistResource(rm);
					} catch (Exception ce) {
						ce.printStackTrace();
						return; // To avoid using the session
					}
				} 
				gtrid = TxHelper.getTransaction().getXID().getGlobalTransactionId();
				session.setCurrentGtrid(gtrid);
				// put returns null only the first time this gtrid is parked, so the CRM context is
				// fetched once per transaction.
				if (pendingTransaction.put(gtridHexString(gtrid), session) == null) {
					// The first put of Xid on this connection
					session.setCrmapiTXContext(addCRMToTransaction(session.getConfig().getSnacrmAddr()));
      	}
    } else {
			if (null == session.getCurrentXid()) {
				String ctxId=Integer.toHexString(session.getCrmapiTransactionContext());
				String x=Long.toHexString(System.currentTimeMillis());
				// The gtrid is the context hex plus the current time in hex, e.g. context f3000001
				// at 18f0a2b3c4d gives "f300000118f0a2b3c4d", which keeps repeated uses of a
				// context distinct.
				Xid xid=TxHelper.createXid(0x00000EDF, (ctxId + x).getBytes(), ibBranch);
				session.setCurrentXid(xid);
				try {
					ibrm.start(xid, XAResource.TMNOFLAGS);
					session.setCurrentGtrid(TxHelper.getTransaction().getXID().getGlobalTransactionId());
					try {
						// Asks for an 86400-second timeout for the imported transaction.
						TxHelper.getUserTransaction().setTransactionTimeout(86400);
					} catch (Exception ue) {
						// the timeout is optional, failures are ignored
					}
					pendingTransaction.put(Integer.toHexString(session.getCrmapiTransactionContext()), session);
					TxHelper.getTransaction().setProperty("weblogic.transaction.crm." +
						session.getConfig().getSnacrmAddr(),
						new Integer(session.getCrmapiTransactionContext()));
				} catch (XAException xae) {
					xae.printStackTrace();
					return; // To avoid using the session
				}
			} else {
				try {
					// A session that already has an inbound Xid joins that branch with TMJOIN
					// instead of starting a new one.
					ibrm.start(session.getCurrentXid(), XAResource.TMJOIN);
				} catch (XAException xae) {
					xae.printStackTrace();
					return; // To avoid using the session
				}
			}
		}
	}

	/**
	 * The context for each CRM address is stored as a transaction property, so every session on
	 * the same CRM in one transaction shares a single context number.
	 */
	public int addCRMToTransaction(String crmName) {
		Transaction tx=TxHelper.getTransaction();
		Integer crmCtxId=(Integer)tx.getProperty("weblogic.transaction.crm." + crmName);
		if (crmCtxId == null) {
			crmCtxId=new Integer(gsvc.newCrmapiTx(crmgwid));
			tx.setProperty("weblogic.transaction.crm." + crmName, crmCtxId);
		}
		return crmCtxId.intValue();
	}

	/**
	 * Returns null when the interposed manager's result is not a WebLogic Transaction.
	 */
	private Transaction getTransactionForXid(Xid xid)
	{
		try {
    return (Transaction)itm.getTransaction(xid);
		} catch (ClassCastException cce) {
			cce.printStackTrace();
			return null;
		}
	}
}
