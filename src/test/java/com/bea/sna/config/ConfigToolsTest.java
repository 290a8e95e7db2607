/*
 * Runs each configuration tool's main class in a child java process. The child's working directory
 * is a temporary folder holding jcrmgw.cfg or jamconfig.xml. run() feeds the given text to the
 * child's standard input, returns its merged output and leaves the exit code in exit. The
 * converter test chains two tools on one directory: ConfigConverter writes jamconfig.xml, and
 * JAMAdminParser then parses it.
 */
package com.bea.sna.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The configuration tools read and write the current directory and exit: each runs in its own JVM. */
public class ConfigToolsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The exit code of the most recent run(), set only after its output has been read to the end.
	 */
	private int exit;

	private String run(File dir, String input, String mainClass) throws Exception
	{
		// The child uses the same java executable and classpath as the test JVM.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), mainClass);
		// Merging standard error into the output means one stream holds everything a tool prints.
		pb.directory(dir).redirectErrorStream(true);
		Process p = pb.start();
		OutputStream in = p.getOutputStream();
		in.write(input.getBytes());
		// Closing standard input gives the tool end of input after the given lines, immediately
		// when the input is "".
		in.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream is = p.getInputStream();
		byte[] buf = new byte[4096];
		// The output is drained to end of stream before waitFor(), so a tool never waits on a full
		// pipe.
		for (int n; (n = is.read(buf)) > 0; )
			out.write(buf, 0, n);
		exit = p.waitFor();
		return out.toString();
	}

	private File domainWith(String cfg) throws Exception
	{
		File dir = tmp.newFolder();
		Files.write(new File(dir, "jcrmgw.cfg").toPath(), cfg.getBytes());
		return dir;
	}

	private static String example() throws Exception
	{
		return new String(Files.readAllBytes(new File("example/jcrmgw.cfg").toPath()));
	}

	@Test
	public void jcrmConfiguratorDumpsTheFile() throws Exception
	{
		String out = run(domainWith(example()), "", "com.bea.sna.config.jcrmConfigurator");
		assertEquals(out, 0, exit);
		assertTrue(out, out.contains("Entry :CICSLINK") && out.contains("remlu :IMSLU"));
		assertTrue(out, out.contains("rname :INQT:INQPGM") && out.contains("timeout  :60000"));
		assertTrue(out, out.contains("######[Defined Stack]######") && out.contains("type  :vtm28"));
	}

	@Test
	public void jcrmConfiguratorWithoutAStack() throws Exception
	{
		// Removes the *JC_SNASTACKS line for stack1 through its newline; the configurator then
		// exits with 1.
		String cfg = example().replaceAll("\\*JC_SNASTACKS\\s+stack1.*\n", "");
		String out = run(domainWith(cfg), "", "com.bea.sna.config.jcrmConfigurator");
		assertEquals(out, 1, exit);
		assertTrue(out, out.contains("No Stack defined!!!"));
	}

	@Test
	public void convertedConfigurationValidatesAgainstTheDTD() throws Exception
	{
		File dir = domainWith(example());
		// the server name, then the remote domains' types in the order they are asked: IMS1, CICS1
		String out = run(dir, "myserver\ni\nc\n", "com.bea.sna.config.ConfigConverter");
		assertTrue(out, out.contains("Generated jamconfig.xml successfully."));
		String xml = new String(Files.readAllBytes(new File(dir, "jamconfig.xml").toPath()));
		assertTrue(xml, xml.contains("<CICSRegionRef name=\"CICS1\"/>") && xml.contains("<IMSRegionRef name=\"IMS1\"/>"));
		assertTrue(xml, xml.contains("WLSServer=\"myserver\""));

		// The parser reads the jamconfig.xml just generated in the same directory; no "ERROR" in
		// its output means it parsed without errors.
		out = run(dir, "", "com.bea.jam.management.JAMAdminParser");
		assertFalse(out, out.contains("ERROR"));
		assertTrue(out, out.contains("Retrieved node APPCService") && out.contains("Retrieved node JMSEvent"));
	}

	@Test
	public void documentBreakingTheDTDIsRefused() throws Exception
	{
		File dir = tmp.newFolder();
		String xml = new String(Files.readAllBytes(new File("example/domain/jamconfig.xml").toPath()));
		Files.write(new File(dir, "jamconfig.xml").toPath(), xml.replaceFirst(" modeName=\"MODE1\"", "").getBytes());
		String out = run(dir, "", "com.bea.jam.management.JAMAdminParser");
		assertTrue(out, out.contains("ERROR in jamconfig.xml at line 10") && out.contains("modeName"));
	}
}
