/*
 * Carries a link state change made of a state code, a sync-level code and a 31-byte link
 * reference. After the superclass prefix these are written as two shorts followed by the raw
 * reference bytes, and they are read back in the same order. Public constants give the known
 * codes, and the text methods turn codes into labels for display.
 */
package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SNA_LINK_STATUS extends crmapiMsgSegment {
  private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_LINK_STATUS.java,v 1.2 2014/04/22 09:37:57 jdoe Exp $";

  // Link States
  public static final short SNACRM_LINK_DOWN = 0;
  public static final short SNACRM_LINK_PENDING = 1;
  public static final short SNACRM_LINK_UP = 2;
  public static final short SNACRM_LINK_INOPERABLE = 4;

  // Link Sync Levels
  public static final short LINK_NON_TRANSACTIONAL = 0;
  public static final short LINK_TRANSACTIONAL_1PC = 1;
  public static final short LINK_TRANSACTIONAL_2PC = 2;

  private short newstate;
  private short synclevel;
  byte[] linkref = new byte[31];

  /**
   * The body adds 35 bytes: two shorts plus the 31-byte reference.
   */
  int sizeOf() {
    return super.sizeOf() + 2 + 2 + 31;
  }

  SNA_LINK_STATUS() {
    super(CRMAPI_SEGID_LINK_STATUS);
  }

  public void writeToStream(DataOutputStream msgout) {
    try {
      super.writeToStream(msgout);
      msgout.writeShort(newstate);
      msgout.writeShort(synclevel);
      msgout.write(toEncode(linkref));
    } catch (IOException e) {
    }
  }

  /**
   * Like the writer, reads only the body, in the order newstate, synclevel, linkref, so the stream
   * must already be past the prefix. An early end of stream surfaces as a RuntimeException.
   */
  public void readFromStream(DataInputStream msgin) {
    try {
      setNewState(msgin.readShort());
      setSyncLevel(msgin.readShort());
      byte[] b = new byte[31];
      msgin.readFully(b);
      setLinkref(new String(toLocal(b)));
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  StringBuffer toStringBuffer() {
    StringBuffer sBuf = new StringBuffer();
    sBuf.ensureCapacity(sizeOf());
    super.toStringBuffer(sBuf);
    sBuf.append(newstate);
    sBuf.append(synclevel);
    sBuf.append(new String(linkref, 0, linkref.length));
    return sBuf;
  }


  /* (non-Javadoc)
   * @see com.bea.sna.crmapi.crmapiMsgSegment#forDisplay()
   */
  public String forDisplay() {
    StringBuffer sBuf = new StringBuffer();
    sBuf.ensureCapacity(sizeOf());
    super.forDisplay(sBuf, "SNA_LINK_STATUS");
    sBuf.append("SNA_LINK_STATUS.newstate  = ");
    // Masking with 0xffff shows the short as unsigned, so -1 prints as 0xffff.
    sBuf.append("0x" + Integer.toHexString(newstate & 0xffff));
    sBuf.append(" (" + getLinkStateText(newstate) + ")");
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_STATUS.synclevel  = ");
    sBuf.append("0x" + Integer.toHexString(synclevel & 0xffff));
    sBuf.append(" (" + getSyncLevelText(synclevel) + ")");
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_STATUS.linkref   = ");
    sBuf.append(new String(linkref).trim());
    sBuf.append(crmapiConstants.LF);
    return sBuf.toString();
  }

  public short getNewState() {
    return newstate;
  }

  void setNewState(short newstate) {
    this.newstate = newstate;
  }

  public short getSyncLevel() {
    return synclevel;
  }

  void setSyncLevel(short synclevel) {
    this.synclevel = synclevel;
  }

  /**
   * Labels the stored state. Any code outside the four constants, such as 3, returns Unknown: 3.
   */
  public String getNewStateText() {
    switch (newstate) {
      case SNACRM_LINK_DOWN:
        return "Down";
      case SNACRM_LINK_PENDING:
        return "Pending";
      case SNACRM_LINK_UP:
        return "Up";
      case SNACRM_LINK_INOPERABLE:
        return "Inoperable";
      default:
        return "Unknown: " + newstate;
    }
  }

  /**
   * Labels the code passed in rather than the stored one; forDisplay passes the synclevel field.
   */
  public String getSyncLevelText(short synclevel) {
    switch (synclevel) {
      case LINK_NON_TRANSACTIONAL:
        return "Non-Transactional";
      case LINK_TRANSACTIONAL_1PC:
        return "Transactional - 1PC";
      case LINK_TRANSACTIONAL_2PC:
        return "Transactional - 2PC";
      default:
        return "synclevel(" + synclevel + ") unknown";
    }
  }

  /**
   * The string's bytes in the default charset must fit in 31, otherwise arraycopy throws. A
   * shorter value overwrites only its own length and leaves the later bytes as they were.
   */
  void setLinkref(String linkref) {
    System.arraycopy(linkref.getBytes(), 0, this.linkref, 0, linkref.getBytes().length);
  }

  /**
   * trim() removes the zero padding of the fixed field.
   */
  public String getLinkref() {
    return new String(linkref).trim();
  }

  /**
   * Used by forDisplay. Unlike getNewStateText, it prefixes each label with Link and leaves out
   * the value of an unknown code.
   */
  private String getLinkStateText(short state) {
    switch (state) {
      case SNA_LINK_STATUS.SNACRM_LINK_DOWN:
        return "Link Down";
      case SNA_LINK_STATUS.SNACRM_LINK_PENDING:
        return "Link Pending";
      case SNA_LINK_STATUS.SNACRM_LINK_UP:
        return "Link Up";
      case SNA_LINK_STATUS.SNACRM_LINK_INOPERABLE:
        return "Link Inoperable";
      default:
        return "Link Unknown";
    }
  }

}
