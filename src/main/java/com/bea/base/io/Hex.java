package com.bea.base.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
  * Hex is a class contianing utility functions for creating and
  * converting values in hexadecimal (Hex). <i>NB: This class does not
  * use Exceptions for general processing</i>.
  */
public class Hex
{
  /**
    * Version number.
    */
  public static final int VERS = 102;

  // -----------------------------------------------------------------------
  // CLASS DATA (private)...
  // -----------------------------------------------------------------------

  private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/Hex.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";
  private static final String COPYRIGHT = "\n" +
    "Copyright \u00A92000, Example Corp., all rights reserved.\n";

  // -----------------------------------------------------------------------
  // MAIN...
  // -----------------------------------------------------------------------

  /**
    * Hex MAIN run and is used to dump one or more files.
    *
    * <pre>usage:
    *  java com.bea.base.io.Hex file...</pre>
    */
  public static void main( String[] args ) {
    run( args );
  }

  // -----------------------------------------------------------------------
  // PUBLIC FUNCTIONS...
  // -----------------------------------------------------------------------

  /**
    * Convert up to 15 to a hex character.
    *
    * @param i Value to convert.
    *
    * @return Hex character.
    */
  public static char toChar( int i ) {
    // Only 0..15 map to '0'..'9' and 'A'..'F'; larger values give letters past 'F' and negatives
    // give characters below '0'.
    return (char)( i < 10
                   ? '0' + i         // 0..9
                   : 'A' + i - 10 ); // A..F
  }

  /**
    * Convert a byte into two hex characters.
    *
    * @param b Value to convert.
    *
    * @return Two element array containing hex characters.
    */
  public static char[] toChars( byte b ) {
    char[] ca = new char[ 2 ];
    int i;

    // The low nibble goes in the second character and the high nibble in the first, so the pair
    // reads most significant digit first.
    i = (int)b & 0x0F;
    ca[ 1 ] = (char)( i < 10
                      ? '0' + i         // 0..9
                      : 'A' + i - 10 ); // A..F

    // The mask drops the sign bits that the shift copies in. For example, (byte)0xA7 is -89,
    // shifting gives -6, and masking gives 10, so "A7".
    i = (int)b >> 4 & 0x0F;
    ca[ 0 ] = (char)( i < 10
                      ? '0' + i         // 0..9
                      : 'A' + i - 10 ); // A..F

    return ca;
  }

  /**
    * Convert a byte into 2 digits.
    *
    * @param s Value to convert.
    *
    * @return Hex string.
    */
  public static String toString( byte s ) {
    // The byte widens to long with sign extension, but only its low two digits are kept, so
    // (byte)-1 gives "FF".
    return toString( s, 2 );
  }

  /**
    * Convert a short (2 byte integer) into 4 digits.
    *
    * @param s Value to convert.
    *
    * @return Hex string.
    */
  public static String toString( short s ) {
    return toString( s, 4 );
  }

  /**
    * Convert a long integer (4 bytes) into 8 digits.
    *
    * @param i Value to convert.
    *
    * @return Hex string.
    */
  public static String toString( int i ) {
    return toString( i, 8 );
  }

  /**
    * Convert a long integer (8 bytes) into 16 digits.
    *
    * @param l Value to convert.
    *
    * @return Hex string.
    */
  public static String toString( long l ) {
    return toString( l, 16 );
  }

  /**
    * Convert a <code>long</code> into a Hex string.
    *
    * @return Hex string.
    *
    * @param j Value to convert.
    * @param n Number of digits to convert.  Leading zeros are added if
    * necessary.  If zero, leading zeros are omitted.
    */
  public static String toString( long j, int n ) {
    // When n is zero, at most 16 digits are produced, which is every nibble of a long. When n is
    // smaller than the value needs, the high digits are dropped: toString(0x12345, 4) gives
    // "2345", and toString(0x1A, 4) gives "001A".
    int len = ( 0 == n ? 16 : n );
    char ca[] = new char[ len ];
    int ndx = len - 1;

    for ( int i = len; i > 0; i-- ) {
      int bits = (int)j & 0x0F;
      // This is an arithmetic shift, so a negative j never reaches zero. With n of zero, a
      // negative value therefore still yields all 16 digits.
      j >>= 4;
      ca[ ndx-- ] = (char)( bits < 10 ? '0' + bits : 'A' + bits - 10 );
      // The test comes after the first digit is stored, so toString(0, 0) gives "0" rather than an
      // empty string.
      if ( 0 == j && 0 == n )
        break;
    }

    // ndx is one before the first digit written.
    ndx++;
    return new String( ca, ndx, ca.length - ndx );
  }

  /**
    * Dump an array of bytes in hexadecimal.
    *
    * @param out Output stream.
    * @param a Byte array to print in hex.
    */
  public static void hexDump( PrintStream out, byte[] a ) {
    hexDump( out, a, 0, a.length );
  }

