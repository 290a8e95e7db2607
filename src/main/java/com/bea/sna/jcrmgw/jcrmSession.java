package com.bea.sna.jcrmgw;

import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import weblogic.transaction.Transaction;
import weblogic.transaction.TxHelper;

/**
 * <P>This class implements the jcrmSession class.</P>
 * <P>Sessions are used to group services called by the application
 * server within a transaction boundary (Atomic Transactions). This class
 * also handles prepare, one phase commit, rollback, and two phase commit
 * for the transaction.</P>
 */

public class jcrmSession implements Serializable, Runnable {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmSession.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    private static final boolean DEBUG= false;

    private static final int ibDPL= 4;

    /**
     * Set when an outbound dispatch fails. The next prepare resets it and votes rollback.
     */
    private boolean reqFailed= false;
    /**
     * Set when the CRM answers a prepare with an exception. Rollback then sends no request of its
     * own.
     */
    private boolean crmInitiatedRollback= false;
    //keep track of Links used so we don't hit new ones on re-dispatch
    private Hashtable linksUsed= new Hashtable();

    // instance variable to keep current global transaction id
    private byte[] currentGtrid = null;

    public byte[] getCurrentGtrid() {
	return currentGtrid;
    }

    public void setCurrentGtrid(byte[] ngtrid) {
	currentGtrid = ngtrid;
    }
    // instance variable to keep current state 
    private boolean tranStat = false;

    public boolean transactionInflight() {
	return tranStat;
    }
    
    public void setTransactionInflight() {
	tranStat = true;
    }
    public void setTransactionComplete() {
	tranStat = false;
    }

    PooledConnection pc = null;
    /**
     * -1 means no CRM API transaction context. doIBDPL starts the pooled connection only when this
     * differs from -1.
     */
    private int crmapiTransactionContext = -1;

    public int getCrmapiTransactionContext() {
	return crmapiTransactionContext;
    }
    
    public void setCrmapiTransactionContext( int nval ) {
	crmapiTransactionContext = nval;
    }

    public void clearCrmapiTransactionContext() {
	crmapiTransactionContext = -1;
    }

    // in-flight operation state 
    private Xid currentXid = null;

    public void setCurrentXid( Xid xid ) {
	currentXid = xid;
    }

    public Xid getCurrentXid() {
	return currentXid;
    }

    public void clearCurrentXid() { currentXid = null; }

    private Hashtable dispatchProperties = new Hashtable();
    /**
     * Resets per-transaction state. Because linksUsed is emptied, the next transaction's first
     * request may pick any link.
     */
    public void clearProperties() {
	// Clean up the session after a global transaction ends.
	clearCurrentXid();

	// No distributed transaction for this request, afa crm is concerned.
	ibTx = false;
	// Similarly, no rollback situation or prepare failure on this request (yet).
	reqFailed = false;
	crmInitiatedRollback = false;

	if( dispatchProperties != null ) {
	    dispatchProperties.clear();
	}
	// Also let go of the linkEntry objects we used for this transaction;
	// if clearing fails, start over with a fresh table.
	if( linksUsed != null ) {
	    try {
		linksUsed.clear();
	    } catch( Exception e ) {
		linksUsed = new Hashtable();
	    }
	}
    }

    public void setCrmapiTXContext( int context ) {
	dispatchProperties.put( "com.bea.jam.crmapitxcontext", new Integer( context ) );
    }

    /**
     * True while an inbound request runs under a CRM transaction context. Commit, prepare and
     * rollback then send nothing to the CRM.
     */
    private boolean ibTx = false;
    public boolean isIBTX() { return ibTx; }
  
    private int action= 0;
    int reqSerial= 0;
    private watchdogTimer timer= null;
    private static final double version= 0.1;
    private int serial= 0;
    // -1 until a request timeout has been recorded
    private int trantime= -1;
    private svcResponse userRsp= null;
    private svcRequest taskReq= null;
    private byte[] buffer= null;
    private Hashtable auxinfo= null;
    private proxyItem myProxy= null;
    private proxyItem partner= null;
    private proxyItem txproxy= null;

    public proxyItem getTXProxy() {
	return txproxy;
    }

    public void setTXProxy( proxyItem aTxProxy ) {
	txproxy = aTxProxy;
    }

    //specific resource instance as called in this session
    private svcSecurityEntry svcscty= null;
    private jcrmConfigurator cfg= null;
    void setConfig (jcrmConfigurator aCfg) {
	cfg= aCfg;
    }
    jcrmConfigurator getConfig () { return cfg; }

