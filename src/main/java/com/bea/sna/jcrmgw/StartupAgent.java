package com.bea.sna.jcrmgw;

import com.bea.sna.crmapi.SNA_LINK_STATUS;
import com.bea.sna.crmapi.SNA_SIGNON_INFO_T;
import com.bea.sna.crmapi.crmapiFlags;
import com.bea.sna.crmapi.crmapiMsg;
import com.bea.sna.crmapi.crmapiVerb;
import com.bea.sna.crmapi.jcrmapiLinkConfig;
import com.bea.sna.crmapi.jcrmapiStackConfig;

import java.util.Enumeration;

/**
 * Handles gateway startup.  This class sends dynamic configuration and
 * start-up messages to the CRM, waiting for the CRM connections to be ready
 * for use before completing the gateway start-up.
 */
public class StartupAgent extends Dispatchable {

	/**
	 * Startup states, in handshake order: signon, stack config, one link config per link, CRM
	 * startup, waiting for link status, started. run() dispatches on m_state, and ABORTING stops
	 * the dispatcher.
	 */
	private static final int		SIGNON_W		= 1;
	private static final int		STACK_CONFIG_W	= 2;
	private static final int		LINK_CONFIG_W	= 3;
	private static final int		STARTUP_W		= 4;
	private static final int		LINK_STATUS_W	= 5;
	private static final int		STARTED			= 6;
	private static final int		ABORTING		= 7;

	/**
	 * All times are in milliseconds. DISPATCHER_CYCLE is the dispatcher wait set in start() and
	 * the delay before an abort takes effect.
	 */
	private static final int		DISPATCHER_CYCLE= 1000;

	private static final int		LINK_WAIT_TIME	= 10000;
	private static final int		STACK_CONFIG_TIME = 20000;
	private static final int		LINK_CONFIG_TIME = 61000;
	private static final int		SIGNON_TIME 	=10000;
	private static final int		STARTUP_TIME	=10000;
	/**
	 * Used in place of STARTUP_TIME when the signon reply sets the startup-delay flag.
	 */
	private static final int		STARTUP_TIME_DELAY	=25000;	

	private jcrmTranTask			txtask = null;

	private	jcrmCrmapiChannel		m_channel		= null;
	private crmapiMsgQ				m_cmq			= null;
	private jcrmConfigurator		m_config		= null;
	private globalServices			m_svc			= null;

	/**
	 * m_links and m_linkStarted are parallel arrays with the same index. m_linkStarted[i] becomes
	 * true once any status for link i has arrived.
	 */
	private linkEntry				m_links[];
	private boolean					m_linkStarted[];
	private int						m_linkNumber;
	private int						m_state;
	private long					m_timeoutTime;
	private boolean					m_startupDelay	= false;
	private TimeoutAgent			m_timeoutAgent	= null;
	private jcrmSnacTask			m_snacTask		= null;

	StartupAgent(jcrmConfigurator config, globalServices svc,
					jcrmDispatcher dispatcher) {
		super(dispatcher);
		m_config = config;
		m_svc = svc;

		m_cmq = new crmapiMsgQ(dispatcher);
		int linkCt = m_config.getLinkCt();
		m_links = new linkEntry[linkCt];
		m_linkStarted = new boolean[linkCt];
		int i = 0;
		// allLinks() must yield no more than getLinkCt() entries, or the arrays overrun.
		for (Enumeration e = m_config.allLinks(); e.hasMoreElements(); i++) {
			m_links[i] = (linkEntry) e.nextElement();
			m_linkStarted[i] = false;
		}
	}

	public String name() { return "StartupAgent"; }

	public void stop() { }

	/**
	 * A null reply means the deadline passed with nothing queued, and each handler treats it as a
	 * timeout. On null, a handler must either move m_timeoutTime forward or abort, otherwise this
	 * loop never exits.
	 */
	public void run() {

		crmapiMsg reply = m_cmq.dequeue();
		while ((reply != null) ||
			   (System.currentTimeMillis() >= m_timeoutTime)) {

			switch (m_state) {
			case SIGNON_W:
				signonResponse(reply);
				break;
		
			case STACK_CONFIG_W:
				stackConfigResponse(reply);
				break;

			case LINK_CONFIG_W:
				linkConfigResponse(reply);
				break;

			case STARTUP_W:
				startupResponse(reply);
				break;

			case LINK_STATUS_W:
				linkStatus(reply);
				break;

			case STARTED:
				started(reply);
				break;

			// Reached on the pass after abortStartup(), whose short deadline makes this run even
			// when no message arrives.
			case ABORTING:
				dispatcher.stop();
				return;
			default:
				sProxy.logError("StartupAgent: bad state: " + m_state);
				abortStartup();
				break;
			}

			reply = m_cmq.dequeue();
		}
	}

