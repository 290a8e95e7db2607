package com.bea.base.util;

/**
 * Converts between the five characters XML reserves and their predefined entities. Each call scans
 * the whole buffer once per entity.
 */
public class EntityReplacer {

  final static String lessThan         = "<";
  final static String lessThanEntity   = "&lt;";
  final static String greaterThan      = ">";
  final static String greaterThanEntity= "&gt;";
  final static String apostrophe       = "'";
  final static String apostropheEntity = "&apos;";
  final static String quote            = "\"";
  final static String quoteEntity      = "&quot;";
  final static String ampersand        = "&";
  final static String ampersandEntity  = "&amp;";

  /**
   * Given a String that contains substitute entities for the <,>,',",& characters
   * as dictated by XML, return a new String that substitutes those entities
   * back into the String for their proper values.
   */
  public static String replaceEntities(String str) {
    if(null == str)
      return str;
    StringBuffer sb = new StringBuffer(str);
    searchAndReplace(lessThanEntity, lessThan, sb);
    searchAndReplace(greaterThanEntity, greaterThan, sb);
    searchAndReplace(apostropheEntity, apostrophe, sb);
    searchAndReplace(quoteEntity, quote, sb);
    // Ampersand goes last so that text that was already escaped is decoded only once: "&amp;lt;"
    // becomes "&lt;" and not "<".
    searchAndReplace(ampersandEntity, ampersand, sb);
    return sb.toString();
  }

  /**
   * Given a String that contains sensitive XML characters, return a new String
   * that substitutes entities for the <,>,',",& characters as dictated by XML.
   */
  public static String insertEntities(String str) {
    if(null == str)
      return str;
    StringBuffer sb = new StringBuffer(str);
    // Ampersand goes first so that the "&" of entities inserted later is not escaped again.
    // Otherwise "<" would end up as "&amp;lt;".
    searchAndReplace(ampersand, ampersandEntity, sb);
    searchAndReplace(lessThan, lessThanEntity, sb);
    searchAndReplace(greaterThan, greaterThanEntity, sb);
    searchAndReplace(apostrophe, apostropheEntity, sb);
    searchAndReplace(quote, quoteEntity, sb);
    return sb.toString();
  }
  
  private static void searchAndReplace(String find, String replace, StringBuffer sb) {
    int pos = 0;      
    while( -1 != (pos=sb.toString().indexOf(find, pos)) ) {
      sb.replace(pos, pos+find.length(), replace);
      // Skipping past the inserted text stops a replacement that contains the search string from
      // being rescanned. Rescanning "&" inside "&amp;" would never end.
      pos += replace.length();
    } 
  }
  
  /**
   * simple test fixture
   */
  public static void main(String[] args) {
    String s1 = "Cheech &  Chong's movie was > .";
    String s2 = "\"Look\" said Cheech. ";
    System.out.println(s1);
    System.out.println(insertEntities(s1));
    System.out.println(replaceEntities(insertEntities(s1)));
    System.out.println(s2);
    System.out.println(insertEntities(s2));
    System.out.println(replaceEntities(insertEntities(s2)));
  }
}
