package com.bea.dmd.symbol;

import com.bea.base.io.Time;

import java.io.PrintWriter;
import java.util.Date;

/**
 * Overall symbol table.  This is really nothing more than a container for subordinate symbols.
 */
public class SymbolTable extends SymbolGroup {
	public static final int VERS = 205;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolTable.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	/** Time table created */
	protected Date	m_ctime = null;
	/** Modification time of source from whence came this table */
	protected Date	m_stime = null;
	/** Source file name */
	protected String m_fname = null;
	/** Maximum serial number seen thus far in process of building table */
	protected int	m_maxNum = 0;
	/** Revision code */
	protected String m_rev = null;

	/** Create table with no name. */
	public SymbolTable() {
		// An unnamed table is still a T_STRUCT group.
		this(/*no name*/ "");
	}
	/**
	 * Create table with specified name.
	 * @param name	arbitrary name
	 */
	public SymbolTable(String name) {
		// Every public constructor fixes the type to T_STRUCT.
		super(name, T_STRUCT);
	}
	/**
	 * Create table with specified name and revision code.
	 * @param name	arbitrary name
	 * @param revision	revision code
	 */
	public SymbolTable(String name, String revision) {
		this(name);
		m_rev = revision;
	}

	public void setName(String name) { m_name = name; }

	public void setCreateDate(Date ctime) { m_ctime = ctime; }
	public Date getCreateDate() { return m_ctime; }

	public void setSourceDate(Date stime) { m_stime = stime; }
	public Date getSourceDate() { return m_stime; }

	public void setSourceFileName(String src) { m_fname = src; }
	public String getSourceFileName() { return m_fname; }

	/** Revision code identifying version of this layout. */
	public void setRevision(String rev) { m_rev = rev; }
	public String getRevision() { return m_rev; }

	/**
	 * Only stored here; adding children does not update it.
	 */
	public void setMaxSerialNo(int n) { m_maxNum = n; }
	public int getMaxSerialNo() { return m_maxNum; }

	/** Provide debugging output. */
	public void dump(PrintWriter out) {
		// m_rev is not included in this output.
		super.dump(out);
		out.print(".m_ctime ...... ");
			if (m_ctime == null) out.println("null");
			else out.println(Time.toISO8601(m_ctime));
		out.print(".m_stime ...... ");
			if (m_stime == null) out.println("null");
			else out.println(Time.toISO8601(m_stime));
		out.print(".m_fname ...... ");
			if (m_fname == null) out.println("null");
			else {
				out.print("\"");
				out.print(m_fname);
				out.println("\"");
			}
		out.print(".m_maxNum ..... ");
			out.println(m_maxNum);
	} // dump()

	public void accept(SymbolVisitor v) {
		v.visit(this);
	}

	/** Print the tree structure recursively to the specified stream */
	protected void doDumpTree(PrintWriter out, String prefix) {
		if (out == null) return;

		out.print(" ");
		if (m_num < 100) out.print("0");
		if (m_num < 10) out.print("0");
		out.print(m_num);
		out.print(" +");
		if (m_off < 10000) out.print("0");
		if (m_off < 1000) out.print("0");
		if (m_off < 100) out.print("0");
		if (m_off < 10) out.print("0");
		out.print(m_off);
		out.print(" ");

		out.print(prefix);	// indent

		/* NAME */
		out.print(m_name == null ? "-" : m_name);
		out.print(m_implied ? "*" : "");
		out.print(":  " + typeToString(m_type));
		// Same line layout as SymbolGroup, plus the creation and source times, with "never" when a
		// time is unset.
		out.print("<" + m_len);
		if (m_children != null)
			out.print("; " + m_children.size());
		out.print(">");

		out.print(" <");
		if (m_ctime != null) out.print(Time.toISO8601(m_ctime)); else out.print("never");
		out.print(", ");
		if (m_stime != null) out.print(Time.toISO8601(m_stime)); else out.print("never");
		out.print(">");
		out.println();

		// Process my children
		if (m_children != null) {
			for (int i = 0; i < m_children.size(); i++) {
				Symbol child = (Symbol) m_children.elementAt(i);
				child.doDumpTree(out, prefix + "  " );
			}
		}
	} // doDumpTree()

	/**
	 * Takes any type, but only code inside this class can reach it.
	 */
	private SymbolTable(String name, int type) {
		super(name, type);
	}

} // SymbolTable
