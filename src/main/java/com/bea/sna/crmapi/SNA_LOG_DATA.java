/*
 * Carries a set of log message strings together with a count and a format number. The body is
 * written as two ints followed by each string as one byte per character plus a zero terminator.
 * readFromStream parses the same layout by scanning for the terminators. sizeOf finds the size by
 * serializing the whole segment into memory.
 */
package com.bea.sna.crmapi;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SNA_LOG_DATA extends crmapiMsgSegment {
  private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/crmapi/SNA_LOG_DATA.java,v 1.2 2014/04/22 09:37:57 jdoe Exp $";

  private int num_strings;
  private int format_num = 0;
  private StringBuffer[] msg;

  /**
   * Each call runs a full writeToStream into a byte buffer, so the result includes the superclass
   * prefix and depends on the current strings.
   */
  int sizeOf() {
    ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
    writeToStream(new DataOutputStream(bytestream));
    return bytestream.toByteArray().length;
  }

  SNA_LOG_DATA() {
    super(CRMAPI_SEGID_LOG_DATA);
    // With no array here, msgText and forDisplay need readFromStream to have run first.
    msg = null;
  }

  public SNA_LOG_DATA(int numStrings) {
    super(CRMAPI_SEGID_LOG_DATA);
    num_strings = numStrings;
    msg = new StringBuffer[numStrings];
  }

  public void writeToStream(DataOutputStream msgout) {
    try {
      super.writeToStream(msgout);
      msgout.writeInt(num_strings);
      msgout.writeInt(format_num);
      for (int i = 0; i < num_strings; i++) {
        // writeBytes keeps only the low eight bits of each character. Every slot below num_strings
        // must be set, or this throws NullPointerException.
        msgout.writeBytes(msg[i].toString());
        msgout.writeByte(0);
      }
      msgout.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void readFromStream(DataInputStream msgin) {
    IOException ioException = null;
    List<StringBuffer> msgs = new ArrayList<StringBuffer>();
    try {
      setNumStrings(msgin.readInt());
      setFormatNum(msgin.readInt());
      char aChar;
      StringBuffer sBuf = new StringBuffer();
      int iStrings = getNumStrings();
      // A negative count is handled as a read failure, which leaves zero strings.
      if (iStrings < 0) {
        throw new IOException("Invalid number of strings: " + iStrings);
      }
      // each message is a null-terminated string
      while (iStrings-- > 0) {
        // Reads bytes until a zero byte ends the current string; the zero itself is not stored.
        do {
          aChar = (char) msgin.readByte();
          if (aChar != '\0') {
            sBuf.append(aChar);
          }
        } while (aChar != '\0');
        msgs.add(sBuf);
        sBuf = new StringBuffer();
      }
    } catch (IOException e) {
      // On failure, num_strings is reset to the number of complete strings read. For example, a
      // count of 3 with the stream ending inside the third string leaves 2, and the partial text
      // is dropped.
      ioException = e;
      System.err.print(ioException.toString());
      setNumStrings(msgs.size());
    }
    msg = msgs.toArray(new StringBuffer[msgs.size()]);
  }

  StringBuffer toStringBuffer() {
    StringBuffer sBuf = new StringBuffer();
    super.toStringBuffer(sBuf);
    sBuf.append(num_strings);
    sBuf.append(format_num);
    for (int i = 0; i < num_strings; i++)
      sBuf.append(msg[i]);
    return sBuf;
  }

  public String msgText() {
    StringBuffer sBuf = new StringBuffer();
    for (int i = 0; i < msg.length; i++) {
      sBuf.append(msg[i].toString());
      sBuf.append(crmapiConstants.LF);
    }
    return sBuf.toString();
  }

  /* (non-Javadoc)
   * @see com.bea.sna.crmapi.crmapiMsgSegment#forDisplay()
   */
  public String forDisplay() {
    StringBuffer sBuf = new StringBuffer();
    super.forDisplay(sBuf, "SNA_LOG_DATA");
    sBuf.append("SNA_LOG_DATA.num_strings  = ");
    sBuf.append(num_strings);
    sBuf.append(crmapiConstants.LF);
    sBuf.append("SNA_LOG_DATA.format_num  = ");
    sBuf.append(format_num);
    sBuf.append(crmapiConstants.LF);
    for (int i = 0; i < msg.length; i++) {
      // Stops at the first unset slot, such as those left by the public constructor before setMsg
      // is called.
      if (null == msg[i])
        break;
      sBuf.append("SNA_LOG_DATA.msg[");
      sBuf.append(i);
      sBuf.append("] = ");
      sBuf.append(msg[i].toString());
      sBuf.append(crmapiConstants.LF);
    }
    return sBuf.toString();
  }

  void setNumStrings(int num_strings) {
    this.num_strings = num_strings;
  }

  int getNumStrings() {
    return num_strings;
  }

  public void setFormatNum(int format_num) {
    this.format_num = format_num;
  }

  public int getFormatNum() {
    return format_num;
  }

  public String getMsg() {
    return msg[0].toString();
  }

  public String getMsg(int i) {
    // Returns null for an index at or past num_strings or for an unset slot; a negative index
    // throws.
    if (i < num_strings && null != msg[i])
      return msg[i].toString();

    return null;
  }

  public void setMsg(int i, String s) {
    msg[i] = new StringBuffer(s);
  }

}
