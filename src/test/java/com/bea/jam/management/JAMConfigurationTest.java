/*
 * Each test starts the server on a new temporary domain directory, then calls
 * JAMAdmin.getInstance(), which loads jamconfig.xml into MBeans or throws when a rule is broken.
 * registered() collects the ObjectNames in JAMAdmin's domain on the platform MBean server, and
 * objectNames() builds the set a test expects. Comparing the two sets catches missing and extra
 * MBeans alike. stop() runs after every test, and one test also calls it in the middle, so it can
 * restart on the same directory and reload what was written back.
 */
package com.bea.jam.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.management.ObjectName;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server started in a domain directory loads its jamconfig.xml through JAMAdmin into MBeans, changes made
 * through them are written back, and a jamconfig.xml that breaks a rule is refused, leaving no JAM MBean.
 */
public class JAMConfigurationTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Read from the working directory for each test instance; a missing file fails the test's
	 * construction through the RuntimeException in read().
	 */
	private final String example = read(new File("example/domain/jamconfig.xml"));

	@After
	public void stop()
	{
		weblogic.Server.stop();
		// Removes the listen port that start() set, so no port carries over into the next test.
		System.clearProperty("weblogic.ListenPort");
	}

	@Test
	public void serverLoadsTheConfigurationIntoMBeans() throws Exception
	{
		File domain = start(example);
		JAMAdmin.getInstance();
		// services are named by their name key: name_programName (DPL), name_tpId (APPC)
		String[] names = { "Name=JAMAdmin,Type=JAMAdmin", "NAME=JAMDomain,Type=JAMDomain", "Name=CRM_CRM1,Type=CRM",
			"Name=JAMGateway_JAM1,Type=JAMGateway", "Name=CICSRegion_CICS1,Type=CICSRegion",
			"Name=IMSRegion_IMS1,Type=IMSRegion", "Name=CRMLink_CICSLINK,Type=CRMLink", "Name=CRMLink_IMSLINK,Type=CRMLink",
			"Name=DPLService_ACCOUNT_ACCTPGM,Type=DPLService", "Name=DPLService_INQUIRY_INQPGM,Type=DPLService",
			"Name=APPCService_IMSTRAN_IMSTRAN,Type=APPCService", "Name=EJBExport_ACCTEXP,Type=EJBExport",
			"Name=JMSEvent_ACCTEVT,Type=JMSEvent", "Name=JMSEvent_CUSTEVT,Type=JMSEvent", "Name=WLIEvent_CUSTWLI,Type=WLIEvent" };
		// Set equality requires exactly these fifteen MBeans, no more.
		assertEquals(objectNames(names), registered());
		// The booted copy must match the original file byte for byte.
		assertEquals(example, read(new File(domain, "jamconfig.xml.booted")));
	}

	@Test
	public void missingConfigurationBecomesAnEmptyDomain() throws Exception
	{
		// The cast picks the String overload, and null means no jamconfig.xml is written.
		File domain = start((String) null);
		JAMAdmin.getInstance();
		assertEquals(objectNames(new String[] { "Name=JAMAdmin,Type=JAMAdmin", "NAME=JAMDomain,Type=JAMDomain" }),
			registered());
		// With no file, an empty domain is written back, ending in an empty JAMDomain element.
		assertTrue(read(new File(domain, "jamconfig.xml")).endsWith("<JAMDomain/>"));
	}

	@Test
	public void changesAreWrittenBackAndLoadedOnRestart() throws Exception
	{
		File domain = start(example);
		JAMDomainMBean jd = JAMAdmin.getInstance().getJAMDomain();
		// Services are found by name key: name ACCOUNT with program ACCTPGM gives
		// "ACCOUNT_ACCTPGM".
		jd.getDPLService("ACCOUNT_ACCTPGM").setTimeout(45000);
		DPLService added = new DPLService();
		added.setName("BALANCE");
		added.setProgramName("BALPGM");
		jd.addDPLService(added);
		// The service added as BALANCE with program BALPGM is now found under "BALANCE_BALPGM".
		jd.getDPLService("BALANCE_BALPGM").addCRMLink(jd.getCRMLink("CICSLINK"));
		jd.getDPLService("BALANCE_BALPGM").setOutputSchema("balance.xsd");	// an output schema alone

		stop();
		// The restart reuses the directory, so the checks below can only pass if the changes were
		// written to jamconfig.xml.
		start(domain);
		jd = JAMAdmin.getInstance().getJAMDomain();
		assertEquals(45000, jd.getDPLService("ACCOUNT_ACCTPGM").getTimeout());
		assertEquals("BALPGM", jd.getDPLService("BALANCE_BALPGM").getProgramName());
		assertEquals("CICSLINK", jd.getDPLService("BALANCE_BALPGM").getCRMLinks()[0].getName());
		assertEquals("balance.xsd", jd.getDPLService("BALANCE_BALPGM").getOutputSchema());
	}

	@Test
	public void configurationBreakingARuleIsRefused() throws Exception
	{
		// Each case pairs a modified example with a fragment of the expected message. The cases
		// are: ACCOUNT linked through IMSLINK, a ten-character link name, and a CRMLink without
		// its required modeName.
		String[][] cases = {
			{ example.replaceFirst("(<DPLService name=\"ACCOUNT\"[^>]*>\\s*<CRMLinkRef name=\")CICSLINK", "$1IMSLINK"),
				"CRMLink Reference in DPLService Element: ACCOUNT does not refer to a CRMLink that links to a CICS region." },
			{ example.replace("CICSLINK", "CICSLINK10"), "The CRM Link Name=CICSLINK10 must be at most 9 characters." },
			{ example.replaceFirst(" modeName=\"MODE1\"", ""), "Attribute \"modeName\" is required and must be specified for element type \"CRMLink\"" } };
		// Each case gets its own server, and the stop in finally keeps a failed case from leaving
		// one running.
		for (int i = 0; i < cases.length; i++) {
			start(cases[i][0]);
			try {
				JAMAdmin.getInstance();
				fail("loaded: " + cases[i][1]);
			}
			catch (RuntimeException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(cases[i][1]));
				// A refused load leaves nothing registered in JAMAdmin's domain.
				assertEquals(new HashSet(), registered());
			}
			finally {
				stop();
			}
		}
	}

	/** Starts the server on a new domain directory holding the given jamconfig.xml (none if null). */
	private File start(String jamconfig) throws Exception
	{
		File domain = tmp.newFolder();
		if (jamconfig != null)
			Files.write(new File(domain, "jamconfig.xml").toPath(), jamconfig.getBytes());
		return start(domain);
	}

	/** Starts the server on the domain directory, on a free port. */
	private static File start(File domain) throws Exception
	{
		// Port 0 makes the system pick a free port; the socket is closed before the server starts
		// so the server can bind that port.
		ServerSocket s = new ServerSocket(0);
		System.setProperty("weblogic.ListenPort", String.valueOf(s.getLocalPort()));
		s.close();
		weblogic.Server.start(domain);
		return domain;
	}

	private static Set registered() throws Exception
	{
		// The pattern "domain:*" matches every MBean name in JAMAdmin's domain.
		return ManagementFactory.getPlatformMBeanServer()
			.queryNames(new ObjectName(JAMAdmin.getMBeanHome().getDomainName() + ":*"), null);
	}

	private static Set objectNames(String[] names) throws Exception
	{
		Set set = new HashSet();
		for (int i = 0; i < names.length; i++)
			set.add(new ObjectName(JAMAdmin.getMBeanHome().getDomainName() + ":" + names[i]));
		return set;
	}

	private static String read(File file)
	{
		try {
			// Decodes with the platform charset, the same one getBytes() in start() encodes with.
			return new String(Files.readAllBytes(file.toPath()));
		}
		catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
