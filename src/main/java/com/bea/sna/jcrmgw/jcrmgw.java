/*
 * Top-level driver of the gateway. The constructor builds the global services, tracer, server
 * proxy and dispatcher, and start runs main on a new thread named "Dispatcher". main refuses to
 * run twice while gw is set; otherwise it logs version details, starts the tracing utility,
 * optionally launches a local CRM process, initializes the dispatcher, hands the shared services
 * to the pooled resource factory and then blocks in disp.run(). However main leaves that block,
 * its finally marks the configuration as shutting down and tears down the dispatcher and tracing
 * thread.
 */
package com.bea.sna.jcrmgw;

import com.bea.base.build.Versions;
import com.bea.base.trace.Tracer;
import com.bea.base.trace.TracerFactory;
import com.bea.base.util.UtilityThread;

import java.io.IOException;
import java.util.Hashtable;

/**
 * jcrmgw is the main driver of the JAM CRM gateway
 */
public class jcrmgw implements Runnable
{
	private final static String ID =
	   "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmgw.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
	private final static String ID_REV =
	   "$Revision: 1.2 $";
	private final static String ID_DATE =
	   "$Date: 2014/04/22 09:37:58 $";
	private final static String ID_PROD = "jam";
	private final static String ID_TITLE = "JAM CRM Gateway";
	private final static String ID_RELEASE = "5";
	private static final String ID_UPDATE = "";
	private final static String PKG_NAME = "com.bea.sna";
	private final static String COPYRIGHT =
		"Copyright ¿1999-2001, by Example Corp., all rights reserved.\n";


	private globalServices svc;    // global service info. Including config
	private j2eePooledResourceFactory PRFactory = new j2eePooledResourceFactory();
	private jcrmConfigurator m_cfg; // Gateway configuration class
	private jcrmDispatcher disp; // Task dispatcher

	/**
	 * Starts true. start clears it before the thread runs, and main sets it again when the
	 * dispatcher returns or initialization fails.
	 */
	private boolean isStopped = true;

 	private boolean isReady = false;

	/**
	 * Set to this by main and back to null by stop; main checks it to refuse a second start, and
	 * stop checks it to see whether anything runs.
	 */
	private jcrmgw gw;

	private boolean local_snacrm= false; // true if this is running the local CRM
	private boolean trace_on = false; 	// true enables snacrm trace
    private ServerProxy sProxy;
    private UtilityThread utilThread;
    private Tracer myTrace;


    private GatewayStatistics m_gwStats;

/**
 * Creates the gateway start up data structures
 */
    public jcrmgw(jcrmConfigurator cfg, GatewayStatistics gwStats)
   	{
		String jamGwName = cfg.getGatewayName();
		// The gateway name goes to JAMassert first and is then reused for the tracer and the
		// server proxy.
		JAMassert.setGatewayName(jamGwName);
        svc = new globalServices(cfg.getGatewayId());

 		m_cfg = cfg;

		m_gwStats = gwStats;

		// get reference to gateway level tracer
		myTrace = TracerFactory.getTracer(jamGwName);

		sProxy = new ServerProxy(jamGwName);
		disp = new jcrmDispatcher(this);
   	}

	public globalServices getGlobalServices() {
		return svc;
	}

	@Override
	public void run()
	{
		/*This method is to start the gateway end to end*/
		main();
	}
	public void start()
	{
		isStopped = false;
		// Start the gateway as a separate thread - the main() method is called
		// when the gateway gets scheduled to run
		new Thread(this, "Dispatcher").start();	
	}

	public String stop()
	{
		String rc;
		// stop clears gw even when nothing was running. With stopWlsOnExit configured, it exits
		// the JVM with status 1 before the result is logged or returned.
		if (gw != null)
		{
			gw.stopGateway();
			rc = "JAM stopped successfully";
		}else
		{
			rc = "JAM not currently running";
		}
		gw = null;
		if ( m_cfg.stopWlsOnExit() )
		{
			sProxy.logNotice("JAM gateway terminating" );
			// Exit the WLS java virtual machine
			System.exit(1);
		}
		sProxy.logNotice(rc);
		return rc;
	}
	
	public PooledResourceFactory getPRFactory()
	{
		return PRFactory;
	}

    private void stopGateway()
	{
	    if (disp != null)
	    {
			disp.stop();
			Thread.currentThread().yield();
	    }

		if (utilThread != null)
		{
			utilThread.shutDown();
			// Nulling the thread makes a repeated stopGateway skip its shutdown.
			utilThread = null;
		}
		isReady = false;
		isStopped = true;

	}


