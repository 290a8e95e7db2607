/*
 * Starts the admin server in this JVM with a CRM, then launches a second server JVM named ms1 that
 * joins it. Gateway JAM1 is added to the domain, mapped to ms1, only after ms1 shows up in the
 * domain, and setup waits until that gateway offers ACCOUNT. The test calls services through ms1's
 * port while adding or removing services and changing the gateway through the domain bean,
 * checking that the gateway on ms1 follows each change. Teardown ends the child JVM before
 * stopping the CRM and this server.
 */
package com.bea.jam.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.jam.egen.EgenClient;
import com.bea.jam.management.GatewayLookup;
import com.bea.jam.management.JAMAdmin;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.JAMGateway;
import com.bea.jam.management.JAMGatewayMBean;
import com.bea.sna.jcrmgw.snaServiceNotDefinedException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import crm.CRM;

/**
 * The gateway on a managed server: this JVM is the admin server holding jamconfig.xml (example/domain without
 * its gateway), a managed server runs in a JVM of its own and joins it; the gateway is then mapped to the managed
 * server, starts there, serves calls, and follows service and gateway changes made on the admin server.
 */
public class ManagedServerTest
{
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static CRM crm;
	static Process managed;
	static int managedPort;
	static JAMDomainMBean domain;

	@BeforeClass public static void start() throws Exception
	{
		crm = new CRM("localhost", 0, "CRM1", 0);
		// GatewayStartup is named as a startup class here, as the -D option does for ms1, so both
		// servers load it.
		System.setProperty("weblogic.StartupClasses", GatewayStartup.class.getName());
		int port = InboundTest.startServer(tmp, crm, "<JAMGateway name=\"JAM1\" WLSServer=\"myserver\" stopWLSOnExit=\"false\" deployed=\"true\">\n"
			+ "    <CRMRef name=\"CRM1\"/>\n  </JAMGateway>", "");
		// A free port becomes ms1's listen port; call() later uses it to reach ms1 directly.
		managedPort = InboundTest.freePort();
		// The child uses this JVM's classpath and joins through the admin server's t3 URL. It runs
		// in its own folder, and its output and errors go to ms1.log.
		managed = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Dweblogic.Name=ms1", "-Dweblogic.ListenPort=" + managedPort, "-Dweblogic.management.server=t3://localhost:" + port,
			"-Dweblogic.StartupClasses=" + GatewayStartup.class.getName(), "weblogic.Server")
			.directory(tmp.newFolder("ms1")).redirectErrorStream(true).redirectOutput(new java.io.File(tmp.getRoot(), "ms1.log")).start();
		domain = JAMAdmin.getInstance().getJAMDomain();
		// Polls up to 100 times at 100 ms (about 10 s) until the domain lists two servers without
		// a gateway; on timeout it goes on silently and later steps fail instead.
		for (int i = 0; i < 100 && domain.getServersWithoutJAMGateways().length < 2; i++)
			Thread.sleep(100);
		// Built only after ms1 has joined, so the gateway can be mapped to it; it uses the
		// domain's first CRM.
		JAMGateway g = new JAMGateway();
		g.setName("JAM1");
		g.setServer("ms1");
		g.setCRM(domain.getSNACRMs()[0]);
		g.setDeployed(true);
		domain.addJAMGateway(g);
		waitFor();
	}

	@AfterClass public static void stop() throws Exception
	{
		// waitFor after destroy makes sure the child has exited before the CRM and this server
		// stop.
		managed.destroy();
		managed.waitFor();
		crm.close();
		weblogic.Server.stop();
	}

	static DeployedGateway gateway()
	{
		// Returns null until the gateway has come up for JAM1's configuration.
		return GatewayLookup.lookupGateway(domain.getJAMGateway("JAM1"));
	}

	/** Waits until the gateway runs on the managed server and offers ACCOUNT. */
	static void waitFor() throws Exception
	{
		// Waits for the gateway to appear first, then for the ACCOUNT service.
		for (int i = 0; i < 100 && gateway() == null; i++)
			Thread.sleep(100);
		DynamicConfigurationTest.waitForService(gateway(), "ACCOUNT");
	}

	static byte[] call(String service) throws Exception
	{
		// The client targets ms1's port, so the call is served by the gateway on the managed
		// server.
		return new EgenClient("t3://localhost:" + managedPort).callService(service, "DATA".getBytes());
	}

	@Test public void job6_gatewayOnTheManagedServerServesCallsAndFollowsChanges() throws Exception
	{
		assertArrayEquals("DATA".getBytes(), call("ACCOUNT"));

		domain.addDPLService(DynamicConfigurationTest.dpl(domain, "NEWSVC", "NEWPGM", "CICSLINK"));
		call("NEWSVC");
		// The service added as NEWSVC with program NEWPGM is looked up under the key
		// NEWSVC_NEWPGM.
		domain.removeDPLService(domain.getDPLService("NEWSVC_NEWPGM"));
		try
		{
			// Only snaServiceNotDefinedException counts as success; any other exception fails the
			// test.
			call("NEWSVC");
			fail("removed service called");
		}
		catch (snaServiceNotDefinedException expected) {}

		JAMGatewayMBean g = domain.getJAMGateway("JAM1");
		// The trace level is set on the admin bean and read back from ms1's gateway with no wait
		// in between.
		g.setTraceLevel(3);
		assertEquals(3, gateway().getTraceLevel());
		// Undeploying disables the gateway, but gateway() still finds it.
		g.setDeployed(false);
		assertFalse(gateway().isEnabled());
		g.setDeployed(true);
		// A redeployed gateway is not ready at once, so the same wait as in setup is needed before
		// calling.
		waitFor();
		call("ACCOUNT");
	}
}
