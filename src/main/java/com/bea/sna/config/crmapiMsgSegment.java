package com.bea.sna.config;

import java.io.UnsupportedEncodingException;

/**
 * Subclasses supply the bytes and text, and the hex and charset helpers here build on them.
 */
abstract class crmapiMsgSegment {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/crmapiMsgSegment.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   /**
    * Return the size of the Message Segment
    */
   abstract int sizeOf();
   /**
    * Return the byte code from the Message Segment
    */
   abstract byte[] toByteArray();
   /**
    * Return the string buffer from the Message Segment
    */
   abstract StringBuffer toStringBuffer();
   /**
    * Return a String representation for displaying purposes only
    */
   abstract String forDisplay();

   /**
    * Return a String representation of this Message Segment.
    */
   public String toString()
   {
      return toStringBuffer().toString();
   }

   /**
    * Return this message segment in hexadecimal format.
    */
   public String toHexString()
   {
      StringBuffer h = new StringBuffer();
      byte[] tmp = toByteArray();

      for (int i = 0; i < tmp.length; i++) {
         // Masking with 0xff turns a signed byte into 0-255, so -1 prints "ff" rather than
         // "ffffffff". Values up to 0xf get a leading zero, so 10 prints "0a". An empty array
         // gives "".
         h.append(((tmp[i] & 0xff) <= 0xf) ? "0" + Integer.toHexString(tmp[i] & 0xff) :
             Integer.toHexString(tmp[i] & 0xff));
      }
      return (h.toString());
   }

   public String crmapiEncode()
   {
      String crmencode = new String("ASCII");
      return crmencode;
   }

   /**
    * Encode the array of bytes from the local code page into the
    * CRM encoding.
    *
    */
   public byte[] toEncode(byte[] tmp)
      throws UnsupportedEncodingException
   {
      // The input is first decoded with the platform default charset. Characters that ASCII cannot
      // hold are encoded as '?'.
      return (new String(tmp).getBytes(crmapiEncode()));
   }

   /**
    * Decode the array of bytes from the CRM encoding into the
    * local code page.
    *
    */
   public byte[] toLocal(byte[] tmp)
      throws UnsupportedEncodingException
   {
      // This is the reverse of toEncode: the bytes are read as ASCII and then re-encoded in the
      // platform default charset.
      return (new String(tmp, crmapiEncode()).getBytes());
   }
}
