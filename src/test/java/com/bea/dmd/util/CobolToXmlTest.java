/*
 * Runs CobolToXml as a command in a child JVM and checks its exit status and the schema it writes:
 * the element names and occurrence bounds for the example copybook, a well-formed file for a
 * RENAMES item, and E_USAGE when no file is given. Each test passes its arguments to run, which
 * waits for the child to end.
 */
package com.bea.dmd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** CobolToXml ends with System.exit, so it is run in its own JVM. */
public class CobolToXmlTest
{
	/**
	 * Starts the java of this runtime with the test's class path and CobolToXml as the main class,
	 * followed by the arguments. Because stderr is merged into stdout and both are discarded, the
	 * child cannot block on a full pipe.
	 */
	private static int run(String... args) throws Exception
	{
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = CobolToXml.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		return p.waitFor();
	}

	@Test
	public void writesTheSchemaOfTheCopybook() throws Exception
	{
		File out = File.createTempFile("custrec", ".xsd");
		out.deleteOnExit();
		assertEquals(0, run("-j", "-n", "CustRec", "-o", out.getPath(), "example/custrec.cpy"));
		// ISO-8859-1 maps each byte to one char, so checks on ASCII text work whatever encoding
		// the file declares.
		String xsd = new String(Files.readAllBytes(out.toPath()), "ISO-8859-1");
		assertTrue(xsd, xsd.contains("<xsd:element name=\"CustRec\">"));
		assertTrue(xsd, xsd.contains("<xsd:element name=\"orderCount\""));
		assertTrue(xsd, xsd.contains("minOccurs=\"0\" maxOccurs=\"3\""));
	}

	@Test
	public void aRenamesItemGivesAWellFormedSchema() throws Exception
	{
		File cpy = File.createTempFile("renames", ".cpy"), out = File.createTempFile("renames", ".xsd");
		cpy.deleteOnExit();
		out.deleteOnExit();
		// The 66-level item spans both fields of REC, A through B.
		Files.write(cpy.toPath(), ("       01 REC.\n         05 A PIC X(4).\n         05 B PIC X(2).\n"
			+ "       66 AB RENAMES A THRU B.\n").getBytes());
		assertEquals(0, run("-o", out.getPath(), cpy.getPath()));
		// The parser throws if the file is not well-formed, which is the check here beyond exit
		// status 0.
		javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
	}

	@Test
	public void noFileIsAUsageError() throws Exception
	{
		// An option but no copybook file.
		assertEquals(CobolToXml.E_USAGE, run("-gs"));
	}
}
