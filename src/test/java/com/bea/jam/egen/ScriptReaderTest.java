/*
 * Runs scripts through ScriptReader from a StringReader and captures what it reports on
 * System.err. The tests check the error message text and which definitions survive a syntax error.
 * They also check how a transaction attribute is read and what it defaults to.
 */
package com.bea.jam.egen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

public class ScriptReaderTest {
    /** Reads a script, returning the reader; what it reports on System.err goes to err. */
    static ScriptReader read(String script, ByteArrayOutputStream err) throws Exception {
        // The reader reports while it is being constructed, so System.err is swapped before the
        // constructor runs. The autoflush PrintStream puts each message straight into err.
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            return new ScriptReader(new StringReader(script));
        } finally {
            // Restoring in finally keeps later tests printing to the real stream, even when the
            // constructor throws.
            System.setErr(old);
        }
    }

    @Test public void syntaxErrorIsReportedWithItsLineAndStopsTheScript() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        ScriptReader r = read("view a.Req from \"req.cpy\" codepage cp500\n"
            + "service svc accepts Req Rep\n"
            + "service other accepts Req returns Req\n", err);
        assertEquals("Syntax error at line 2, expecting returns, got \"Rep\".", err.toString().trim());
        assertEquals("cp500", r.getViewDefinitions().get("Req").codepage());
        assertTrue(r.getServiceDefinitions().isEmpty());
    }

    @Test public void transactionAttributesAreCaseSensitiveAndDefaultToSupports() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        ScriptReader r = read("client ejb E1 jndi1 { method m is service s }\n"
            + "client ejb E2 jndi2 transaction required { }\n", err);
        assertEquals("Supports", ((EJBDescriptor) r.getEJBDefinitions().get("E1")).transAttribute());
        assertEquals("Syntax error at line 2, expecting a transaction attribute, got 'required'.", err.toString().trim());
    }
}
