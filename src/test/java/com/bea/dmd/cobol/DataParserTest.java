/*
 * Runs DataParser on copybooks from example/ and on inline text, checking the layout that the
 * returned SymbolTable dumps and the messages written on errors. A parse that fails returns null,
 * and its messages are prefixed with the source name and line.
 */
package com.bea.dmd.cobol;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import com.bea.dmd.symbol.SymbolTable;

import org.junit.Test;

public class DataParserTest
{
	/**
	 * Collects the messages of every parse in the test, so a later assertion still sees messages
	 * from an earlier parse.
	 */
	private final StringWriter msgs = new StringWriter();

	private SymbolTable parse(String file) throws Exception
	{
		return parse(file, new FileReader(file));
	}

	private SymbolTable parse(String name, Reader in) throws Exception
	{
		// Autoflush makes each message reach msgs before the assertions read it.
		DataParser parser = new DataParser(new PrintWriter(msgs, true));
		// The name is what error messages start with, e.g. "bad.cpy: 5: error: ...".
		parser.setSourceName(name);
		return parser.parse(in);
	}

	@Test
	public void layoutOfTheCopybook() throws Exception
	{
		StringWriter layout = new StringWriter();
		parse("example/custrec.cpy").dumpTree(new PrintWriter(layout, true));
		String s = layout.toString();
		assertTrue(s, s.contains("cust-rec:  T_STRUCT<125; 9>"));
		assertTrue(s, s.contains("+00031     cust-addr:  T_STRUCT<17; 2>"));
		assertTrue(s, s.contains("+00098     orders:  T_ARRAY_V<27>[0,3: order-count]"));
		assertTrue(s, s.contains("+00005         amount:  T_PACK_S<4: 7.2.0>"));
	}

	@Test
	public void aGroupsUsageAppliesToItsItems() throws Exception
	{
		StringWriter layout = new StringWriter();
		// USAGE COMP-3 is given only on the group AMTS; the item under it comes out packed, just
		// like amount in the example copybook.
		parse("usage.cpy", new StringReader("       01 REC.\n         05 AMTS COMP-3.\n           10 AMT PIC S9(5)V99.\n"))
			.dumpTree(new PrintWriter(layout, true));
		assertTrue(layout.toString(), layout.toString().contains("amt:  T_PACK_S<4: 7.2.0>"));
	}

	@Test
	public void aSyntaxErrorFailsTheParse() throws Exception
	{
		assertNull(parse("example/bad.cpy"));
		assertTrue(msgs.toString(), msgs.toString().contains("bad.cpy: 5: error: Malformed PICTURE specification"));
		// a bad clause in the first record, more records after it
		assertNull(parse("first.cpy", new StringReader("       01 REC PIC X(4) FOO.\n       01 NXT PIC X.\n")));
		assertTrue(msgs.toString(), msgs.toString().contains("first.cpy: 1: error: Malformed data definition ignored for: rec"));
	}
}