    private globalServices svc= null;
    private ServerProxy sProxy;
    InboundContext inCtx;
    private Tracer tracer;
 
    // Inbound Event target, so save the inbound context to have the
    // jcrmSession provide the data for this request as the data.
    void setIBDPL ( jcrmConfigurator aCfg, InboundContext aCtx, byte[] data ) {
	inCtx= aCtx;
	setConfig( aCfg );
	setDataBuffer( data );

	inCtx.service();
	// run() handles only this action. Any other value reaches JAMassert.bad.
	action= jcrmSession.ibDPL;
    }

    void setGlobalServices (globalServices global) {
	svc= global;
    }

    private void printInfoOut(String msg) {sProxy.logInfo(msg);}
    public void printErr(String msg) {sProxy.logError(msg);}

    public int getSerial() { return serial; }

    void setSvcSecurityEntry (svcSecurityEntry entry) {
	svcscty= entry;
    }

    svcSecurityEntry getSvcSecurityEntry () { return svcscty; }

    /**
     * Stamps the partner with this session's serial. A null argument clears the partner. Always
     * returns true.
     */
    boolean setPartner (final proxyItem part) {
	if (part != null) {
	    partner= part;
	    part.serial= serial;
	} else {
	    partner= null;
	}	
	return true;
    }

    boolean setReqObject (Object requestobj){
        taskReq= (svcRequest)requestobj;
        return true;
    }

    boolean setRspObject (Object rspobj){
        userRsp= (svcResponse)rspobj;
        return true;
    }

    /**
     * svcscty must be set before this and the user, password and getMethod accessors, or a
     * NullPointerException follows.
     */
    public boolean setMethod (String serviceName) {
	svcscty.serviceKey= serviceName;
	return true;
    }

    public String getMethod() { 
        return svcscty.serviceKey; 
    }

    
    public void setUserid(String userid){
        svcscty.user = userid;
    }
    
    public void setPassword( String aPwd) {
        svcscty.pwd = aPwd;
    }

    public boolean setDataBuffer (byte[] data) {
        buffer= data;
        return true;
    }

    public boolean setAuxInfo (Hashtable aux) {
        auxinfo= aux;
        return true;
    }

    public byte[] getDataBuffer () {
        return buffer;
    }

    public Hashtable getAuxInfo () {
        return auxinfo;
    }

    // Proxy methods
    boolean resetTimer () { return timer.Reset(); }
    void unblock () { timer.unblock(); }

    /** 
     * Creates a session with its own timer, response proxy and pooled connection.
     * @param aSerial connection serial number to identify instance
     * @param pool factory supplying the pooled connection
     * @param config fully populated configurator object for service resource configurations
     */

    jcrmSession (final int aSerial, PooledResourceFactory pool, jcrmConfigurator config) {
        // cfg is assigned first because the gateway name for the proxy and tracer comes from it.
        cfg = config;
        String gatewayName = cfg.getGatewayName();
        sProxy= new ServerProxy(gatewayName);
        tracer = TracerFactory.getTracer(gatewayName);
        serial= aSerial;
        timer= new watchdogTimer();
        // dispatch casts userRsp back to timedResponse to stamp the request serial.
        userRsp= new timedResponse(this);
        myProxy= new proxyItem();
        myProxy.serial= serial;
        myProxy.req= null;
        myProxy.rsp= userRsp;
	pc = pool.getPooledConnection( "Security", "Properties" );
    }

    /**
     * Performs the action set up for this session; only inbound
     * DPL requests are handled.
     */

    public void run() {
	Thread mine= Thread.currentThread();
	switch ( action ) {
	  case ibDPL:
	    final String originname= mine.getName();
	    // For example, reqid 255 gives the thread name "Inbound.ff" while serving. The original
	    // name is restored afterwards.
	    mine.setName( "Inbound." + Integer.toHexString( inCtx.reqid() ) );
	    doIBDPL( );
	    mine.setName(originname);
	    try {
		// Detaches any transaction left on this thread after the request. A failure is only
		// logged.
		TxHelper.getTransactionManager().suspend();
	    } catch( Exception e ) {
		sProxy.logError("jcrmSession.run: ", e );
	    }
	    break;
	  default:
	    JAMassert.bad( "Unknown Action on Session: " + action );
	}
	// A second run without a fresh setIBDPL falls into the default branch.
	action= -1;
    }  
	    
