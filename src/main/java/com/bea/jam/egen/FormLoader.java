package com.bea.jam.egen;

import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.DataViewLoader;
import com.bea.dmd.dataview.NoDataException;

import java.math.BigDecimal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * FormLoader.java -  loads the DataView from an HTTP request
 */
public class FormLoader implements DataViewLoader
{
	// ------- Constants -------------------------------------------------------
	// class version
	public static final int VERS = 100;
	// sccs id
	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/FormLoader.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

	// ------- Data ------------------------------------------------------------
	// data
	protected HttpServletRequest m_req;
	/**
	 * Stack of contexts; each holds the suffix added to field names for the current array nesting.
	 */
	protected LoadContext        m_currentContext;
	protected HttpSession        m_session;

	// ------- Public methods --------------------------------------------------
	/**
	 * constructor
	 */
	public FormLoader(HttpSession hs)
	{
		m_session = hs;
	}

	/**
	 * load the data view from the form in the http servlet request
	 */
	public void load(HttpServletRequest req,DataView dv)
	throws Exception
	{
		newContext();
		m_req = req;
		dv.load(this);
		popContext();
	}

	/**
	 * loadGroupPrefix - start loading a group
	 */
	public void loadGroupPrefix(String name,int occur) {}

	/**
	 * loadGroupPostfix - finish loading a group
	 */
	public void loadGroupPostfix(String name,int occur) {}

	/**
	 * loadArrayPrefix - start loading an array
	 */
	public void loadArrayPrefix(String name,int occur,int count)
	{
		newContext();
		// Starts at -1 because loadArrayNext increments first, so the first element gets index 0.
		m_currentContext.currentIndex = -1;
		m_currentContext.namePostfix = m_currentContext.previousContext.namePostfix + "["+0+"]";
	}

	/**
	 * loadArrayNext - next element of an array
	 */
	public void loadArrayNext(String name,int occur)
	{
		// With parent suffix "[1]" and the third element, the suffix is "[1][2]", so field amt is
		// read from parameter "amt[1][2]".
		String ipf = "[" + (++m_currentContext.currentIndex)+"]";
		m_currentContext.namePostfix = m_currentContext.previousContext.namePostfix + ipf;
	}

	/**
	 * loadArrayPostfix - finish loading an array
	 */
	public void loadArrayPostfix(String name,int occur)
	{
		popContext();
	}

	/**
	 * loadUnion - find which member of a union has been selected
	 */
	public int loadUnion(String name,int occur,String[] mnames,int[] mindexes)
	throws NumberFormatException
	{
		// see if we have a record of a previous selection
		String ls = (String)m_session.getAttribute(name+m_currentContext.namePostfix);
		if (ls == null) {
			ls = "-1";
		}
		// see if one has been selected
		String[] s = m_req.getParameterValues(name+m_currentContext.namePostfix);
		if (s == null) {
			// With nothing posted, -1 is returned and the stored selection is left as it was.
			return -1;
		}
		// store the selected member
		String sm = s[0];
		m_session.setAttribute(name+m_currentContext.namePostfix,sm);
		// convert last selection to an index
		return Integer.parseInt(ls);
	}

	/**
	 * loadString - load a string value
	 */
	public String loadString(String name,int occur,int length)
	throws com.bea.dmd.dataview.NoDataException
	{
		String[] s = m_req.getParameterValues(name+m_currentContext.namePostfix);
		// An empty value is returned as is; only an absent parameter counts as no data.
		if (s != null) {
			return s[0];
		}
		else {
			throw new com.bea.dmd.dataview.NoDataException();
		}
	}

	/**
	 * loadChar - load a char value
	 */
	public char loadChar(String name,int occur)
	throws com.bea.dmd.dataview.NoDataException
	{
		String[] s = m_req.getParameterValues(name+m_currentContext.namePostfix);
		// An empty value counts as no data; only the first character is used.
		if (s != null && s[0].length() != 0) {
			return s[0].charAt(0);
		}
		else {
			throw new com.bea.dmd.dataview.NoDataException();
		}
	}

	/**
	 * loadshort - load a short value
	 */
	public short loadshort(String name,int occur,int length,int precision,int scale)
	throws com.bea.dmd.dataview.NoDataException
	{
		String[] s = m_req.getParameterValues(name+m_currentContext.namePostfix);
		if (s != null) {
			try {
				// Any value that will not parse, empty or out of range such as "40000", is
				// reported as no data.
				return Short.parseShort(s[0]);
			}
			catch (Exception e) {
				throw new com.bea.dmd.dataview.NoDataException();
			}
		}
		else {
			throw new com.bea.dmd.dataview.NoDataException();
		}
	}

	/**
	 * loadint - load an int value
	 */
	public int loadint(String name,int occur,int length,int precision,int scale)
	throws com.bea.dmd.dataview.NoDataException
	{
		String[] s = m_req.getParameterValues(name+m_currentContext.namePostfix);
		if (s != null) {
			try {
				return Integer.parseInt(s[0]);
			}
			catch (Exception e) {
				throw new com.bea.dmd.dataview.NoDataException();
			}
		}
		else {
			throw new com.bea.dmd.dataview.NoDataException();
		}
	}

	/**
	 * loadlong - load a long value
	 */
	public long loadlong(String name,int occur,int length,int precision,int scale)
	throws com.bea.dmd.dataview.NoDataException
	{
		String[] s = m_req.getParameterValues(name+m_currentContext.namePostfix);
		if (s != null) {
			try {
				return Long.parseLong(s[0]);
			}
			catch (Exception e) {
				throw new com.bea.dmd.dataview.NoDataException();
			}
		}
		else {
			throw new com.bea.dmd.dataview.NoDataException();
		}
	}

	/**
	 * loadBigDecimal - load a BigDecimal value
	 */
	public BigDecimal loadBigDecimal(String name,int occur,int length,int precision,int scale)
	throws com.bea.dmd.dataview.NoDataException
	{
		String[] s = m_req.getParameterValues(name+m_currentContext.namePostfix);
		if (s != null) {
			try {
				// "12.50" keeps scale 2; the declared precision and scale are not applied here.
				return new BigDecimal(s[0]);
			}
			catch (Exception e) {
				throw new com.bea.dmd.dataview.NoDataException();
			}
		}
		else {
			throw new com.bea.dmd.dataview.NoDataException();
		}
	}

	// ------- Protected methods -----------------------------------------------
	/**
	 * push the current context
	 */
	protected void newContext()
	{
		m_currentContext = new LoadContext(m_currentContext);
	}

	/**
	 * pop the last context
	 */
	protected void popContext()
	{
		m_currentContext = m_currentContext.previousContext;
	}

	// ------- LoadContext class -----------------------------------------------
	public static class LoadContext
	{
		public String namePostfix;
		public int currentIndex;
		public LoadContext previousContext;
		public LoadContext(LoadContext prev) {
			previousContext = prev;
			// A child inherits its parent's suffix, so a group inside an array keeps the element
			// index.
			namePostfix = (prev == null) ? "" : prev.namePostfix;
		currentIndex = 0;
		}
	}
}
