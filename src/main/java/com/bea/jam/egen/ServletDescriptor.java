/*
 * Pairs a servlet name with the name of the page it shows.
 */
package com.bea.jam.egen;

class ServletDescriptor {
	public ServletDescriptor(String name, String page) {
		m_name = name;
		m_page = page;
	}

	public String name() {
		return m_name;
	}

	public String page() {
		return m_page;
	}

	protected String		m_name;
	protected String		m_page;
}