	public boolean initialize() {
		//
		// Create a channel to talk to the CRM.
		//
		m_channel = new jcrmCrmapiChannel(m_svc.newSerial64(),
									m_config.getSnacHost(),
									m_config.getSnacPort(),
									dispatcher);

		if (!m_channel.initialize()) {
			return false;
		}
		if (!dispatcher.newAgent(m_channel)) {
			return false;
		}

		//
		// Listen for the CRMAPI messages needed during startup.
		//
		crmapiListener listener = new crmapiListener(m_cmq);
		// Startup replies reach m_cmq only through this listener, so these registrations must be
		// in place before start() sends the signon.
		m_channel.register(crmapiVerb.SNACRM_LOG_DATA, listener);
		m_channel.register(crmapiVerb.SNACRM_STACK_CONFIG, listener);
		m_channel.register(crmapiVerb.SNACRM_LINK_CONFIG, listener);
		m_channel.register(crmapiVerb.SNACRM_LINK_STATUS, listener);
		m_channel.register(crmapiVerb.SNACRM_SIGNON, listener);
		m_channel.register(crmapiVerb.SNACRM_STARTUP, listener);

		return true;
	}

	public boolean start() {
		//
		// Sign on to the CRM, validating the connection in the process.
		//
   	    dispatcher.setWaitTimeout(DISPATCHER_CYCLE);
		sendSignon();
		return true;
	}

	/**
	 * Logs, switches to ABORTING and stops the dispatcher. The deadline one cycle ahead lets run()
	 * reach the ABORTING case without a message.
	 */
	private void abortStartup() {
		sProxy.logError("Aborting gateway startup.");
		m_state = ABORTING;
		m_timeoutTime = System.currentTimeMillis() + DISPATCHER_CYCLE;

		dispatcher.stop();
	}

	//////////////////////////////////////////////////////////////////////
	// States and response handlers for starting up the SNA-CRM stack.
	//////////////////////////////////////////////////////////////////////
	private void sendStackConfig() {
		jcrmapiStackConfig cfg = new jcrmapiStackConfig();
		cfg.stackref = m_config.stackRef();
		cfg.lcllu = m_config.localLU();
		cfg.stacktype = m_config.stackType();
		cfg.localtpn = "*";
		cfg.stackparms = m_config.stackParm();

		crmapiMsg msg = new crmapiMsg();
		msg.snacrm_stackconfig(m_svc.newSerial32(), cfg);
		m_channel.Send(msg);

		m_timeoutTime = System.currentTimeMillis() + STACK_CONFIG_TIME;
		m_state = STACK_CONFIG_W;
	}

	private void stackConfigResponse(crmapiMsg msg) {
		if (msg == null) {
			sProxy.logError("No response to CRM stack configuration.");
			abortStartup();
			return;
		}

		if (!validateResponse(crmapiVerb.SNACRM_STACK_CONFIG, msg))
			return;

		jcrmapiStackConfig reply = new jcrmapiStackConfig();
		if (msg.snacrm_stackconfig_rcv(reply) < 0) {
			sProxy.logError("Failure receiving stack config response");
			abortStartup();
			return;
		}

		// The reply is decoded only to check that it is well formed; none of its fields are used.
		sendFirstLinkConfig();
	}

	//////////////////////////////////////////////////////////////////////
	// States and response handlers for starting up multiple links.
	//////////////////////////////////////////////////////////////////////
	private void sendFirstLinkConfig() {

		//
		// If there are no links, go straight to CRM startup.  Otherwise,
		// configure the first link.
		//
		if (m_links.length > 0) {
			// Links are configured one at a time. linkConfigResponse() advances m_linkNumber and
			// sends the next one.
			m_linkNumber = 0;
			sendLinkConfig();
		} else {
			sendStartup();
		}
	}

