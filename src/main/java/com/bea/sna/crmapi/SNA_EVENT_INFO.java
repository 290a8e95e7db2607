/*
 * Event segment variant with an extra request id, holding a correlation id, request id, event code
 * and error number as four 4-byte ints. readFromStream first reads the base prefix through the
 * superclass and then the four ints, in the same order writeToStream writes them. The forDisplay
 * output reuses the SNA_EVENT labels and adds a reqid line.
 */
package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class SNA_EVENT_INFO extends crmapiMsgSegment
{
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_EVENT_INFO.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    
    private int svcReqCorr;
    private int reqid;
    private int event;
    private int errno;

    public SNA_EVENT_INFO() { super(CRMAPI_SEGID_EVENT); }
    
    /**
     * The four ints add 16 bytes to the base size.
     */
    int sizeOf() { return super.sizeOf()+16; }
    
    public void writeToStream(DataOutputStream os)
    {
        try {
            super.writeToStream(os);

            os.writeInt(svcReqCorr);
            os.writeInt(reqid);
            os.writeInt(event);
            os.writeInt(errno);
        } catch ( IOException e ) {}
    }

    public void readFromStream(DataInputStream is)
    {
        try {
            // The prefix is consumed here, so the stream must be positioned at the start of the
            // segment, not after its prefix.
            super.readFromStream(is);

            setSvcReqCorr(is.readInt());
            setReqid(is.readInt());
            setEvent(is.readInt());
            setErrno(is.readInt());
        } catch ( IOException e ) {}
    }

    /**
     * Values are appended as decimal text with no separators, so reqid 12 followed by event 3
     * reads as 123.
     */
    StringBuffer toStringBuffer()
    {
        StringBuffer buf = new StringBuffer();
        buf.ensureCapacity(sizeOf());

        super.toStringBuffer(buf);

        buf.append(svcReqCorr);
        buf.append(reqid);
        buf.append(event);
        buf.append(errno);

        return buf;
    }

    public String forDisplay()
    {
        StringBuffer buf = new StringBuffer();

        // Labels use SNA_EVENT, so this output differs from the three-field segment's output only
        // by its reqid line.
        super.forDisplay(buf, "SNA_EVENT");

        buf.append("SNA_EVENT.svcReqCorr  = ");
        buf.append("0x"+Integer.toHexString(svcReqCorr));
        buf.append(crmapiConstants.LF);

        buf.append("SNA_EVENT.reqid       = ");
        buf.append("0x"+Integer.toHexString(reqid));
        buf.append(crmapiConstants.LF);

        buf.append("SNA_EVENT.event       = ");
        buf.append("0x"+Integer.toHexString(event));
        buf.append(crmapiConstants.LF);

        buf.append("SNA_EVENT.errno       = ");
        buf.append("0x"+Integer.toHexString(errno));
        buf.append(crmapiConstants.LF);

        return buf.toString();
    }
    
    void setSvcReqCorr(int id)   { svcReqCorr = id; }
    int  getSvcReqCorr()         { return svcReqCorr; }

    void setReqid(int id)        { reqid = id; }
    int  getReqid()              { return reqid; }

    void setEvent(int req)       { event = req; }
    int  getEvent()              { return event; }

    void setErrno(int error)     { errno = error; }
    int  getErrno()              { return errno; }
};
