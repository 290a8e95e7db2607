package com.bea.sna.jcrmgw;

import java.util.Hashtable;

/**
 * Inter task message for calling a remote service.
 */
public class OutboundDPLItcMsg extends jcrmItcMsg {

    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/OutboundDPLItcMsg.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    private OutboundContext m_obContext;

    /**
     * Construct a new outbound DPL message.
     */
    public OutboundDPLItcMsg(
        OutboundContext obContext,
        Hashtable blob) 
    {
        // The message carries the context's request ID and request data, and getContext() returns
        // this same context, whose reqid() matches.
        super(obContext.reqid(), (short) 1, null, 
            blob, obContext.data());

        m_obContext = obContext;
    }

    /**
     * Return the context for this call.
     */
    public OutboundContext getContext() {
        return m_obContext;
    }

}
