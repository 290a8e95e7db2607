package com.bea.dmd.xml;

import com.bea.base.io.Time;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.Test;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;

/**
<code>WriteXmlSchema</code> writes an XML description of a single
record structure from a <code>SymbolTable</code>.
<p>
Groups and arrays become nested <code>field</code> elements; elementary
items become empty <code>field</code> elements with type, length,
digits, picture and alignment attributes.
<p>
The result of the generation looks like:
<pre>
&lt;?xml version="1.0"?&gt;
&lt;!--
! [name] [revision]
!
! Generated:    [datetime] +0000
!--&gt;

&lt;bea-dmd-schema
  version="1.0"&gt;

 &lt;record name="[name]"
   version= "[revision]"
   created= "[datetime]"
   modified="[datetime]"&gt;

  &lt;field name="[sym.name]"
     type="[type]"
     length="[sym.length]" digits="[digits]"
     picture="[pic]" align="y"/&gt;

  [more field/aggregate children ...]

 &lt;/record&gt;

&lt;/bea-dmd-schema&gt;
</pre>
@see com.bea.dmd.xml.XmlWriter
*/

public class WriteXmlSchema implements XmlWriter {
	private static final String ID =
		"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/xml/WriteXmlSchema.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	public static final String SCHEMA_VERS = "1.0";

	protected PrintWriter m_out = null; // output writer
	protected int m_nFiller = 0;

	protected int m_flags = F__DFL;

	public WriteXmlSchema() {
	}

	public WriteXmlSchema(PrintWriter out) {
		setOutput(out);
	}

	public void setOutput(PrintWriter out) {
		m_out = out;
		m_nFiller = 0;
	}

	/**
	 * Bits are added to the current flags, not replaced; use clearFlags to remove them.
	 */
	public void setFlags(int f) {
		m_flags |= f;
	}

	public void clearFlags(int f) {
		m_flags &= ~f;
	}

	/**
	 * This dereferences the table for its name. A null table therefore throws here, while the
	 * three-argument form with a null table writes the header and an "(Empty)" comment.
	 */
	public void generate(SymbolTable psym) throws IllegalStateException {
		generateSchema(psym, psym.name(), psym.getRevision());
	}
	public void generate(SymbolTable symbolTable, String rtype)
		throws IllegalStateException {
		generateSchema(symbolTable, rtype, symbolTable.getRevision());
	}
	public void generate(SymbolTable symbolTable, String rtype, String vers)
		throws IllegalStateException {
		generateSchema(symbolTable, rtype, vers);
	}

	/**
	 * These are static, so calls in genADecl always bind to these versions; a subclass can hide
	 * them but not override them.
	 */
	protected static String genType(Symbol psym) throws IllegalStateException {
		return WriteXmlDecl.genType(psym);
	}

	protected static String genLength(Symbol psym) {
		return WriteXmlDecl.genLength(psym);
	}

	protected static String genDigits(SymbolNum pnum) {
		return WriteXmlDecl.genDigits(pnum);
	}

	protected static String genDigits(int nDigits, int nPrecis, int nScale) {
		return WriteXmlDecl.genDigits(nDigits, nPrecis, nScale);
	}

	//	Generate the prolog, epilog and table-children..

	protected void generateSchema(
		SymbolTable psym,
		String rtype,
		String vers)
		throws IllegalStateException {
			// With no output set, nothing is generated and no error is raised.
			if (m_out == null )  return;

		if (rtype == null || rtype.length() == 0)
			rtype = DFL_NAME;
		if (vers == null || vers.length() == 0)
			vers = DFL_REV;

		// One timestamp is used for the header and also for created when the table has no create
		// date.
		Date now = new Date();
		String stamp = Time.toISO8601(now);

		m_out.println("<?xml version=\"1.0\"?>");
		m_out.println("<!--");
		m_out.print("! ");
		m_out.print(rtype);
		m_out.print(" ");
		m_out.println(vers);
		m_out.println("!");
		m_out.print("! Generated:    ");
		m_out.print(stamp);
		m_out.println(" +0000"); // GMT
		m_out.println("!-->");
		m_out.println();
		m_out.println("<bea-dmd-schema");
		m_out.println("  version=\"" + SCHEMA_VERS + "\">");
		m_out.println();

		// A null table still gets the prolog and root start tag, then returns before any record
		// element.
		if (psym == null) {
			m_out.println(" <!-- (Empty) -->");
			m_out.flush();
			return;
		}

		m_out.print(" <record name=\"");
		m_out.print(rtype);
		m_out.println("\"");
		m_out.print("   version= \"");
		m_out.print(vers);
		m_out.println("\"");
		m_out.print("   created= \"");

		Date when = psym.getCreateDate();
		if (when == null)
			when = now;
		m_out.print(Time.toISO8601(when));
		m_out.println("\"");

		m_out.print("   modified=\"");

		// With no source date, modified is written as "unknown" rather than a date.
		when = psym.getSourceDate();
		if (when != null)
			m_out.print(Time.toISO8601(when));
		else
			m_out.print("unknown");
		m_out.println("\">");

		m_out.println();

		Enumeration pellent = psym.children();
		while (pellent.hasMoreElements()) {
			Symbol pelsym = (Symbol) pellent.nextElement();
			genADecl(pelsym, pelsym.name(), 1);
		}

		m_out.println(" </record>");
		m_out.println();

		m_out.println("</bea-dmd-schema>");
		m_out.flush();
	} // end generateSchema()

