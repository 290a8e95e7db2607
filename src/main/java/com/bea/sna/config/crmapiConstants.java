/*
 * Holds package-wide field lengths, string limits, version values and a return code for the CRM
 * messages.
 */
package com.bea.sna.config;

public class crmapiConstants {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/crmapiConstants.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   /*
    *
    *  Length definition
    */
   static final int SYSID_SIZE = 4+1;
   /**
    * Each length is the field's character count plus one extra byte, for example LU_SIZE is 8+1 =
    * 9.
    */
   static final int LU_SIZE = 8+1;
   static final int NAME_SIZE = 8+1;
   static final int STACKTYPE_SIZE = 8+1;
   static final int SECTYPE_SIZE = 10+1;
   static final int REF_SIZE = 30+1;
   static final int TPNAME_SIZE = 64+1;
   static final int RESOURCE_SIZE = 64+1;
   static final int TRAN_SIZE = 4+1;
   static final int STACKPARM_SIZE = 128+1;

   /*
    * String limits
    */
   static final int SNACRM_MAXSTRINGS = 10;
   static final int SNACRM_MAXSTRING = 256;
   static final int MAXTIDENT = 32;

   /*
    * Version synchronization parameters
    */
   static final short SNACRM_VERSION = 0x0200;  // Version 2
   /**
    * The cast is needed because 0xbeac (48812) is larger than Short.MAX_VALUE. The stored value is
    * therefore negative, 48812 - 65536 = -16724.
    */
   static final short SNACRM_MAGIC_NUMBER = (short)0xbeac;

   /*
    * special return codes
    */
   static final short SNACRM_SEND_FAIL = 0x0004;  // send failure

   /*
    * Misc.
    */
   static final int INTSZ = 4;
   /**
    * These match the byte widths of Java's byte and short primitive types.
    */
   static final int BYTESZ = 1;
   static final int SHORTSZ = 2;

   /*
    * NOTAUTH definition
    */
   public static final long NOTAUTH = 268;

}
