/*
 * Holds a sign-on message segment and converts it to and from its wire layout. writeToStream lets
 * the superclass write the prefix, then writes processId, startTime, sysType, applType, flag1,
 * rsvd1 and crmTctxt big-endian through DataOutputStream, then the four fixed-size name arrays
 * through toEncode, then zero pad bytes. readFromStream expects the superclass to have consumed
 * the prefix already and reads the same fields in the same order, passing each name array through
 * toLocal. toStringBuffer and forDisplay render the same state as a raw concatenation and as a
 * labelled listing.
 */
package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implements the following C typedef:<br>
 * <i>(Note that we use Bean design pattern so this class
 * uses accessor methods instead of public member variables.)</i><br>
 * <pre>
 * typedef struct sna_signon
 * {
 *     struct sna_msg_prefix cprefix;
 *     int32  processId;         // as usign
 *     int32  startTime;         // as usign
 *     uint16 sysType;           // as usigh16
 *     uint16 applType;
 *     uint16 flag1;
 *     uint16 rsvd1;
 *     int32  crmTctxt;
 *     char   groupName[32];
 *     char   encLibName[4];     // encoding library
 *     char   domainName[33];
 *     char   applName[33];   // logical name
 * } SNA_SIGNON_T;
 * </pre>
 */
class SNA_SIGNON_T extends crmapiMsgSegment
{
    // This is captured by "ident" or "what" commands using the 2 chars "@(#)"
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_SIGNON_T.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    private int  processId;                 // as usig32
    private int  startTime;                 // as usig32
    private short sysType;                  // as usigh16
    private short applType;                 // as usigh16
    private short flag1;                    // flag
    private short rsvd1;                    // filler
    /**
     * The four name buffers are allocated once in the constructor at 32, 4, 33 and 33 bytes; their
     * current lengths size the reads in readFromStream, and the writer subtracts matching
     * constants.
     */
    private byte[] groupName;               // as uchar[32]
    private byte[] encLibName;              // as uchar[4]
    private byte[] domainName;              // as uchar[ 33 ]
    private byte[] applName;                // as uchar[ 33 ]
    /**
     * Stays zero unless setCrmTctxt is called or a read replaces it.
     */
    private int crmTctxt = 0;

    // Calculates the sizeof() the structure (in bytes)
    int sizeOf()
    {
        // Calculate the subtotal of this segment
        int ss = 12 + 8 + 32 + 4 + 33 + 33;

        // Return the accumulated value of all segments
        return ((super.sizeOf() + ss + 3) / 4) * 4;  // round up to nearest multiple of 4
    }

    SNA_SIGNON_T()
    {
        super(CRMAPI_SEGID_SIGNON);      // Will set the msg_type too

        groupName = new byte[ 32 ];
        encLibName = new byte[ 4 ];
        // Without this, a segment written before any setEncLibName call would carry four zero
        // bytes here instead of four blanks.
        setEncLibName("    ");
        applName = new byte[ 33 ];
        domainName = new byte[ 33 ];
    }

    public void writeToStream(DataOutputStream out)
    {
        // sizeOf() is the superclass size plus the 122 field bytes, rounded up to a multiple of 4.
        // For example, 150 would become 152. Each write below subtracts its width, so whatever
        // remains is padding.
        int nbrBytesLeft = sizeOf();
        try
        {
            // writeToStream super class first
            super.writeToStream(out);

            // The prefix was just written by super.writeToStream, so its size is taken off before
            // the fields are counted.
            nbrBytesLeft -= sizeOfPrefix();

            out.writeInt( getProcessId() );  nbrBytesLeft -= 4;
            out.writeInt( getStartTime() );  nbrBytesLeft -= 4;
            // getSysType returns an int, but writeShort keeps only the low 16 bits, so the short
            // read back by setSysType(in.readShort()) matches the stored value.
            out.writeShort( getSysType() );  nbrBytesLeft -= 2;
            out.writeShort( getApplType() );  nbrBytesLeft -= 2;
            out.writeShort( getFlag1() );  nbrBytesLeft -= 2;
            out.writeShort( getRsvd1() );  nbrBytesLeft -= 2;
            out.writeInt( getCrmTctxt() );  nbrBytesLeft -= 4;
            // The constants subtracted here must match the array lengths set in the constructor,
            // or the pad count will be wrong.
            out.write(toEncode( getGroupName() )); nbrBytesLeft -= 32;
            out.write(toEncode( getEncLibName() )); nbrBytesLeft -= 4;
            out.write(toEncode( getDomainName() )); nbrBytesLeft -= 33;
            out.write(toEncode( getApplName() )); nbrBytesLeft -= 33;

            // fill in PAD bytes
            if ( nbrBytesLeft > 0 )
            {
                // A new Java byte array is zero-filled, so the padding goes out as zero bytes.
                byte[] rsvdBytes = new byte[nbrBytesLeft];    // all null bytes
                out.write( rsvdBytes );
            }
        }
        catch (IOException ex)
        {
            // Unlikely to happen--just eat it
        }
    }