    private boolean licenseCheck()
    {
    	return true;
    }


	private void main()
	{
	    // A second main while gw is set only logs and returns.
	    if (gw != null)
		{
			printInfoOut("Gateway already running");
			return;
		}
		gw = this;

 		try
 		{
		  String bea_version = ID_REV.substring(11); // cut off "$Revision: " and "$"
		  String bea_date = ID_DATE.substring(7,23); // cut off "$Date: " and " $"
   		  printInfoOut("Starting JAM CRM Gateway " + "[" + bea_version + " " + bea_date + "]");

          Versions versions  = Versions.forPackage("com.bea.jam");
      	  printInfoOut("JAM CRM Gateway [" + versions.getProductVersion() + " "
              + versions.getProductPatch() + ": " + versions.getProductLoad()
              +  " " + versions.getBuildDate() + "]");
		} catch (Exception e)
		{
   		  // Any failure in the substrings or in the Versions lookup falls back to printing the
   		  // release and update constants.
   		  printInfoOut("JAM CRM Gateway [" + ID_RELEASE +
	  	                  ID_UPDATE + "]");
		}


        if (!licenseCheck()) {
           stopGateway();
           return;
        }


        utilThread = new UtilityThread("Tracing");
        utilThread.addUtility(myTrace);   // We will get these trace messages out
        myTrace.trace(1, "Gateway starting");

	    // When local_snacrm is set, the CRM program is launched with the configured address and
	    // group, with "-t 3" added when trace_on is set; an exec failure is printed to stderr and
	    // startup continues.
	    if ( local_snacrm )
		{
	        String snacrm_args = null;

	        if ( trace_on )
				snacrm_args = "CRM -t " + "3" + " " + m_cfg.getSnacrmAddr() +
							" " + m_cfg.getSnacrmGroup();
			else
				snacrm_args =  "CRM " + m_cfg.getSnacrmAddr() +
							" " + m_cfg.getSnacrmGroup();

            try
            {
	        	Runtime.getRuntime().exec(snacrm_args);
	    	}
   	        catch (IOException e)
	        {
	      		System.err.println("exec error: " + e);
	        }
         printInfoOut("Starting " + snacrm_args);
		}


		myTrace.trace(1, "Initializing dispatcher");
		boolean success = false;
	    // A snaException leaves success false, so the else branch below marks the gateway stopped.
	    try { success = disp.initialize(); }
		catch (snaException se)
		{
			sProxy.logError("Exception from dispatcher initialization: " + se);
			stopGateway();
		}
		try {
			if (success)
			{
				PRFactory.setDispatcher(disp);

				// Keys under which the resource manager receives the services, the CRM address,
				// the gateway name and the server proxy.
				Hashtable pom = new Hashtable();
				pom.put("com.bea.jam.globalservices", svc);
				pom.put("com.bea.jam.crmidentifier", m_cfg.getSnacrmAddr());
				pom.put("com.bea.jam.gatewayname", m_cfg.getGatewayName());
				pom.put("com.bea.jam.serverproxy", sProxy);
	
				PRFactory.setGatewayId(m_cfg.getGatewayId());
				PRFactory.initializeResourceManager(pom);

				isStopped = false;
		 		// Blocks for the life of the gateway. isStopped is set true again only on a normal
		 		// return, so after an exception the finally logs a failure.
		 		disp.run();
				printInfoOut("Gateway has stopped.");
				isStopped = true;
			} else {
				isReady = false;
				isStopped = true;
			}
		}finally {
			// Runs on every exit from the try, including after an exception from the dispatcher.
			m_cfg.jamShuttingDown(true);
			
			if (!isStopped)
				sProxy.logError("Gateway failed.");

			stopGateway();
		}
		
	} // End of main

	void setReady() {
		isReady = true;
	}

	public boolean isReady() {
		return isReady;
	}

	public boolean isStopped() {
		return isStopped;
	}

	public void setStopped() {
		isStopped = false;
	}

	public ibPooledResourceFactory getIBPRFactory() {
		return PRFactory;
	}

	public jcrmConfigurator getConfig() {
		return m_cfg;
	}



	public GatewayStatistics getGatewayStatistics() {
		return m_gwStats;
	}

	void printInfoOut(String msg)
	{
		sProxy.logInfo(msg);
	}

} // End of jcrmgw