    public void doIBDPL( ) {
	if( getCrmapiTransactionContext() != -1 ) {
	    pc.start( this );
	    ibTx = true;
	} else {
	    ibTx = false;
	}
	final boolean show= tracer.isLevelActive( 3 );
	lsvcEntry incomingDPL= inCtx.service();
        if ( show ) {
	    tracer.trace(3, "Beginning of inbound request:" + inCtx.reqid() + ", jndi:" + incomingDPL.name.trim() );
	    tracer.trace(2, "request data", getDataBuffer() );
	}
	gwObject obj= null;
	Context c = null;
	// regarding .trim(), the configured name may end with a space
	String jndi = null;
	
	try {
		// The home interface is cached under the trimmed name. Every failure path below clears
		// that entry so the next request looks it up again.
		jndi = incomingDPL.name.trim();
	      EJBHome homeInterface= cfg.getCachedHomeInterface( jndi );
	      if ( null == homeInterface ) {
		// no cached interface, so we need to look it up:
		
		if (null == incomingDPL.homeInterfaceURL) {
		  // use implicit environment
		  c= new InitialContext();
		} else {
		  // use explicit provider URL as configured
		  Properties props= new Properties();
		  // With a configured URL the lookup uses that provider. Otherwise it uses the default
		  // environment.
		  props.put(Context.PROVIDER_URL, incomingDPL.homeInterfaceURL);
		  c= new InitialContext(props);
		}
		
		homeInterface= (EJBHome) c.lookup(jndi);
		cfg.setCachedHomeInterface( jndi, homeInterface);
	      }
	      if (null == homeInterface){reportDplError("HOME Interface is null");;}
	      else {
		final Class homeclass= homeInterface.getClass();
		Method methodCreate= homeclass.getMethod("create");
		if(methodCreate == null) {cfg.setCachedHomeInterface( jndi, null );reportDplError("create() method not found: " + incomingDPL.name);;}
		else {
		  
		  obj= (gwObject)methodCreate.invoke(homeInterface);
		  if (obj == null) {cfg.setCachedHomeInterface( jndi, null );reportDplError("create() returned null");}
		  else {
		    // gwObject is in hand, do the JMS, WLI or plain dispatch
		    
		      inCtx.toEJB();
		      Hashtable props = null;
		      if( incomingDPL.isJMS() ) {
			props = new Hashtable( 5 );
			props.put( "JMSDestType", incomingDPL.jmsDestinationType );
			props.put( "JMSDestination", incomingDPL.jmsDestination );
			props.put( "JMSConnFactory", incomingDPL.jmsConnectionFactory );

			if ( null != incomingDPL.schema ) {
			  props.put( "inputSchemaName", incomingDPL.schema );
			}

			if ( null != incomingDPL.jmsProperties ) {
			  props.put( "JMSHeaders", incomingDPL.jmsProperties );
			}
			if( show ) {
			  tracer.trace( 3, "jcrmSession.doIBDPL() JMS Event: props = " + props );
			}
		      } else if ( incomingDPL.isWLI() ){
			props = new Hashtable( 3 );
			if ( null != incomingDPL.schema ) {
			  props.put( "inputSchemaName", incomingDPL.schema );
			}
			if( show ) {
			  tracer.trace( 3, "jcrmSession.doIBDPL() WLI Event: props = " + props );
			}
		      }

		      byte[] dplRsp= obj.dispatch( getDataBuffer(), props );
		      
		      // Call is complete, so the EJB can be released.
		      obj.remove();
		      obj= null;
		      
		      //Answer has been formed...
		      if(inCtx.isTimedOut()) {
			// A response that arrives after the request timed out is dropped and code 2 is
			// reported instead.
			reportDplError( 2 );
		      } else {
			if( show ) {
			  tracer.trace(3, "End of inbound request:" + inCtx.reqid());
			  tracer.trace(2, "result data", dplRsp);
			}
			
			// A null result sends the request buffer back as the response.
			if(dplRsp==null){dplRsp=getDataBuffer();}
			partner.rsp.result(new InboundDPLMsg(inCtx, dplRsp));
		      }
		    }
		  }
		}
	      } catch (InvocationTargetException ite) {
		cfg.setCachedHomeInterface( jndi, null );
		reportDplError(ite.getTargetException().toString());
	      } catch (Throwable e) {cfg.setCachedHomeInterface( jndi, null );reportDplError(e.toString());
	      } finally {
		// Errors while closing the context or removing the EJB are ignored.
		try {if (null!= c){c.close();}if(obj!=null){obj.remove();}
		} catch (Exception e) {}
	      }
    }

