/*
 * Application-data segment of a crmapi message: a correlation id, a sequence number, a maximum
 * response length, a buffer length and a byte payload. writeToStream emits the base segment
 * prefix, then the four ints big-endian and the payload, zero-padding up to sizeOf().
 * readFromStream reads the four ints and then exactly bufflen payload bytes, but not the prefix.
 * setData keeps bufflen equal to the payload length.
 */
package com.bea.sna.crmapi;

import com.bea.base.util.HexDump;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

class SNA_DATA extends crmapiMsgSegment
{
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_DATA.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
    
    private int svcReqCorr;
    private int seqNum;
    private int maxresplen;
    private int bufflen;
    private byte[] data;

    public SNA_DATA() { super(CRMAPI_SEGID_APPL_DATA); }
    
    /**
     * The body adds four 4-byte ints (16 bytes) plus bufflen payload bytes; for example, bufflen
     * 100 gives the base size plus 116.
     */
    int sizeOf() { return super.sizeOf()+16+bufflen; }
    
    public void writeToStream(DataOutputStream os)
    {
        // The remaining count starts at the full segment size and drops by the prefix and by each
        // field written, so whatever is left at the end is padding.
        int size = sizeOf();

        try {
            super.writeToStream(os);
            size -= sizeOfPrefix();

            os.writeInt(svcReqCorr);
            size -= 4;

            os.writeInt(seqNum);
            size -= 4;

            os.writeInt(maxresplen);
            size -= 4;

            os.writeInt(bufflen);
            size -= 4;

            os.write(data);
            size -= data.length;

            // pad up to the declared segment size
            if ( size > 0 ) {
                // If bufflen was set to 10 but data holds only 6 bytes, 4 zero bytes are written
                // here.
                os.write(new byte[size]);
            }
        } catch ( IOException e ) {
            throw new RuntimeException("Failed to write SNA_DATA segment", e);
        }
    }

    public void readFromStream(DataInputStream is)
    {
        try {
            setSvcReqCorr(is.readInt());
            setSeqNum(is.readInt());
            setMaxRespLen(is.readInt());
            setBuffLen(is.readInt());
            // The payload length comes from the bufflen just read, so a negative value is rejected
            // inside readBytes and a short stream ends in EOFException; both surface as the
            // RuntimeException below.
            data = readBytes(is, getBuffLen());
        } catch ( IOException e ) {
            throw new RuntimeException("Failed to read SNA_DATA segment", e);
        }
    }

    /**
     * Reads exactly len bytes, looping because read may return fewer bytes than asked for. The
     * buffers start at no more than 8192 bytes, so len 20000 takes at least three reads. Length 0
     * skips the loop and yields an empty array, and end of stream before len bytes raises
     * EOFException.
     */
    private static byte[] readBytes(DataInputStream is, int len) throws IOException
    {
        if ( len < 0 ) {
            throw new IOException("Invalid SNA_DATA buffer length: " + len);
        }
        int chunkSize = Math.min(len, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = len;
        while ( remaining > 0 ) {
            int n = is.read(chunk, 0, Math.min(remaining, chunk.length));
            if ( n < 0 ) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    StringBuffer toStringBuffer()
    {
        StringBuffer buf = new StringBuffer();
        buf.ensureCapacity(sizeOf());

        super.toStringBuffer(buf);

        buf.append(svcReqCorr);
        buf.append(seqNum);
        buf.append(maxresplen);
        buf.append(bufflen);
        buf.append(data);

        return buf;
    }

    public String forDisplay()
    {
        StringBuffer buf = new StringBuffer();

        super.forDisplay(buf, "SNA_DATA");

        buf.append("SNA_DATA.svcReqCorr  = ");
        buf.append("0x"+Integer.toHexString(svcReqCorr));
        buf.append(crmapiConstants.LF);

        buf.append("SNA_DATA.seqNum  = ");
        buf.append("0x"+Integer.toHexString(seqNum));
        buf.append(crmapiConstants.LF);

        buf.append("SNA_DATA.maxresplen  = ");
        buf.append("0x"+Integer.toHexString(maxresplen));
        buf.append(crmapiConstants.LF);

        buf.append("SNA_DATA.bufflen  = ");
        buf.append("0x"+Integer.toHexString(bufflen));
        buf.append(" ("+Integer.toString(bufflen)+")");
        buf.append(crmapiConstants.LF);

        buf.append("SNA_DATA.data  = ");
        // An empty payload prints nothing after the label; otherwise a header and then the dump
        // lines at width 16 follow, each on its own indented line.
        if ( data.length > 0 ) {
            buf.append(crmapiConstants.LF+"    ");
            buf.append(HexDump.getHeader(16));            

            String[] dump = HexDump.dump(data,16);
            for ( int i=0; i<dump.length; i++ ) {
                buf.append(crmapiConstants.LF+"    ");
                buf.append(dump[i]);
            }
        }
        buf.append(crmapiConstants.LF);

        return buf.toString();
    }
    
    void setSvcReqCorr(int id)   { svcReqCorr = id; }
    int  getSvcReqCorr()         { return svcReqCorr; }

    void setSeqNum(int id)       { seqNum = id; }
    int  getSeqNum()             { return seqNum; }

    void setMaxRespLen(int len)  { maxresplen = len; }
    int  getMaxRespLen()         { return maxresplen; }

    void setBuffLen(int len)     { bufflen = len; }
    int  getBuffLen()            { return bufflen; }

    /**
     * Copies the caller's array and sets bufflen to its length, keeping the two consistent for
     * sizeOf and writeToStream.
     */
    void setData(byte[] data)    
    { 
        this.data = new byte[data.length]; 
        System.arraycopy(data,0,this.data,0,this.data.length);
        setBuffLen(this.data.length); 
    }

    /**
     * Returns the stored array itself rather than a copy, so changes the caller makes reach the
     * segment.
     */
    byte[] getData()      { return data; }
    int  getDataLength()         { return data.length; }
};
