package com.bea.jam.cluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bea.base.io.MainframeReader;
import com.bea.base.io.MainframeWriter;
import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.XmlUnloader;
import com.bea.sna.crmapi.crmapiMsg;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import crm.CRM;

/**
 * The inbound jobs: the CRM stand-in calls local services of the gateway of example/domain (EJBExport to
 * the server EJB of the eGen example with its work method from example/CustServerImpl.java, JMSEvent to
 * a queue and, with a dataview, to a topic, WLIEvent) and the error paths. The CRM stand-in and the server run in
 * this JVM on free ports; the example's classes are compiled into target/test-classes, on the
 * test's class path, as the server's class path holds them in the README.
 */
public class InboundTest
{
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static CRM crm;
	static Class rec;
	static Connection jms;

	/** Generates the eGen example and compiles it into target/test-classes, with CustServerImpl as CustServer's
	 *  ejb-class; returns the directory of its sources and descriptors. */
	static File example(TemporaryFolder tmp) throws Exception
	{
		// Compiled into target/test-classes because that folder is on the test's and the server's
		// class path; a temporary folder is not.
		File dir = tmp.newFolder("example"), classes = new File("target/test-classes");
		for (String f : new String[] { "example.egen", "custreq.cpy", "custrec.cpy", "CustomerStub.java", "CustServerImpl.java", "CustTx.java", "JamConfig.java" })
			Files.copy(new File("example", f).toPath(), new File(dir, f).toPath());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"com.bea.jam.egen.EgenCobol", "example.egen").directory(dir).start();
		p.getInputStream().readAllBytes();
		assertEquals(new String(p.getErrorStream().readAllBytes()), 0, p.waitFor());
		// -proc:none: no annotation processing of the generated sources.
		List<String> args = new ArrayList<String>(List.of("-nowarn", "-proc:none", "-d", classes.getPath(), "-cp", System.getProperty("java.class.path")));
		for (File f : dir.listFiles())
			if (f.getName().endsWith(".java"))
				args.add(f.getPath());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
		File descriptor = new File(dir, "CustServer-jar.xml");
		// ejb-class is swapped after generation, so the server deploys CustServerImpl.
		Files.writeString(descriptor.toPath(), Files.readString(descriptor.toPath()).replace("CustServerBean", "CustServerImpl"));
		// Set here for record() and xml(); only loadable after the compile above.
		rec = Class.forName("example.CustRec");
		return dir;
	}

	/** A free port of this host. */
	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** Starts the CRM stand-in and, on a free port, the server (GatewayStartup, the other weblogic.* settings as
	 *  set) on example/domain with each text of the pairs replaced by the next; waits for its gateway, if any,
	 *  and the example's services.
	 *  Returns the server's listen port. */
	static int startServer(TemporaryFolder tmp, CRM crm, String... replacements) throws Exception
	{
		// The CRM's thread is started here; callers must not start it too.
		new Thread(crm).start();
		int port = freePort();
		File domain = tmp.newFolder("domain");
		String xml = new String(Files.readAllBytes(new File("example/domain/jamconfig.xml").toPath()), "UTF-8")
			.replace("listenPort=\"7101\"", "listenPort=\"" + crm.getPort() + "\"");
		// The replacements come as pairs, text then substitute, applied in order after the port;
		// an odd count throws.
		for (int i = 0; i < replacements.length; i += 2)
			xml = xml.replace(replacements[i], replacements[i + 1]);
		Files.write(new File(domain, "jamconfig.xml").toPath(), xml.getBytes("UTF-8"));
		System.setProperty("weblogic.ListenPort", "" + port);
		System.setProperty("weblogic.StartupClasses", GatewayStartup.class.getName());
		weblogic.Server.start(domain);
		// No gateway in the configuration: nothing to wait for.
		if (!xml.contains("<JAMGateway"))
			return port;
		DeployedGateway gateway = (DeployedGateway)new InitialContext().lookup(DeployedGateway.JNDI_PREFIX + "JAM1");
		// Waits up to 10 s for the gateway and at least its three services.
		for (int i = 0; i < 100 && (!gateway.isEnabled() || GatewayTest.bound() < 3); i++)   // the example's 3 services
			Thread.sleep(100);
		assertTrue("gateway up", gateway.isEnabled());
		return port;
	}

	@BeforeClass public static void start() throws Exception
	{
		File descriptor = new File(example(tmp), "CustServer-jar.xml");
		// Both properties must be set before the server starts, which reads them.
		System.setProperty("weblogic.JMSDestinations", "Queue:jam.AccountEvents,Topic:jam.Events");
		System.setProperty("weblogic.Deployments", descriptor + ",com/bea/sna/jcrmgw/JAMToJMS-jar.xml,stubs/wli/JAMToWLPI-jar.xml");
		crm = new CRM("localhost", 0, "CRM1", 0);
		// Inserts OFFEXP, disabled, and NOEXP, whose home is not bound, before ACCTEVT, for the
		// refusals of job4.
		startServer(tmp, crm, "<JMSEvent serviceName=\"ACCTEVT\"", "<EJBExport serviceName=\"OFFEXP\" jndiName=\"jam.CustServer\""
			+ " enabled=\"false\"/><EJBExport serviceName=\"NOEXP\" jndiName=\"jam.NoSuchHome\"/><JMSEvent serviceName=\"ACCTEVT\"");
		// The connection is started so that consumers receive.
		jms = ((ConnectionFactory)new InitialContext().lookup("weblogic.jms.ConnectionFactory")).createConnection();
		jms.start();
	}

	@AfterClass public static void stop() throws Exception
	{
		// JMS is closed first, then the CRM, then the server.
		jms.close();
		crm.close();
		weblogic.Server.stop();
	}

	/** A CustRec record of the example, as the mainframe sends it. */
	static byte[] record(String name, String balance) throws Exception
	{
		DataView v = (DataView)rec.getConstructor().newInstance();
		Object r = rec.getMethod("getCustRec").invoke(v);
		r.getClass().getMethod("setCustId", BigDecimal.class).invoke(r, new BigDecimal(42));
		r.getClass().getMethod("setCustName", String.class).invoke(r, name);
		r.getClass().getMethod("setBalance", BigDecimal.class).invoke(r, new BigDecimal(balance));
		return v.toByteArray(new MainframeWriter());
	}

	static String xml(byte[] record) throws Exception
	{
		return new XmlUnloader().unload((DataView)rec.getConstructor(MainframeReader.class).newInstance(new MainframeReader(record)));
	}

	/** Calls the service from the CRM stand-in; asserts the gateway accepted it and answered with a reply. */
	static byte[] call(String service, byte[] data) throws Exception
	{
		crmapiMsg reply = crm.call(service, data, 10);
		// An accepted call comes back with verb 32 and parm 0; job4 checks the other verbs.
		assertEquals(service + " replied", 32, reply.getVerb());
		assertEquals(0, reply.getParm());
		return reply.getUserData();
	}

	static MessageConsumer consumer(String destination) throws Exception
	{
		return jms.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer((Destination)new InitialContext().lookup(destination));
	}

	@Test public void job1_ejbExportRunsTheExampleWorkMethod() throws Exception
	{
		String out = xml(call("ACCTEXP", record("john smith", "12.50")));
		// The work method upper-cases the name and adds 100 to the balance: 12.50 becomes 112.50.
		assertTrue(out, out.contains("<custName>JOHN SMITH</custName>") && out.contains("<balance>112.50</balance>"));
	}

	@Test public void job2_jmsEventsReachTheQueueAsBytesAndTheTopicAsXml() throws Exception
	{
		// Both consumers exist before the calls; a topic message sent before its consumer exists
		// would not reach it.
		MessageConsumer queue = consumer("jam.AccountEvents"), topic = consumer("jam.Events");
		byte[] data = record("queue", "1.00");
		assertArrayEquals(data, call("ACCTEVT", data));
		// Waits up to 5 s; with no message, m is null and the test fails.
		BytesMessage m = (BytesMessage)queue.receive(5000);
		byte[] body = new byte[(int)m.getBodyLength()];
		m.readBytes(body);
		assertArrayEquals(data, body);
		assertEquals("JAM", m.getStringProperty("source"));

		call("CUSTEVT", record("topic", "2.00"));
		String text = ((TextMessage)topic.receive(5000)).getText();
		// The topic gets the record as XML text; no EJB runs, so the name keeps its case.
		assertTrue(text, text.contains("<custName>topic</custName>") && text.contains("<balance>2.00</balance>"));
	}

	@Test public void job3_wliEventReachesWebLogicIntegration() throws Exception
	{
		byte[] data = record("wli", "3.00");
		assertArrayEquals(data, call("CUSTWLI", data));
	}

	@Test public void job4_refusedAndFailingCallsThenTheGatewayGoesOn() throws Exception
	{
		// not configured, disabled, home not bound: QUERY_SVC_TYPE answered with parm 4
		for (String s : new String[] { "NOSUCH", "OFFEXP", "NOEXP" })
		{
			crmapiMsg a = crm.call(s, new byte[4], 10);
			assertEquals(s, 6, a.getVerb());
			assertEquals(s, 4, a.getParm());
		}
		// the EJB throws (the record cannot be read): SIGNAL_EVENT
		assertEquals(33, crm.call("ACCTEXP", "NOT A RECORD".getBytes(), 10).getVerb());
		// After the failure the gateway still answers the next call.
		assertTrue(xml(call("ACCTEXP", record("again", "0"))).contains("<custName>AGAIN</custName>"));
	}
}
