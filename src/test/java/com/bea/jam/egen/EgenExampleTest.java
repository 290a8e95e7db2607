/*
 * Copies the eGen example inputs into a temporary folder and runs EgenCobol once in a child JVM
 * before any test. Its error output and exit code are kept for the first test to check. compile()
 * turns the generated Java sources into a classes folder once, on first use. Child JVMs and a
 * URLClassLoader then put that folder ahead of the test classpath. The tests check the set of
 * generated files and their XML, push a hand-built record through the generated CustRec view and
 * its hashtable and XML forms, run the generated client in stub and loopback modes, and check that
 * a missing copybook fails the generator.
 */
package com.bea.jam.egen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bea.base.io.MainframeReader;
import com.bea.base.io.MainframeWriter;
import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.HashtableLoader;
import com.bea.dmd.dataview.HashtableUnloader;
import com.bea.dmd.dataview.XmlLoader;
import com.bea.dmd.dataview.XmlUnloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URLClassLoader;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/** The eGen generator run on example/example.egen, and what it generates at run time. */
public class EgenExampleTest {
    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * dir holds the inputs and everything generated; classes holds only what compile() writes.
     */
    static File dir, classes;
    static String generatorErr;
    static int generatorRc;

    /** Runs EgenCobol on a copy of example/ in dir; the tests compile its output into classes. */
    @BeforeClass public static void generate() throws Exception {
        dir = tmp.newFolder("example");
        classes = tmp.newFolder("classes");
        // Copied from example/ under the working directory; the target folder is new, so
        // Files.copy finds no file in the way.
        for (String f : new String[] { "example.egen", "custreq.cpy", "custrec.cpy", "CustomerStub.java" })
            Files.copy(new File("example", f).toPath(), new File(dir, f).toPath());
        // The generator runs with dir as its working directory and writes its files there, where
        // the tests look for them.
        Process p = java(dir, "com.bea.jam.egen.EgenCobol", "example.egen");
        // Error output is read to the end before waitFor, so the exit code is read only after the
        // child's error output has closed.
        generatorErr = new String(p.getErrorStream().readAllBytes());
        generatorRc = p.waitFor();
    }

    static Process java(File cwd, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        // classes comes first so generated classes win; before compile() it is empty and adds
        // nothing.
        cmd.add(classes + File.pathSeparator + System.getProperty("java.class.path"));
        for (String a : args) cmd.add(a);
        return new ProcessBuilder(cmd).directory(cwd).start();
    }

    static String compileErrors;

    /** Compiles the generated sources once; fails the calling test if they do not compile. */
    static synchronized void compile() {
        // null means not compiled yet, "" means success and any other text holds javac's
        // diagnostics. A failed compile is not retried, so every later caller fails with the same
        // text.
        if (compileErrors == null) {
            List<String> args = new ArrayList<String>();
            // -proc:none skips annotation processing and -nowarn keeps warnings out of the
            // captured diagnostics.
            args.add("-nowarn"); args.add("-proc:none"); args.add("-d"); args.add(classes.getPath());
            args.add("-cp"); args.add(System.getProperty("java.class.path"));
            // Only the .java files are compiled; the XML, XSD and DTD files stay in dir.
            for (File f : dir.listFiles()) if (f.getName().endsWith(".java")) args.add(f.getPath());
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            // javac gets null for input and output and the buffer for errors, so the diagnostics
            // are kept as text; rc 0 means success.
            int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
            compileErrors = rc == 0 ? "" : err.toString();
        }
        // Comparing against "" puts the diagnostics into the failure message.
        assertEquals("", compileErrors);
    }

    @Test public void generatesEveryFileAndItCompilesAndTheXmlIsWellFormed() throws Exception {
        assertEquals(generatorErr, 0, generatorRc);
        String[] files = { "CustReq.java", "CustRec.java", "CustRec.xsd", "CustRec.dtd", "CustServlet.java",
            "CustEJBHome.java", "CustEJB.java", "CustEJBBean.java", "CustEJB-jar.xml", "wl-CustEJB-jar.xml",
            "CustServerHome.java", "CustServer.java", "CustServerBean.java", "CustServer-jar.xml",
            "wl-CustServer-jar.xml", "CustClient.java" };
        for (String f : files) assertTrue(f, new File(dir, f).exists());
        // Only CustRec gets a schema; CustReq must not.
        assertFalse("xsd without support xml", new File(dir, "CustReq.xsd").exists());
        compile();
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Parsing the schema as plain XML checks only that it is well formed.
        f.newDocumentBuilder().parse(new File(dir, "CustRec.xsd"));
        // The DTD is checked by naming it as the external subset of a tiny document, so the parser
        // loads it from its file URI and fails on a syntax error.
        String doc = "<!DOCTYPE x SYSTEM '" + new File(dir, "CustRec.dtd").toURI() + "'><x/>";
        f.newDocumentBuilder().parse(new InputSource(new StringReader(doc)));
    }

