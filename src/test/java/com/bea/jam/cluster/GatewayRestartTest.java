package com.bea.jam.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.bea.sna.jcrmgw.snaException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import crm.CRM;

/**
 * The gateway's restart, in a JVM of its own: the CRM stand-in stops, the gateway shuts down and calls
 * fail; the CRM comes back and within jam.restart.poll.seconds (1 here) the gateway starts again.
 */
public class GatewayRestartTest
{
	/**
	 * The same folder rule as GatewayTest, because GatewayTest.start makes its folders through
	 * that static field.
	 */
	@ClassRule public static TemporaryFolder tmp = GatewayTest.tmp;

	@BeforeClass public static void setUp() throws Exception { GatewayTest.start(); }

	@AfterClass public static void tearDown() throws Exception { GatewayTest.tearDown(); }

	@Test public void job4_gatewayRestartsWhenTheCrmComesBack() throws Exception
	{
		byte[] data = { 1, 2, 3 };
		// Kept so the new CRM listens on the port the gateway's configuration points to.
		int crmPort = GatewayTest.crm.getPort();
		GatewayTest.crm.close();
		// The gateway must go down and unbind its services before the call, so the call fails for
		// that reason.
		GatewayTest.waitForGateway(false);
		try
		{
			GatewayTest.call("ACCOUNT", data);
			fail("called with the CRM down");
		}
		catch (snaException expected) {}
		GatewayTest.crm = new CRM("localhost", crmPort, "CRM1", 0);
		// The CRM serves on its own thread, started here, not by its constructor.
		new Thread(GatewayTest.crm).start();
		GatewayTest.waitForGateway(true);
		assertArrayEquals(data, GatewayTest.call("ACCOUNT", data));
	}
}
