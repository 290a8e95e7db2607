package com.bea.sna.crmapi;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/** 
 * Description: SNA transaction information    
 * <p>The class extends crmapiMsgSegment. The structure corresponds to <code>SNA_TRAN_INFO</code> in header file 
 * <code>crmapi.h</code>. 
 * <PRE>
 *	typedef struct
 *	{
 *		int32_t 	        tctxt;
 *		int32_t 	        blob_len;
 *		char		        blob[SIZE];
 *	} SNA_TRAN_INFO;
 * </PRE>		
 * The following Java<->C types are used in this request:   
 * <PRE>
 * 	 -------------------------------------   
 *    Java Type  |  C type                 
 * 	 -------------------------------------    
 *    int        |  int           
 *    String     |  char*           
 * 	 -------------------------------------   
 * </PRE> 
 * <p>The main methods:
 * <PRE>
 *    setXXX		 - Sets the values XXX.
 *    getXXX	 	 - Gets the value XXX.
 * </PRE>  
 * 
 */
public class SNA_TRAN_INFO extends crmapiMsgSegment {
	/**
	 * SNA_TRAN_INFO version ID
	 */
    static private final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_TRAN_INFO.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";
	
    /** transaction context number */
    private int tctxt;
    /** length of the blob area */
    private int blob_len;
    /** blob area containing encoded header */
    private String blob;

    /**
     * Default constructor to SNA_TRAN_INFO
     * 
     */
    public SNA_TRAN_INFO() {
    	super(CRMAPI_SEGID_TCTXT);	/* SNA_TRAN_INFO segment id */
 
    }
    
    /**
     * Returns the length of 2 int values with prefix
     * @return The length of instance 
     */
    int sizeOf() {
    	// Counts only the prefix, tctxt and blob_len. The blob bytes written after them are not
    	// included, and no 4-byte rounding is applied.
    	return super.sizeOf() +  		/* prefix and length */
          crmapiConstants.INTSZ * 2;     		/* tctxt & blob_len */
    }

    /**
     * writeToStream writes an instance of the structure to a stream.
     * <p>The first part is written by super. Then tctxt and blob_len
     * are written.<br>
     * If blob exists, encode it.<br>
     * Then write to output stream. 
     * @param out DataOutputStream where the data is written.
     */
    public void writeToStream(DataOutputStream out) {
        @SuppressWarnings("unused")
		byte[] encodedata = null;

        try {
            // The prefix comes first, then tctxt and blob_len. The reader takes exactly blob_len
            // bytes after these, so blob_len must equal the number of encoded blob bytes.
            super.writeToStream(out);
            out.writeInt(tctxt);
            out.writeInt(blob_len);
            
            if (blob != null) {
                // getBytes() uses the platform default charset. A null blob writes no bytes, which
                // matches the blob_len of 0 set by setBlob(null).
                out.write(toEncode(blob.getBytes()));
            }
        } catch (IOException e) {	/* should not occur with byte stream */
        }
    }
    
    /**
     * readFromStream reads an instance of the structure from a stream. 
     * <p>Reads tctxt and blob_len, then sets blob
     * to the decoded result.
     * @param in DataInputStream where the data is read.
     */
    public void readFromStream(DataInputStream in) {
        // Reading starts at tctxt, so the segment prefix must already have been read from the
        // stream.
        try {
        	/* tctxt */
        	setTctxt(in.readInt());
        	/* blob_len */
        	setBlobLen(in.readInt());
        	
        	/* read blob */
        	byte temp[] = readBlobBytes(in, getBlobLen());
        	// setBlob replaces blob_len with the char count of the decoded String. That equals the
        	// byte count read only when each byte decodes to one char.
        	setBlob(new String(toLocal(temp)));        	
        } catch (IOException e) {	/* truncated stream or invalid blob length */
        	// When this is thrown, tctxt and blob_len are already set and blob keeps its previous
        	// value.
        	throw new IllegalStateException("cannot read SNA_TRAN_INFO segment", e);
        }
    }

    /**
     * Reads len bytes from the stream, growing the buffer only as data arrives.
     * @param in DataInputStream where the data is read.
     * @param len number of bytes to read
     * @return the bytes read
     * @throws IOException if len is negative or the stream ends early
     */
    private static byte[] readBlobBytes(DataInputStream in, int len) throws IOException {
        // A negative length is rejected before anything is allocated.
        if (len < 0) {
            throw new IOException("invalid blob length: " + len);
        }
        // At most 4096 bytes are allocated up front, so a large declared length takes memory only
        // as data arrives. A len of 10000 is read in chunks of up to 4096, 4096 and 1808.
        int chunkSize = Math.min(len, 4096);
        ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = len;
        // read may return fewer bytes than asked, so the loop runs until len bytes are in. A len
        // of 0 skips the loop and returns an empty array.
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // If the stream ends before len bytes arrive, this is reported as EOFException.
            if (n < 0) {
                throw new EOFException();
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }

    /**
     * returns the instance structure as StringBuffer.
     * @return StringBuffer.
     */
    StringBuffer toStringBuffer() {
        StringBuffer sb = new StringBuffer();
        super.toStringBuffer(sb);
        sb.append(tctxt);
        sb.append(blob_len);

        return sb;
    }

    /**
     * Print all members' values.
     * @return each member of the SNA_TRAN_INFO and their value.
     */
    public String forDisplay() {
        StringBuffer sb = new StringBuffer();
        super.forDisplay(sb, "SNA_TRAN_INFO"); 
        sb.append("SNA_TRAN_INFO.tctx      = ");
        sb.append("0x" + Integer.toHexString(tctxt));
        sb.append(crmapiConstants.LF);
        sb.append("SNA_TRAN_INFO.blob_len  = ");
        sb.append("0x" + Integer.toHexString(blob_len));
        sb.append(crmapiConstants.LF);
        sb.append("SNA_TRAN_INFO.blob      = ");
        if (null == blob)
        	sb.append("**null**");
        else
        	sb.append(blob.toString());    
        sb.append(crmapiConstants.LF);
        return sb.toString();
    }
    
    /**
     * Sets the transaction context number 
     * @param tran set the transaction context number
     */
    public void setTctxt(int tran) {
    	tctxt = tran;
    }
    
    /**
     * Returns the transaction context number
     * @return the transaction context number
     */
    public int getTctxt() {
    	return tctxt;
    }
    
    /**
     * Sets the length of the blob area.
     * @param len Size of blob
     */
    public void setBlobLen(int len) {
    	blob_len = len;
    }
    
    /**
     * Return the length of the blob area.
     * @return The length of blob.
     */
    public int getBlobLen() {
    	return blob_len;
    }
    
    /**
     * Sets the blob area containing encoded header.
     * @param blob Blob area containing encoded header.
     */
    public void setBlob(String blob) {
    	this.blob = blob;
    	// blob_len follows the String's char count, or 0 for null.
    	if (this.blob != null)
    		blob_len = this.blob.length();
    	else
    		blob_len= 0;
    }
    
    /**
     * Returns the blob area containing encoded header.
     * @return The blob area containing encoded header.
     */
    public String getBlob() {
    	return blob;
    }

}