    public void readFromStream(DataInputStream in)
    {
        byte[] b = null;

        try
        {
            //
            // Note:  the super class, crmapiMsgSegment, reads the prefix
            //        bytes for this class!
            //

            // **************************
            // process_id
            // **************************
            setProcessId(in.readInt());

            // **************************
            // start_time
            // **************************
            setStartTime(in.readInt());

            // **************************
            // sysType
            // **************************
            setSysType(in.readShort());

            // **************************
            // applType
            // **************************
            setApplType(in.readShort());

            // **************************
            // flag1
            // **************************
            setFlag1(in.readShort());

            // **************************
            // rsvd1
            // **************************
            setRsvd1(in.readShort());

            // **************************
            // crmTctxt
            // **************************
            setCrmTctxt( in.readInt() );

            // **************************
            // groupName
            // **************************
            groupName = new byte[ getGroupNameLen() ];
            // The raw bytes are read into a freshly sized buffer. The toLocal result is then
            // copied back over that same buffer from index 0.
            in.readFully(groupName); setGroupName(toLocal(groupName));  // convert from ebcdic

            // **************************
            // encLibName
            // **************************
            encLibName = new byte[ getEncLibNameLen() ];
            in.readFully(encLibName); setEncLibName(toLocal(encLibName));  // convert from ebcdic

            // **************************
            // domainName
            // **************************
            domainName = new byte[ getDomainNameLen() ];
            // Only setDomainName caps the copy, at 33 bytes through Math.min. The other name
            // setters copy the full source length.
            in.readFully(domainName); setDomainName(toLocal(domainName));  // convert from ebcdic

            // **************************
            // applName
            // **************************
            applName = new byte[ getApplNameLen() ];
            in.readFully(applName); setApplName(toLocal(applName));  // convert from ebcdic
        }
        catch (IOException ex)
        {
            // Do not let a partially read message pass as complete
            throw new RuntimeException("SNA_SIGNON_T read failed", ex);
        }
    }

    /**
     * Numbers are appended as decimal text with no separators. Each name is appended at its full
     * buffer length, including any zero or leftover bytes, decoded with the platform charset.
     */
    StringBuffer toStringBuffer()
    {
        StringBuffer b = new StringBuffer();
        b.ensureCapacity(sizeOf());

        super.toStringBuffer(b);

        b.append(getProcessId());
        b.append(getStartTime());
        b.append(getSysType());
        b.append(getApplType());
        b.append(getFlag1());
        b.append(getRsvd1());
        b.append(getCrmTctxt());
        b.append(new String(getGroupName(), 0, getGroupNameLen()));
        b.append(new String(getEncLibName(), 0, getEncLibNameLen()));
        b.append(new String(getDomainName(), 0, getDomainNameLen()));
        b.append(new String(getApplName(), 0, getApplNameLen()));
        return b;
    }

