package com.bea.jam.management;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves jamconfig.dtd locally so that we wont' have to pull it from the internet
 * and can use a quasi-offical copy instead
 */
public class JAMDTDResolver implements EntityResolver {

  private static final String TARGET_ENTITY = "jamconfig.dtd";
  private String contents = null;


  /**
   * Loads jamconfig.dtd from the classpath beside this class. If it is missing or unreadable,
   * contents stays null and resolveEntity falls back to default resolution.
   */
  public JAMDTDResolver() {
    InputStream stream = this.getClass().getResourceAsStream(TARGET_ENTITY);
    if ( null != stream ) {
      try {
        BufferedReader reader = new BufferedReader( new InputStreamReader(stream));
        StringWriter writer = new StringWriter();
        int readData = reader.read();
        // The loop stops at end of stream (-1) and also at the first NUL character (0), so nothing
        // after a NUL is kept.
        do {
          if ( readData > 0 ) {
            writer.write(readData);
          }
          readData = reader.read();
        } while ( readData > 0 );
        contents = writer.toString();
        stream.close();
      } catch (IOException ie) {
      }
    }
  }

  /**
   * Resolve to jamconfig.dtd (if the discovered entity matches and the local
   * copy was loaded), otherwise return null for default resolution.
   */
  public InputSource resolveEntity(String publicID, String systemID)
    throws IOException, SAXException, MalformedURLException, FileNotFoundException {
    // A case-insensitive substring match, so a system id like "file:/x/JAMCONFIG.DTD" also
    // resolves to the local copy.
    if ( null != systemID && systemID.toLowerCase().indexOf(TARGET_ENTITY) != -1) {
      // A fresh reader on every call, since a StringReader can be consumed only once.
      return ((null != contents) ? new InputSource(new StringReader( contents )) : null);
    } else {
      return null;
    }
  }
}
