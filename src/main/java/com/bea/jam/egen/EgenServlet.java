package com.bea.jam.egen;

import com.bea.base.io.MainframeReader;
import com.bea.base.io.MainframeWriter;
import com.bea.dmd.dataview.DataView;
import com.bea.sna.jcrmgw.snaException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;

import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.xml.serialize.HTMLSerializer;

/**
 * EgenServlet.java
 */
public abstract class EgenServlet extends HttpServlet
{
	// ------- Constants -------------------------------------------------------
	// class version
	public static final int VERS = 100;
	// sccs id
	private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/EgenServlet.java,v 1.2 2014/04/22 09:37:56 builder Exp $";

	// ------- Data ------------------------------------------------------------
	protected String m_initialTitle;
	/**
	 * Only the names of these buttons are rendered; doPost matches the posted "submit" value
	 * against the button array stored in the session.
	 */
	protected Button[] m_initialButtons;

	// ------- Public methods --------------------------------------------------
	/**
	 * handle get - present an initial or interim page based on a data view
	 */
	public void doGet(HttpServletRequest hsrq, HttpServletResponse hsrep)
	throws ServletException, IOException
	{
		hsrep.setContentType("text/html");
		hsrep.setHeader("Pragma","no-cache");	 // HTTP 1.0
		try {
			DataView   dv = initialDataView(); // get the template
			// A session is created here so that doPost can find the stored view, buttons and
			// title.
			HttpSession hsn = hsrq.getSession(true);
			dv = doGetSetup(dv,hsn);
			FormUnloader fl = new FormUnloader ( hsn );
			HTMLDocument hd = new HTMLDocumentImpl();
			hd.setTitle(m_initialTitle);
			String[] bnames = new String[m_initialButtons.length];
			for (int i = 0; i < m_initialButtons.length; i++) {
				bnames[i] = m_initialButtons[i].name();
			}
			HTMLElement table = fl.unload(dv,hsrq.getRequestURI(),bnames,hd);
			hd.getBody().appendChild(table);
			// One serializer per servlet instance is shared by concurrent requests, so each
			// document is written under its lock.
			synchronized (serializer) {
				serializer.setOutputByteStream(hsrep.getOutputStream());
				serializer.serialize(hd);
			}
			// Session state is stored only after the page is written; on an exception the session
			// keeps what it held before.
			hsn.setAttribute("jam.DataView",dv);
			hsn.setAttribute("jam.Buttons",m_initialButtons);
			hsn.setAttribute("jam.Title",m_initialTitle);
		}
		catch (Throwable t) {
			presentErrorPage(hsrep,t);
		}
	}

	/**
	 * handle post - execute transaction and present an interim or final page
	 * based on a data view
	 */
	public void doPost(HttpServletRequest hsrq, HttpServletResponse hsrep)
	throws ServletException, IOException
	{
		hsrep.setContentType("text/html");
		hsrep.setHeader("Pragma","no-cache");	 // HTTP 1.0
		try {
			// No new session is created; without one there is no stored view, so this is reported
			// as a timeout.
			HttpSession hsn = hsrq.getSession(false);
			if (hsn == null) {
				throw new ServletException("Session has timed out.");
			}
			// get the persistant session data
			DataView   dv = (DataView)hsn.getAttribute("jam.DataView");
			Button[]   b = (Button[])hsn.getAttribute("jam.Buttons");
			String     t = (String)hsn.getAttribute("jam.Title");
			// reload the form into the view
			FormLoader fl = new FormLoader(hsn);
			fl.load(hsrq,dv);
			// check which button was pressed
			String button = hsrq.getParameterValues("submit")[0];
			// The two built-in labels are checked first, so a configured button with either name
			// would never run.
			if (button.equals("Clear Form")) {
				// The view is emptied but the title and buttons stay as they were.
				dv = dv.newInstance();  // clear view
			}
			else if (button.equals("Refresh Form")) {
				; // do nothing
			}
			else {
				// lookup the button
				Button bpressed = null;
				for (int i = 0; i < b.length; i++) {
					if (button.equals(b[i].name())) {
						bpressed = b[i];
						break;
					}
				}
				if (bpressed == null) {
					// Error rather than exception, but the Throwable handler still shows it on the
					// error page.
					throw new Error("Unrecognized button: " + button);
				}
				// execute the button
				dv = doPostSetup(dv,hsn);
				dv = bpressed.operate(dv);
				dv = doPostFinal(dv,hsn);
				// get the button's title and buttons for the result page
				t = bpressed.title();
				b = bpressed.buttons();
			}
			// unload the request document
			FormUnloader fu = new FormUnloader ( hsn );
			HTMLDocument hd = new HTMLDocumentImpl();
			hd.setTitle(t);
			String[] bnames = new String[b.length];
			for (int i = 0; i < b.length; i++) {
				bnames[i] = b[i].name();
			}
			HTMLElement table = fu.unload(dv,hsrq.getRequestURI(),bnames,hd);
			hd.getBody().appendChild(table);
			// output the document and set the persistent session data
			synchronized (serializer) {
				serializer.setOutputByteStream(hsrep.getOutputStream());
				serializer.serialize(hd);
			}
			hsn.setAttribute("jam.DataView",dv);
			hsn.setAttribute("jam.Buttons",b);
			hsn.setAttribute("jam.Title",t);
		}
		catch (ServletException e) {
			// put up error message
			HTMLDocument hd = new HTMLDocumentImpl();
			// Servlet exceptions show only their message; other failures show the full stack
			// trace.
			hd.setTitle("Servlet Error");
			HTMLElement she = hd.getBody();
			// create the emphasized text
			HTMLElement stronge = (HTMLElement)hd.createElement(STRONG_TAG);
			stronge.appendChild(hd.createTextNode("Servlet error: " + e.getMessage()));
			she.appendChild(stronge);
			// serialize the document
			synchronized (serializer) {
				serializer.setOutputByteStream(hsrep.getOutputStream());
				serializer.serialize(hd);
			}
		}
		catch (Throwable t) {
			presentErrorPage(hsrep,t);
		}
	}

