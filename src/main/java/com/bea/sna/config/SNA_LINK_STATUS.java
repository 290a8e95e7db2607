package com.bea.sna.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Link status message segment.
 * <ul>
 * <li> 0 : thru 1 : short : newstate : The new state of the link. </li>
 * <li> 2 : thru 32 : char : linkref : The name of the link segment that changes
 * state.</li>
 * </ul>
 */
public class SNA_LINK_STATUS extends crmapiMsgSegment
{
  private static final String ID =
   "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/SNA_LINK_STATUS.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

  // Output fields
  private short newstate;
  private StringBuffer linkref   = new StringBuffer();

  int sizeOf()
  {
    // Wire size: 2 bytes for newstate plus 31 for linkref, 2 + 31 = 33.
    return 33;
  }

  SNA_LINK_STATUS() {
    // Sized for a 31-byte link name; the buffer still grows if a longer name is set.
    linkref.ensureCapacity(31);
  }

   /**
   * Generates a byte[] for efficient transport.
   * <p>
   * @return  byte[] - The byte[] required to create this message part
   * for transport across the network.
   */
  public byte[] toByteArray() {
    ByteArrayOutputStream bio = new ByteArrayOutputStream(sizeOf());
    DataOutputStream out = new DataOutputStream(bio);
    byte[] rawStr;
    try {
      out.writeShort(newstate);
      rawStr = linkref.toString().getBytes();
      // The written length follows the default-charset bytes of linkref after toEncode. Nothing
      // here pads or cuts them to 31.
      out.write(toEncode(rawStr));
    } 
    catch (IOException sse) {
    }
    return bio.toByteArray();
  }
  
  /**
   * Initialize from a byte[] generated previously via a
   * <code>toByteArray</code> call.
   * <p>
   * @param   b byte[] - The array to initialize from.
   * @see     #toByteArray
   */
  void initFromByteArray(byte[] b) {
    ByteArrayInputStream bio = new ByteArrayInputStream(b);
    DataInputStream in = new DataInputStream(bio);
    try {
      setNewState(in.readShort());
      // Reads exactly sizeOf() - 2 = 31 bytes after the 2-byte state. If b is shorter, readFully
      // throws EOFException, which is caught; newstate is then already set but linkref is
      // unchanged.
      byte inbuf[] = new byte[sizeOf() - 2];
      in.readFully(inbuf);
     setLinkref(new String(toLocal(inbuf)));
    } catch (IOException ioe) {
    }
  }

  /**
   * Concatenates the fields into a StringBuffer.
   */
  StringBuffer toStringBuffer() {
    StringBuffer gsb = new StringBuffer();
    gsb.ensureCapacity(sizeOf());

    // Pull from fields in correct order
    gsb.append(newstate);
    // newstate is appended as decimal text, so this is not the wire form.
    gsb.append(linkref);
    return gsb;
  }

  /**
   * Generates a String including line termination characters
   * representing the SNA_LINK_STATUS in "human readable"
   * from.
   * <p>
   * @return  String - The human readable representation.
   */
  public String forDisplay() {
    StringBuffer gsb = new StringBuffer();

    gsb.ensureCapacity(sizeOf());

    gsb.append("SNA_LINK_STATUS" + ".newstate          = ");
    // The mask stops sign extension, so a newstate of -1 shows as 0xffff, not 0xffffffff.
    gsb.append("0x"+Integer.toHexString(newstate&0xFFFF));
    gsb.append("\n");
    gsb.append("SNA_LINK_STATUS" + ".linkref           = ");
    gsb.append(linkref.toString());
    gsb.append("\n");

    return gsb.toString();
  }

  /********************* Accessor Methods **********************/  

  /**
   * Sets the input fields of a link status message 
   * @param n short - The new state of the link. 
   */
  void setNewState(short n) {
    newstate = n;
  }

  /**
   * Returns the the new state of the link referenced by the message.
   * @return short - The new state of the link referenced by the message.
   */
  public short getNewState() {
    return(newstate);
  }

  /**
   * Sets the input fields of a link status message 
   * @param s String -  The link reference name
   */
  void setLinkref(String s) {
    // Clears the buffer first, so the call replaces the name rather than extending it.
    if (linkref.length() > 0) {
      linkref.setLength(0);
    }
    linkref.append(s);
  }

  /**
   * Returns the link reference name associated with this link status
   * message.
   * @return java.lang.String -  The link reference name in the message.
   */
  public String getLinkref() {
    return(linkref.toString());
  }

}
