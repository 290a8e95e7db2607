/*
 * Builds configuration elements in code and checks what validate() and the JAMDomainElement add
 * methods return. It also checks the messages collected in the ErrorManager that each call is
 * given. The helpers crm, link and dpl fill every required attribute with a valid value, so each
 * test only spoils the ones it is checking.
 */
package com.bea.sna.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigValidationTest
{
	/**
	 * Joins the message of each collected exception with a newline after each one; an empty
	 * collection gives "".
	 */
	private static String messages(ErrorManager em)
	{
		StringBuffer sb = new StringBuffer();
		Exception[] ex = em.getExceptions();
		for (int i = 0; i < ex.length; i++)
			sb.append(ex[i].getMessage()).append('\n');
		return sb.toString();
	}

	private static CRMElement crm(String name, String stackType)
	{
		CRMElement crm = new CRMElement();
		crm.setName(name);
		crm.setListenAddress("localhost");
		crm.setListenPort(7101);
		crm.setLogicalUnit("JAMLU");
		crm.setStackType(stackType);
		return crm;
	}

	/**
	 * The region reference's class (CICS or IMS) decides what kind of region the link reaches; its
	 * name is always REGION1.
	 */
	private static CRMLinkElement link(String name, MainframeRegionRefElement region, int max, int min)
	{
		CRMLinkElement link = new CRMLinkElement();
		link.setName(name);
		link.setModeName("MODE1");
		link.setMaxSessions(max);
		link.setMinSessions(min);
		link.getCRMRefElement().setName("CRM1");
		region.setName("REGION1");
		link.setMainframeRegionRefElement(region);
		return link;
	}

	private static DPLServiceElement dpl(String name, String program, String link)
	{
		DPLServiceElement dpl = new DPLServiceElement();
		dpl.setName(name);
		dpl.setProgramName(program);
		CRMLinkRefElement ref = new CRMLinkRefElement();
		ref.setName(link);
		dpl.addCRMLinkRefElement(ref);
		return dpl;
	}

	@Test
	public void crmRules()
	{
		ErrorManager em = new ErrorManager();
		assertTrue(crm("CRM1", "vtm28").validate(em));	// the stack type from stackTypes.properties
		assertEquals("", messages(em));

		// The same manager is reused, which only works because the valid CRM above added no
		// message.
		assertFalse(crm("CRM-1", "vtm99").validate(em));
		String m = messages(em);
		assertTrue(m, m.contains("The CRM Name=CRM-1 must be composed of alphanumeric characters."));
		assertTrue(m, m.contains("Attribute: stackType invalid vtm99"));
	}

	@Test
	public void crmLinkRules()
	{
		ErrorManager em = new ErrorManager();
		// A ten-character name and minSessions 11 over maxSessions 10 each break a rule. Together
		// with the mode name starting with a digit, that gives three messages from one validate().
		CRMLinkElement link = link("CICSLINK10", new CICSRegionRefElement(), 10, 11);
		link.setModeName("1MODE");
		assertFalse(link.validate(em));
		String m = messages(em);
		assertTrue(m, m.contains("The CRM Link Name=CICSLINK10 must be at most 9 characters."));
		assertTrue(m, m.contains("minSessions is greater than maxSessions for CRMLink: CICSLINK10"));
		assertTrue(m, m.contains("Attribute: modeName=1MODE must start with one of the following characters: A-Z, @, #, or $"));
	}

	@Test
	public void dplServiceOnlyOverALinkToCICS()
	{
		ErrorManager em = new ErrorManager();
		JAMDomainElement domain = new JAMDomainElement();
		assertTrue(domain.addCRM(crm("CRM1", "vtm28"), em));
		IMSRegionElement ims = new IMSRegionElement();
		ims.setName("REGION1");
		ims.setLogicalUnit("IMSLU");
		assertTrue(domain.addIMSRegion(ims, em));
		assertTrue(domain.addCRMLink(link("IMSLINK", new IMSRegionRefElement(), 10, 5), em));
		// Every add succeeds, so the link-to-CICS rule for DPL services is checked only when the
		// whole domain is validated.
		assertTrue(domain.addDPLService(dpl("ACCOUNT", "ACCTPGM", "IMSLINK"), em));
		assertFalse(domain.validate(em));
		// An exact match shows this is the only rule broken.
		assertEquals("CRMLink Reference in DPLService Element: ACCOUNT does not refer to a CRMLink that links to a CICS region.\n",
			messages(em));
	}

	@Test
	public void serviceRules()
	{
		ErrorManager em = new ErrorManager();
		JAMDomainElement domain = new JAMDomainElement();
		// The lowercase program name refuses the first add; the same name with a valid program is
		// then accepted.
		assertFalse(domain.addDPLService(dpl("ACCOUNT", "acctpgm", "CICSLINK"), em));
		assertTrue(domain.addDPLService(dpl("ACCOUNT", "ACCTPGM", "CICSLINK"), em));
		APPCServiceElement appc = new APPCServiceElement();
		appc.setName("ACCOUNT");
		appc.settpId("TP 1");
		// The space in the tpId refuses this add.
		assertFalse(domain.addAPPCService(appc, em));
		appc.settpId("TP1");
		// With a valid tpId, the add is still refused because ACCOUNT already names the DPL
		// service. Names must be unique across remote services.
		assertFalse(domain.addAPPCService(appc, em));
		String m = messages(em);
		assertTrue(m, m.contains("Attribute: programName=acctpgm must be composed of the following characters: A-Z, 0-9, $, @, or #"));
		assertTrue(m, m.contains("Attribute: tpId=TP 1 must be composed of the following characters"));
		assertTrue(m, m.contains("APPCServiceElement with name: ACCOUNT uses same name as another remote service."));
	}
}
