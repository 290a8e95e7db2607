/*
 * Holds one link-configuration segment as fixed-width fields and converts it to and from a
 * fixed-layout binary body. writeToStream emits the superclass prefix, then fourteen fields in a
 * set order, then zero padding up to sizeOf(). readFromStream reads the same fields back in the
 * same order, using the array lengths as widths, so the two methods must change together. The
 * byte-array fields are fixed-size buffers: setters copy into them and getters hand out the
 * buffers themselves. toStringBuffer and forDisplay render the same fields, one as a flat string
 * and the other as a labelled listing with one field per line.
 */
package com.bea.sna.crmapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class SNA_LINK_CONFIG_T extends crmapiMsgSegment {
  private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_LINK_CONFIG_T.java,v 1.2 2014/04/22 09:37:57 jdoe Exp $";

  /**
   * Fixed-width text fields. Each array length is both the wire width used by read and write and
   * the cap applied by its setter.
   */
  private byte[] rdomname = new byte[32];
  private byte start_type;
  private byte[] lclsysid = new byte[5];
  private byte[] remsysid = new byte[5];
  private byte[] stackref = new byte[31];
  private byte[] linkref = new byte[31];
  private byte[] remlu = new byte[9];
  private byte[] mode = new byte[9];
  private byte[] sectype = new byte[11];
  private byte maxsync;
  /**
   * Has no getter or setter. readFromStream stores this byte and writeToStream emits it, so a read
   * followed by a write keeps its value.
   */
  private byte slack;
  private short maxsess;
  private short minwin;
  private short timeout;

  /**
   * The 3 counts the single-byte fields start_type, maxsync and slack, and the 6 counts the three
   * shorts. With the arrays (32+5+5+31+31+9+9+11 = 133), the body is 142 bytes on top of the
   * superclass size.
   */
  int sizeOf() {
    return super.sizeOf() + (3 + 6 + rdomname.length + lclsysid.length + remsysid.length
        + stackref.length + linkref.length + remlu.length + mode.length + sectype.length);
  }

  SNA_LINK_CONFIG_T() {
    super(CRMAPI_SEGID_LINK_CONFIG);
  }

  @Override
  public void writeToStream(DataOutputStream stream) {
    // numBytes counts down as each field is written, so whatever sizeOf() reports beyond the bytes
    // actually emitted can be filled at the end.
    int numBytes = sizeOf();
    try {
      super.writeToStream(stream);
      // Subtracts the share reported by sizeOfPrefix(), so that only body bytes remain to be
      // counted.
      numBytes -= sizeOfPrefix();
      stream.write(toEncode(getRdomName()));
      numBytes -= rdomname.length;
      stream.writeByte(getStartType());
      numBytes -= 1;
      stream.write(toEncode(getLclSysid()));
      numBytes -= lclsysid.length;
      stream.write(toEncode(getRemSysid()));
      numBytes -= remsysid.length;
      stream.write(toEncode(getStackRef()));
      numBytes -= stackref.length;
      stream.write(toEncode(getLinkRef()));
      numBytes -= linkref.length;
      stream.write(toEncode(getRemLu()));
      numBytes -= remlu.length;
      stream.write(toEncode(getMode()));
      numBytes -= mode.length;
      stream.write(toEncode(getSecType()));
      numBytes -= sectype.length;
      // The single bytes maxsync and slack come before the three shorts, and readFromStream
      // depends on this exact order.
      stream.writeByte(getMaxSync());
      numBytes -= 1;
      stream.writeByte(slack);
      numBytes -= 1;
      stream.writeShort(getMaxSess());
      numBytes -= 2;
      stream.writeShort(getMinWin());
      numBytes -= 2;
      stream.writeShort(getTimeOut());
      numBytes -= 2;
      // Padding keeps the written segment exactly sizeOf() bytes long whenever sizeOf() reports
      // more than the fields take.
      if (numBytes > 0) { // pad any remaining bytes with zeros
        byte[] whole = new byte[numBytes];
        stream.write(whole);
      }
    } catch (IOException e) {}
  }


  /**
   * Reads only the body. It starts with the rdomname bytes, so the stream must already be past the
   * segment prefix. Each width comes from the matching array length, which keeps it in step with
   * writeToStream. If the stream ends early, readFully or readByte throws and the error is
   * rethrown as a RuntimeException; fields read before that point are already updated.
   */
  public void readFromStream(DataInputStream msgin) {
    byte[] bytes = null;
    try {
      bytes = new byte[getRdomNameLen()];
      msgin.readFully(bytes);
      setRdomName(toLocal(bytes));
      // start_type sits between rdomname and lclsysid on the wire, so it is read here as one byte.
      setStartType(msgin.readByte());
      bytes = new byte[getLclSysidLen()];
      msgin.readFully(bytes);
      setLclSysid(toLocal(bytes));
      bytes = new byte[getRemSysidLen()];
      msgin.readFully(bytes);
      setRemSysid(toLocal(bytes));
      bytes = new byte[getStackRefLen()];
      msgin.readFully(bytes);
      setStackRef(toLocal(bytes));
      bytes = new byte[getLinkRefLen()];
      msgin.readFully(bytes);
      setLinkRef(toLocal(bytes));
      bytes = new byte[getRemLuLen()];
      msgin.readFully(bytes);
      setRemLu(toLocal(bytes));
      bytes = new byte[getModeLen()];
      msgin.readFully(bytes);
      setMode(toLocal(bytes));
      bytes = new byte[getSecTypeLen()];
      msgin.readFully(bytes);
      setSecType(toLocal(bytes));
      setMaxSync(msgin.readByte());
      slack = msgin.readByte();
      setMaxSess(msgin.readShort());
      setMinWin(msgin.readShort());
      setTimeOut(msgin.readShort());
    } catch (IOException e) { throw new RuntimeException(e); }
  }

  /**
   * Joins the fields with no separators. Text fields are decoded with the platform default charset
   * at full width, zero padding included, and numbers appear in decimal. The numbers come in the
   * order maxsess, minwin, maxsync, timeout, which is not the wire order.
   */
  StringBuffer toStringBuffer() {
    StringBuffer sBuf = new StringBuffer();
    sBuf.ensureCapacity(sizeOf());
    super.toStringBuffer(sBuf);
    sBuf.append(new String(getRdomName(), 0, getRdomNameLen()));
    sBuf.append(getStartType());
    sBuf.append(new String(getLclSysid(), 0, getLclSysidLen()));
    sBuf.append(new String(getRemSysid(), 0, getRemSysidLen()));
    sBuf.append(new String(getStackRef(), 0, getStackRefLen()));
    sBuf.append(new String(getLinkRef(), 0, getLinkRefLen()));
    sBuf.append(new String(getRemLu(), 0, getRemLuLen()));
    sBuf.append(new String(getMode(), 0, getModeLen()));
    sBuf.append(new String(getSecType(), 0, getSecTypeLen()));
    sBuf.append(getMaxSess());
    sBuf.append(getMinWin());
    sBuf.append(getMaxSync());
    sBuf.append(getTimeOut());
    return sBuf;
  }


  /* (non-Javadoc)
   * @see com.bea.sna.crmapi.crmapiMsgSegment#forDisplay()
   */
  public String forDisplay() {
    StringBuffer sBuf = new StringBuffer();
    super.forDisplay(sBuf, "SNA_LINK_CONFIG_T");
    sBuf.append("SNA_LINK_CONFIG_T.rdomname    = ");
    // trim() strips leading and trailing characters at or below a space, so the zero padding after
    // a short value does not show.
    sBuf.append(new String(getRdomName()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.start_type  = ");
    // Masking with 0xff shows the byte as unsigned, so -1 displays as 0xff.
    sBuf.append("0x" + Integer.toHexString(getStartType() & 0xff));
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.lclsysid    = ");
    sBuf.append(new String(getLclSysid()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.remsysid    = ");
    sBuf.append(new String(getRemSysid()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.stackref    = ");
    sBuf.append(new String(getStackRef()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.linkref     = ");
    sBuf.append(new String(getLinkRef()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.remlu       = ");
    sBuf.append(new String(getRemLu()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.mode        = ");
    sBuf.append(new String(getMode()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.sectype     = ");
    sBuf.append(new String(getSecType()).trim());
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.maxsess     = ");
    sBuf.append("0x" + Integer.toHexString(getMaxSess() & 0xff));
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.minwin      = ");
    sBuf.append("0x" + Integer.toHexString(getMinWin() & 0xff));
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.maxsync     = ");
    sBuf.append("0x" + Integer.toHexString(getMaxSync() & 0xff));
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LINK_CONFIG_T.timeout     = ");
    // Masking with 0xffff treats the short as unsigned. For example, -1 becomes 65535 and displays
    // as 0xffff followed by 18 hours 12 minutes 15 seconds.
    int iTime = (getTimeOut() & 0xffff);
    sBuf.append("0x" + Integer.toHexString(iTime));
    sBuf.append("  " + getTimeText(iTime));
    sBuf.append(crmapiConstants.LF);
    return sBuf.toString();
  }

  /**
   * Copies the pattern into the start of the fixed buffer. If the pattern is longer than 32 bytes,
   * the first arraycopy throws before copying anything and the retry copies only the first 32
   * bytes; for a 40-byte pattern, bytes 0 to 31 are kept. A shorter pattern overwrites only its
   * own length, so later bytes keep their earlier contents. A null pattern throws
   * NullPointerException, which is not caught.
   */
  void setRdomName(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, rdomname, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, rdomname, 0, rdomname.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  /**
   * Applies the same truncating copy as the byte[] form to the string's bytes in the platform
   * default charset.
   */
  void setRdomName(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, rdomname, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, rdomname, 0, rdomname.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  /**
   * Returns the internal buffer itself, so any change the caller makes alters this segment.
   */
  byte[] getRdomName() {
    return rdomname;
  }

  int getRdomNameLen() {
    return rdomname.length;
  }

  void setStartType(byte start_type) {
    this.start_type = start_type;
  }

  byte getStartType() {
    return start_type;
  }

  /**
   * One byte, matching the writeByte used for start_type.
   */
  int getStartTypeLen() {
    return 1;
  }

  /**
   * Uses the same truncate-or-overlay copy as setRdomName, capped at the 5-byte field.
   */
  void setLclSysid(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, lclsysid, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, lclsysid, 0, lclsysid.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  void setLclSysid(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, lclsysid, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, lclsysid, 0, lclsysid.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  byte[] getLclSysid() {
    return lclsysid;
  }

  int getLclSysidLen() {
    return lclsysid.length;
  }

  void setRemSysid(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, remsysid, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, remsysid, 0, remsysid.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  void setRemSysid(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, remsysid, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, remsysid, 0, remsysid.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  byte[] getRemSysid() {
    return remsysid;
  }

  int getRemSysidLen() {
    return remsysid.length;
  }

  /**
   * Same copy rules, capped at 31 bytes; a 35-byte pattern keeps its first 31.
   */
  void setStackRef(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, stackref, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, stackref, 0, stackref.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  void setStackRef(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, stackref, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, stackref, 0, stackref.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  byte[] getStackRef() {
    return stackref;
  }

  int getStackRefLen() {
    return stackref.length;
  }

  void setLinkRef(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, linkref, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, linkref, 0, linkref.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  void setLinkRef(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, linkref, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, linkref, 0, linkref.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  byte[] getLinkRef() {
    return linkref;
  }

  int getLinkRefLen() {
    return linkref.length;
  }

  void setRemLu(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, remlu, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, remlu, 0, remlu.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  void setRemLu(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, remlu, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, remlu, 0, remlu.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  byte[] getRemLu() {
    return remlu;
  }

  int getRemLuLen() {
    return remlu.length;
  }

  /**
   * Same copy rules, capped at the 9-byte field.
   */
  void setMode(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, mode, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, mode, 0, mode.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  void setMode(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, mode, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, mode, 0, mode.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  byte[] getMode() {
    return mode;
  }

  int getModeLen() {
    return mode.length;
  }

  /**
   * Same copy rules, capped at 11 bytes.
   */
  void setSecType(byte[] pattern) {
    try {
      System.arraycopy(pattern, 0, sectype, 0, pattern.length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern, 0, sectype, 0, sectype.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  void setSecType(String pattern) {
    try {
      System.arraycopy(pattern.getBytes(), 0, sectype, 0, pattern.getBytes().length);
    } catch (ArrayIndexOutOfBoundsException ex) {
      try {
        System.arraycopy(pattern.getBytes(), 0, sectype, 0, sectype.length);
      } catch (ArrayIndexOutOfBoundsException ignore) {
      }
    }
  }

  byte[] getSecType() {
    return sectype;
  }

  int getSecTypeLen() {
    return sectype.length;
  }

  void setMaxSess(short maxsess) {
    this.maxsess = maxsess;
  }

  short getMaxSess() {
    return maxsess;
  }

  int getMaxSessLen() {
    return 1;
  }

  void setMinWin(short minwin) {
    this.minwin = minwin;
  }

  short getMinWin() {
    return minwin;
  }

  int getMinWinLen() {
    return 1;
  }

  void setMaxSync(byte maxsync) {
    this.maxsync = maxsync;
  }

  byte getMaxSync() {
    return maxsync;
  }

  int getMaxSyncLen() {
    return 1;
  }

  void setTimeOut(short timeout) {
    this.timeout = timeout;
  }

  short getTimeOut() {
    return timeout;
  }

  /**
   * Two bytes, matching the writeShort in writeToStream.
   */
  int getTimeOutLen() {
    return 2;
  }

  /**
   * 
   * @param iSeconds Time in seconds.
   * @return String representation of the time value
   */
  private String getTimeText(int iSeconds) {
    // Splits a count of seconds into hours, minutes and remaining seconds by integer division. For
    // 3725 this gives 1 hour, 2 minutes and 5 seconds.
    int iHours = iSeconds / 3600;
    iSeconds -= (iHours * 3600);
    int iMin = iSeconds / 60;
    iSeconds -= (iMin * 60);
    StringBuffer ret = new StringBuffer();

    if (iHours > 0)
      ret.append(iHours + " " + (1 == iHours ? "hour " : "hours "));

    // Minutes appear whenever hours do, even at zero, so 3600 gives 1 hour 0 minutes 0 seconds
    // while 5 gives only 5 seconds.
    if ((iHours > 0) || (iMin > 0))
      ret.append(iMin + " " + (1 == iMin ? "minute " : "minutes "));

    // Seconds always appear, with the singular word only for exactly 1.
    ret.append(iSeconds + " " + (1 == iSeconds ? "second" : "seconds"));

    return ret.toString();
  }

}