	/**
	 * Aggregates are tested before elementary items. Only groups and arrays are handled; any other
	 * symbol throws, and lines already printed stay in the output.
	 */
	protected void genADecl(Symbol psym, String pandname, int depth)
		throws IllegalStateException {
		if (psym instanceof SymbolAggreg) {
			if (psym instanceof SymbolGroup) {
				// Emit the struct/union/record
				SymbolGroup pgrp = (SymbolGroup) psym;
				indent(depth);
				m_out.print("<field name=\"");
				m_out.print(pandname);
				m_out.println("\"");
				indent(depth + 1);
				m_out.print(" type=\"");
				m_out.print(genType(psym));
				m_out.println("\">");
				// Emit all the children of the group
				Enumeration pellent = pgrp.children();
				while (pellent.hasMoreElements()) {
					Symbol pelsym = (Symbol) pellent.nextElement();
					genADecl(pelsym, pelsym.name(), depth + 1);
				} // end for children
				indent(depth);
				m_out.println("</field>");
				m_out.println();
			} // end if psym is any struct-like type
			else if (psym instanceof SymbolArray) {
				SymbolArray parr = (SymbolArray) psym;
				indent(depth);
				m_out.print("<field name=\"");
				m_out.print(pandname);
				m_out.println("\"");
				indent(depth + 1);
				m_out.print(" type=\"");
				m_out.print(genType(psym));
				// Written as "min" when both bounds are equal, otherwise as "min,max", for example
				// occurs="1,10".
				m_out.print("\" occurs=\"");
				m_out.print(parr.occurMin());
				if (parr.occurMin() != parr.occurMax()) {
					m_out.print(",");
					m_out.print(parr.occurMax());
				} // end if unequal min/max
				m_out.println("\">");
				// The element type is written one level deeper and takes the array's own name, not
				// pandname.
				genADecl(parr.subtype(), parr.name(), depth + 1);
				indent(depth);
				m_out.println("</field>");
				m_out.println();
			} // end if psym is array
			else
				throw new IllegalStateException(
					"Bad aggregate datatype: " + psym.type());
		} // end if psym is a child of SymbolAggreg
		else if (psym instanceof SymbolElem) {
			indent(depth);
			m_out.print("<field name=\"");
			m_out.print(pandname);
			m_out.println("\"");
			indent(depth + 1);
			m_out.print(" type=\"");
			m_out.print(genType(psym));
			m_out.print("\"");
			m_out.println();
			indent(depth + 1);
			m_out.print(" length=\"");
			m_out.print(genLength(psym));
			m_out.print("\"");

			// Apply the decimal/number attributes
			if (psym instanceof SymbolNum) {
				SymbolNum pnum = (SymbolNum) psym;
				String s = genDigits(pnum);
				if (s != null) {
					m_out.print(" digits=\"");
					m_out.print(s);
					m_out.print("\"");
				} // end if digits are known
			} // end if psym is a child of SymbolNum

			// If leaf is a SymbolElem with non-null PIC, then add an attr
			String s = ((SymbolElem) psym).picture();
			// An empty picture is treated like null and produces no attribute.
			if (s != null && !s.equals("")) {
				m_out.println();
				indent(depth + 1);
				m_out.print(" picture=\"");
				m_out.print(s);
				m_out.print("\"");
			} // end if PIC is non-null

			// Attribute -- alignment
			m_out.print(" align=");
			m_out.print(psym.isAligned() ? "\"y\"" : "\"n\"");

			// Close the field
			m_out.println("/>");
		}
		else
			throw new IllegalStateException("Bad datatype: " + psym.type());
	} // genADecl()

	/**
	 * Two spaces per level; a depth of zero or less prints nothing.
	 */
	protected void indent(int ntimes) {
		for (; ntimes > 0; --ntimes)
			m_out.print("  ");
	}

	private void run(String args[]) {
		// The writer autoflushes; the run writes the sample table from Test as "emprec" and then
		// exits the VM.
		setOutput(new PrintWriter(System.out, true));

		// Create the parse-tree
		generate(Test.create(), "emprec");
		System.exit(0);
	} // end run(argv)

	public static void main(String argv[]) {
		new WriteXmlSchema().run(argv);
	}

} // end class WriteXmlSchema
