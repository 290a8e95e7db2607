package com.bea.dmd.cobol;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import com.bea.dmd.symbol.SymbolTable;

import org.junit.Test;

public class DataParserTest
{
	private final StringWriter msgs = new StringWriter();

	private SymbolTable parse(String file) throws Exception
	{
		DataParser parser = new DataParser(new PrintWriter(msgs, true));
		parser.setSourceName(file);
		return parser.parse(new FileReader(file));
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
	public void aSyntaxErrorFailsTheParse() throws Exception
	{
		assertNull(parse("example/bad.cpy"));
		assertTrue(msgs.toString(), msgs.toString().contains("bad.cpy: 5: error: Malformed PICTURE specification"));
	}
}
