package com.bea.jam.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A jamconfig.xml that breaks a rule is refused by JAMAdmin with the code's message, leaving no JAM MBean. */
public class RefusedConfigurationTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void configurationBreakingARuleIsRefused() throws Exception
	{
		String xml = new String(Files.readAllBytes(new File("example/domain/jamconfig.xml").toPath()));
		String[][] cases = {
			{ xml.replaceFirst("(<DPLService name=\"ACCOUNT\"[^>]*>\\s*<CRMLinkRef name=\")CICSLINK", "$1IMSLINK"),
				"CRMLink Reference in DPLService Element: ACCOUNT does not refer to a CRMLink that links to a CICS region." },
			{ xml.replace("CICSLINK", "CICSLINK10"), "The CRM Link Name=CICSLINK10 must be at most 9 characters." },
			{ xml.replaceFirst(" modeName=\"MODE1\"", ""), "Attribute \"modeName\" is required and must be specified for element type \"CRMLink\"" } };
		for (int i = 0; i < cases.length; i++) {
			File domain = tmp.newFolder();
			Files.write(new File(domain, "jamconfig.xml").toPath(), cases[i][0].getBytes());
			ServerSocket s = new ServerSocket(0);
			System.setProperty("weblogic.ListenPort", String.valueOf(s.getLocalPort()));
			s.close();
			weblogic.Server.start(domain);
			try {
				JAMAdmin.getInstance();
				fail("loaded: " + cases[i][1]);
			}
			catch (RuntimeException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(cases[i][1]));
				assertEquals(0, ManagementFactory.getPlatformMBeanServer()
					.queryNames(new ObjectName(JAMAdmin.getMBeanHome().getDomainName() + ":*"), null).size());
			}
			finally {
				weblogic.Server.stop();
				System.clearProperty("weblogic.ListenPort");
			}
		}
	}
}