	private void sendLinkConfig() {
		linkEntry link = m_links[m_linkNumber];
		jcrmapiLinkConfig linkCfg = new jcrmapiLinkConfig();

		//
		// Set up link parameters.
		//
		linkCfg.rdomname = link.rdom;

		//
		// No start type flags are set here.
		//
		linkCfg.start_type = 0;

		//
		// Use "WEBL" as the local system ID; the remote system ID is the
		// last four characters of the remote LU name.
		//
		linkCfg.lclsysid = "WEBL";
		// The remote system ID is the last four characters of the remote LU, e.g. "NETALU01" gives
		// "LU01". A name of four characters or fewer is used whole.
		linkCfg.remsysid = link.remoteLU.length() > 4 ?
			link.remoteLU.substring(link.remoteLU.length() - 4, link.remoteLU.length())
			:
			link.remoteLU;

		//
		// Set the link's stack ID, link ID and target LU name for the link.
		//
		linkCfg.stackref = m_config.stackRef();
		linkCfg.linkref = link.name;
		linkCfg.remlu = link.remoteLU;

		//
		// Now set the mode as well as link session pool parameters.
		//
		linkCfg.mode = link.mode;
		// The casts keep the low 16 bits, so configured values above 32767 wrap.
		linkCfg.maxsess = (short)link.maxsess;
		linkCfg.minwin = (short)link.minwin;

		//
		// Synchronization level.
		//
		linkCfg.maxsync = 2;

		//
		// Specify the security used on a conversation.
		//
		linkCfg.sectype = link.scty;

		//
		// Set timeout value.
		//
		linkCfg.timeout = -5536;

		crmapiMsg msg = new crmapiMsg();
		msg.snacrm_linkconfig(m_svc.newSerial32(), linkCfg);
		m_channel.Send(msg);

		// The deadline applies per link, so N links can take up to N times 61 seconds in total.
		m_timeoutTime = System.currentTimeMillis() + LINK_CONFIG_TIME;
		m_state = LINK_CONFIG_W;
	}

	private void linkConfigResponse(crmapiMsg msg) {
		if (msg == null) {
			sProxy.logError("No response to CRM link configuration.");
			abortStartup();
			return;
		}

		if (!validateResponse(crmapiVerb.SNACRM_LINK_CONFIG, msg))
			return;

		jcrmapiLinkConfig reply = new jcrmapiLinkConfig();
		if (msg.snacrm_linkconfig_rcv(reply) < 0) {
			sProxy.logError("Failure receiving link config response");
			abortStartup();
			return;
		}

		// Pre-increment: after the last link's reply, m_linkNumber equals the array length and CRM
		// startup follows.
		if (++m_linkNumber >= m_links.length) {
			sendStartup();
		} else {
			sendLinkConfig();
		}
	}

	//////////////////////////////////////////////////////////////////////
	// States and response handlers for CRM startup.
	//////////////////////////////////////////////////////////////////////
	private void startupResponse(crmapiMsg msg) {
		if (msg == null) {
			sProxy.logError("No response to CRM startup.");
			abortStartup();
			return;
		}

		if (!validateResponse(crmapiVerb.SNACRM_STARTUP, msg))
			return;

		finishStartup();
	}

	//////////////////////////////////////////////////////////////////////
	// States and response handlers for initial sign on
	//////////////////////////////////////////////////////////////////////
	private void sendSignon() {
		// Aborting here on zero links guarantees that every later phase has at least one link.
		if (0 == m_links.length) {
			sProxy.logError("No deployed CRM links available.");
			abortStartup();
			return;
		}

		SNA_SIGNON_INFO_T info = new SNA_SIGNON_INFO_T();
		// The cast keeps only the low 32 bits of the millisecond clock, so the value wraps.
		info.start_time = (int) System.currentTimeMillis();
		info.return_code = 0;
		info.sysType = 0;
		info.flag1 = 0;
		info.group_id = m_config.getSnacrmGroup();
		info.applType = 2;
		info.domainName = m_config.getAdminId();
		info.applName = m_config.getGatewayName();

		crmapiMsg msg = new crmapiMsg();
		msg.snacrm_signon(m_svc.newSerial32(), info);
		m_channel.Send(msg);
	
		m_timeoutTime = System.currentTimeMillis() + SIGNON_TIME;
		m_state = SIGNON_W;
	}

