package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Description: The header for all SNA requests and responses
 * <p>The class extends crmapiMsgSegment and the structure is the same as SNA_STD_HDR in header file.
 * <PRE>
 * typedef struct snacrm_std_hdr_t{
 *    uint32_t     msgLen;
 *    int32_t      reqid;
 *    unsigned short magic;
 *    short        version;                         
 *    short        verb;                            
 *    short        flags;                             
 *    int32_t      parm; 
 * } SNA_STD_HDR;  
 * </PRE>  
 * The following Java<->C types are used in this request:   
 * <PRE>
 * 	 -------------------------------------   
 *    Java Type  |  C type                 
 * 	 -------------------------------------    
 *    short      |  short           
 *    int        |  int           
 * 	 -------------------------------------   
 * </PRE> 
 * <p>The main methods:
 * <PRE>
 *    sizeOf         - Returns the bytes of how long instance will be.
 *    writeToStream  - Writes an instance of the structure to a stream.
 *    readFromStream - Reads an instance of the structure from a stream.
 *    setXXX		 - Sets the value of XXX in the structure.
 *    getXXX	 	 - Gets the value of XXX in the structure.
 * </PRE> 
 * The instance methods are accessed when the data is read (decode)
 * and written (encode) to a Stream port.
 * 
 */
class SNA_STD_HDR extends crmapiMsgSegment {
    static private final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_STD_HDR.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /* <code> private uint32 msgLen </code> is made the first parameter*/
	private int length;
    /* <code> private int32 reqid;                </code> */
    private int reqid;
    /* <code> private <code> unsigned short </code>+ magic;             </code> */
    private short magic;
    /* <code> private short version;                   </code> */
    private short version;
    /* <code> private short verb;                      </code> */
    private short verb;
    /* <code> private short flags;                     </code> */
    private short flags;
    /* <code> private int32 parm;                 </code> */
    private int parm;
    
    /**
     * size keeps the whole message length passed to the constructor.
     */
    private int  size = 0;

    /**
     * Returns the bytes of how long the segment have.
     * @return How size segment will be
     */
    int sizeOf() {
    	// The fixed part is 3 ints and 4 shorts, 20 bytes. It is added to whatever super.sizeOf()
    	// reports for the segment prefix.
    	int len = super.sizeOf() + 	/* prefix and length */
        3 * crmapiConstants.INTSZ +         			/* 3 ints */
        4 * crmapiConstants.SHORTSZ;    				/* 4 shorts */
    	// Rounds up to a 4-byte boundary, so a len of 26 becomes 28 and 24 stays 24. writeToStream
    	// fills the gap with zero bytes.
    	return ((len + 3) / 4) * 4;          		/* multiple of 4 */
  	}
    
    /**
     * Constructor with the size passed in.
     * @param size  Length include the prefix
     */
    SNA_STD_HDR(int size) {
    	super(CRMAPI_SEGID_HEADER);	/* SNA_STD_HDR segment id */
        // reqid starts at -1 in both constructors until setReqid is called.
        this.size = size;
        /* defaults */
        reqid = -1;
    }

    /**
     * Default constructor 
     */
    SNA_STD_HDR() {
    	super(CRMAPI_SEGID_HEADER);	/* SNA_STD_HDR segment id */
        /* defaults */
        size = 0;
        reqid = -1;
    }

    /**
     * writeToStream writes an instance of the structure to a stream.
     * @param out Stream port where the data is written.
     */
    public void writeToStream(DataOutputStream out) {
        // after counts the bytes still owed up to sizeOf(). Each write below subtracts its own
        // width, and what is left becomes padding.
        int after = sizeOf();		// big enough
        try {
            // Wire order is length, reqid, magic, version, verb, flags, parm, then the prefix from
            // super. readFromStream reads back in exactly this order.
            out.writeInt(length);		/* 1st in msg */
            after -= crmapiConstants.INTSZ;

            out.writeInt(reqid);
            after -= crmapiConstants.INTSZ;

            out.writeShort(magic);
            after -= crmapiConstants.SHORTSZ;

            out.writeShort(version);
            after -= crmapiConstants.SHORTSZ;

            out.writeShort(verb);
            after -= crmapiConstants.SHORTSZ;

            out.writeShort(flags);
            after -= crmapiConstants.SHORTSZ;

            out.writeInt(parm);
            after -= crmapiConstants.INTSZ;

			// In this segment the prefix is written last, unlike SVCID_INFO_T and SNA_TRAN_INFO.
			// sizeOfPrefix() must equal what super.writeToStream writes, or the padding count is
			// off.
			super.writeToStream(out);	/* set the length and id */
			after -= sizeOfPrefix();

            if (after > 0) {
            	// A new byte array is all zeros, so the padding is zero bytes.
            	out.write(new byte[after]);		/* pad out to allocated size */
            }
        } catch (IOException e) {	/* should not occur with byte stream */
        }
    }
    
