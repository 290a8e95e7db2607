/*
 * Parses a COBOL picture string into a type code plus size, digit and sign attributes. The static
 * parse makes one pass over the characters, expands repeat counts such as X(10), and updates local
 * flags and counters for each symbol. It then runs cross-checks, picks a type in a fixed priority
 * order, and copies the results into a Pic's public fields. The instance parse and typeToString
 * wrap the static ones, and main and test print results for built-in or command-line pictures.
 */
package com.bea.dmd.cobol;

import com.bea.base.io.CType;

/**
 * Picture string parser.
 *
 */
public final class Pic
{

  public static final int VERS = 201;
  private static final String ID =
    "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/Pic.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
  /**
   * Type codes returned by parse; typeToString names only these seven and reports every other
   * value as "unknown".
   */
  public static final short UNDEF = 0;
  public static final short ERROR = 1;
  public static final short FIXED = 10;
  public static final short FLOAT = 11;
  public static final short EDNUM = 12;
  public static final short ALNUM = 13;
  public static final short EDALNUM = 14;
  public static final short _MAX = 29;
  /**
   * The same 18-digit limit parse applies to numeric pictures.
   */
  public static final int MAXDIGITS = 18;
  
  public short m_type = UNDEF;
  /**
   * Symbol positions after repeat expansion; S, V and P add nothing here, and each G counts as
   * two.
   */
  public long m_len = 0L;
  /**
   * Storage positions, counted only for A, X, Z, 9 and G, and for *, +, - and $ when they are not
   * the first counted symbol.
   */
  public long m_srcLen = 0L;
  public int m_digits = 0;
  public int m_prec = 0;
  public int m_scale = 0;
  public boolean m_signed = false;

  public Pic()
  {
  }

  public static String typeToString(int i)
  {
	  String s = "unknown";
    switch(i)
    {
    case UNDEF:
      s = "UNDEF";
      break;

    case ERROR:
      s = "ERROR";
      break;

    case FIXED:
      s = "FIXED";
      break;

    case FLOAT:
      s = "FLOAT";
      break;

    case EDNUM:
      s = "EDNUM";
      break;

    case ALNUM:
      s = "ALNUM";
      break;

    case EDALNUM:
      s = "EDALNUM";
      break;

    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    case 20:
    case 21:
    case 22:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    default:
      break;
    }
    return s;
  }

  public int parse(String s)
  {
    return parse(s, this);
  }

