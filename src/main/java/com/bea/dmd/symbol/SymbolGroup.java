package com.bea.dmd.symbol;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A group item containing children.
 */
public class SymbolGroup extends SymbolAggreg {
	public static final int VERS = 102;

	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/symbol/SymbolGroup.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

	protected Vector m_children = new Vector();

	public SymbolGroup(String name, int type) {
		super(name, type);
	}

	/** Provide debugging output. */
	public void dump(PrintWriter out) {
		super.dump(out);
		out.print(".m_children ... (");
		if (m_children != null) {
			final int n = m_children.size();
			out.print(n);
			out.println(")");
			for (int i = 0; i < n; ++i) {
				Symbol s = (Symbol)m_children.get(i);
				out.print(". [");
				out.print(i);
				out.print("] ");
				if (s != null) {
					out.print("#");
					out.print((s != null ? s.m_num : 0) );
					out.print(", ");
					out.println((s != null
					?	(s.m_name != null ? s.m_name : "<noname>") : "<none>"));
				} else
					out.println("-");
			}
		} else
			out.println("0)");
	} // dump()

	/**
	 * Debugging tree output.
	 * Print the tree structure recursively to the specified stream.
	 * This is just for figuring out the <offset,length>s.
	 */
	protected void doDumpTree(PrintWriter out, String prefix) {
		if (out == null) return;

		out.print(" ");
		// Zero-pads m_num to three digits and m_off to five, e.g. 7 prints "007" and 42 prints
		// "00042". Larger values print wider and push the columns right.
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
		out.print("<" + m_len);
		if (m_children != null)
			out.print("; " + m_children.size());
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
	 * Duplicate names are not rejected here; isUnique() checks for them separately. Returns this,
	 * so calls can be chained.
	 */
	public SymbolGroup addChild(Symbol child) {
		m_children.addElement(child);			// Link in the child
		child.setParent(this);					// Tell child who its parent is
		return this;
	}

	/** Number of child symbols */
	public int nChildren() { return m_children.size(); }

	/** Enumerate symbols */
	public Enumeration children() {				// Get enumeration of children
		return m_children.elements();
	}

	/**
	 * Determine whether this symbol's name is unique.
	 * Check whether this name is unique within the children under this group.
	 * @param sym	this item
	 * @return		true=unique
	 */
	public boolean isUnique(Symbol sym) {
		// Skips sym by identity, not by name, then compares names. It descends into every
		// aggregate child, so a clash anywhere below this group counts.
		Enumeration e = children();
		while (e.hasMoreElements()) {
			Symbol child = (Symbol) e.nextElement();
			if (child == sym) continue;

			if (sym.name().equals(child.name()))	// if same (strings match)
				return false;						//  name not unique

			if (child instanceof SymbolAggreg) {
				SymbolAggreg ax = (SymbolAggreg) child;
				if (!ax.isUnique(sym))				// name in sub-group not unique
					return false;
			}
		}
		return true;
	}

	public void accept(SymbolVisitor v) {
		v.visit(this);
	}

	/**
	 * Make a symbol table, with all the fields in one hash table.
	 * This is a much easier way to locate a field than walking and comparing.
	 * Note that if a name somehow appears twice, the first in wins.
	 */
	public Hashtable makeHashTable() {
		if (m_children != null)
			return addChildrenToHashTable(new Hashtable(m_children.size() / 2 + 1));
		else
			return null;
	}

	protected Hashtable addChildrenToHashTable(Hashtable tab) {
		if (tab == null) return null;
		if (m_children == null) return tab;

		for (int i = 0, n = m_children.size(); i < n; ++i) {
			Symbol sym = (Symbol) m_children.elementAt(i);

			// Walks down through array subtypes so that named array elements are entered as well.
			// A group subtype is handled on the next pass, so its fields are entered too.
			do {
				// Null and empty names are skipped. On a duplicate name the first symbol entered
				// stays.
				if (sym.m_name != null            /* name exists */
				&& sym.m_name.length() > 0
				&& tab.get(sym.m_name) == null ) {/* not already in there */
						/* put the name in the hash table */
						tab.put(sym.m_name, sym);
				}

				if (sym instanceof SymbolArray)
					sym = ((SymbolArray)sym).subtype();
				else if (sym instanceof SymbolGroup) {
					((SymbolGroup)sym).addChildrenToHashTable(tab);
					// The recursive call has already entered this group's children, so stop
					// descending.
					sym = null;
				} else
					sym = null;
			} while (sym != null);
		}
		return tab;
	} // addChildrenToHashTable

} // SymbolGroup
