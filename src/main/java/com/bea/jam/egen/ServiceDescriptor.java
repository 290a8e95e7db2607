/*
 * Holds one service definition: its name and the views it accepts and returns.
 */
package com.bea.jam.egen;

class ServiceDescriptor {
	public ServiceDescriptor(String name, String[] inputView,
				String[] outputView) {
		m_name = name;
		// As parseFullViewName builds them, each array holds the view name and then a codepage,
		// which is null when none was given.
		m_inputView = inputView;
		m_outputView = outputView;
	}

	public String name() {
		return m_name;
	}

	public String[] inputView() {
		return m_inputView;
	}

	public String[] outputView() {
		return m_outputView;
	}

	protected String		m_name;
	protected String[]		m_inputView;
	protected String[]		m_outputView;
}
