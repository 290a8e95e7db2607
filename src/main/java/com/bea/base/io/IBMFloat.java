/*
 * Converts Java float and double values to and from a byte layout of a sign bit, a flag bit, a
 * 6-bit exponent and packed hex digits, in 4- and 8-byte groups. Reading turns the bytes into a
 * decimal string with fromIBMFloat, and Float or Double then parses that string. Writing takes the
 * value's string form to toIBMFloat, where calcHexFraction supplies the fractional hex digits. All
 * conversions share the hexDigit table.
 */
package com.bea.base.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;

  //-------------------------------------------------------------------------
  /**
  * This class converts Binary IEEE numbers to IBM floats.
  */
public class IBMFloat {
  //-----------------------------------------------------------------------
  // PUBLIC...
  public static float readFloat(InputStream in) throws IOException {
    return Float.parseFloat(read(in, 4));
  }

  public static double readDouble(InputStream in) throws IOException {
    return Double.parseDouble(read(in, 8));
  }

  public static void writeFloat(OutputStream out, float f) throws IOException {
    byte[] buf = toIBMFloat("" + f, 4);
    out.write(buf, 0, buf.length);
  }

  public static void writeDouble(OutputStream out, double d) throws IOException {
    byte[] buf = toIBMFloat("" + d, 8);
    out.write(buf, 0, buf.length);
  }

  // -----------------------------------------------------------------------
  // PRIVATE...

  private static String read(InputStream in, int n) throws IOException {
    byte[] buf = new byte[n];

    // Any single read that returns fewer than n bytes, including -1 at end of stream, is reported
    // as end of data.
    if (in.read(buf, 0, buf.length) < buf.length)
      throw new IOException("End of data reached reading IBM Float");

    return fromIBMFloat(buf);
  }

  private static char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  private static String getHex(byte b) {
    char[] str = new char[2];
    str[0] = hexDigit[(b & 0xff) >>> 4];
    str[1] = hexDigit[b & 0x0f];

    return new String(str);
  }

  private static int fromHex(char c) {
    for (int i = 0; i < hexDigit.length; i++)
      if (c == hexDigit[i])
        return i;
    return -1;
  }

  private static String toHexString(String s) {
    StringBuffer buf = new StringBuffer(s.length() * 2);
    for (int i = 0; i < s.length(); i++)
      buf.append(getHex((byte) (s.charAt(i) & 0xff)));
    return buf.toString();
  }

  /**
   * With bit 0x40 set, the exponent counts the leading hex digits that form the integer part. With
   * it clear, that many zeros go in front and every digit is fraction. Example: {0x42, 0x1A, 0x80,
   * 0x00} splits into whole "1a" = 26 and fraction "8000" = 8/16 = 0.5, so the result is "26.5".
   */
  private static String fromIBMFloat(byte[] buf) {
    boolean negative = (buf[0] & 0x80) != 0;
    boolean denorm = (buf[0] & 0x40) == 0;
    int exp = buf[0] & 0x3f;
    int pos = 0;
    StringBuffer hex = new StringBuffer(getHex(buf[1]));

    for (int i = 2; i < buf.length; i++)
      hex.append(getHex(buf[i]));

    if (denorm) {
      while (exp-- > 0)
        hex.insert(0, "0");
    } else {
      pos = exp;
      while (pos > hex.length())
        hex.append("0");
    }

    String whole = hex.substring(0, pos);
    String frac = hex.substring(pos);

    // BigInteger cannot parse an empty string, so "00" is used, which parses as zero.
    if (0 == whole.length())
      whole = "00";

    if ((whole.length() & 0x01) > 0)
      whole = "0" + whole;
    if ((frac.length() & 0x01) > 0)
      frac = frac + "0";

    BigInteger integer = new BigInteger(whole, 16);

    double val = 0;
    double mult = 16;
    for (int i = 0; i < frac.length(); i++) {
      int d = fromHex(frac.charAt(i));
      if (d > 0)
        val += (d / mult);
      mult *= 16;
    }

    // The fraction is rounded half up to 6 decimal places for 4-byte input and to 15 for 8-byte
    // input, and only then is the integer part added.
    int scale = (buf.length < 8 ? 6 : 15);
    BigDecimal temp = new BigDecimal(val);
    temp = temp.setScale(scale, BigDecimal.ROUND_HALF_UP);
    temp = temp.add(new BigDecimal(integer));
    String fstr = temp.toString();

    if (negative)
      fstr = "-" + fstr;

    // Scanning back from the end, trailing zeros are cut. A '.' reached after only zeros is cut
    // too, so "26.000000" becomes "26" and "26.500000" becomes "26.5".
    int n = fstr.length() - 1;
    while (n > 0) {
      char c = fstr.charAt(n);
      if ('0' == c) {
        n--;
      } else if ('.' == c) {
        break;
      } else {
        n++;
        break;
      }
    }

    return fstr.substring(0, n);
  }

