/*
 * Starts the server with an HTTP port, the two example servlets, the client EJB, a CRM and gateway
 * JAM1, then drives the servlets with HTTP requests. A single client with a cookie manager carries
 * the servlet session from one request to the next, so the posting tests first GET /custrec to
 * open the form and then post it. The count of the gateway's updateCustomer requests is read
 * before and after a post to prove the servlet or the EJB went through the gateway.
 */
package com.bea.jam.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import crm.CRM;

/**
 * The web jobs: the servlets of the eGen example (CustServlet, CustRecServlet) and its client EJB CustEJB in the
 * server, used as a browser does (HTTP requests, the session cookie kept), the gateway up with the CRM stand-in
 * answering each call with the request's data.
 */
public class WebTest
{
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * One client serves all tests, so its cookie store and the server session it names persist
	 * across them.
	 */
	static final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	static CRM crm;
	static int http;
	static DeployedGateway gateway;

	@BeforeClass public static void start() throws Exception
	{
		File example = InboundTest.example(tmp);
		// The HTTP port and the servlet and deployment properties must be set before startServer,
		// because the server reads them when it starts.
		http = InboundTest.freePort();
		System.setProperty("weblogic.HttpPort", "" + http);
		// Comma-separated path=class pairs map each URL path to a servlet class.
		System.setProperty("weblogic.Servlets", "/cust=example.CustServlet,/custrec=example.CustRecServlet");
		System.setProperty("weblogic.Deployments", new File(example, "CustEJB-jar.xml").getPath());
		crm = new CRM("localhost", 0, "CRM1", 0);
		InboundTest.startServer(tmp, crm, "name=\"ACCOUNT\"", "name=\"updateCustomer\"");
		// The deployed gateway is found in JNDI under its prefix plus JAM1, so it must be bound by
		// the time startServer returns.
		gateway = (DeployedGateway)new InitialContext().lookup(DeployedGateway.JNDI_PREFIX + "JAM1");
	}

	@AfterClass public static void stop() throws Exception
	{
		crm.close();
		weblogic.Server.stop();
	}

	/** GET the path, or POST the form fields (name, value, ...) to it; returns the page. */
	static String page(String path, String... form) throws Exception
	{
		HttpRequest.Builder r = HttpRequest.newBuilder(URI.create("http://localhost:" + http + path));
		if (form.length > 0)
		{
			StringBuffer body = new StringBuffer();
			// Fields are paired as name, value; ("custRec.custId", "42", "submit", "save") becomes
			// custRec.custId=42&submit=save, and URLEncoder turns "JOHN SMITH" into JOHN+SMITH.
			for (int i = 0; i < form.length; i += 2)
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			r.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body.toString()));
		}
		HttpResponse<String> response = browser.send(r.build(), HttpResponse.BodyHandlers.ofString());
		// Any status other than 200 fails the test with the page as the message, so even the error
		// page in job4 must come with 200.
		assertEquals(response.body(), 200, response.statusCode());
		return response.body();
	}

	static long calls() throws Exception
	{
		// The counter is cumulative over all tests, so tests compare before and after values
		// instead of absolute counts.
		return gateway.getServiceActivity("updateCustomer").m_requests;
	}

	@Test public void job1_firstPageShowsTheFormOfItsView() throws Exception
	{
		String p = page("/cust");
		assertTrue(p, p.contains("<TITLE>Find a customer</TITLE>") && p.contains("name=\"custReq.custId\"")
			&& p.contains("name=\"custReq.maxOrders\"") && p.contains("value=\"find\""));
	}

	@Test public void job2_serviceButtonShowsTheOutputView() throws Exception
	{
		// The GET opens the session and shows the form before the post.
		page("/custrec");
		long before = calls();
		String p = page("/custrec", "custRec.custId", "42", "custRec.custName", "JOHN SMITH", "custRec.balance", "12.50", "submit", "save");
		assertTrue(p, p.contains("<TITLE>Customer</TITLE>") && p.contains("value=\"JOHN SMITH\"") && p.contains("value=\"12.50\""));
		// Exactly one gateway request per button press.
		assertEquals("called through the gateway", before + 1, calls());
	}

	@Test public void job3_ejbButtonCallsTheClientEjb() throws Exception
	{
		page("/custrec");
		long before = calls();
		String p = page("/custrec", "custRec.custId", "43", "custRec.custName", "ANN", "submit", "saveByEJB");
		assertTrue(p, p.contains("<TITLE>Customer</TITLE>") && p.contains("value=\"43\"") && p.contains("value=\"ANN\""));
		assertEquals("CustEJB called the service", before + 1, calls());
	}

	@Test public void job4_aValueTheViewCannotTakeGetsTheErrorPageAndTheFormGoesOn() throws Exception
	{
		page("/custrec");
		// The seven-digit id is more than the view takes, so the servlet answers with its error
		// page.
		String p = page("/custrec", "custRec.custId", "1234567", "submit", "save");
		assertTrue(p, p.contains("<TITLE>Servlet Error</TITLE>") && p.contains("Too many digits"));
		// The same session keeps working: a valid post after the error shows the output view.
		p = page("/custrec", "custRec.custId", "44", "custRec.custName", "BOB", "submit", "save");
		assertTrue(p, p.contains("<TITLE>Customer</TITLE>") && p.contains("value=\"44\"") && p.contains("value=\"BOB\""));
	}
}
