/*
 * Builds a gateway and its CRM from proxy configuration beans, with three links that serve one DPL
 * service. Two of the links are enabled at sync levels 0 and 2, and the test checks which link
 * DeployedConfiguration.getLink returns for a given service, list of earlier links and sync level.
 * The server is started once before the test and stopped after the class. The configuration's work
 * pool is shut down even when an assertion fails.
 */
package com.bea.jam.cluster;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bea.jam.management.CRMLinkMBean;
import com.bea.jam.management.DPLServiceMBean;
import com.bea.jam.management.JAMDomainMBean;
import com.bea.jam.management.JAMGatewayMBean;
import com.bea.jam.management.MainframeRegionMBean;
import com.bea.jam.management.RemoteServiceMBean;
import com.bea.jam.management.SNACRMMBean;
import com.bea.sna.jcrmgw.linkEntry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The gateway's link for a call: enabled, at the sync level asked, a link used before preferred. */
public class LinkChoiceTest
{
	/**
	 * Folder created before and deleted after the class; its root is the server's root directory.
	 */
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();

	/** The server, for the gateway's naming (services bound as links come up) and administrator id. */
	@BeforeClass public static void startServer() throws Exception
	{
		// Binding port 0 makes the system pick a free port; the socket is closed again so the
		// server can bind that port itself.
		java.net.ServerSocket s = new java.net.ServerSocket(0);
		System.setProperty("weblogic.ListenPort", "" + s.getLocalPort());
		s.close();
		weblogic.Server.start(tmp.getRoot());
	}

	@AfterClass public static void stopServer() { weblogic.Server.stop(); }

	/** A configuration bean answering the given getters; every other getter answers 0, false or null. */
	private static Object mbean(Class type, Object[] values)
	{
		// The values array alternates getter name and answer, so {"getName", "LCSVC", "isEnabled",
		// TRUE} maps two getters; an odd length throws at values[i + 1].
		final Map m = new HashMap();
		for (int i = 0; i < values.length; i += 2)
			m.put(values[i], values[i + 1]);
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object p, Method method, Object[] a)
			{
				Object v = m.get(method.getName());
				// A proxy cannot return null for a primitive return type, so boolean getters get
				// FALSE and any other primitive getter gets Integer 0.
				if (v != null || !method.getReturnType().isPrimitive()) return v;
				return method.getReturnType() == boolean.class ? (Object)Boolean.FALSE : (Object)new Integer(0);
			}
		});
	}

	private static CRMLinkMBean link(String name, DPLServiceMBean svc)
	{
		// All three links are deployed, allow two sessions, offer the same service and sit in
		// region CICS1 with logical unit CICSLU; only their names differ.
		return (CRMLinkMBean)mbean(CRMLinkMBean.class, new Object[] { "getName", name, "isDeployed", Boolean.TRUE,
			"getMaxSessions", new Integer(2), "getServices", new RemoteServiceMBean[] { svc },
			"getRegion", mbean(MainframeRegionMBean.class, new Object[] { "getName", "CICS1", "getLogicalUnit", "CICSLU" }) });
	}

	private static linkEntry up(DeployedCRMImpl crm, String name, short syncLevel)
	{
		DeployedLinkImpl link = crm.getLink(name);
		// The entry's status and sync level are set before enable(), so the link is enabled
		// already carrying them; the returned entry is what getLink must hand back by identity.
		link.getLinkEntry().status = 2;
		link.getLinkEntry().linksync = syncLevel;
		link.enable();
		return link.getLinkEntry();
	}

	@Test
	public void linkBySyncLevel() throws Exception
	{
		DPLServiceMBean svc = (DPLServiceMBean)mbean(DPLServiceMBean.class, new Object[] { "getName", "LCSVC",
			"getProgramName", "PROG1", "isEnabled", Boolean.TRUE, "getTimeout", new Integer(5000) });
		JAMDomainMBean domain = (JAMDomainMBean)mbean(JAMDomainMBean.class, new Object[] { "getCRMLinks",
			new CRMLinkMBean[] { link("LCL0", svc), link("LCL2", svc), link("LCDOWN", svc) } });
		// The CRM is built over the same domain and attached to this gateway, so the gateway
		// reaches the three links through it.
		DeployedGatewayImpl gw = new DeployedGatewayImpl(null, domain, (JAMGatewayMBean)mbean(JAMGatewayMBean.class,
			new Object[] { "getName", "LCGW", "getServer", "myserver", "isDeployed", Boolean.TRUE }), "dom");
		DeployedCRMImpl crm = new DeployedCRMImpl(null, domain, (SNACRMMBean)mbean(SNACRMMBean.class,
			new Object[] { "getName", "CRM1", "getListenAddress", "localhost", "getListenPort", new Integer(7101) }), gw);
		linkEntry l0 = up(crm, "LCL0", (short)0);
		linkEntry l2 = up(crm, "LCL2", (short)2);
		// LCDOWN is never enabled and gets no status, so every sync-level-2 lookup below must pass
		// it over.
		crm.getLink("LCDOWN").getLinkEntry().linksync = 2;	// sync level 2 but never reported up
		DeployedConfiguration cfg = new DeployedConfiguration(gw, 1);
		try
		{
			Vector used = new Vector();
			used.add(l0);
			// No earlier links are given, and only LCL2 is enabled at level 2.
			assertSame(l2, cfg.getLink("LCSVC", null, 2));
			// With l0 used before, a level-0 request gets l0, although the next assertion shows l2
			// can also serve level 0.
			assertSame(l0, cfg.getLink("LCSVC", used.elements(), 0));
			Vector other = new Vector();
			other.add(l2);
			assertSame(l2, cfg.getLink("LCSVC", other.elements(), 0));	// one of the two is not the first candidate
			// The used l0 is below level 2, so the preference yields to the sync level.
			assertSame(l2, cfg.getLink("LCSVC", used.elements(), 2));
			// An unknown service gives null, not an exception.
			assertNull(cfg.getLink("NOSUCH", null, 0));
			crm.getLink("LCL2").disable();
			// With LCL2 disabled and LCDOWN never enabled, no link at level 2 is left.
			assertNull(cfg.getLink("LCSVC", null, 2));
		}
		finally
		{
			cfg.shutdownWorkPool();
		}
	}
}
