/*
 * A PrintWriter that indents generated source text. Every print and println overload with an
 * argument first calls leading(), which writes the newlines that println() deferred and then, at
 * the start of a line, writes m_indent * m_indentWidth columns as tabs plus spaces. Each println
 * with an argument ends with trailing(), which marks the next output as a line start and undoes a
 * one-line indent change. Block, indent, comment and javadoc helpers are built on these same
 * calls, and m_javadocOpen switches javadoc() between one-line and continuation form.
 */
package com.bea.base.io;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * CodeWriter is a helper class to facilitate writing programs.
 */

public class CodeWriter extends PrintWriter {
	public static final int VERS = 100;
	private static final String ID =
			"@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/CodeWriter.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
	protected int m_indent = 0;
	/**
	 * Holds +1 after indentOne or -1 after outdentOne; trailing() subtracts it after the next
	 * completed line, so the change lasts for one line only.
	 */
	protected int m_tempIndent = 0;
	protected int m_indentWidth = 4;
	protected int m_tabWidth = 8;
	/**
	 * Counts blank lines requested by println() that leading() writes before the next output;
	 * closeBlock zeroes it so that no blank lines appear before the brace.
	 */
	protected int m_pendingNewlines = 0;
	protected boolean m_atLineStart = true;
	protected boolean m_javadocOpen = false;

	public CodeWriter(OutputStream out) {
		super(out);
	}

	public CodeWriter(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}

	public CodeWriter(Writer out) {
		super(out);
	}

	public CodeWriter(Writer out, boolean autoFlush) {
		super(out, autoFlush);
	}

	/*
	 * methods for computation of indentation
	 */

	public void indentOne() {
		// The level rises at once, but with m_tempIndent set to 1 the next trailing() lowers it
		// again, so only the next line written gets the extra indent.
		m_indent++;
		m_tempIndent = 1;
	}

	public void outdentOne() {
		// At level 0 this does nothing and sets no temporary change.
		if (m_indent > 0) {
			m_indent--;
			m_tempIndent = -1;
		}
	}

	public void openBlock() {
		println("{");
		m_indent++;
	}

	public void closeBlock() {
		if (--m_indent < 0) m_indent = 0;
		m_pendingNewlines = 0;
		println("}");
	}

	public void closeBlock(String comment) {
		// Unlike closeBlock(), this keeps the deferred blank lines, so they are written before the
		// brace.
		if (--m_indent < 0) m_indent = 0;
		println("} " + comment);
	}

	public void leftComment(String str) {
		// Writes through super, which bypasses leading(), so the comment starts at column 0;
		// deferred newlines stay pending and m_atLineStart is unchanged.
		if (!m_atLineStart) super.println();
		super.print("// ");
		super.print(str);
		super.println();
	}

	public void comment(String str) {
		// When text is already on the line, a tab separates the comment from it.
		if (m_atLineStart)
			print("// ");
		else
			print("\t// ");
		println(str);
	}

	public void javadoc(String str) {
		if (m_javadocOpen) {
			print(" * ");
			println(str);
		} else {
			print("/** ");
			print(str);
			println(" */");
		}
	}

	public void openJavadoc(String str) {
		m_javadocOpen = true;
		println("/**");
		print(" * ");
		println(str);
	}

	public void closeJavadoc() {
		println(" */");
		m_javadocOpen = false;
	}

	/*
	 * methods for printing
	 */
	public void print(boolean x) {
		leading();
		super.print(x);
	}

	public void print(char x) {
		leading();
		super.print(x);
	}

	public void print(char x[]) {
		leading();
		super.print(x);
	}

	public void print(double x) {
		leading();
		super.print(x);
	}

	public void print(float x) {
		leading();
		super.print(x);
	}

	public void print(int x) {
		leading();
		super.print(x);
	}

	public void print(long x) {
		leading();
		super.print(x);
	}

	public void print(Object x) {
		leading();
		super.print(x);
	}

	public void print(String x) {
		leading();
		super.print(x);
	}

	public void println() {
		// Nothing is written yet, because the newline waits until the next print; blank lines at
		// the end therefore never reach the output unless more text follows.
		m_pendingNewlines++;
	}

	public void println(boolean x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(char x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(char x[]) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(double x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(float x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(int x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(long x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(Object x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void println(String x) {
		leading();
		super.print(x);
		super.println();
		trailing();
	}

	public void indentWidth(int numSpaces) {
		m_indentWidth = numSpaces;
	}

	public int indentWidth() {
		return m_indentWidth;
	}

	public void tabWidth(int numSpaces) {
		m_tabWidth = numSpaces;
	}

	public int tabWidth() {
		return m_tabWidth;
	}

	/*
	 * methods to support indentation
	 */

	protected void leading() {
		if (m_pendingNewlines != 0) {
			while (m_pendingNewlines-- > 0)
				super.println();
			m_pendingNewlines = 0;
			// Calling trailing() sets the line-start flag and also spends any pending indentOne or
			// outdentOne, so that change lands on the blank lines rather than on the text that
			// follows.
			trailing(); // reset m_atLineStart
		}
		if (m_atLineStart) {
			int spaces = m_indentWidth * m_indent;
			// Because the test is > rather than >=, a width exactly equal to m_tabWidth is written
			// as spaces; for example, level 3 at width 4 is 12 columns, written as one tab and
			// four spaces.
			while (spaces > m_tabWidth) {
				super.print('\t');
				spaces -= m_tabWidth;
			}
			while (spaces-- > 0)
				super.print(' ');
			m_atLineStart = false;
		}
	}

	protected void trailing() {
		m_atLineStart = true;
		if (m_tempIndent != 0) {
			m_indent -= m_tempIndent;
			if (m_indent < 0) m_indent = 0;
			m_tempIndent = 0;
		}
	}
}
