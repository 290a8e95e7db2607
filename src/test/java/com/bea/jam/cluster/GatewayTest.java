package com.bea.jam.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.HashtableLoader;
import com.bea.dmd.dataview.XmlUnloader;
import com.bea.jam.egen.EgenClient;
import com.bea.sna.jcrmgw.snaServiceNotDefinedException;

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import crm.CRM;
import weblogic.jndi.Environment;

/**
 * The gateway's calls and remote operations: the CRM stand-in and the stand-in server (GatewayStartup as its
 * start class) in this JVM on free ports, the domain of example/domain plus a disabled service and a
 * service on a link that is not deployed. The CRM going away and coming back is GatewayRestartTest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GatewayTest
{
	/**
	 * Public and static so GatewayRestartTest can use this folder as its own class rule.
	 */
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static CRM crm;
	static int port;
	static DeployedGateway gateway;

	/** Starts the CRM stand-in and the server on the domain of example/domain with a link that is not
	 *  deployed, a service on it and a disabled service; waits for the gateway. */
	static void start() throws Exception
	{
		crm = new CRM("localhost", 0, "CRM1", 0);
		new Thread(crm).start();
		// Binding port 0 yields a free port number for the server; the socket is closed so the
		// server can bind it.
		ServerSocket s = new ServerSocket(0);
		port = s.getLocalPort();
		s.close();
		File dir = tmp.newFolder("domain");
		String xml = new String(Files.readAllBytes(new File("example/domain/jamconfig.xml").toPath()), "UTF-8")
			.replace("listenPort=\"7101\"", "listenPort=\"" + crm.getPort() + "\"")
			.replace("<IMSRegion ", "<CICSRegion name=\"CICS2\" logicalUnit=\"CICSLU2\" deployed=\"true\"/><IMSRegion ")
			.replace("<DPLService name=\"ACCOUNT\"", "<CRMLink name=\"OFFLINK\" modeName=\"MODE1\" maxSessions=\"2\""
				+ " minSessions=\"0\" security=\"LOCAL\" deployed=\"false\"><CRMRef name=\"CRM1\"/><CICSRegionRef name=\"CICS2\"/>"
				+ "</CRMLink><DPLService name=\"ACCOUNT\"")
			.replace("<APPCService", "<DPLService name=\"OFF\" programName=\"OFFPGM\" enabled=\"false\"><CRMLinkRef name=\"CICSLINK\"/>"
				+ "</DPLService><DPLService name=\"NOLINK\" programName=\"NOPGM\"><CRMLinkRef name=\"OFFLINK\"/></DPLService><APPCService");
		Files.write(new File(dir, "jamconfig.xml").toPath(), xml.getBytes("UTF-8"));
		System.setProperty("weblogic.ListenPort", "" + port);
		System.setProperty("weblogic.StartupClasses", GatewayStartup.class.getName());
		// With a poll of one second, GatewayRestartTest sees the gateway come back quickly.
		System.setProperty("jam.restart.poll.seconds", "1");
		weblogic.Server.start(dir);
		gateway = (DeployedGateway)new InitialContext().lookup(DeployedGateway.JNDI_PREFIX + "JAM1");
		waitForGateway(true);
	}

	/** How many services are bound (com.bea.jam.service.<name>). */
	static int bound() throws Exception
	{
		// Counts the names bound under com.bea.jam.service.
		return Collections.list(new InitialContext().list("com.bea.jam.service")).size();
	}

	/** Waits (up to 10 s) until the gateway is up with its three enabled services bound, or down with none. */
	static void waitForGateway(boolean up) throws Exception
	{
		// Up with three means ACCOUNT, INQUIRY and IMSTRAN, since OFF is disabled and NOLINK's
		// link is not deployed. The loop waits up to 10 s, then the assertions say which of the
		// two conditions failed.
		for (int i = 0; i < 100 && (gateway.isEnabled() != up || bound() != (up ? 3 : 0)); i++)
			Thread.sleep(100);
		assertEquals("gateway up", up, gateway.isEnabled());
		assertEquals("services bound", up ? 3 : 0, bound());
	}

	@BeforeClass public static void setUp() throws Exception { start(); }

	@AfterClass public static void tearDown() throws Exception
	{
		// Closing the CRM first brings the gateway down and its services unbound before the server
		// stops.
		crm.close();
		waitForGateway(false);
		weblogic.Server.stop();
	}

	static byte[] call(String service, byte[] data) throws Exception
	{
		return new EgenClient().callService(service, data);
	}

	/** Runs java (options, a main of this class, its arguments) in a JVM of its own; returns what it prints, as properties. */
	static Properties java(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		// The classes folder comes first, so the gw classes compiled by job2 are found in the
		// child.
		cmd.add(new File(tmp.getRoot(), "classes") + File.pathSeparator + System.getProperty("java.class.path"));
		for (String a : args) cmd.add(a);
		Process p = new ProcessBuilder(cmd).start();
		String out = new String(p.getInputStream().readAllBytes());
		// The child's stderr is the failure message if it exits non-zero.
		assertEquals(new String(p.getErrorStream().readAllBytes()), 0, p.waitFor());
		Properties props = new Properties();
		// Each printed line is key=value, so Properties parses it.
		props.load(new StringReader(out));
		return props;
	}

	@Test public void job1_gatewayStartsLinksUpServicesBound() throws Exception
	{
		assertTrue(gateway.isDeployed());
		DeployedLink[] links = gateway.getLinks();
		for (int i = 0; i < links.length; i++)
			assertEquals(links[i].getName() + " up", !links[i].getName().equals("OFFLINK"), links[i].isEnabled());
		InitialContext ctx = new InitialContext();
		for (String s : new String[] { "ACCOUNT", "INQUIRY", "IMSTRAN" })
			assertTrue(s, ((DeployedService)ctx.lookup(DeployedService.JNDI_PREFIX + s)).isEnabled());
	}

	/** In a JVM of its own with -Djam.url: the generated client class calls ACCOUNT (DPL) and IMSTRAN (APPC). */
	public static class Client
	{
		public static void main(String[] args) throws Exception
		{
			// The classes are loaded by name because they exist only once job2 has generated and
			// compiled them.
			Class view = Class.forName("gw.Rec"), client = Class.forName("gw.RecClient");
			Hashtable h = new Hashtable();
			// Keys are dotted paths into the view, group then field.
			h.put("custRec.custId", new BigDecimal(4242));
			h.put("custRec.custName", "JOHN SMITH");
			DataView in = (DataView)view.getConstructor().newInstance();
			new HashtableLoader().load(h, in);
			Object c = client.getConstructor().newInstance();
			for (String m : new String[] { "account", "imstran" })
			{
				// Whitespace is stripped so each result fits one key=value line; this is why job2
				// looks for JOHNSMITH.
				DataView out = (DataView)client.getMethod(m, view).invoke(c, in);
				System.out.println(m + "=" + new XmlUnloader().unload(out).replaceAll("\\s+", ""));
			}
		}
	}

	@Test public void job2_generatedClientInItsOwnJvmAndEgenClientInTheServer() throws Exception
	{
		// egen holds the script and generated sources; classes receives the compiled output that
		// java puts on the child's class path.
		File dir = tmp.newFolder("egen"), classes = tmp.newFolder("classes");
		Files.copy(new File("example/custrec.cpy").toPath(), new File(dir, "custrec.cpy").toPath());
		Files.write(new File(dir, "gw.egen").toPath(), ("view gw.Rec from \"custrec.cpy\"\n"
			+ "service ACCOUNT accepts Rec returns Rec\nservice IMSTRAN accepts Rec returns Rec\n"
			+ "client class gw.RecClient {\n method account is service ACCOUNT\n method imstran is service IMSTRAN\n}\n").getBytes());
		// Runs in egen so the copybook named in the script resolves from there.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"com.bea.jam.egen.EgenCobol", "gw.egen").directory(dir).start();
		// stdout is drained before waiting so the generator cannot block on it.
		p.getInputStream().readAllBytes();
		assertEquals(new String(p.getErrorStream().readAllBytes()), 0, p.waitFor());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", classes.getPath(),
			"-cp", System.getProperty("java.class.path"), new File(dir, "Rec.java").getPath(), new File(dir, "RecClient.java").getPath()));

		// jam.url tells the generated client which server to call.
		Properties out = java("-Djam.url=t3://localhost:" + port, Client.class.getName());
		for (String m : new String[] { "account", "imstran" })
			assertTrue(out.getProperty(m), out.getProperty(m).contains("<custId>4242</custId><custName>JOHNSMITH</custName>"));

		// EBCDIC bytes that must come back unchanged from both the DPL and the APPC service.
		byte[] data = "IN-SERVER CALL".getBytes("Cp037");
		assertArrayEquals(data, call("ACCOUNT", data));
		assertArrayEquals(data, call("IMSTRAN", data));
	}

	/**
	 * The time limit makes a call that waits instead of failing a test failure.
	 */
	@Test(timeout = 10000) public void job3_undefinedDisabledAndUndeployedLinkServicesFailFast() throws Exception
	{
		for (String s : new String[] { "NOSUCH", "OFF", "NOLINK" })
			try
			{
				call(s, new byte[4]);
				fail(s + " called");
			}
			catch (snaServiceNotDefinedException expected) {}   // not bound: not defined, disabled or no link up
	}

	/** In a JVM of its own: the remote operations of the gateway looked up in the server's JNDI. */
	public static class Admin
	{
		/**
		 * args[0] is the provider URL of the server.
		 */
		public static void main(String[] args) throws Exception
		{
			Environment env = new Environment();
			env.setProviderUrl(args[0]);
			DeployedGateway gw = (DeployedGateway)env.getInitialContext().lookup(DeployedGateway.JNDI_PREFIX + "JAM1");
			int level = gw.getTraceLevel();
			// Sets the first available level and then restores the old one, so the server's trace
			// level ends as it was.
			gw.setTraceLevel(gw.getAvailTraceLevels()[0].getLevel());
			System.out.println("trace=" + gw.getTraceLevel());
			gw.setTraceLevel(level);
			System.out.println("gatewayRequests=" + gw.getGatewayActivity()[0].m_requests);
			System.out.println("accountRequests=" + gw.getServiceActivity("ACCOUNT").m_requests);
			gw.disableLink("CICSLINK");
			// Disabling CICSLINK also disables ACCOUNT, which runs over it, so the expected line
			// is "false,false".
			System.out.println("disabled=" + gw.getLink("CICSLINK").isEnabled() + "," + gw.getService("ACCOUNT").isEnabled());
			gw.enableLink("CICSLINK");
			System.out.println("enabled=" + gw.getLink("CICSLINK").isEnabled() + "," + gw.getService("ACCOUNT").isEnabled());
			gw.shutdown();
			System.out.println("stopped=" + gw.isStopped());
			gw.startup();
			// After startup, waits up to 10 s for the gateway to be enabled.
			for (int i = 0; i < 100 && !gw.isEnabled(); i++)
				Thread.sleep(100);
			System.out.println("started=" + gw.isEnabled());
		}
	}

	@Test public void job5_remoteGatewayOperations() throws Exception
	{
		// The two calls below are the only ACCOUNT calls before the child reads the counter, so
		// the service count must grow by exactly 2. The gateway count only has to grow by at least
		// 2.
		long before = gateway.getServiceActivity("ACCOUNT").m_requests;
		call("ACCOUNT", new byte[1]);
		call("ACCOUNT", new byte[1]);
		Properties out = java(Admin.class.getName(), "t3://localhost:" + port);
		assertEquals("" + gateway.getAvailTraceLevels()[0].getLevel(), out.getProperty("trace"));
		assertEquals("" + (before + 2), out.getProperty("accountRequests"));
		assertTrue(out.getProperty("gatewayRequests"), Long.parseLong(out.getProperty("gatewayRequests")) >= before + 2);
		assertEquals("false,false", out.getProperty("disabled"));
		assertEquals("true,true", out.getProperty("enabled"));
		assertEquals("true", out.getProperty("stopped"));
		assertEquals("true", out.getProperty("started"));
		// After the child's shutdown and startup, the services must be bound again before ACCOUNT
		// is called.
		waitForGateway(true);
		assertArrayEquals(new byte[1], call("ACCOUNT", new byte[1]));
	}
}