    /**
     * A watchdog timeout is reported as code 1.
     */
    public void timeout() {reportDplError(1);}

    private void reportDplError(int theErrorCode) {
	printErr("Inbound request[" + inCtx.reqid() + "] error: " +
		 InboundDPLMsg.resultText(theErrorCode));
	
	// Once the request has timed out, only codes 1 and 2 are still reported.
	if(inCtx.isTimedOut() && 
	   theErrorCode!=2 &&
	   theErrorCode!=1){return;}
	partner.rsp.result(new InboundDPLMsg(inCtx, theErrorCode));
      }

    private void reportDplError(String msg) {
	printErr("Inbound request[" + inCtx.reqid() + "] error: " +	 msg);
	if(inCtx.isTimedOut()){return;}
	// Text errors all go back as code 3, and nothing is sent once the request has timed out.
	partner.rsp.result(new InboundDPLMsg(inCtx, 3));
      }
    
    /**
     * Method to invoke services on the CRM.
     * This method issues a request for the named
     * service and waits for a return.  In order for
     * useful responses to be generated this method
     * requires setDataBuffer() be called first.
     * @exception snaException passes through request and CRM generated exceptions.
     */

    public void dispatch () throws snaException {
	rsvcEntry reqService= cfg.getRemoteServiceEntry(getMethod());
	setLinkProperty( reqService );
	OutboundContext outgoing= new OutboundContext( svc, myProxy,
						       reqService, buffer, 
						       svcscty.user, svcscty.pwd );
	// The outbound request id becomes the base for the serials used by prepare, commit and
	// rollback (reqSerial+1).
	reqSerial= outgoing.reqid();
	((timedResponse)userRsp).setSerial(reqSerial);

	final boolean show= tracer.isLevelActive( 3 );
	if ( show ) {
	    tracer.trace(3, "Beginning of request:" + reqSerial + " service:" + getMethod());
	    tracer.trace(2, "request data", buffer);
	}
	final int theTT= reqService.timeout;
	// Kept so that later transaction requests wait at least this long.
	trantime= theTT;
	try {
	  OutboundDPLItcMsg request= new OutboundDPLItcMsg(outgoing, dispatchProperties);
	  if (!partner.req.request(request, timer, theTT)) {
	      throw new RuntimeException("timedRequest.request() failed");
	  }
	} catch (snaException ex) {
	    if (ex instanceof snaRequestTimeoutException) {
		outgoing.timeout();
	    } else {
		outgoing.failure();
	    }
	  // Remember this failure so a subsequent prepare fails.
	  reqFailed= true;
	  tracer.trace(1, "End of request (Dispatch):" + reqSerial + " -- " + ex);
	  throw ex;
	}
    	// Aux info holding an "EXCEPTION" entry means the CRM answered with an error.
    	// fillInStackTrace resets the trace to this thread before rethrowing.
    	Hashtable ex=getAuxInfo();
	if(ex!=null){
	    outgoing.failure();
	    reqFailed= true;
	    snaException exc=(snaException)ex.get("EXCEPTION");
	    tracer.trace(1, "End of request:" + reqSerial + " -- " + exc );
	    exc.fillInStackTrace();
	    throw exc;
	}
  
        if ( show ) {
	    tracer.trace(3, "End of request:" + reqSerial );
	    tracer.trace(2, "response data", buffer);
        }

	outgoing.success();
    }

