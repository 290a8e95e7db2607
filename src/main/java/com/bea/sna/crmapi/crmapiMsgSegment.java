package com.bea.sna.crmapi;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * This class defines the overall crmapi message segment layout.
 * All segments share this common header.
 *
 * <h2> Segment Layout </h2>
 * <pre>
 * segLength         - Segment length
 * segID             - Segment identifier
 * segRsvd           - Reserved
 * </pre>
 *
 */
abstract class crmapiMsgSegment 
{
    private final static String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/crmapiMsgSegment.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    ///////////////////
    // Public constants
    ///////////////////
    public static final int CRMAPI_SEGID_HEADER         = 0x7E71;
    public static final int CRMAPI_SEGID_SIGNON         = 0x7E72;
    public static final int CRMAPI_SEGID_LLE            = 0x7E73;
    public static final int CRMAPI_SEGID_CHALRESP       = 0x7E74;
    public static final int CRMAPI_SEGID_STACK_CONFIG   = 0x7E75;
    public static final int CRMAPI_SEGID_LINK_CONFIG    = 0x7E76;
    public static final int CRMAPI_SEGID_LINK_STATUS    = 0x7E77;
    public static final int CRMAPI_SEGID_LOG_DATA		= 0x7E78;
    public static final int CRMAPI_SEGID_SECURITY_ID	= 0x7E79;
    public static final int CRMAPI_SEGID_TCTXT			= 0x7E7A;
    public static final int CRMAPI_SEGID_SERVICE_ID		= 0x7E7B;
    public static final int CRMAPI_SEGID_APPL_DATA		= 0x7E7C;
    public static final int CRMAPI_SEGID_EVENT	 		= 0x7E7D;

    /**
     * Charset name for the wire side of toEncode and toLocal. Java accepts "ASCII" as an alias for
     * US-ASCII.
     */
    private static final String CRMAPI_ENCODING  = "ASCII";


    /////////////////////////////
    // Protected Instance Variables
    /////////////////////////////
    protected int segLength;
    protected int segID;
    protected int segRsvd;

    //////////////////
    // Abstract Methods
    //////////////////
    abstract StringBuffer   toStringBuffer();
    abstract String         forDisplay();

    ///////////////////////////
    // Construction/Destruction
    ///////////////////////////

    /**
     * Construct a crmapiMsgSegment.
     */
    public crmapiMsgSegment(int segID)
    {
        // segLength and segRsvd start at zero. They stay zero until a subclass or readFromStream
        // sets them.
        this.segID         = segID;
        this.segLength = 0;
        this.segRsvd   = 0;
    }

    ////////////////
    // Public  Methods
    ////////////////

    /**
     * Return the size of this segment.
     *
     * @return the size of this segment.
     */
    int sizeOf()
    {
        return sizeOfPrefix(); //All crmapiMsgSegment's are okay to default to the prefix's size.
    }

    /**
     * Return the prefix size of this segment.
     *
     * @return the prefix size of this segment.
     */
    public static int sizeOfPrefix()
    {
        // int length + short id + short reserved
        return 8;
    }

    /**
     * Get the string representation of this object.
     */
    public String   toString()
    {
        return toStringBuffer().toString();
    }

    /**
     * Converts an instance to Hex-string. 
     * This is helpful in trace/log.
     * @return a Hex-string representation of an instance.
     */
    public String  toHexString()
    {
    	StringBuffer sb= new StringBuffer(); 
    	// sizeOf only sets the starting capacity here. The stream grows if writeToStream writes
    	// more than that.
    	ByteArrayOutputStream baos = new ByteArrayOutputStream(this.sizeOf());
    	this.writeToStream(new DataOutputStream(baos));
    	byte [] bytes = baos.toByteArray();
    	
    	for (int i=0; i< bytes.length; i++) {
            // Each byte is masked to 0..255 and padded to two lowercase hex digits. For example, a
            // header segment with length 8 prints as "00000008" then "7e71" then "0000".
            sb.append((bytes[i] & 0xFF) <= 0xF ? "0"+Integer.toHexString(bytes[i] &0xFF) : Integer.toHexString(bytes[i] &0xFF)); 
        }
        return sb.toString();
    }

    public String crmapiEncode() 
    {
    	return CRMAPI_ENCODING;
    }
    
	/**
	 * The bytes are decoded with the platform default charset, then re-encoded as ASCII.
	 * Characters ASCII cannot hold come out as '?'.
	 */
	public byte[] toEncode(byte[] data) throws UnsupportedEncodingException
	{
		return (new String(data)).getBytes(crmapiEncode());
	}    
	
	/**
	 * This reverses toEncode. Bytes above 0x7F are not valid ASCII and decode to the Unicode
	 * replacement character before conversion to the default charset.
	 */
	public byte[] toLocal(byte[] data) throws UnsupportedEncodingException
	{
		return (new String(data, crmapiEncode())).getBytes();
	}
	
    /**
     * Write the segment to a data output stream.
     */
    public void writeToStream(DataOutputStream os)
    {
        try
        {
            // Wire order is a 4-byte big-endian length, a 2-byte ID and a 2-byte reserved field.
            // That is 8 bytes, which must match sizeOfPrefix.
            os.writeInt(segLength);
            os.writeShort(segID);
            os.writeShort(segRsvd);
        }
        catch (IOException ioe)
        {
            // The IOException is wrapped in an unchecked exception, so callers of writeToStream
            // need no throws clause.
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Read the segment from a data input stream.
     */
    public void readFromStream(DataInputStream is)
    {
        try
        {
            setSegLength(is.readInt());
            // readShort sign-extends, so an ID of 0x8000 or above would become negative. The
            // CRMAPI IDs 0x7E71..0x7E7D are below that and read back unchanged.
            setSegID(is.readShort());
            setSegRsvd(is.readShort());
        }
        catch (IOException ioe)
        {
            throw new RuntimeException(ioe);
        }
    }

    ////////////////
    // Display Methods
    ////////////////
    public void toStringBuffer(StringBuffer dap)
    {
        // Values are appended in decimal with no separators. For example, 8, 0x7E71 and 0 give
        // "8323690".
        dap.append(segLength);
        dap.append(segID);
        dap.append(segRsvd);
    }

    public void forDisplay(StringBuffer dap, String name)
    {
        dap.append(name+".segLength = ");
        dap.append("0x"+Integer.toHexString(segLength));
                dap.append(" ("+Integer.toString(segLength)+")");
                dap.append(crmapiConstants.LF);

        dap.append(name+".segID     = ");
        // The 0xFFFF mask undoes sign extension from readShort, so the ID shows as four hex
        // digits.
        dap.append("0x"+Integer.toHexString(segID & 0xFFFF));
                dap.append(crmapiConstants.LF);

        dap.append(name+".segRsvd   = ");
        dap.append("0x"+Integer.toHexString(segRsvd & 0xFFFF));
                dap.append(crmapiConstants.LF);
    }

    void setSegLength(int value)
    {
        segLength = value;
    }

    int getSegLength()
    {
        return segLength;
    }

    void setSegID(int value)
    {
        segID = value;
    }

    int getSegID()
    {
        return segID;
    }

    void setSegRsvd(int value)
    {
        segRsvd = value;
    }

    int getSegRsvd()
    {
        return segRsvd;
    }

}