  /**
    * Dump a portion of an array of bytes in hexadecimal.
    *
    * @param out Output stream.
    * @param a Byte array to print in hex.
    * @param offset Offset into input array to begin dumping.
    * @param len Number of bytes to dump.
    */
  public static void hexDump( PrintStream out, byte[] a, int offset, int len ) {
    // A new autoflushing wrapper is made on each call. The flush at the end of the dump pushes the
    // output through to the PrintStream.
    hexDump( new PrintWriter( out, true ), a, offset, len );
  }

  /**
    * Dump an array of bytes in hexadecimal.
    *
    * @param out Output stream.
    * @param a Byte array to print in hex.
    */
  public static void hexDump( PrintWriter out, byte[] a ) {
    hexDump( out, a, 0, a.length );
  }

  /**
    * Dump a portion of an array of bytes in hexadecimal.
    *
    * @param out Output stream.
    * @param a Byte array to print in hex.
    * @param offset Offset into input array to begin dumping.
    * @param len Number of bytes to dump.
    */
  public static void hexDump( PrintWriter out, byte[] a, int offset, int len ) {
    hexDump( out, a, offset, len, 0 );
  }

  /**
    * Dump a portion of an array of bytes in hexadecimal.
    *
    * @param out Output stream.
    * @param a Byte array to print in hex.
    * @param offset Offset into input array to begin dumping.
    * @param len Number of bytes to dump.
    * @param addr Address to print at beginning of each line (that is,
    * for every 16 bytes).
    */
  public static void hexDump ( PrintWriter out, byte[] a, int offset, int len, long addr ) {
    String str;
    int end = len + offset;

    // Stopping at a.length clips a len that runs past the array end instead of throwing.
    for ( int ndx = offset; ndx < a.length && ndx < end; ndx += 16 ) {
      // The address includes the offset and is cut to 8 digits. The stream dump passes the running
      // file position here.
      out.print( toString( addr + ndx, 8 ) );
      out.print( " " );

      int i;
      for ( i = 0; i < 16; i++ ) {
        if ( ndx + i >= end || ndx + i >= a.length )
          break;
        out.print( " " );
        str = new String();
        // Shifting before masking keeps sign-extended bytes such as 0x80 within one digit.
        str += toChar( (int)( a[ ndx + i ] >> 4 & 0x0F ) );
        str += toChar( (int)( a[ ndx + i ] & 0x0F ) );
        out.print( str );
      }

      //  Pad the hex columns of a short line...
      for ( ; i < 16; i++ )
        out.print( " .." );

      out.print( "  " );

      for ( i = 0; i < 16; i++ ) {
        if ( ndx + i >= end || ndx + i >= a.length )
          break;
        // A negative byte casts to a char of 0xFF80 or above. Bytes that are not printable show as
        // '.' so the text column keeps its width.
        if ( CType.isPrint( (char)a[ ndx + i ] ) ) {
          out.print( (char)a[ ndx + i ] );
        } else {
          out.print( "." );
        }
      }

      out.println();
    }
    
    out.flush();
  }

  /**
    * Dump an stream of bytes in hexadecimal.
    *
    * @param in Input stream.
    * @param out Output stream.
    */
  public static void hexDump( InputStream in, PrintWriter out ) throws IOException {
    // Rows restart with each read. A read whose count is not a multiple of 16 leaves a short,
    // padded row, and the next chunk starts at that unaligned address.
    byte b[] = new byte[ 32*1024 ];
    int len;
    long addr = 0;

    while ( true ) {
      len = in.read( b );
      if ( len == -1 )
        break;
      hexDump( out, b, 0, len, addr );
      addr += len;
      out.flush();
    }
  }

  // -----------------------------------------------------------------------
  // PRIVATE FUNCTIONS...
  // -----------------------------------------------------------------------

  /**
    * Dump the contents of one or more files in hexadecimal form.
    */
  private static void run( String[] argv ) {
    PrintWriter out = new PrintWriter( System.out, true );

    if ( 0 == argv.length ) {
      out.println( "Dump the contents of one or more files in hexadecimal form.\n" );
      out.println( "usage: java com.bea.base.io.Hex file...\n" );
      out.println( "A filename of \"-\" reads from standard input." );
      // With no arguments, the usage text is printed and the program exits with status 127.
      System.exit( 127 );
    }

    for ( int argc = 0; argc < argv.length; argc++ ) {
      String filename = argv[ argc ];
      try {
        InputStream in = null;
        if ( filename.equals( "-" ) ) {
          in = System.in;
        } else {
          in = new FileInputStream( filename );
        }
        out.print( filename );
        out.println( ":" );
        hexDump( in, out );
        in.close();
      } catch ( FileNotFoundException e ) {
        out.println( "Can't open/read file: " + filename + ": " + e.getMessage() );
      } catch ( IOException e ) {
        out.println( "I/O error: " + e.getMessage() );
      }
      System.gc();
    }

    out.flush();

    // The exit status is 0 even when some files could not be opened or read.
    System.exit( 0 );
  }
}
