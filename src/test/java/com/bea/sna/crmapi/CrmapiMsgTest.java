/*
 * Each test fills the structures for one verb and encodes them with a crmapiMsg snacrm_* method.
 * wire() checks the encoded length word and decodes the bytes with the byte-array constructor. The
 * matching _rcv method then reads the fields back into new structures. Every _rcv in these tests
 * returns 0 for a request and 1 for a response, as asserted. The last test feeds malformed byte
 * arrays, each of which must raise InvalidCrmapiMessageFormatException.
 */
package com.bea.sna.crmapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Each CRMAPI message of CRM.md, encoded and decoded again through crmapiMsg. */
public class CrmapiMsgTest
{
	/** The bytes on the wire, decoded as the other side does; the length word is the byte count. */
	private static crmapiMsg wire(crmapiMsg m) throws InvalidCrmapiMessageFormatException
	{
		byte[] b = m.toByteArray();
		// Rebuilds the big-endian length from the first four bytes; & 255 keeps bytes above 0x7F
		// from sign-extending. For example, 00 00 00 3C gives 60.
		assertEquals(b.length, ((b[0] & 255) << 24) | ((b[1] & 255) << 16) | ((b[2] & 255) << 8) | (b[3] & 255));
		return new crmapiMsg(b);
	}

	@Test
	public void startupMessages() throws Exception
	{
		SNA_SIGNON_INFO_T info = new SNA_SIGNON_INFO_T();
		info.group_id = "CRM1";
		info.applType = 2;
		info.domainName = "mydomain";
		info.applName = "GW1";
		crmapiMsg m = new crmapiMsg();
		m.snacrm_signon(7, info);
		crmapiMsg r = wire(m);
		SNA_SIGNON_INFO_T got = new SNA_SIGNON_INFO_T();
		assertEquals(0, r.snacrm_signon_rcv(got));
		assertEquals(1, r.getVerb());
		assertEquals(7, r.getReqid());
		assertEquals("CRM1", got.group_id);
		assertEquals(2, got.applType);
		assertEquals("GW1", got.applName);

		// Only the response carries the return code, and its negative value arrives unchanged.
		info.return_code = -1;
		m = new crmapiMsg();
		m.snacrm_signon_rsp(7, info);
		r = wire(m);
		assertEquals(1, r.snacrm_signon_rcv(got));
		assertEquals(-1, got.return_code);

		jcrmapiStackConfig stack = new jcrmapiStackConfig();
		stack.stackref = "STACK1";
		stack.lcllu = "MYLU";
		stack.stacktype = "vtm28";
		stack.localtpn = "*";
		stack.stackparms = "parms";
		m = new crmapiMsg();
		m.snacrm_stackconfig(8, stack);
		jcrmapiStackConfig s = new jcrmapiStackConfig();
		r = wire(m);
		assertEquals(0, r.snacrm_stackconfig_rcv(s));
		assertEquals(3, r.getVerb());
		assertEquals("MYLU", s.lcllu);
		assertEquals("vtm28", s.stacktype);

		jcrmapiLinkConfig link = new jcrmapiLinkConfig();
		link.rdomname = "CICS1";
		link.lclsysid = "WEBL";
		link.remsysid = "CICA";
		link.stackref = "STACK1";
		link.linkref = "LINK1";
		link.remlu = "CICSLU";
		link.mode = "SMSNA";
		link.sectype = "LOCAL";
		link.maxsess = 10;
		link.minwin = 5;
		link.maxsync = 2;
		// A negative timeout must come back with its sign intact.
		link.timeout = -5536;
		m = new crmapiMsg();
		m.snacrm_linkconfig(9, link);
		jcrmapiLinkConfig l = new jcrmapiLinkConfig();
		r = wire(m);
		assertEquals(0, r.snacrm_linkconfig_rcv(l));
		assertEquals(4, r.getVerb());
		assertEquals("LINK1", l.linkref);
		assertEquals("CICSLU", l.remlu);
		assertEquals(10, l.maxsess);
		assertEquals(2, l.maxsync);
		assertEquals(-5536, l.timeout);

		m = new crmapiMsg();
		// The response carries just the reqid and a return code; decoding it reports 1 for a
		// response.
		m.snacrm_linkconfig_rsp(9, 0);
		r = wire(m);
		assertEquals(1, r.snacrm_linkconfig_rcv(l));
		assertEquals(9, r.getReqid());
	}

