/*
 * Static helpers for byte data: comparing byte arrays, converting to and from base 64 and
 * hexadecimal, Java serialization to and from byte arrays, and writing bytes as quoted Java
 * string-literal source. The base-64 pair depends on the private base64Char and base64Int maps,
 * which use the A-Z, a-z, 0-9, '+', '/' alphabet with '=' padding. encodeObject and decodeObject
 * return null instead of throwing when serialization fails.
 */
package com.bea.base.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Encode contains a set of utility methods that are related to character or byte encoding.
 */
public class
Encode
{
  private static final String	ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/Encode.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

  /**
   * Test equality for byte array; true if both are the same length and same
   * contents.
   *
   * @param	b1	byte array
   * @param	b2	byte array
   *
   * @return	boolean true if equal; false otherwise
   */

  public static final boolean
  areEqual(
      byte[]	b1,
      byte[]	b2
      )
  {
    // Two nulls compare equal, while null against a non-null array is unequal.
    if (b1 == null) {
      return ((b2 == null) ? true : false);
    }
    if (b2 == null) {
      return false;
    }
    if (b1.length != b2.length) {
      return false;
    }
    for (int i = 0; i < b1.length; i++) {
      if (b1[i] != b2[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Convert base 64 string to array of bytes.
   *
   * @param	stringRep	base 64 string
   */

  public static final byte[]
  base64ToBytes(
      String	stringRep
      )
  {
    final char[]	chars = stringRep.toCharArray();
    final int		cLength = chars.length;
    int			pad = 0;
    // The input needs at least two chars; each trailing '=' takes one byte off the output size, so
    // "QQ==" (4 chars) gives 3 - 2 = 1 byte.
    if (chars[cLength - 1] == '=') {
      pad++;
    }
    if (chars[cLength - 2] == '=') {
      pad++;
    }
    final int		bLength = ((cLength / 4) * 3) - pad;
    final byte[]	data = new byte[bLength];
    int			idx = 0;
    int			bits = 0;
    for (int i = 0; (i + 3) < chars.length; i += 4) {
      final int		b1 = base64Int(chars[i + 0]);
      final int		b2 = base64Int(chars[i + 1]);
      final int		b3 = base64Int(chars[i + 2]);
      final int		b4 = base64Int(chars[i + 3]);
      bits = (b1 << 18) | (b2 << 12) | (b3 << 6) | b4;
      // The loop stops before a group once fewer than three slots remain, and the two checks after
      // it copy only the high one or two bytes of that group; for "QUI=", bLength is 2, so idx 0
      // >= 0 breaks at once, and then 0x41 and 0x42 ('A', 'B') are written from bits 0x414200.
      if (idx >= (bLength - 2)) {
        break;
      }
      data[idx++] = (byte)((bits >> 16) & 0xFF);
      data[idx++] = (byte)((bits >> 8) & 0xFF);
      data[idx++] = (byte)(bits & 0xFF);
    }
    if (idx < data.length) {
      data[idx++] = (byte)((bits >> 16) & 0xFF);
    }
    if (idx < data.length) {
      data[idx++] = (byte)((bits >> 8) & 0xFF);
    }
    return data;
  }

  /**
   * Convert array of bytes to base 64 string.
   *
   * @param	array	array of bytes
   */

  public static final String
  bytesToBase64(
      byte[]	array
      )
  {
    int		i = 0;
    int		cidx = 0;
    final int	lastIndex1 = array.length - 2;
    // The output length is rounded up to whole 4-char groups, so 5 bytes give ((5 + 2) / 3) * 4 =
    // 8 chars, and an empty array gives "".
    final int	clength = ((array.length + 3 - 1) / 3) * 4;
    final char[]	char_array = new char[clength];
    // Full 3-byte groups are encoded while at least three bytes remain, that is, while i < length
    // - 2.
    while (i < lastIndex1) {
      final int bits =
        (((array[i + 0] & 0xFF) << 16) | ((array[i + 1] & 0xFF) << 8)
         | (array[i + 2] & 0xFF));
      i += 3;
      char_array[cidx++] = base64Char((bits >> 18) & 0x3F);
      char_array[cidx++] = base64Char((bits >> 12) & 0x3F);
      char_array[cidx++] = base64Char((bits >> 6) & 0x3F);
      char_array[cidx++] = base64Char(bits & 0x3F);
    }
    // When two bytes are left, they give three chars and one '='; when one byte is left, it gives
    // two chars and '=='; for example {0x41} yields "QQ==".
    if (i < (array.length - 1)) {
      final int bits = (((array[i + 0] & 0xFF) << 16) | ((array[i + 1] & 0xFF)
																			<< 8));
      char_array[cidx++] = base64Char((bits >> 18) & 0x3F);
      char_array[cidx++] = base64Char((bits >> 12) & 0x3F);
      char_array[cidx++] = base64Char((bits >> 6) & 0x3F);
      char_array[cidx++] = '=';
    } else if (i < array.length) {
      final int bits = ((array[i + 0] & 0xFF) << 16);
      char_array[cidx++] = base64Char((bits >> 18) & 0x3F);
      char_array[cidx++] = base64Char((bits >> 12) & 0x3F);
      char_array[cidx++] = '=';
      char_array[cidx++] = '=';
    }
    return new String(char_array, 0, cidx);
  }

  /**
   * Convert array of bytes to hexadecimal (base 16) string.
   *
   * @param	input	array of bytes
   */

  public static final String
  bytesToBase16(
      byte[] input
      )
  {
    final char[]	output = new char[input.length * 2];
    for (int i = 0; i < input.length; i++) {
      // The & 0xF after the shift drops the sign-extended bits of negative bytes, so (byte) 0xAB
      // gives 'A' then 'B'; the digits are upper case.
      final int		b1 = (input[i] >> 4) & 0xF;
      output[(i * 2) + 0] = (char)((b1 < 10) ? (b1 + 0x30) : (b1 - 10 + 0x41));
      final int		b2 = input[i] & 0xF;
      output[(i * 2) + 1] = (char)((b2 < 10) ? (b2 + 0x30) : (b2 - 10 + 0x41));
    }
    return new String(output, 0, output.length);
  }

  /**
   * Convert hexadecimal (base 16) string to array of bytes.
   *
   * @param	str	hexadecimal string
   */

  public static final byte[]
  base16ToBytes(
      String	str
      )
  {
    final int	clength = str.length();
    final byte[]	buffer = new byte[(clength + 1) / 2];
    int			idx = 0;
    for (int i = 0; i < (clength - 1); i += 2) {
      final char c1 = str.charAt(i);
      // Chars below 'A' are taken as decimal digits and the rest as upper-case hex letters; with
      // an odd length the last char is never read and the extra buffer byte stays 0, so "ABC"
      // gives {0xAB, 0x00}.
      final int b1 = (c1 < 0x41) ? (c1 - 0x30) : (c1 - 0x41 + 10);
      final char c2 = str.charAt(i + 1);
      final int b2 = (c2 < 0x41) ? (c2 - 0x30) : (c2 - 0x41 + 10);
      buffer[idx++] = (byte)((b1 << 4) + b2);
    }
    return buffer;
  }

  /**
   * Convert String generated by ObjectOutput.writeObject() to byte array.
   *
   * @param str String.
   */

  public static final byte[]
  objectStringToBytes(
      String str
      )
  {
    final byte[]	result = new byte[str.length()];
    for (int i = result.length - 1; i >= 0; i--)
      result[i] = (byte)(str.charAt(i) & 0xFF);
    return result;
  }

  public static final void
  writeBytesAsString(
      PrintWriter	writer,
      byte[]	bytes
      )
  {
    for (int i = 0; i < bytes.length; i += 10) {
      if (i > 0) {
        writer.println();
      }
      writer.print("        \"");
      for (int j = 0; j < 10; j++) {
        if ((i + j) >= bytes.length)
          break;
        final int c = bytes[i + j] & 0xFF;
        // control characters, quote and backslash are shifted into the 0x01xx range
        if ((c < 32) || ((c >= 128) && (c < 160)) || (c == '"') || (c == '\\'))
          writer.print("\\u01");
        else
          writer.print("\\u00");
        final int c1 = (c >> 4) & 0xF;
        writer.print((char)((c1 < 10) ? (c1 + 0x30) : (c1 - 10 + 0x41)));
        final int c2 = (c >> 0) & 0xF;
        writer.print((char)((c2 < 10) ? (c2 + 0x30) : (c2 - 10 + 0x41)));
      }
      writer.print("\"");
      if ((i + 10) < bytes.length)
        writer.print(" +");
    }
    writer.println(";");
  }

  public static final void
  writeBytesAsString(
      PrintStream	ps,
      byte[]	bytes
      )
  {
    // The stream is wrapped in an auto-flushing PrintWriter, so the text is flushed when the
    // closing println(";") runs.
    com.bea.base.io.Encode.writeBytesAsString(new PrintWriter(ps, true), bytes);
  }

  /**
   * Uses the same layout as writeBytesAsString, but with sixteen bytes per line, each as a
   * three-digit octal escape, so 0x41 becomes \101; octal escapes are not read before tokenizing,
   * so no bytes are shifted.
   */
  public static final void
  writeBytesAsOctString(
      PrintWriter	writer,
      byte[]	bytes
      )
  {
    for (int i = 0; i < bytes.length; i += 16) {
      if (i > 0) {
        writer.println();
      }
      writer.print("        \"");
      for (int j = 0; j < 16; j++) {
        if ((i + j) >= bytes.length) {
          break;
        }
        final int	b = bytes[i + j] & 0xFF;
        writer.print("\\");
        writer.print((char)(((b >> 6) & 007) + '0'));
        writer.print((char)(((b >> 3) & 007) + '0'));
        writer.print((char)(((b >> 0) & 007) + '0'));
      }
      writer.print("\"");
      if ((i + 16) < bytes.length)
        writer.print(" +");
    }
    writer.println(";");
  }

  public static final void
  writeBytesAsOctString(
      PrintStream	ps,
      byte[]	bytes
      )
  {
    com.bea.base.io.Encode.writeBytesAsOctString(new PrintWriter(ps, true), bytes);
  }

  /**
   * Return byte array representing the specified object.
   */

  public static final byte[]
  encodeObject(
      Object		obj
      )
  {
    try {
      // The buffer starts at 4096 bytes and grows as needed; any IOException, including
      // NotSerializableException, makes the method return null.
      final ByteArrayOutputStream       by = new ByteArrayOutputStream(0x1000);
      final ObjectOutputStream  oos = new ObjectOutputStream(by);
      oos.writeObject(obj);
      oos.flush();
      oos.close();
      final byte[]	result = by.toByteArray();
      by.close();
      return result;
    } catch (IOException ioe) {
      return null;
    }
  }

  /**
   * Return object that was represented by the byte array.
   */

  public static final Object
  decodeObject(
      byte[]	bytes
      )
  {
    try {
      // Every Exception is caught, so a corrupt stream, an unknown class or a null array all make
      // the method return null.
      final ByteArrayInputStream        by = new ByteArrayInputStream(bytes);
      final ObjectInputStream   ois = new ObjectInputStream(by);
      final Object	obj = ois.readObject();
      ois.close();
      by.close();
      return obj;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Maps a 6-bit value to its alphabet char: 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9',
   * 62 to '+' and 63 to '/'; for example 30 gives 'e', and values outside 0-63 give '?'.
   */
  private static final char     
  base64Char(
      int	c
      )
  {
    if (c >= 52) {
      if (c < 62) {
        return (char)(c - 52 + '0');
      } else if (c == 62) {
        return '+';
      } else if (c == 63) {
        return '/';
      } else {
        return '?';
      }
    } else if (c >= 26) {
      return (char)(c - 26 + 'a');
    } else if (c >= 0) {
      return (char)(c - 0 + 'A');
    }
    return '?';
  }

  /**
   * Reverses base64Char, so 'e' gives 30; '=' gives 0 so that padding adds no bits, and any other
   * char gives -1.
   */
  private static final int      
  base64Int(
      char	c
      )
  {
    if (c >= 'a') {
      if (c <= 'z') {
        return c - 'a' + 26;
      }
    } else if (c >= 'A') {
      if (c <= 'Z') {
        return c - 'A' + 0;
      }
    } else if (c >= '0') {
      if (c <= '9') {
        return c - '0' + 52;
      } else if (c == '=') {
        return 0;
      }
    } else if (c == '+') {
      return 62;
    } else if (c == '/') {
      return 63;
    }
    return -1;
  }

  /**
   * Private, so the class is used only through its static methods.
   */
  private
  Encode()
  {
  }
}