  /**
   * Returns the type code, or ERROR for a null or invalid picture; pic may be null to classify
   * only, and it is left untouched on ERROR.
   */
  public static int parse(String s, Pic pic)
  {
    if(s == null)
      return ERROR;
    char chars[] = s.toCharArray();
    int length = chars.length;
    long len = 0L;
    long srcLen = 0L;
    char prev = '\0';
    int digits = 0;
    int prec = 0;
    int scale = 0;
    boolean afterPoint = false;
    boolean signed = false;
    boolean numeric = false;
    boolean floating = false;
    int alpha = 0;
    int edited = 0;
    for(int pos = 0; pos < length; pos++)
    {
      char ch = chars[pos];
      // Upper-casing lets lower-case pictures such as "s9(4)" parse like upper-case ones.
      ch = Character.toUpperCase(ch);
      long count = 1L;
      // repeat count, e.g. X(10)
      if(pos < length - 2 && chars[pos + 1] == '(')
      {
        // A repeat is recognised only with at least two characters after the symbol, so "x(" falls
        // through and '(' is rejected as an unknown symbol.
        pos += 2;
        count = 0L;
        for(; pos < length && CType.isDigit(chars[pos]); pos++)
        {
          int digit = Character.digit(chars[pos], 10);
          // Caps the count at 4294967295: 429496729 followed by 6 in "x(4294967296)" fails before
          // the multiply, and the check at 138 stops any larger result.
          if(count > 429496729L || (count >= 429496729L && digit > 5L))
            return ERROR;
          count = count * 10L + digit;
          if(count > 4294967295L)
            return ERROR;
        }

        if(pos >= length || chars[pos] != ')')
          return ERROR;
        // Leading zeros are allowed ("x(08)" gives 8), but a zero count, as in "x()b" or "x(0)",
        // is rejected.
        if(count == 0L)
          return ERROR;
      }
      switch(ch)
      {
      case 65: // 'A'
        alpha = 1;
        srcLen += count;
        break;

      case 88: // 'X'
        alpha = 1;
        srcLen += count;
        break;

      case 90: // 'Z'
        numeric = true;
        edited = 1;
        srcLen += count;
        break;

      case 57: // '9'
        numeric = true;
        // Once a P has been seen on the integer side, no 9 may follow, so "p99p" fails at its
        // first 9.
        if(scale > 0 && !afterPoint)
          return ERROR;
        digits += count;
        if(afterPoint)
          prec += count;
        srcLen += count;
        break;

      case 47: // '/'
        alpha = 1;
        edited = 1;
        break;

      case 42: // '*'
        numeric = true;
        edited = 1;
        // len is still 0 only for the leading symbol, so "+9(4)" gives len 5 but srcLen 4, and "$"
        // alone ends with srcLen 0 and fails.
        if(len > 0)
          srcLen += count;
        break;

      case 43: // '+'
        numeric = true;
        signed = true;
        edited = 1;
        if(len > 0)
          srcLen += count;
        break;

      case 45: // '-'
        numeric = true;
        signed = true;
        edited = 1;
        if(len > 0)
          srcLen += count;
        break;

      case 36: // '$'
        numeric = true;
        edited = 1;
        if(len > 0)
          srcLen += count;
        break;

      case 83: // 'S'
        numeric = true;
        if(signed)
          return ERROR;
        // S must be the first character and appear once; count 0 keeps it out of len.
        if(pos > 0)
          return ERROR;
        signed = true;
        count = 0L;
        break;

      case 44: // ','
        numeric = true;
        edited = 1;
        break;

      case 46: // '.'
        numeric = true;
        // '.' and V share afterPoint, so a picture may contain only one of them, and only once:
        // "s9v99." and "99.99." both fail.
        if(afterPoint)
          return ERROR;
        afterPoint = true;
        edited = 1;
        break;

      case 80: // 'P'
        numeric = true;
        // Example "99pvp9": the first P makes scale 1 and digits 3, and the P after V then sees
        // digits 3 > scale 1 and fails.
        if(scale > 0 && afterPoint && digits > scale)
          return ERROR;
        // P may follow fractional 9s only if every fractional position so far is a P: "v99p" has
        // prec 2 and scale 0, so it fails.
        if(prec > 0 && prec != scale)
          return ERROR;
        scale += count;
        digits += count;
        if(afterPoint)
          prec += count;
        count = 0L;
        break;

      case 86: // 'V'
        numeric = true;
        if(afterPoint)
          return ERROR;
        afterPoint = true;
        count = 0L;
        break;

      case 66: // 'B'
        edited = 1;
        // B after D completes the DB sign and counts as numeric; elsewhere it is an alphanumeric
        // insertion.
        if(prev == 'D')
          numeric = true;
        else
          alpha = 1;
        break;

      case 48: // '0'
        edited = 1;
        break;

      case 71: // 'G'
        alpha = 1;
        // Each G occupies two positions, so "g(39)bb" gives srcLen 78 and len 80.
        count <<= 1;
        srcLen += count;
        break;

      case 82: // 'R'
        // R is valid only as the second letter of CR.
        if(prev == 'C')
        {
          numeric = true;
          edited = 1;
          break;
        } else
        {
          return ERROR;
        }

      case 67: // 'C'
        numeric = true;
        edited = 1;
        signed = true;
        break;

      case 70: // 'F'
      case 72: // 'H'
      case 73: // 'I'
      case 74: // 'J'
      case 75: // 'K'
      case 76: // 'L'
      case 77: // 'M'
      case 78: // 'N'
      case 79: // 'O'
      case 81: // 'Q'
      case 84: // 'T'
      case 85: // 'U'
      case 87: // 'W'
      case 89: // 'Y'
      default:
        return ERROR;

      case 68: // 'D'
        numeric = true;
        edited = 1;
        signed = true;
        break;

      case 69: // 'E'
        numeric = true;
        floating = true;
        break;
      }
      len += count;
      prev = ch;
    }

    if(len < 1L)
      return ERROR;
    if(srcLen < 1L)
      return ERROR;
    // The final checks reject pictures with no symbols or no storage, such as "b0/0/b". They also
    // reject pictures that mix alphanumeric symbols with E, have more than 18 digits, or have
    // digit counts that disagree with P scaling. Example "svppp99": scale 3 and prec 5 equal
    // digits 5, so it passes.
    if(alpha != 0 && floating)
      return ERROR;
    if(numeric && digits > 18)
      return ERROR;
    if(numeric && prec > 0 && scale > 0 && digits != prec)
      return ERROR;
    if(numeric && prec > 0 && scale > prec)
      return ERROR;
    int type = UNDEF;
    // Priority order: any alphanumeric symbol wins over numeric ones, and editing wins over both
    // fixed and floating, so "zzz,zz9.99" is EDNUM with digits 3, prec 2, srcLen 8 and len 10.
    if(alpha != 0 && edited != 0)
      type = EDALNUM;
    else
    if(alpha != 0 && numeric)
      type = ALNUM;
    else
    if(alpha != 0)
      type = ALNUM;
    else
    if(numeric && edited != 0)
      type = EDNUM;
    else
    if(numeric && !floating)
      type = FIXED;
    else
    if(floating)
      type = FLOAT;
    else
      return ERROR;
    if(pic != null)
    {
      pic.m_type = (short)type;
      pic.m_len = len;
      pic.m_srcLen = srcLen;
      pic.m_digits = digits;
      pic.m_prec = prec;
      pic.m_scale = scale;
      pic.m_signed = signed;
    }
    return type;
  }