  private static byte[] toIBMFloat(String val, int size) {
    boolean negative = false;
    boolean denorm = true;
    byte[] buf = new byte[size];

    for (int i = 0; i < buf.length; i++)
      buf[i] = (byte) 0;

    if (null == val || 0 == val.length())
      val = "0";

    if ('-' == val.charAt(0)) {
      negative = true;
      val = val.substring(1);
    }

    // toPlainString removes exponent notation such as 1.0E-5 from the float or double string, so
    // the value can be split at the '.'.
    val = new BigDecimal(val).toPlainString();

    String whole, frac;
    int dec = val.indexOf('.');

    if (dec < 0) {
      whole = val;
      frac = "";
    } else {
      whole = val.substring(0, dec);
      frac = val.substring(dec + 1);
    }

    String wHex = new BigInteger("0" + whole).toString(16);
    String fHex = new BigInteger(frac + "0").toString(16);
    int exp = 0;

    while (wHex.length() > 0 && '0' == wHex.charAt(0))
      wHex = wHex.substring(1);

    // A nonzero integer part sets flag 0x40 and stores its hex digit count as the exponent.
    // Otherwise the leading zeros of fHex are counted and the flag is cleared.
    if (wHex.length() > 0) {
      denorm = true;
      exp = wHex.length();
    } else {
      while (fHex.length() > 0 && '0' == fHex.charAt(0)) {
        denorm = false;
        exp++;
        fHex = fHex.substring(1);
      }
    }

    String fraction = "";

    if (dec >= 0)
      fraction = calcHexFraction(val.substring(dec));

    // A value with no hex digits left in either part is written as zero bytes, keeping only the
    // sign bit.
    if (0 == wHex.length() && 0 == fHex.length()) {
      buf[0] = (byte) ((negative ? 1 : 0) << 7);
      return buf;
    }

    StringBuffer hex = new StringBuffer(wHex + fraction);

    // For 26.5 the first byte is 0x40 | 2 = 0x42, and "1a8000…" packs two digits per byte into
    // 0x1A, 0x80, 0x00. Digits that do not fit are dropped.
    buf[0] = (byte) (((negative ? 1 : 0) << 7) | ((denorm ? 1 : 0) << 6) | (exp & 0x3f));
    for (int i = 1; hex.length() > 0 && i < buf.length; i++) {
      buf[i] = (byte) (((fromHex(hex.charAt(0))) << 4) | ((hex.length() > 1 ? fromHex(hex.charAt(1)) : 0)));
      hex.delete(0, 2);
    }

    return buf;
  }

  /**
   * Builds 20 hex fraction digits from a string such as ".5". For each place, a binary search over
   * 0..15 picks the largest digit whose digit/16^k does not exceed the remainder, and the
   * remainder is then reduced by that amount. For .5 the search tries 7, 11 and 9, then matches 8,
   * and every later digit is 0.
   */
  private static String calcHexFraction(String val) {
    int place = 20;
    long digit[] = new long[place];
    BigDecimal dec = new BigDecimal(val);
    BigDecimal mult = sixteen;
    int rmode = BigDecimal.ROUND_HALF_UP;

    for (int i = 0; i < place; i++) {
      long lower = 0L;
      long upper = 15L;
      int comp = 0;
      long check = 0L;

      while (true) {
        check = (upper + lower) / 2L;

        BigDecimal bigCheck = new BigDecimal((double) check);
        bigCheck = bigCheck.divide(mult, place + 4, rmode);

        comp = bigCheck.compareTo(dec);

        if (0 == comp)
          break;

        if (comp > 0)
          upper = check - 1L;
        else
          lower = check + 1L;

        if (lower > upper) {
          if (comp > 0 && check > 0L)
            check--;
          break;
        }
      }

      digit[i] = check;

      BigDecimal subtract = (new BigDecimal((double) check)).divide(mult, place + 4, rmode);
      dec = dec.subtract(subtract);

      mult = mult.multiply(sixteen);
    }

    StringBuffer fraction = new StringBuffer();

    for (int i = 0; i < digit.length; i++)
      fraction.append(hexDigit[(int) digit[i]]);

    return fraction.toString();
  }

  private static final BigDecimal sixteen = new BigDecimal("16.0");
}