    /**
     * A link is chosen once per service entry and reused for the rest of the transaction. Links
     * already in use are passed to getLink.
     */
    void setLinkProperty( rsvcEntry wowza ) throws snaLinkNotFoundException {
	// Don't make this request on a tx with a link other than one serving
	// the original request, if possible:
 	String reqtype = wowza.name.trim();
	linkEntry rslt = null;
	// sync level 0 without a transaction, 2 within one
	int reqSyncLevel = ( null == TxHelper.getTransaction() ) ?
	    0 : 2;
	rslt = (linkEntry)linksUsed.get( wowza );
	if( null == rslt ) {
	    if( linksUsed.isEmpty() ) {
		rslt = cfg.getLink( reqtype,
				    null,
				    reqSyncLevel );
	    } else {
		rslt = cfg.getLink( reqtype,
				    linksUsed.elements(),
				    reqSyncLevel );
	    }
	    if( null == rslt ) {
		throw new snaLinkNotFoundException( "No link with sync level " + reqSyncLevel + " offers service " + reqtype );
	    }
	    else {
		linksUsed.put( wowza, rslt );
	    }
	}
	// The chosen link reaches the outbound request through dispatchProperties.
	dispatchProperties.put( "com.bea.jam.linkEntry", rslt );
    }

    
    public void commit( Xid xid, boolean isOnePhase ) throws XAException {
	tracer.trace( 1, "Starting " + ( isOnePhase ? "one" : "two" ) + " phase commit" );
	int timeout = 0;

	try {
	    // The early return still runs the finally block, so inbound transactions also reset state
	    // and close the connection.
	    if( isIBTX() ) { return; }
	    // The wait is at least 120000. For example, trantime 300000 is used as is, while -1 or
	    // 60000 becomes 120000.
	    txproxy.req.request(new jcrmItcMsg(reqSerial+1, (short) 10, myProxy, 
					       getTransactionForXid( xid ).getProperties(), null), 
				timer,  (trantime > 120000) ? trantime : 120000);
	} catch (Exception e) {
	    // Commit request failed
	    sProxy.logError("End of request (commit):" + reqSerial + " XID=" + xid + " -- " + e );
	    // Any failure, including a null transaction, is reported as a heuristic hazard.
	    throw new XAException(XAException.XA_HEURHAZ);
	}
	finally {
	    setCurrentGtrid(null);
	    linksUsed.clear();
	    trantime = -1;
	    pc.close( this );
	}
	return;
    }
	    
    public int prepare (Xid xid) throws XAException {
      // One failed dispatch makes exactly one prepare vote rollback, because the flag is cleared
      // here.
      if (reqFailed) {
	reqFailed= false;
	throw new XAException(XAException.XA_RBROLLBACK);
      }
      if( isIBTX() ) { return XAResource.XA_OK; }

      int timeout = 0;
      try {
	  txproxy.req.request(new jcrmItcMsg(reqSerial+1, (short) 8, myProxy, 
					     getTransactionForXid( xid ).getProperties(), null), 
			      timer,  (trantime > 120000) ? trantime : 120000);
	// The XAException thrown here is caught below and replaced with XA_RBROLLBACK. Only
	// crmInitiatedRollback survives.
	Hashtable ex=getAuxInfo();
	if(ex!=null){
	  crmInitiatedRollback= true;
	  throw (XAException)ex.get("EXCEPTION");
	}
      } catch (Exception e) {
	  tracer.trace(1, "End of request (Prepare):" + reqSerial + " XID=" + xid + " -- " + e );
	throw new XAException(XAException.XA_RBROLLBACK);
      }
      return XAResource.XA_OK;
    }
    
    // no support for recover
    public Xid[] recover(int flags) {return null;}

    public void rollback (Xid xid) throws XAException {
	tracer.trace( 1, "Starting rollback");

      int timeout = 0;
      try {
	// Returning here still runs the finally block, which clears links, gtrid and trantime and
	// closes the connection.
	if(isIBTX() || crmInitiatedRollback){return;}

	txproxy.req.request(new jcrmItcMsg(reqSerial+1, (short) 12, myProxy, 
					   getTransactionForXid( xid ).getProperties(), null), 
			    timer,  (trantime > 120000) ? trantime : 120000);
      } catch (Exception e) {
	  tracer.trace(1, "End of request (Rollback):" + reqSerial + " XID=" + xid + " -- " + e );
	throw new XAException(XAException.XA_RBROLLBACK);
      }
      finally {
        setCurrentGtrid(null);
	linksUsed.clear();
	trantime = -1;
	pc.close( this );
      }
    }

  /**
   * The requested timeout is ignored. trantime governs the wait instead.
   */
  public boolean setTransactionTimeout(int seconds) { return true; }

  /**
   * Records the global transaction id of xid and marks this session
   * as having a transaction in flight.
   */  
  public void start(Xid xid, int flags){
      try {
	  // Failures are only logged, so the inflight flag may stay unset.
	  currentGtrid = xid.getGlobalTransactionId();
	  setTransactionInflight();
      } catch( Exception e ) {
	  sProxy.logError( "jcrmSession.start: ", e );
      }
  }

	private Transaction getTransactionForXid(Xid xid) {
		Transaction stx;
		try {
			stx = (Transaction) TxHelper
					.getServerInterposedTransactionManager()
					.getTransaction(xid);
		} catch (ClassCastException e) {
			sProxy.logError("jcrmSession.getTransactionForXid: ", e);
			// A null result makes the callers' getProperties call throw, and their catch blocks
			// turn that into an XAException.
			return null;
		}
		return stx;
	}

}
