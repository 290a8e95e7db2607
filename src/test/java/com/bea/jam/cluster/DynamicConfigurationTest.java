package com.bea.jam.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.jam.egen.EgenClient;
import com.bea.jam.management.DPLService;
import com.bea.jam.management.DPLServiceMBean;
import com.bea.jam.management.EJBExport;
import com.bea.jam.management.JAMAdmin;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.JAMGatewayMBean;
import com.bea.sna.jcrmgw.lsvcEntry;
import com.bea.sna.jcrmgw.snaServiceNotDefinedException;

import java.io.File;
import java.nio.file.Files;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import crm.CRM;

/**
 * The dynamic configuration: changes made through the JAM MBeans of this (admin) server reach the
 * running gateway and jamconfig.xml. Most changes are made here through JAMAdmin's proxies, as the console did;
 * the new link is added by the example's JMX client example.JamConfig from a JVM of its own. The
 * gateway on a managed server is ManagedServerTest.
 */
public class DynamicConfigurationTest
{
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static CRM crm;
	static int port;
	static DeployedGatewayImpl gateway;
	static JAMDomainMBean domain;
	static File jamconfig;

	@BeforeClass public static void start() throws Exception
	{
		InboundTest.example(tmp);
		crm = new CRM("localhost", 0, "CRM1", 0);
		port = InboundTest.startServer(tmp, crm);
		jamconfig = new File(tmp.getRoot(), "domain/jamconfig.xml");
		// The implementation type gives access to getLsvcTable and stopWlsOnExit, which job3 and
		// job4 use.
		gateway = (DeployedGatewayImpl)new InitialContext().lookup(DeployedGateway.JNDI_PREFIX + "JAM1");
		domain = JAMAdmin.getInstance().getJAMDomain();
	}

	@AfterClass public static void stop() throws Exception
	{
		crm.close();
		weblogic.Server.stop();
	}

