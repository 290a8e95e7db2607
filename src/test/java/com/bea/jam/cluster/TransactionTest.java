package com.bea.jam.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bea.jam.egen.EgenClient;
import com.bea.jam.egen.EgenServerBean;
import com.bea.sna.crmapi.crmapiMsg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import crm.CRM;

/**
 * The transaction jobs (sync level 2): example.CustTx in a JVM of its own calls updateCustomer (a DPL service
 * here) in a UserTransaction or through the client EJB CustEJB (transaction Required) and commits or rolls back;
 * the CRM stand-in votes no; the CRM stand-in's transactional call to the EJBExport service ACCTEXP, committed
 * and rolled back; a call outside a transaction. The CRM stand-in and the server run in this JVM; what the CRM
 * stand-in and the example's CustServerImpl print is read from this JVM's standard output.
 */
public class TransactionTest
{
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	static CRM crm;
	static int port;

	/** An EJB whose work fails with a system exception. */
	public static class FailingBean extends EgenServerBean
	{
		public byte[] dispatch(byte[] data, Object props)
		{
			throw new IllegalStateException("work failed");
		}
	}

	@BeforeClass public static void start() throws Exception
	{
		final PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			public void write(int b) { write(new byte[] { (byte)b }, 0, 1); }
			public void write(byte[] b, int off, int len)
			{
				console.write(b, off, len);
				synchronized (printed) { printed.write(b, off, len); }
			}
		}, true));
		File example = InboundTest.example(tmp), failing = tmp.newFolder("failing");
		Files.writeString(new File(failing, "Failing-jar.xml").toPath(), "<ejb-jar><enterprise-beans><session><ejb-name>Failing</ejb-name>"
			+ "<home>com.bea.sna.jcrmgw.gwHome</home><remote>com.bea.sna.jcrmgw.gwObject</remote><ejb-class>"
			+ FailingBean.class.getName() + "</ejb-class></session></enterprise-beans></ejb-jar>");
		Files.writeString(new File(failing, "wl-Failing-jar.xml").toPath(), "<weblogic-ejb-jar><weblogic-enterprise-bean>"
			+ "<ejb-name>Failing</ejb-name><jndi-name>test.Failing</jndi-name></weblogic-enterprise-bean></weblogic-ejb-jar>");
		System.setProperty("weblogic.Deployments", new File(example, "CustServer-jar.xml") + "," + new File(example, "CustEJB-jar.xml")
			+ "," + new File(failing, "Failing-jar.xml"));
		crm = new CRM("localhost", 0, "CRM1", 0);
		port = InboundTest.startServer(tmp, crm, "name=\"ACCOUNT\"", "name=\"updateCustomer\"", "<EJBExport serviceName=\"ACCTEXP\"",
			"<EJBExport serviceName=\"FAILEXP\" jndiName=\"test.Failing\"/><EJBExport serviceName=\"ACCTEXP\"");
	}

	@AfterClass public static void stop() throws Exception
	{
		crm.close();
		weblogic.Server.stop();
	}

	static int mark()
	{
		synchronized (printed) { return printed.size(); }
	}

	/** What was printed since the mark, once it holds the text (waits up to 10 s). */
	static String printedSince(int mark, String text) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			String s;
			synchronized (printed) { s = printed.toString().substring(mark); }
			if (s.contains(text) || i == 99)
				return s;
			Thread.sleep(100);
		}
		return null;
	}

	/** The context of the first transactional ACALL the CRM stand-in printed. */
	static String context(String crmOutput)
	{
		Matcher m = Pattern.compile("ACALL .* synclvl=2 context=(0x\\w+)").matcher(crmOutput);
		assertTrue(crmOutput, m.find());
		return m.group(1);
	}

	/** Runs example.CustTx <mode> <id> in a JVM of its own against the server: {exit code, output, errors}. */
	static String[] custTx(String mode, String id) throws Exception
	{
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Djam.url=t3://localhost:" + port, "example.CustTx", mode, id).start();
		String out = new String(p.getInputStream().readAllBytes()), err = new String(p.getErrorStream().readAllBytes());
		return new String[] { "" + p.waitFor(), out, err };
	}

	@Test public void job1_committedCallsShareAContextPreparedAndCommittedAtTheCrm() throws Exception
	{
		for (String mode : new String[] { "commit", "ejb" })
		{
			int mark = mark();
			String[] r = custTx(mode, "42");
			assertEquals(r[2], "0", r[0]);
			assertTrue(r[1], r[1].contains("<custId>42</custId>"));
			String crmOutput = printedSince(mark, "COMMIT context=");
			String ctx = context(crmOutput);
			assertEquals(crmOutput, mode.equals("commit") ? 2 : 1, crmOutput.split("synclvl=2 context=" + ctx).length - 1);
			int prepare = crmOutput.indexOf("PREPARE context=" + ctx);
			assertTrue(crmOutput, prepare > 0 && crmOutput.indexOf("COMMIT context=" + ctx) > prepare);
		}
	}

	@Test public void job2_rolledBackCallsReachTheCrmAsRollback() throws Exception
	{
		int mark = mark();
		assertEquals("0", custTx("rollback", "43")[0]);
		String crmOutput = printedSince(mark, "ROLLBACK context=");
		String ctx = context(crmOutput);
		assertTrue(crmOutput, crmOutput.contains("ROLLBACK context=" + ctx));
		assertFalse(crmOutput, crmOutput.contains("COMMIT context=" + ctx));
	}

	@Test public void job3_crmVotesNoAndTheCommitFails() throws Exception
	{
		crm.vote(false);
		try
		{
			String[] r = custTx("commit", "44");
			assertEquals("1", r[0]);
			assertTrue(r[2], r[2].contains("javax.transaction.RollbackException"));
		}
		finally
		{
			crm.vote(true);
		}
	}

	@Test public void job4_inboundTransactionCommittedAndRolledBack() throws Exception
	{
		byte[] record = InboundTest.record("john smith", "1.00");
		int mark = mark();
		assertEquals(32, crm.tcall("ACCTEXP", record, 10).getVerb());
		assertEquals("DONE after PREPARED", 23, crm.commit(10).getVerb());
		assertTrue(printedSince(mark, "PREPARED context=").contains("PREPARED context="));
		assertTrue(printedSince(mark, "42 Committed").contains("update of customer 42 Committed"));
		// a committed transaction gives its session back: more commits than the links have sessions (2 x 10)
		for (int i = 0; i < 20; i++)
		{
			assertEquals("call " + i, 32, crm.tcall("ACCTEXP", record, 10).getVerb());
			assertEquals("commit " + i, 23, crm.commit(10).getVerb());
		}

		assertEquals(32, crm.tcall("ACCTEXP", record, 10).getVerb());
		crm.rollback();
		assertTrue(printedSince(mark, "42 Rolled back").contains("update of customer 42 Rolled back"));

		// the EJB fails in the transaction: SIGNAL_EVENT, and the gateway refuses PREPARE with ROLLBACK
		assertEquals(33, crm.tcall("FAILEXP", record, 10).getVerb());
		assertEquals(16, crm.commit(10).getVerb());
	}

	@Test public void job5_callOutsideATransactionRunsAtSyncLevel0() throws Exception
	{
		int mark = mark();
		byte[] data = InboundTest.record("no tx", "0");
		new EgenClient().callService("updateCustomer", data);
		assertTrue(printedSince(mark, "synclvl=").contains("DPL program=ACCTPGM link=CICSLINK data=" + data.length + " synclvl=0"));
	}
}
