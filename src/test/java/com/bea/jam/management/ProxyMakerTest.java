/*
 * For each of two MBean interfaces, writes the source ProxyMaker generates into a temporary folder
 * and compiles it with the system Java compiler. Compilation uses the test's own classpath. The
 * test fails with the compiler's messages if any source does not compile.
 */
package com.bea.jam.management;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProxyMakerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void generatedProxiesCompile() throws Exception
	{
		// CRMLinkMBean: primitive parameters, return values, declared exceptions; CICSRegionMBean: a proxy superclass
		Class[] interfaces = { CRMLinkMBean.class, CICSRegionMBean.class };
		File dir = tmp.getRoot();
		for (int i = 0; i < interfaces.length; i++) {
			// The file name swaps MBean for Proxy, so CRMLinkMBean gives CRMLinkProxy.java.
			String name = interfaces[i].getSimpleName().replace("MBean", "Proxy");
			File source = new File(dir, name + ".java");
			PrintWriter out = new PrintWriter(new FileWriter(source));
			new ProxyMaker().createProxy(interfaces[i], out);
			out.close();

			JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			// Each compile writes classes into a new folder, and its diagnostics go into err. A
			// return code of 0 means the source compiled.
			int rc = javac.run(null, null, err, "-nowarn", "-d", tmp.newFolder().getPath(),
				"-cp", System.getProperty("java.class.path"), source.getPath());
			assertTrue(name + ": " + err, rc == 0);
		}
	}
}