	/**
	 * Set-up handler for doGet
	 * Called before output document is generated
	 */
	public DataView doGetSetup(DataView dv, HttpSession hs)
	{
		return dv;
	}

	/**
	 * Set-up handler for doPost
	 * Called before service is invoked
	 */
	public DataView doPostSetup(DataView old, HttpSession hs)
	{
		return old;
	}

	/**
	 * Final handler for doPost
	 * Called after service has returned
	 */
	public DataView doPostFinal(DataView old, HttpSession hs)
	{
		return old;
	}

	// ------- Protected methods -----------------------------------------------
	/**
	 * initial data view
	 * must be implemented by subclass
	 */
	protected abstract DataView initialDataView();

	/**
	 * Writes the whole stack trace of t into a PRE block of an error page.
	 */
	protected void presentErrorPage(HttpServletResponse hsrep, Throwable t)
	throws ServletException, IOException
	{
		// put up error dialog
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		HTMLDocument hd = new HTMLDocumentImpl();
		hd.setTitle("Servlet Error");
		HTMLElement she = hd.getBody();
		// create the emphasized text
		HTMLElement centere = (HTMLElement)hd.createElement(CENTER_TAG);
		HTMLElement stronge = (HTMLElement)hd.createElement(STRONG_TAG);
		stronge.appendChild(hd.createTextNode("Servlet Exception"));
		centere.appendChild(stronge);
		she.appendChild(centere);
		// create the pre element
		HTMLElement pree = (HTMLElement)hd.createElement(PREFORMAT_TAG);
		pree.appendChild(hd.createTextNode(sw.toString()));
		she.appendChild(pree);
		// output the document
		synchronized (serializer) {
			serializer.setOutputByteStream(hsrep.getOutputStream());
			serializer.serialize(hd);
		}
	}

	// ------- ServiceButton class ---------------------------------------------
	public static class ServiceButton extends Button
	{
		// -------------- data ----------------
		protected transient volatile EgenClient m_client;
		protected String     m_service;
		protected DataView   m_templateDataView;
		protected String     m_inputCodepage;
		protected String     m_resultCodepage;

		// -------------- public methods ------
		public ServiceButton(String n,String t,Button[] b,String s,DataView tdv,String icp,String rcp)
		{
			super(n,t,b);
			m_service = s;
			m_templateDataView = tdv;
			m_inputCodepage = icp;
			m_resultCodepage = rcp;
		}

		public DataView operate(DataView dv)
		throws snaException, IOException
		{
			// Double-checked locking on the volatile field makes one client per button; being
			// transient, it is rebuilt after deserialization.
			if (m_client == null) {
				synchronized ( this ) {
					if ( null == m_client) {
						Context ic = null;
						try {
							ic = new InitialContext();
							// The URL comes from the component environment; if the lookup fails
							// the client is built with its no-argument constructor.
							String url = (String) ic.lookup ( "java:comp/env/jam.url" );
							m_client = new EgenClient ( url );
						}
						catch ( NamingException ne ) {
							m_client = new EgenClient ();
						}
						finally {
							try {
								// Close failures are ignored so they cannot discard the client
								// just created.
								if ( null != ic ) ic.close ();
							}
							catch ( Exception ce ) {
								// ignore
							}
						}
					}
				}
			}
			// A null codepage selects the no-argument writer; the reader below follows the same
			// rule.
			MainframeWriter mw = ((m_inputCodepage == null) ?
								  (new MainframeWriter()) : (new MainframeWriter(m_inputCodepage)));
			byte[] ba = m_client.callService(m_service,dv.toByteArray(mw));
			// The reply is loaded into a new instance of the template view, not into the view that
			// was sent.
			DataView rdv = m_templateDataView.newInstance();
			MainframeReader mr = ((m_resultCodepage == null) ?
								  (new MainframeReader(ba)) : (new MainframeReader(ba,m_resultCodepage)));
			rdv.mainframeLoad ( mr );
			return rdv;
		}
	}

	// ------- Constants -------------------------------------------------------
	// serializer for output of documents
	protected HTMLSerializer serializer = new HTMLSerializer();
	private static final String CENTER_TAG = "CENTER";
	private static final String STRONG_TAG = "STRONG";
	private static final String PREFORMAT_TAG = "PRE";
}