	/** Runs the example's JMX client against this server with the arguments; returns what it prints. */
	static String jamConfig(String... args) throws Exception
	{
		// Five fixed slots (java, -cp, the class path, the management server setting, the main
		// class) come before the arguments.
		String[] cmd = new String[args.length + 5];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = "-Dweblogic.management.server=t3://localhost:" + port;
		cmd[4] = "example.JamConfig";
		System.arraycopy(args, 0, cmd, 5, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot stall on a full pipe; its stderr
		// comes along through redirectErrorStream.
		String out = new String(p.getInputStream().readAllBytes());
		// The output is the failure message, so a failing client shows what it printed.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	static DPLService dpl(String name, String program, String link)
	{
		return dpl(domain, name, program, link);
	}

	/**
	 * The link is looked up by name in the domain and attached to the new, not yet added service.
	 */
	static DPLService dpl(JAMDomainMBean domain, String name, String program, String link)
	{
		DPLService s = new DPLService();
		s.setName(name);
		s.setProgramName(program);
		s.addCRMLink(domain.getCRMLink(link));
		return s;
	}

	static byte[] call(String service) throws Exception
	{
		// job1 expects these same four bytes back.
		return new EgenClient().callService(service, "DATA".getBytes());
	}

	/**
	 * Only snaServiceNotDefinedException counts as not callable; any other exception fails the
	 * test.
	 */
	static void assertNotCallable(String service) throws Exception
	{
		try
		{
			call(service);
			fail(service + " called");
		}
		catch (snaServiceNotDefinedException expected) {}
	}

	/** Waits (up to 10 s) until the gateway offers the service. */
	static void waitForService(DeployedGateway g, String service) throws Exception
	{
		// Up to 100 tries 100 ms apart; while the gateway does not know the service yet,
		// getService may throw, which counts as not yet.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			try
			{
				if (g.getService(service).isEnabled())
					return;
			}
			catch (Exception notYet) {}
		fail(service + " not offered");
	}

	static String config() throws Exception
	{
		return new String(Files.readAllBytes(jamconfig.toPath()), "UTF-8");
	}

	@Test public void job1_addedServiceIsCallableWithoutRestartAndRemovedIsNot() throws Exception
	{
		domain.addDPLService(dpl("NEWSVC", "NEWPGM", "CICSLINK"));
		assertArrayEquals("DATA".getBytes(), call("NEWSVC"));
		assertTrue(config().contains("<DPLService name=\"NEWSVC\""));
		// The domain keys a DPL service by name and program, joined by an underscore.
		domain.removeDPLService(domain.getDPLService("NEWSVC_NEWPGM"));
		assertNotCallable("NEWSVC");
		// No trace of the name is left in the file, so removal deletes the whole element.
		assertFalse(config().contains("NEWSVC"));
	}

	@Test public void job2_changedServiceIsUsedByTheNextCall() throws Exception
	{
		domain.addDPLService(dpl("CHG", "OLDPGM", "CICSLINK"));
		DPLServiceMBean s = domain.getDPLService("CHG_OLDPGM");
		// The new timeout reaches the gateway's remote entry at once, with no redeploy.
		s.setTimeout(7000);
		assertEquals(7000, DeployedServiceImpl.getService("CHG", null).getRsvcEntry().timeout);
		s.setEnabled(false);
		assertNotCallable("CHG");
		s.setEnabled(true);
		call("CHG");
		// the program name is part of the service's name key: a new program is a new service
		domain.removeDPLService(s);
		domain.addDPLService(dpl("CHG", "NEWPGM", "CICSLINK"));
		call("CHG");
		// The gateway's entry now carries the new program as rname.
		assertEquals("NEWPGM", DeployedServiceImpl.getService("CHG", null).getRsvcEntry().rname);
	}

	@Test public void job3_linksAndLocalServicesFollowTheConfiguration() throws Exception
	{
		// The JMX client prints text beginning with Done on success; jamConfig has already checked
		// exit status 0.
		assertTrue(jamConfig("add-cics", "CICS2", "CICSLU2").startsWith("Done"));
		assertTrue(jamConfig("add-link", "NEWLINK", "CICS2", "MODE2").startsWith("Done"));
		assertTrue(gateway.getLink("NEWLINK") != null);
		domain.addDPLService(dpl("ONNEW", "NEWPGM", "NEWLINK"));
		// a link is configured with the CRM as the gateway starts
		domain.getJAMGateway("JAM1").setDeployed(false);
		domain.getJAMGateway("JAM1").setDeployed(true);
		waitForService(gateway, "ONNEW");
		assertTrue(gateway.getLink("NEWLINK").isEnabled());
		call("ONNEW");
		domain.removeDPLService(domain.getDPLService("ONNEW_NEWPGM"));
		domain.removeCRMLink(domain.getCRMLink("NEWLINK"));
		// With NEWLINK gone, the gateway is back to the example's two links.
		assertEquals(2, gateway.getLinks().length);

		EJBExport e = new EJBExport();
		e.setServiceName("NEWEXP");
		e.setJNDIName("jam.NewHome");
		e.setEnabled(true);
		domain.addEJBExport(e);
		// Adding an enabled export marks its local entry ready at once; disabling clears ready,
		// and removing drops the entry.
		assertTrue(((lsvcEntry)gateway.getLsvcTable().get("NEWEXP")).ready);
		domain.getEJBExport("NEWEXP").setEnabled(false);
		assertFalse(((lsvcEntry)gateway.getLsvcTable().get("NEWEXP")).ready);
		domain.removeEJBExport(domain.getEJBExport("NEWEXP"));
		assertNull(gateway.getLsvcTable().get("NEWEXP"));
	}

	@Test public void job4_runningGatewayFollowsTraceLevelStopOnExitAndDeployed() throws Exception
	{
		JAMGatewayMBean g = domain.getJAMGateway("JAM1");
		// Each setting is put back afterwards so later tests see the example's values.
		g.setTraceLevel(3);
		assertEquals(3, gateway.getTraceLevel());
		g.setTraceLevel(0);
		g.setStopWLSOnExit(true);
		assertTrue(gateway.stopWlsOnExit());
		g.setStopWLSOnExit(false);
		// Undeploying stops the gateway and is written to the file; after redeploying, the test
		// waits for ACCOUNT before calling it.
		g.setDeployed(false);
		assertFalse(gateway.isEnabled());
		assertTrue(config().contains("deployed=\"false\">"));
		g.setDeployed(true);
		waitForService(gateway, "ACCOUNT");
		call("ACCOUNT");
	}

	@Test public void job5_refusedChangeLeavesGatewayAndConfigurationAlone() throws Exception
	{
		// Taken before the refused add, to prove that nothing was written.
		String before = config();
		try
		{
			// The message shows that IMSLINK does not lead to a CICS region, which a DPL service
			// needs.
			domain.addDPLService(dpl("BADSVC", "BADPGM", "IMSLINK"));
			fail("DPL service over an IMS link added");
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("does not refer to a CRMLink that links to a CICS region"));
		}
		assertEquals(before, config());
		assertNotCallable("BADSVC");
	}

	@Test public void refusedDuplicateIsRefusedAgainAndTheDomainKeepsOne() throws Exception
	{
		// INQUIRY is already in the domain; a second try with another program shows that the first
		// refusal left nothing behind.
		for (String program : new String[] { "INQPGM8", "INQPGM9" })
			try
			{
				domain.addDPLService(dpl("INQUIRY", program, "CICSLINK"));
				fail("second INQUIRY added with " + program);
			}
			catch (RuntimeException e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains("uses same name as another remote service"));
			}
		int inquiries = 0;
		for (DPLServiceMBean s : domain.getDPLServices())
			if (s.getName().equals("INQUIRY"))
				inquiries++;
		assertEquals(1, inquiries);
		// Equal first and last positions mean the attribute occurs at most once in the file.
		assertEquals(config().indexOf("name=\"INQUIRY\""), config().lastIndexOf("name=\"INQUIRY\""));
	}
}