	private void signonResponse(crmapiMsg msg) {
		if (msg == null) {
			sProxy.logError("No response to CRM signon.");
			abortStartup();
			return;
		}

		if (!validateResponse(crmapiVerb.SNACRM_SIGNON, msg))
			return;

		SNA_SIGNON_INFO_T info = new SNA_SIGNON_INFO_T();
		if (msg.snacrm_signon_rcv(info) < 0) {
			sProxy.logError("Failure receiving signon response");
			abortStartup();
			return;
		}

		// Leading and trailing spaces are ignored. Any other difference in the group aborts
		// startup.
		if (info.group_id.trim().compareTo(m_config.getSnacrmGroup().trim()) != 0) {
			sProxy.logError("Expecting group:" + m_config.getSnacrmGroup() +
							", " +
							" Received:" + info.group_id);
			abortStartup();
			return;
		}

		// Must be read before sendStartup(), which chooses its deadline from this flag.
		m_startupDelay = info.isStartupDelay();

		//
		// If NO_CONFIG is not set, there is more configuration to do.
		// Otherwise, skip directly to the CRM startup phase.
		//
		if (info.isNoConfig()) {
			// With NO_CONFIG set, stack and link configuration are skipped entirely.
			sendStartup();
		} else {
			sendStackConfig();
		}
	}

	//////////////////////////////////////////////////////////////////////
	// Send the CRM startup request.
	//////////////////////////////////////////////////////////////////////
	private void sendStartup() {
		crmapiMsg msg = new crmapiMsg();
		msg.snacrm_startup();
		m_channel.Send(msg);

		m_timeoutTime = System.currentTimeMillis() +
						(m_startupDelay ? STARTUP_TIME_DELAY : STARTUP_TIME);
		m_state = STARTUP_W;
	}

	//////////////////////////////////////////////////////////////////////
	// States and response handlers for waiting on the link status messages
	// received from the SNA-CRM stack.
	//////////////////////////////////////////////////////////////////////
	private void linkStatus(crmapiMsg msg) {
		// A timeout in this state never aborts. It logs the current tally and keeps waiting.
		if (msg == null) {
			sProxy.logNotice("Still waiting for link startup.  " +
							 "Current link status: " +
							 tallyLinkStatus());
			m_timeoutTime = System.currentTimeMillis() + LINK_WAIT_TIME;
			return;
		}

		if (!msg.snacrm_identified()) {
			sProxy.logError("Unrecognized CRMAPI verb: " +
							msg.getVerb());
			return;
		}

		short verb = msg.getVerb();
		if (verb != crmapiVerb.SNACRM_LINK_STATUS) {
			if (verb == crmapiVerb.SNACRM_LOG_DATA) {
				MessageFormat print = new MessageFormat(msg);
				sProxy.log(print);
			} else {
				sProxy.logError("Unexpected CRMAPI message: " + crmapiVerb.toString(verb));
			}
			return;
		}

		processLinkStatus(msg);
		// Each status message restarts the LINK_WAIT_TIME deadline.
		if (!haveAllLinksReported()) {
			m_timeoutTime =
				System.currentTimeMillis() + LINK_WAIT_TIME;
			return;
		} else {

			//
			// Run the transaction task now that all links have reported.
			//
			if(!runAgent(txtask))
			{
				// txtask is cleared on both paths, so it is handed to the dispatcher at most once.
				txtask = null;
				abortStartup();
				return;
			}
			txtask = null;

			sProxy.logNotice("JAM Gateway ready for use.  " +
						 "Current link status: " +
						 tallyLinkStatus());

			//
			// Remove the minimum dispatcher wait time.
			//
			m_timeoutAgent.setMinumumWakeup(0);

			//
			// We don't need any more link status messages.
			//
			m_channel.unregister(crmapiVerb.SNACRM_LINK_STATUS);

			//
			// Let the SNA task handle the link status.
			//
			m_snacTask.handleLinkStatus();

			// LINK_STATUS was unregistered above, and from here on m_snacTask handles link status.
			m_state = STARTED;
			m_timeoutTime = System.currentTimeMillis() + LINK_WAIT_TIME;

			//
			// Dispose of this dispatcher agent now that the gateway has
			// started up.
			//
			dispatcher.removeAgent(this);
			return;
		}
	}

