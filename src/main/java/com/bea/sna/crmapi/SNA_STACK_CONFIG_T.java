package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Implements the following C typedef:<br>
 * <i>(Note that we use Bean design pattern so this class
 * uses accessor methods instead of public member variables.)</i><br>
 * <pre>
 * typedef struct sna_stack_config
 * {
 *     struct sna_msg_prefix cprefix;
 *     char stackref[31];         // ALIAS NAME
 *     char lcllu[9];             // actual Local LU name
 *     char stacktype[9];         // LOCAL or HOST
 *     char localtpn[65];         // local TPN
 *     char stackparms[129];      // stack specific parms
 * } SNA_STACK_CONFIG_T;
 * </pre>
 */
class SNA_STACK_CONFIG_T extends crmapiMsgSegment
{
    // This is captured by "ident" or "what" commands using the 2 chars "@(#)"
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_STACK_CONFIG_T.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

    /**
     * sizeOf sums the five widths, 31 + 9 + 9 + 65 + 129 = 243. With the prefix the total rounds
     * up to a multiple of 4, so 263 becomes 264.
     */
    private byte[] stackref;                 // as uchar[31]
    private byte[] lcllu;                    // as uchar[9]
    private byte[] stacktype;                // as uchar[9]
    private byte[] localtpn;                 // as uchar[65]
    private byte[] stackparms;               // as uchar[129]

    // Calculates the sizeof() the structure (in bytes)
    int sizeOf()
    {
        // Calculate the subtotal of this segment
        int ss = getStackRefLen() + getLclLuLen() + getStackTypeLen() + getLocalTpnLen() + getStackParmsLen();

        // Return the accumulated value of all segments
        return ((super.sizeOf() + ss + 3) / 4) * 4;  // round up to nearest multiple of 4
    }

    /**
     * The Len getters read these widths back, so sizeOf and both stream methods follow them.
     * Changing one changes the wire layout.
     */
    SNA_STACK_CONFIG_T()
    {
        super(CRMAPI_SEGID_STACK_CONFIG);      // Will set the msg_type too

        stackref = new byte[31];
        lcllu = new byte[9];
        stacktype = new byte[9];
        localtpn = new byte[65];
        stackparms = new byte[129];
    }