  public String typeToString()
  {
    return typeToString(m_type);
  }

  public static void main(String args[])
  {
    // The single argument "-" runs the built-in cases; otherwise each argument is numbered and
    // parsed, and the process always exits with status 0.
    if(args.length > 0 && args[0].equals("-"))
    {
      System.out.println("== The following cases should succeeed ==\n");
      test("a");
      test("x");
      test("axax9x");
      test("axbaxb");
      test("x(2147483647)");
      test("x(2147483648)");
      test("x(4000000000)");
      test("x(4294967295)");
      test("x(08)");
      test("x(00000000008)");
      test("9(18)");
      test("9(17)v9");
      test("9v9(17)");
      test("s9(4)");
      test("+9(4)");
      test("999/99/9999");
      test("x99/x9/b999");
      test("x(80)");
      test("g(39)bb");
      test("x(5)ax");
      test("zzz,zz9.99");
      test("+$,$$$,$$9.99cr");
      test("++,+++,++9.99db");
      test("$*,***,**9.99db");
      test("s99pppv");
      test("svppp99");
      System.out.println("== The following cases should fail ==\n");
      test(" ");
      test("o");
      test("$");
      test("(");
      test("x(");
      test("x()b");
      test("x(b)a");
      test("b0/0/b");
      test("+0.e0b");
      test("x(4294967296)");
      test("x(4300000000)");
      test("x(5000000000)");
      test("x(9999999999)");
      test("x(18446744073709551616)");
      test("x(0)");
      test("x(00000000000000)");
      test("s99(0)99v9");
      test("9(19)");
      test("v9(19)");
      test("s99(9)v9(9)");
      test("s99(9)p(9)");
      test("99.99.");
      test("s9v99.");
      test("s9v99v");
      test("ss9(4)");
      test("9s9(4)");
      test("99v999v");
      test("p99p");
      test("vpp9p");
      test("v99p");
      test("99pvp9");
      test("s9(9)v9(9");
      test("s99(9))");
      test("(s99(5)");
      test("s99(5)(4)");
      test("s99(5()");
      test("s99(");
    } else
    {
      for(int i = 0; i < args.length; i++)
      {
    	  System.out.print((new StringBuilder()).append(i + 1).append(". ").toString());
    	  
        test(args[i]);
      }

    }
    System.exit(0);
  }

  private static void test(String s)
  {
	  // Prints the quoted input, then either ERROR or every field, with the type shown as both a
	  // number and a name.
	  System.out.println((new StringBuilder()).append("\"").append(s).append("\"").toString());
	  
    Pic pic = new Pic();
    int i = pic.parse(s);
    if(i == ERROR)
    {
    	System.out.println(" ERROR");
    } else
    {
    	System.out.print(" m_type:   " + pic.m_type + ":");
    	
    	System.out.println(pic.typeToString());
    	System.out.println(" m_len:    " + pic.m_len);
    	System.out.println(" m_srcLen: " + pic.m_srcLen);
    	System.out.println(" m_digits: " + pic.m_digits);
    	System.out.println(" m_prec:   " + pic.m_prec);
    	System.out.println(" m_scale:  " + pic.m_scale);
    	System.out.println(" m_signed: " + pic.m_signed);
    	
    }
    System.out.println();
  }

}