    public String forDisplay()
    {
        StringBuffer b = new StringBuffer();

        super.forDisplay(b, "SNA_SIGNON_T");

        // processId, startTime and crmTctxt are shown as unmasked 32-bit hex.
        b.append("SNA_SIGNON_T.processId    = ");  b.append("0x"+Integer.toHexString(getProcessId())); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.startTime    = ");  b.append("0x"+Integer.toHexString(getStartTime())); b.append(crmapiConstants.LF);
        // getSysType sign-extends the short, so the mask keeps the display to 16 bits. For
        // example, a stored -1 shows as 0xffff rather than 0xffffffff.
        b.append("SNA_SIGNON_T.sysType      = ");  b.append("0x"+Integer.toHexString(getSysType() & 0x0000ffff)); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.flag1        = ");  b.append(formatFlag1()); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.rsvd1        = ");  b.append("0x"+Integer.toHexString(getRsvd1() & 0x0000ffff)); b.append(crmapiConstants.LF);
        // trim() removes leading and trailing characters at or below a space, which includes zero
        // bytes, so unused buffer space does not show.
        b.append("SNA_SIGNON_T.groupName    = ");  b.append((new String(getGroupName())).trim()); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.crmTctxt     = ");  b.append("0x"+Integer.toHexString(getCrmTctxt())); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.encLibName   = ");  b.append((new String(getEncLibName())).trim()); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.applType     = ");  b.append(this.formatApplType()); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.domainName   = ");  b.append((new String(getDomainName())).trim()); b.append(crmapiConstants.LF);
        b.append("SNA_SIGNON_T.applName     = ");  b.append((new String(getApplName())).trim()); b.append(crmapiConstants.LF);
        b.append(crmapiConstants.LF);

        return b.toString();
    }

    /**
     * Each set bit adds ", NAME", and then the first two characters are dropped. With flag1 =
     * 0x0003, ", NO_CONFIG, STARTUP_DELAY" becomes "NO_CONFIG, STARTUP_DELAY". With no known bit
     * set, delete(0, 2) on an empty buffer leaves "". Any other bits are not reported.
     */
    private String formatFlag1()
    {
        StringBuffer s = new StringBuffer();

        if ( (flag1 & SNA_SIGNON_INFO_T.SIGNON_FLAG1_NO_CONFIG) != 0 ) s.append(", NO_CONFIG");
        if ( (flag1 & SNA_SIGNON_INFO_T.SIGNON_FLAG1_STARTUP_DELAY) != 0 ) s.append(", STARTUP_DELAY");
        s.delete( 0, 2 );  // remove the leading ", "
        return(s.toString());
    }

    /**
     * Matches applType against the SNA_SIGNON_INFO_T codes 1 to 4, and any other value shows as
     * "???".
     */
    private String formatApplType()
    {
        if ( applType == SNA_SIGNON_INFO_T.APPL_TYPE_CRM ) return("CRM");
        else if ( applType == SNA_SIGNON_INFO_T.APPL_TYPE_JAM ) return("JAM");
        else if ( applType == SNA_SIGNON_INFO_T.APPL_TYPE_CONSOLE ) return("CONSOLE");
        else if ( applType == SNA_SIGNON_INFO_T.APPL_TYPE_COMMAND ) return("COMMAND");
        else return("???");
    }

    void setProcessId(int i) { this.processId = i; }
    int getProcessId() { return processId; }
    int getProcessIdLen() { return 4; }

    void setStartTime(int i) { this.startTime = i; }
    int getStartTime() { return startTime; }
    int getStartTimeLen() { return 4; }

    void setCrmTctxt(int i) { this.crmTctxt = i; }  // default CRM txn id is zero (0)
    int getCrmTctxt() { return crmTctxt; }
    int getCrmTctxtLen() { return 4; }

    void setSysType(short i) { this.sysType = i; }
    /**
     * Widening a short to an int sign-extends it. forDisplay masks this value with 0xffff before
     * printing it.
     */
    int getSysType() { return sysType; }
    int getSysTypeLen() { return 4; }

    /**
     * The name setters copy from index 0 and never clear the buffer. A value shorter than the
     * buffer leaves the earlier tail bytes in place. A longer one makes System.arraycopy throw
     * ArrayIndexOutOfBoundsException.
     */
    void setGroupName(byte[] s) { System.arraycopy(s, 0, groupName, 0, s.length); }
    void setGroupName(String s) { System.arraycopy(s.getBytes(), 0, groupName, 0, s.getBytes().length); }
    byte[] getGroupName() { return groupName; }
    /**
     * readFromStream uses these length methods to size its reads, so they must stay equal to the
     * constructor sizes.
     */
    int getGroupNameLen() { return groupName.length; }

    void setEncLibName(byte[] s) { System.arraycopy(s, 0, encLibName, 0, s.length); }
    /**
     * The String form copies getBytes() in the platform default charset, so multi-byte characters
     * take more than one of the 4 slots.
     */
    void setEncLibName(String s) { System.arraycopy(s.getBytes(), 0, encLibName, 0, s.getBytes().length); }
    byte[] getEncLibName() { return encLibName; }
    int getEncLibNameLen() { return encLibName.length; }

    void setApplType(short i) { this.applType = i; }
    short getApplType() { return applType; }
    /**
     * These length methods report the 2-byte wire width of each short field.
     */
    short getApplTypeLen() { return 2; }

    void setFlag1(short i) { this.flag1 = i; }
    short getFlag1() { return flag1; }
    short getFlag1Len() { return 2; }

    void setRsvd1(short i) { this.rsvd1 = i; }
    short getRsvd1() { return rsvd1; }
    short getRsvd1Len() { return 2; }

    void setDomainName(byte[] s) { System.arraycopy(s, 0, domainName, 0, Math.min(s.length,33)); }
    /**
     * Delegates to the byte form, so the String is converted with the platform charset and then
     * capped at 33 bytes.
     */
    void setDomainName(String s) { setDomainName(s.getBytes()); }
    byte[] getDomainName() { return domainName; }
    int getDomainNameLen() { return domainName.length; }

    void setApplName(byte[] s) { System.arraycopy(s, 0, applName, 0, s.length); }
    void setApplName(String s) { System.arraycopy(s.getBytes(), 0, applName, 0, s.getBytes().length); }
    byte[] getApplName() { return applName; }
    int getApplNameLen() { return applName.length; }

}
