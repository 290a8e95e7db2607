package com.bea.dmd.symbol;

/**
 * Main entry point for symbol table test harness.
 */
public class Test {
	public static final int VERS = 102;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/Test.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	/** Make table by hand. */
	public static SymbolTable create() {
		SymbolGroup g, gx;
		SymbolAlnum a;
		SymbolNum p;
		SymbolArray aryx;

		// An emp-record structure (similar to COBOL one)
		SymbolGroup recd = new SymbolGroup("emp-record", Symbol.T_STRUCT);
	{
		g = recd;
		p = new SymbolNum("emp-ssn", Symbol.T_PACK_U);
		// T_PACK_U has no length derived from its type, so it must be set. Nine packed digits plus
		// a sign nibble take 10 nibbles, i.e. 5 bytes.
		p.setLength(5);
		p.setSize(9, 0, 0);
		p.setPicture("9(9)");
		g.addChild(p);
	}
	{
		//
		// An emp-name substructure
		//
		g = new SymbolGroup("emp-name", Symbol.T_STRUCT);
		recd.addChild(g);
		{
			a = new SymbolAlnum("emp-name-last", Symbol.T_ALNUM);
			a.setLength(15);
			a.setPicture("x(15)");
			g.addChild(a);
		}{
			a = new SymbolAlnum("emp-name-first", Symbol.T_ALNUM);
			a.setLength(15);
			a.setPicture("x(15)");
			g.addChild(a);
		}{
			a = new SymbolAlnum("emp-name-mi", Symbol.T_ALNUM);
			a.setLength(1);
			a.setPicture("x");
			g.addChild(a);
		}
	}

	//
	// An emp-address substructure
	//
	g = new SymbolGroup("emp-addr", Symbol.T_STRUCT);
	recd.addChild(g);
	{
		a = new SymbolAlnum("emp-addr-street", Symbol.T_ALNUM);
		a.setLength(30);
		a.setPicture("x(30)");
		g.addChild(a);

		a = new SymbolAlnum("emp-addr-st", Symbol.T_ALNUM);
		a.setLength(2);
		a.setPicture("x(2)");
		g.addChild(a);

		a = new SymbolAlnum("emp-addr-zip", Symbol.T_ALNUM);
		a.setLength(9);
		a.setPicture("x(9)");
		g.addChild(a);
	}

	//
	// Construct an array of occurrences
	//
	aryx = new SymbolArray("emp-pay", Symbol.T_ARRAY);
	aryx.setOccurMin(12);
	aryx.setOccurMax(12);
	// g still refers to emp-addr here, so the three arrays become children of emp-addr, not of
	// emp-record.
	g.addChild(aryx);
	{
		// A single element within the array
		// *could* be a Group, Union, or Array just as well
		p = new SymbolNum("", Symbol.T_PACK_S);
			// A nested elementary, no name
		p.setLength(5);
		// s9(7)v99 gives 9 digits, 2 of them after the implied point. Packed with a sign, that is
		// 5 bytes.
		p.setSize(9, 2, 0);
		p.setPicture("s9(7)v99");
			// Element type of the array
		aryx.setSubtype(p);
	}

	//
	// Construct an array of occurrences
	//
	aryx = new SymbolArray("array-2", Symbol.T_ARRAY);
	// Equal minimum and maximum make this a fixed count of 5.
	aryx.setOccurMax(5).setOccurMin(5);
	g.addChild(aryx);
	{
		// A single element within the array
		// *could* be a Group, Union, or Array just as well
		p = new SymbolNum("number-a", Symbol.T_COMP_F_S);
		// Matches the 4 that length() would derive for T_COMP_F_S; setting it explicitly skips
		// that derivation.
		p.setLength(4);
		p.setSize(9, 0, 0);
		p.setPicture("s9(9)");
			// Element type of the array
		aryx.setSubtype(p);
	}

	//
	// Construct an array of occurrences
	//
	aryx = new SymbolArray("array-3", Symbol.T_ARRAY);
	aryx.setOccurMax(10).setOccurMin(10);
	g.addChild(aryx);
	{
		// A single element within the array
		// *could* be a Group, Union, or Array just as well
		gx = new SymbolGroup("", Symbol.T_STRUCT);
			// A nested group, no name
		aryx.setSubtype(gx);

		// The enclosing subtype group is unnamed, so makeHashTable() enters no name for it but
		// still reaches number-b and number-c.
		p = new SymbolNum("number-b", Symbol.T_COMP_H_P);
		p.setLength(2);
		p.setSize(4, 0, 0);
		p.setPicture("9(4)");
		gx.addChild(p);

		p = new SymbolNum("number-c", Symbol.T_COMP_L_P);
		p.setLength(8);
		p.setSize(15, 0, 0);
		p.setPicture("9(15)");
		gx.addChild(p);
	}

	//
	// Tier 1 structure
	//
	SymbolTable table = new SymbolTable();

	// emp-record is the table's only direct child; everything else hangs below it.
	table.addChild(recd);

	return table;
	}
	
	public static void main(String[] args) {
		System.out.println(ID);
		System.out.println();

		SymbolTable table;

		System.out.println("Create a symbol table...");
		table = create();
		if (table != null) {
			System.out.println("Okay");
		} else {
			System.out.println("Failed, null");
		}
		
		// Exits with status 0 even when create() returned null.
		System.exit(0);
	} // main()

} // Test
