/*
 * Tests globalServices for one gateway id. Serial numbers put the id's low byte in their top byte
 * and do not repeat. Transaction contexts keep the id and are never -1. Contexts registered under
 * a reqid are found separately for each direction. failure() removes only the context it is called
 * on.
 */
package com.bea.sna.jcrmgw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;

import org.junit.Test;

/** The services a gateway's tasks share: serial numbers, transaction contexts, request contexts. */
public class GlobalServicesTest
{
	@Test
	public void serialNumbersCarryTheGatewayIdAndDiffer()
	{
		// 0x15A keeps only its low byte, 0x5A, as the id.
		globalServices gs = new globalServices(0x15A);	// only the low byte is the id
		HashSet seen = new HashSet();
		for (int i = 0; i < 1000; i++)
		{
			int s = gs.newSerial32();
			// The unsigned shift gives the top byte as 0 to 255, so an id such as 0xFF compares as
			// 0xFF and not as -1.
			assertEquals(0x5A, s >>> 24);
			// One set holds both series, so all 2000 values, 32-bit serials and low halves of
			// 64-bit ones, must differ.
			assertTrue(seen.add(new Integer(s)));
			int low = (int)gs.newSerial64();
			assertEquals(0x5A, low >>> 24);
			assertTrue(seen.add(new Integer(low)));
		}
	}

	@Test
	public void transactionContextIsNeverNoTransaction()
	{
		globalServices gs = new globalServices(0xFF);
		// 0x1000000 calls cover every value of the low 24 bits. With id 0xFF, all 24 low bits set
		// would give 0xFFFFFFFF, which is -1.
		for (int i = 0; i <= 0xFFFFFF; i++)
		{
			int ctx = gs.newCrmapiTx(0xFF << 24);
			assertTrue(ctx != -1);
			assertEquals(0xFF, ctx >>> 24);
		}
	}

	/** Inbound and outbound contexts of one reqid are kept apart; each forgets only itself. */
	@Test
	public void contextsAreFoundByReqid()
	{
		// A dynamic proxy stands in for jcrmConfigurator: it answers "GW1" for getGatewayName, 7
		// for any int method and null for anything else.
		jcrmConfigurator cfg = (jcrmConfigurator)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { jcrmConfigurator.class }, new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a)
				{
					if (m.getName().equals("getGatewayName")) return "GW1";
					return m.getReturnType() == int.class ? new Integer(7) : null;
				}
			});
		jcrmgw gw = new jcrmgw(cfg, new GatewayStatistics());
		globalServices gs = gw.getGlobalServices();
		TimeoutAgent agent = new TimeoutAgent(gs, new jcrmDispatcher(gw));

		OutboundContext out = new OutboundContext(gs, new proxyItem(), new rsvcEntry(new GatewayStatistics()),
			new byte[0], null, null);
		lsvcEntry ls = new lsvcEntry(new GatewayStatistics());
		// Created with out.reqid(), so the inbound and outbound contexts share one reqid.
		InboundContext in = new InboundContext(gs, out.reqid(), ls, agent);
		assertSame(out, gs.getOutboundContext(out.reqid()));
		assertSame(in, gs.getInboundContext(out.reqid()));

		// The outbound failure removes only the outbound context; the inbound one stays until its
		// own failure().
		out.failure();
		assertNull(gs.getOutboundContext(out.reqid()));
		assertSame(in, gs.getInboundContext(out.reqid()));
		in.failure();
		assertNull(gs.getInboundContext(out.reqid()));
	}
}