    /**
     * Two hex digits per byte: "0002" gives {0x00, 0x02}; an odd last digit is dropped.
     */
    static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static DataView view(Object... args) throws Exception {
        compile();
        // Each call makes a new loader whose parent is the test's loader, so DataView comes from
        // the parent and the cast works.
        Class<?> c = Class.forName("example.CustRec", true,
            new URLClassLoader(new URL[] { classes.toURI().toURL() }, EgenExampleTest.class.getClassLoader()));
        // With no arguments the empty view is built; otherwise the MainframeReader constructor
        // reads the record from it.
        return (DataView) (args.length == 0 ? c.getConstructor() : c.getConstructor(MainframeReader.class)).newInstance(args);
    }

    @Test public void viewReadsAndWritesCp037AndRoundTripsThroughXmlAndHashtable() throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write("004242JOHN SMITH          ".getBytes("Cp037"));   // CUST-ID 9(6), CUST-NAME X(20)
        o.write(hex("001234567C"));                                 // BALANCE S9(7)V99 COMP-3
        o.write("BOSTON      0213455512345675559876543".getBytes("Cp037"));
        o.write(hex("000000100C" + "000000250D" + "000000000C" + "999999999C"));  // QTR-SALES OCCURS 4
        o.write("20240131".getBytes("Cp037"));                      // LAST-CONTACT, redefined
        o.write(hex("0002"));                                       // ORDER-COUNT S9(4) COMP
        o.write("00017".getBytes("Cp037")); o.write(hex("0001050C"));
        o.write("00018".getBytes("Cp037")); o.write(hex("0000325D"));
        byte[] in = o.toByteArray();

        DataView v = view(new MainframeReader(in));
        // Reading and then writing the record must give back the same bytes.
        assertArrayEquals(in, v.toByteArray(new MainframeWriter()));

        // Keys are dotted paths from custRec, with bracketed indexes for repeated entries. Decimal
        // fields come back as BigDecimal and the count as Short.
        Hashtable h = new HashtableUnloader().unload(v);
        assertEquals(new BigDecimal("4242"), h.get("custRec.custId"));
        assertEquals("JOHN SMITH", h.get("custRec.custName"));
        assertEquals(new BigDecimal("12345.67"), h.get("custRec.balance"));
        assertEquals("BOSTON", h.get("custRec.custAddr.city"));
        assertEquals("5559876543", h.get("custRec.phone[1]"));
        assertEquals(new BigDecimal("-2.50"), h.get("custRec.qtrSales[1]"));
        assertEquals(Short.valueOf((short) 2), h.get("custRec.orderCount"));
        assertEquals(new BigDecimal("-3.25"), h.get("custRec.orders[1].amount"));
        DataView fromHash = view();
        // Loading the hashtable into an empty view must rebuild the same record, including fields
        // not asserted above.
        new HashtableLoader().load(h, fromHash);
        assertArrayEquals(in, fromHash.toByteArray(new MainframeWriter()));

        DataView fromXml = view();
        // The same round trip goes through the XML form.
        new XmlLoader().load(new XmlUnloader().unload(v), fromXml);
        assertArrayEquals(in, fromXml.toByteArray(new MainframeWriter()));
    }

    static String run(String... args) throws Exception {
        compile();
        Process p = java(dir, args);
        String out = new String(p.getInputStream().readAllBytes());
        // Standard output is read first, and a non-zero exit code fails with the child's error
        // output as the message.
        assertEquals(new String(p.getErrorStream().readAllBytes()), 0, p.waitFor());
        return out;
    }

    @Test public void clientClassAnswersInLoopbackAndStubMode() throws Exception {
        // The system property selects the stub class; example.CustomerStub was copied into dir and
        // compiled with the generated classes.
        String stub = run("-Dbea.jam.client.stub=example.CustomerStub", "example.CustomerStub", "42", "2");
        assertTrue(stub, stub.contains("<custName>CUSTOMER 42</custName>"));
        assertTrue(stub, stub.contains("<orderNo>2</orderNo>\n  <amount>0.84</amount>"));
        // Loopback mode must print exactly what stub mode printed.
        assertEquals(stub, run("-Dbea.jam.client.loopback=true", "example.CustomerStub", "42", "2"));
    }

    @Test public void missingCopybookIsAnError() throws Exception {
        File d = tmp.newFolder("bad");
        // The view names a copybook that is not in the folder.
        Files.write(new File(d, "bad.egen").toPath(), "view Foo from \"nosuch.cpy\"\n".getBytes());
        Process p = java(d, "com.bea.jam.egen.EgenCobol", "bad.egen");
        String err = new String(p.getErrorStream().readAllBytes());
        // The generator must exit with 1, print an error naming the missing file and write no view
        // class.
        assertEquals(1, p.waitFor());
        assertTrue(err, err.startsWith("Error: ") && err.contains("nosuch.cpy"));
        assertFalse(new File(d, "Foo.java").exists());
    }
}
