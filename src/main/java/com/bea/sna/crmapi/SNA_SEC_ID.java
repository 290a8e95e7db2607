package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implements the following C typedef:<br>
 * <i>(Note that we use Bean design pattern so this class
 * uses accessor methods instead of public member variables.)</i><br>
 * <pre>
 * typedef struct sna_sec_id
 * {
 *     struct sna_msg_prefix cprefix;
 *     char userid[9]; 
 *     char passwd[9]; 
 * } SNA_SEC_ID;
 * </pre>
 */
class SNA_SEC_ID extends crmapiMsgSegment
{
    // This is captured by "ident" or "what" commands using the 2 chars "@(#)"
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_SEC_ID.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /**
     * Both arrays stay 9 bytes wide, as char[9] in the C struct. The setters copy into them and
     * never replace them.
     */
    private byte[] userid = new byte[9];
    /**
     * sizeOf counts these two fields as 18 bytes (9 + 9). The total with the prefix rounds up to a
     * multiple of 4, so 38 becomes 40.
     */
    private byte[] passwd = new byte[9];

    // Calculates the sizeof() the structure (in bytes)
    int sizeOf()
    {
        // Calculate the subtotal of this segment
        int ss = 18;

        // Return the accumulated value of all segments
        return ((super.sizeOf() + ss + 3) / 4) * 4;  // round up to nearest multiple of 4
    }

    SNA_SEC_ID()
    {
        super(CRMAPI_SEGID_SECURITY_ID);      // Will set the msg_type too
    }

    /**
     * Writes the prefix, then both 9-byte fields, then zero bytes until exactly sizeOf() bytes
     * have gone out.
     */
    public void writeToStream(DataOutputStream out)
    {
        int nbrBytesLeft = sizeOf();
        try
        {
            // writeToStream super class first
            super.writeToStream(out);

            // Each write below subtracts its own length, so what is left at the end is the
            // padding.
            nbrBytesLeft -= sizeOfPrefix();

            out.write(toEncode(userid));      nbrBytesLeft -= userid.length;
            out.write(toEncode(passwd));      nbrBytesLeft -= passwd.length;


            // fill in PAD bytes
            if ( nbrBytesLeft > 0 )
            {
                byte[] rsvdBytes = new byte[nbrBytesLeft];    // all null bytes
                out.write(rsvdBytes);
            }
        }
        catch (IOException ex)
        {
            // Unlikely to happen--just eat it
        }
    }

    /**
     * The prefix has already been consumed. This reads exactly 9 bytes per field, userid first, in
     * the same order the write uses.
     */
    public void readFromStream(DataInputStream in)
    {
        try
        {
            //
            // Note:  the super class, crmapiMsgSegment, reads the prefix
            //        bytes for this class!
            //

            byte[] b;

            // **************************
            // userid
            // **************************
            b = new byte[userid.length];
            // readFully throws EOFException if the stream ends early, and that surfaces below as a
            // RuntimeException.
            in.readFully(b); setUserId(toLocal(b));      // convert from ebcdic

            // **************************
            // passwd
            // **************************
            b = new byte[passwd.length];
            in.readFully(b); setPassword(toLocal(b));      // convert from ebcdic
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    StringBuffer toStringBuffer()
    {
        StringBuffer b = new StringBuffer();
        b.ensureCapacity(sizeOf());

        super.toStringBuffer(b);

        b.append(userid);
        b.append(passwd);
        return b;
    }

    public String forDisplay()
    {
        StringBuffer b = new StringBuffer();

        super.forDisplay(b, "SNA_SEC_ID");
        // trim() strips NUL padding along with spaces. A field of only NULs or blanks therefore
        // shows as empty, and for the password the mask is left off.
        b.append("SNA_SEC_ID.userid    = "); b.append( (new String(userid)).trim());  b.append(crmapiConstants.LF);
        // the password itself is never shown
        b.append("SNA_SEC_ID.passwd    = "); b.append( (new String(passwd)).trim().length() > 0 ? "********" : "");  b.append(crmapiConstants.LF);

        return b.toString();
    }
       

    // userid is in bytes
    void setUserId(String user)
    {
        // Copies the bytes in the platform default charset into the 9-byte field. A longer value
        // makes the first copy throw, and the retry keeps only its first 9 bytes. A shorter value
        // overwrites only the leading bytes and leaves the rest as they were. A null argument is
        // not caught.
        try
        {
            System.arraycopy(user.getBytes(), 0, userid, 0, user.getBytes().length);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            try
            {
                System.arraycopy(user.getBytes(), 0, userid, 0, userid.length);
            }
            catch (ArrayIndexOutOfBoundsException e2)
            {
            }
            // else use default
        }
    }

    // userid is in bytes
    void setUserId(byte[] user)
    {
        // Same rules as the String form: more than 9 bytes are cut to 9, and fewer leave the
        // trailing bytes untouched.
        try
        {
            System.arraycopy(user, 0, userid, 0, user.length);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            try
            {
                System.arraycopy(user, 0, userid, 0, userid.length);
            }
            catch (ArrayIndexOutOfBoundsException e2)
            {
            }
            // else use default
        }
    }

    /**
     * Returns the field itself, so changes a caller makes to the array alter what writeToStream
     * sends.
     */
    byte[] getUserid() { return(userid); }

    // password is in bytes
    void setPassword(String pwd)
    {
        try
        {
            System.arraycopy(pwd.getBytes(), 0, passwd, 0, pwd.getBytes().length);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            try
            {
                System.arraycopy(pwd.getBytes(), 0, passwd, 0, passwd.length);
            }
            catch (ArrayIndexOutOfBoundsException e2)
            {
            }
            // else use default
        }
    }

    // password is in bytes
    void setPassword(byte[] pwd)
    {
        try
        {
            System.arraycopy(pwd, 0, passwd, 0, pwd.length);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            try
            {
                System.arraycopy(pwd, 0, passwd, 0, passwd.length);
            }
            catch (ArrayIndexOutOfBoundsException e2)
            {
            }
            // else use default
        }
    }

    /**
     * Like getUserid, this is the live array, not a copy.
     */
    byte[] getPassword() { return(passwd); }

}