	/**
	 * Filters messages the same way linkStatus() does, but never changes state.
	 */
	private void started(crmapiMsg msg) {
		if (msg == null) {
			m_timeoutTime = System.currentTimeMillis() + LINK_WAIT_TIME;
			return;
		}

		if (!msg.snacrm_identified()) {
			sProxy.logError("Unrecognized CRMAPI verb: " +
							msg.getVerb());
			return;
		}

		short verb = msg.getVerb();
		if (verb != crmapiVerb.SNACRM_LINK_STATUS) {
			if (verb == crmapiVerb.SNACRM_LOG_DATA) {
				MessageFormat print = new MessageFormat(msg);
				sProxy.log(print);
			} else {
				sProxy.logError("Unexpected CRMAPI message: " + crmapiVerb.toString(verb));
			}
			return;
		}

		processLinkStatus(msg);
	}

	private void processLinkStatus(crmapiMsg msg) {

		SNA_LINK_STATUS status = msg.snacrm_linkstatus_rcv();
		// A status for an unknown link is logged and not marked, so it never counts toward
		// haveAllLinksReported().
		if (!m_config.setLinkStat(status)) {
			sProxy.logError("Link status for unknown link: " +
							status.getLinkref());

			return;
		}
		sProxy.logNotice("Status of link " + status.getLinkref() + " is " +
						 "now: " + status.getNewStateText());

		//
		// Mark this link as having reported.
		//
		for (int i = 0; i < m_links.length; i++) {
			// Links are matched by name, and only the first match is marked.
			if (status.getLinkref().equals(m_links[i].name)) {
				m_linkStarted[i] = true;
				break;
			}
		}
	}

	private boolean haveAllLinksReported() {
		for (int i = 0; i < m_links.length; i++) {
			if (!m_linkStarted[i])
				return false;
		}

		return true;
	}

	private String tallyLinkStatus() {
		int active = 0;
		int inoperative = 0;
		int pending = 0;
		int down = 0;
		int unknown = 0;
		for (int i = 0; i < m_links.length; i++) {
			// Codes 1, 2 and 4 count as pending, active and inoperative. Any other code counts as
			// down if the link has reported, otherwise as unknown.
			switch (m_links[i].status) {
			case 1:
				pending++;
				break;
			case 2:
				active++;
				break;
			case 4:
				inoperative++;
				break;
			default:
				if (m_linkStarted[i]) {
					down++;
				} else {
					unknown++;
				}
				break;
			}
		}

		StringBuffer sb = new StringBuffer();
		if (active != 0) {
			sb.append("Up").append('(').append(active).append("), ");
		}
		if (down != 0) {
			sb.append("Down").append('(').append(down).append("), ");
		}
		if (pending != 0) {
			sb.append("Pending: ").append(pending).append(')').append(", ");
		}
		if (inoperative != 0) {
			sb.append("Inoperative").append('(').append(inoperative).append("), ");
		}
		if (unknown != 0) {
			sb.append("Unknown").append('(').append(unknown).append("), ");
		}
		// Drops the trailing ", ". The buffer is never empty here because every link lands in one
		// bucket and there is at least one link.
		sb.setLength(sb.length() - 2);

		return sb.toString();
	}
		