    /**
     * readFromStream reads an instance of the structure from a stream.
     * @param in Stream port where the data is read.
     */
    public void readFromStream(DataInputStream in) {
        try {
        	// Mirrors writeToStream: the header fields come first and the prefix is read last.
        	length = in.readInt();
            reqid = in.readInt();
            magic = in.readShort();
            version = in.readShort();
            verb = in.readShort();
            flags = in.readShort();
            parm = in.readInt();
            super.readFromStream(in);	/* read back the length and id */
        } catch (IOException e) {	/* should not occur with byte stream */
        }
    }

    /**
     * returns the instance structure as StringBuffer. 
     * @return StringBuffer
     */
    StringBuffer toStringBuffer() {
        StringBuffer sb = new StringBuffer();
        sb.ensureCapacity(sizeOf());
        sb.append(length);
        super.toStringBuffer(sb);	/* set the length and id */
        sb.append(reqid);
        // magic holds a C unsigned short. SNACRM_MAGIC_NUMBER 48812 is stored as -16724 and is
        // shown as 48812 after the mask.
        sb.append(magic & 0xffff);		// make sure not negative
        sb.append(version);
        sb.append(verb);
        sb.append(flags);
        sb.append(parm);

        return sb;
    }

    /**
     * <PRE>
     * Print all members' values   
     * </PRE> 
     * @return each member of the header and its value
     */
    public String forDisplay() {
        StringBuffer sb = new StringBuffer();
        sb.append("SNA_STD_HDR.msgLen  = ");
        sb.append("0x" + Integer.toHexString(length));
        sb.append(" (" + Integer.toString(length) + ")");
        sb.append(crmapiConstants.LF);
        super.forDisplay(sb, "SNA_STD_HDR"); 
        sb.append("SNA_STD_HDR.reqid   = ");
        sb.append("0x" + Integer.toHexString(reqid));
        sb.append(crmapiConstants.LF);
        sb.append("SNA_STD_HDR.magic   = ");
        // Masked as in toStringBuffer, so magic is shown as an unsigned 16-bit value.
        sb.append("0x" + Integer.toHexString(magic&0xffff));
        sb.append(crmapiConstants.LF);
        sb.append("SNA_STD_HDR.version = ");
        sb.append("0x" + Integer.toHexString(version));
        sb.append(crmapiConstants.LF);
        sb.append("SNA_STD_HDR.verb    = ");
        sb.append(crmapiVerb.toString(verb));
        sb.append(crmapiConstants.LF);
        sb.append("SNA_STD_HDR.flags   = ");
        // A flags value with none of the known bits set is shown as an empty string.
        sb.append(crmapiFlags.toString(flags));
        sb.append(crmapiConstants.LF);
        sb.append("SNA_STD_HDR.parm    = ");
        sb.append("0x" + Integer.toHexString(parm));
        sb.append(crmapiConstants.LF);
        return sb.toString();
    }

    /**
     * set the length of the request,  1st in msg
     * @param len to be set value
     */
    void setLength(int len) {
    	length = len;
    }
    
    /**
    * get the length of the request, 1st in msg
    * @return the length
    */
    int getLength() {
    	return length;
    }
    
    /**
     * set the request id 
     * @param reqid to be set value
     */
    void setReqid(int reqid) {
    	this.reqid = reqid;
    }
    
    /**
     * get the request id
     * @return the request id 
     */
    int getReqid() {
    	return reqid;
    }
    
    /**
     * set the magic 
     * @param magic to be set value
     */
    void setMagic(short magic) {
    	this.magic = magic;
    }
    
    /**
     * get the magic value
     * @return the magic
     */
    short getMagic() {
    	return magic;
    }
    
    /**
     * set the version 
     * @param version to be set value
     */
    void setVersion(short version) {
    	this.version = version;
    }
    
    /**
     * get the version value
     * @return the version
     */
    short getVersion() {
    	return version;
    }
    
    /**
     * set the verb 
     * @param verb to be set value
     */
    void setVerb(short verb) {
    	this.verb = verb;
    }
    
    /**
     * get the verb value
     * @return the verb
     */
    short getVerb() {
    	return verb;
    }
    
    /**
     * set the flags 
     * @param flags to be set value
     */
    void setFlags(short flags) {
    	this.flags = flags;
    }
    
    /**
     * get the flags value
     * @return the flags
     */
    short getFlags() {
    	return flags;
    }
    
    /**
     * set the parm 
     * @param parm to be set value
     */
    void setParm(int parm) {
    	this.parm = parm;
    }
    
    /**
     * get the parm value
     * @return the parm
     */
    int getParm() {
    	return parm;
    }
}