	@Test
	public void linkStatus() throws Exception
	{
		crmapiMsg m = new crmapiMsg();
		m.snacrm_linkstatus("LINK1", SNA_LINK_STATUS.SNACRM_LINK_UP);
		crmapiMsg r = wire(m);
		assertEquals(34, r.getVerb());
		assertTrue(r.snacrm_identified());
		assertEquals("LINK1", r.snacrm_linkstatus_rcv().getLinkref());
		assertEquals("Up", r.snacrm_linkstatus_rcv().getNewStateText());
	}

	@Test
	public void acallAndReply() throws Exception
	{
		byte[] data = { (byte)0xC8, (byte)0xC5, 0, 1, 2 };
		SNA_ACTINFO_T act = new SNA_ACTINFO_T();
		act.outdata = data;
		act.sendlen = data.length;
		act.maxresplen = data.length;
		act.rprinname = "USER";
		act.password = "SECRET";
		SNA_SVCID_T svc = new SNA_SVCID_T();
		svc.svcReqCorr = 42;
		svc.tctxt = -1;
		svc.func = 1;
		svc.linkref = "LINK1";
		svc.resource = "DPLPROG";
		svc.ttype = 1;
		svc.trancode = "TRN1";
		crmapiMsg m = new crmapiMsg();
		m.snacrm_acall(42, act, svc);
		crmapiMsg r = wire(m);
		SNA_ACTINFO_T a = new SNA_ACTINFO_T();
		SNA_SVCID_T s = new SNA_SVCID_T();
		assertEquals(0, r.snacrm_acall_rcv(a, s));
		assertEquals(32, r.getVerb());
		// The mask checks the three named flag bits together and ignores all others.
		assertEquals(0x34, r.getFlags() & 0x34);	// SECID, SVCID, DATA
		assertEquals("USER", a.rprinname);
		assertEquals("DPLPROG", s.resource);
		assertEquals("LINK1", s.linkref);
		assertEquals("TRN1", s.trancode);
		assertEquals(1, s.func);
		assertArrayEquals(data, r.getUserData());

		// The flags set in act travel as the reply's parm: 268 is set and 268 is read back.
		act.flags = 268;
		m = new crmapiMsg();
		m.snacrm_acall_rsp(42, act, svc);
		r = wire(m);
		assertEquals(1, r.snacrm_acall_rcv(a, s));
		assertEquals(42, r.getReqid());
		assertEquals(42, s.svcReqCorr);
		assertEquals(268, r.getParm());
		assertArrayEquals(data, r.getUserData());
	}

	@Test
	public void consoleCommandAndReply() throws Exception
	{
		SNA_LOG_DATA cmd = new SNA_LOG_DATA(1);
		cmd.setMsg(0, "DL");
		crmapiMsg m = new crmapiMsg();
		m.snacrm_remote_console(5, cmd);
		crmapiMsg r = wire(m);
		assertEquals(35, r.getVerb());
		assertEquals("DL", r.getLogMessage());
		// A console command decodes with its text available, but rcv gives null because only a
		// reply holds log data.
		assertNull(r.snacrm_remote_console_rcv());	// a command is not a console reply

		SNA_LOG_DATA text = new SNA_LOG_DATA(1);
		text.setFormatNum(781002);
		text.setMsg(0, "Remote Links:\n 1 A/B M Ins Acq LINK1\n");
		m = new crmapiMsg();
		m.snacrm_remote_console_rsp(5, text);
		r = wire(m);
		assertEquals(5, r.getReqid());
		assertEquals("Remote Links:\n 1 A/B M Ins Acq LINK1\n", r.snacrm_remote_console_rcv().getMsg(0));
	}

	@Test
	public void badMessagesAreRefused() throws Exception
	{
		// The encoding of an empty message serves as the valid base for the broken ones.
		byte[] good = new crmapiMsg().toByteArray();
		// The broken messages are: eight zero bytes, a changed header segment id, a changed
		// version, and a valid message followed by an extra segment.
		byte[][] bad = { new byte[8], good.clone(), good.clone(), new byte[good.length + 8] };
		bad[1][24] = 0;						// header segment id 0x0071
		bad[2][10] = 0x04;					// version 0x0400
		System.arraycopy(good, 0, bad[3], 0, good.length);
		bad[3][good.length + 3] = 8;		// a segment of length 8 ...
		bad[3][good.length + 5] = 0x70;		// ... with an unknown id
		// Each message must be refused; the empty catch is the passing case.
		for (int i = 0; i < bad.length; i++) {
			try {
				new crmapiMsg(bad[i]);
				fail("accepted bad message " + i);
			} catch (InvalidCrmapiMessageFormatException expected) {
			}
		}
	}
}