    /**
     * Fields go out in struct order, each at its full width, and NUL padding then fills to
     * sizeOf().
     */
    public void writeToStream(DataOutputStream out)
    {
        int nbrBytesLeft = sizeOf();
        try
        {
            // writeToStream super class first
            super.writeToStream(out);

            nbrBytesLeft -= sizeOfPrefix();

            out.write(toEncode(getStackRef())); nbrBytesLeft -= getStackRefLen();
            out.write(toEncode(getLclLu())); nbrBytesLeft -= getLclLuLen();
            out.write(toEncode(getStackType())); nbrBytesLeft -= getStackTypeLen();
            out.write(toEncode(getLocalTpn())); nbrBytesLeft -= getLocalTpnLen();
            out.write(toEncode(getStackParms())); nbrBytesLeft -= getStackParmsLen();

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
     * The prefix has already been consumed, and fields are read in the order writeToStream wrote
     * them. readFully throws EOFException on a short stream, and it is rethrown as a
     * RuntimeException.
     */
    public void readFromStream(DataInputStream in)
    {
        byte[] b = null;   // for reading bytes

        try
        {
            //
            // Note:  the super class, crmapiMsgSegment, reads the prefix
            //        bytes for this class!
            //

            // **************************
            // stackref
            // **************************
            b = new byte[ getStackRefLen() ];
            // Reading into a scratch array keeps the field's own width, and the setter copies the
            // converted bytes in.
            in.readFully(b); setStackRef(toLocal(b));  // convert from ebcdic

            // **************************
            // lcllu
            // **************************
            b = new byte[ getLclLuLen() ];
            in.readFully(b); setLclLu(toLocal(b));  // convert from ebcdic

            // **************************
            // stacktype
            // **************************
            b = new byte[ getStackTypeLen() ];
            in.readFully(b); setStackType(toLocal(b));  // convert from ebcdic

            // **************************
            // localtpn
            // **************************
            b = new byte[ getLocalTpnLen() ];
            in.readFully(b); setLocalTpn(toLocal(b));  // convert from ebcdic

            // **************************
            // stackparms
            // **************************
            b = new byte[ getStackParmsLen() ];
            in.readFully(b); setStackParms(toLocal(b));  // convert from ebcdic
        }
        catch (IOException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Each field's raw bytes, NULs included, are joined without separators and decoded in the
     * platform default charset.
     */
    public StringBuffer toStringBuffer()
    {
        StringBuffer b = new StringBuffer();
        b.ensureCapacity(sizeOf());

        super.toStringBuffer(b);

        b.append(new String(getStackRef(), 0, getStackRefLen()));
        b.append(new String(getLclLu(), 0, getLclLuLen()));
        b.append(new String(getStackType(), 0, getStackTypeLen()));
        b.append(new String(getLocalTpn(), 0, getLocalTpnLen()));
        b.append(new String(getStackParms(), 0, getStackParmsLen()));
        return b;
    }

    public String forDisplay()
    {
        StringBuffer b = new StringBuffer();
        b.ensureCapacity(sizeOf());

        super.forDisplay(b, "SNA_STACK_CONFIG_T");

        // trim() drops NUL padding and blanks, so an unset field shows as empty.
        b.append("SNA_STACK_CONFIG_T.stackref   = "); b.append((new String( getStackRef() )).trim()); b.append(crmapiConstants.LF);
        b.append("SNA_STACK_CONFIG_T.lcllu      = "); b.append((new String( getLclLu() )).trim()); b.append(crmapiConstants.LF);
        b.append("SNA_STACK_CONFIG_T.stacktype  = "); b.append((new String( getStackType() )).trim()); b.append(crmapiConstants.LF);
        b.append("SNA_STACK_CONFIG_T.localtpn   = "); b.append((new String( getLocalTpn() )).trim()); b.append(crmapiConstants.LF);
        b.append("SNA_STACK_CONFIG_T.stackparms = "); b.append((new String( getStackParms() )).trim()); b.append(crmapiConstants.LF);

        return b.toString();
    }


    /**
     * Copies into the fixed 31-byte field. Longer input makes the first copy throw, and the retry
     * keeps the first 31 bytes. Shorter input overwrites only the leading bytes. A null argument
     * is not caught. The other setters here follow the same rule at their own widths.
     */
    public void setStackRef(byte[] sr) {
        try {
            System.arraycopy(sr, 0, stackref, 0, sr.length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(sr, 0, stackref, 0, stackref.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    /**
     * Takes the bytes in the platform default charset, then applies the same truncation.
     */
    public void setStackRef(String sr) {
        try {
            System.arraycopy(sr.getBytes(), 0, stackref, 0, sr.getBytes().length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(sr.getBytes(), 0, stackref, 0, stackref.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    /**
     * Returns the field itself, not a copy; the other getters here do the same.
     */
    public byte[] getStackRef() {
        return (stackref);
    }

    public int getStackRefLen() {
        return(stackref.length);    // which should be 31
    }

    public void setLclLu(byte[] b) {
        try {
            System.arraycopy(b, 0, lcllu, 0, b.length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b, 0, lcllu, 0, lcllu.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public void setLclLu(String b) {
        try {
            System.arraycopy(b.getBytes(), 0, lcllu, 0, b.getBytes().length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b.getBytes(), 0, lcllu, 0, lcllu.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public byte[] getLclLu() {
        return (lcllu);
    }

    public int getLclLuLen() {
        return(lcllu.length);    // which should be 9
    }

    public void setStackType(byte[] b) {
        try {
            System.arraycopy(b, 0, stacktype, 0, b.length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b, 0, stacktype, 0, stacktype.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public void setStackType(String b) {
        try {
            System.arraycopy(b.getBytes(), 0, stacktype, 0, b.getBytes().length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b.getBytes(), 0, stacktype, 0, stacktype.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public byte[] getStackType() {
        return (stacktype);
    }

    public int getStackTypeLen() {
        return(stacktype.length);    // which should be 9
    }

    public void setLocalTpn(byte[] b) {
        try {
            System.arraycopy(b, 0, localtpn, 0, b.length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b, 0, localtpn, 0, localtpn.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public void setLocalTpn(String b) {
        try {
            System.arraycopy(b.getBytes(), 0, localtpn, 0, b.getBytes().length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b.getBytes(), 0, localtpn, 0, localtpn.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public byte[] getLocalTpn() {
        return (localtpn);
    }

    public int getLocalTpnLen() {
        return(localtpn.length);    // which should be 65
    }

    public void setStackParms(byte[] b) {
        try {
            System.arraycopy(b, 0, stackparms, 0, b.length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b, 0, stackparms, 0, stackparms.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public void setStackParms(String b) {
        try {
            System.arraycopy(b.getBytes(), 0, stackparms, 0, b.getBytes().length);
        } catch (ArrayIndexOutOfBoundsException e) {
            try {
                System.arraycopy(b.getBytes(), 0, stackparms, 0, stackparms.length);
            } catch (ArrayIndexOutOfBoundsException e2) {
            }
            // else use default
        }
    }

    public byte[] getStackParms() {
        return (stackparms);
    }

    public int getStackParmsLen() {
        return(stackparms.length);    // which should be 129
    }
}