	//////////////////////////////////////////////////////////////////////
	// Clean up and start up GW services.
	//////////////////////////////////////////////////////////////////////
	private void finishStartup() {

		// LINK_STATUS stays registered because the LINK_STATUS_W phase still needs it.
		m_channel.unregister(crmapiVerb.SNACRM_LOG_DATA);
		m_channel.unregister(crmapiVerb.SNACRM_STACK_CONFIG);
		m_channel.unregister(crmapiVerb.SNACRM_LINK_CONFIG);
		m_channel.unregister(crmapiVerb.SNACRM_SIGNON);
		m_channel.unregister(crmapiVerb.SNACRM_STARTUP);

		m_timeoutAgent = new TimeoutAgent(m_svc, dispatcher);

		m_snacTask = new jcrmSnacTask(m_svc.newSerial32(),
											m_svc,
											m_config,
											null,
											dispatcher);

		jcrmConnectTask connectTask =
			new jcrmConnectTask(m_svc.newSerial32(),
										m_svc,
										m_config,
										null,
										dispatcher);

		//
		// Create the transaction task; it is initialized here and run once
		// all links have reported.
		//
		txtask = new jcrmTranTask(m_svc.newSerial32(),
										   m_svc,
										   m_config,
										   null,
										   dispatcher);

		// Partners and proxies are wired before any of these agents is started.
		m_snacTask.addPartner(connectTask.getNetProxy());
		
		// Set the net proxy of the connect task as a partner of the tran task.
		txtask.addPartner(connectTask.getNetProxy());
		connectTask.addPartner(m_snacTask.getMsgProxy());
		
		m_snacTask.setIBPRFactory(dispatcher.gw.getIBPRFactory());

		// Set the TXProxy interface of the tran task in the connectTask.
		connectTask.setTXProxy(txtask.getTXProxy());

		//
		// Tell the transaction task about the established channel.
		//
		txtask.setChannel(m_channel);

		//
		// Run the timeout agent, the SNA message handler and the connect
		// task as agents.
		//
		m_timeoutAgent.setMinumumWakeup(DISPATCHER_CYCLE);
		// The timeout agent, SNA task and connect task start now. txtask is only initialized here
		// and is run by linkStatus() once all links report. The first failure aborts startup.
		if (!startAgent(m_timeoutAgent)) {
			abortStartup();
			return;
		}

		if(!startAgent(m_snacTask))
		{
			abortStartup();
			return;
		}

		if(!startAgent(connectTask))
		{
			abortStartup();
			return;
		}

		//
		// Initialize the transaction task.
		//
	    if(!initAgent(txtask))
		{
			abortStartup();
			return;
		}

		//
		// Start waiting for the links to come up.
		//
		m_state = LINK_STATUS_W;
		m_timeoutTime = System.currentTimeMillis() + LINK_WAIT_TIME;

		sProxy.logNotice("Gateway startup complete.  Waiting " +
						 "for link activation.");

		// Mark the gateway ready.
		dispatcher.getGateway().setReady();

	}

	//////////////////////////////////////////////////////////////////////
	// Utilities
	//////////////////////////////////////////////////////////////////////
	private boolean validateResponse(int expecting, crmapiMsg msg) {
		// Returns false without aborting for unrecognized verbs, other verbs (LOG_DATA is printed)
		// and requests. The message is dropped and the state and deadline stay unchanged. Only a
		// nonzero parm aborts.
		if (!msg.snacrm_identified()) {
			sProxy.logError("Unrecognized CRMAPI verb: " +
							msg.getVerb());
			return false;
		}

		short verb = msg.getVerb();
		if (verb != expecting) {
			if (verb == crmapiVerb.SNACRM_LOG_DATA) {
				MessageFormat print = new MessageFormat(msg);
				sProxy.log(print);
			} else {
				sProxy.logError("Unexpected CRMAPI message: " + crmapiVerb.toString(verb));
			}
			return false;
		}

		//
		// We can only handle responses.
		//
		if (!crmapiFlags.isRESPONSE(msg.getFlags())) {
			sProxy.logError("Unexpected CRMAPI request: " + crmapiVerb.toString(verb));
			return false;
		}

		//
		// Validate the return code and abort the startup on failure.
		//
		if (msg.getParm() != 0) {
			sProxy.logError("CRM connection failed -- Verb: " +
							crmapiVerb.toString(verb) +
							", " +
							"parm: " + msg.getParm());
			abortStartup();
			return false;
		}

		return true;
	}

	/**
	 * Initializes the agent, then hands it to the dispatcher, stopping at the first failure.
	 */
	private boolean startAgent(Dispatchable agent) {
		if (!initAgent(agent))
			return false;
		return runAgent(agent);
	}

	private boolean initAgent(Dispatchable agent) {
		return agent.initialize();
	}

	private boolean runAgent(Dispatchable agent) {
		return dispatcher.newAgent(agent);
	}
}
