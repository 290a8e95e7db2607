package com.bea.sna.config;

/**
 * Defines byte codes for the API kind, the function type, the sync level and alternate return
 * handling. Each is* method compares a byte with one of these codes. Each set* method returns that
 * code whatever argument it is given. The methods are not static, so callers need an instance to
 * use them.
 */
public class crmapiSvcConstants {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/crmapiSvcConstants.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   /*
    * Define the values of the API's supported by CRM
    */
   static final byte SNACRM_API_UNKNOWN = 0;
   public static final byte SNACRM_API_ATMI = 1;
   static final byte SNACRM_API_TUXCX = 2;

   /*
    * Define the function type
    */
   public static final byte SNACRM_FUNC_DPL = 1;
   static final byte SNACRM_FUNC_APPC = 2;
   /**
    * This shares the value 2 with SNACRM_FUNC_APPC. As a result, isAPPC and isDTP give the same
    * answer for any byte, and a stored 2 cannot tell the two apart.
    */
   public static final byte SNACRM_FUNC_DTP = 2;
   static final byte SNACRM_FUNC_ATI = 3;

   /*
    * Define the sync levels to be used
    */
   static final byte SNACRM_SYNC_NONE = 0;
   static final byte SNACRM_SYNC_CONF = 1;
   static final byte SNACRM_SYNC_SYNCPT = 2;
   /**
    * This value, 0x40 (64), lies outside the 0 to 2 range used by the other sync levels.
    */
   static final byte SNACRM_SYNC_SAMODE = 0x40;

   /*
    * Define alternate return handling
    */
   public static final byte SNACRM_ALT_UNSET = 0;
   public static final byte SNACRM_ALT_INVKG = 1;
   public static final byte SNACRM_ALT_TRANSID = 2;


   boolean isATMI(byte value)
   {
      return(SNACRM_API_ATMI == value);
   }
   /**
    * The argument is ignored and the constant is returned, so setATMI((byte)5) yields 1. The
    * caller must assign the result to change its field.
    */
   byte setATMI(byte value)
   {
      return((byte) (SNACRM_API_ATMI));
   }
   boolean isTUXCX(byte value)
   {
      return(SNACRM_API_TUXCX == value);
   }
   byte setTUXCX(byte value)
   {
      return((byte) (SNACRM_API_TUXCX));
   }
   boolean isDPL(byte value)
   {
      return(SNACRM_FUNC_DPL == value);
   }
   byte setDPL(byte value)
   {
      return((byte) (SNACRM_FUNC_DPL));
   }
   boolean isAPPC(byte value)
   {
      return(SNACRM_FUNC_APPC == value);
   }
   byte setAPPC(byte value)
   {
      return((byte) (SNACRM_FUNC_APPC));
   }
   boolean isDTP(byte value)
   {
      return(SNACRM_FUNC_DTP == value);
   }
   byte setDTP(byte value)
   {
      return((byte) (SNACRM_FUNC_DTP));
   }
   boolean isATI(byte value)
   {
      return(SNACRM_FUNC_ATI == value);
   }
   byte setATI(byte value)
   {
      return((byte) (SNACRM_FUNC_ATI));
   }
   /**
    * No tester is defined for SNACRM_SYNC_NONE, so a 0 sync level has to be compared directly.
    */
   boolean isCONF(byte value)
   {
      return(SNACRM_SYNC_CONF == value);
   }
   byte setCONF(byte value)
   {
      return((byte) (SNACRM_SYNC_CONF));
   }
   boolean isSYNCPT(byte value)
   {
      return(SNACRM_SYNC_SYNCPT == value);
   }
   byte setSYNCPT(byte value)
   {
      return((byte) (SNACRM_SYNC_SYNCPT));
   }
   boolean isUNSET(byte value)
   {
      return(SNACRM_ALT_UNSET == value);
   }
   byte setUNSET(byte value)
   {
      return((byte) (SNACRM_ALT_UNSET));
   }
   boolean isINVKG(byte value)
   {
      return(SNACRM_ALT_INVKG == value);
   }
   byte setINVKG(byte value)
   {
      return((byte) (SNACRM_ALT_INVKG));
   }
   boolean isTRANSID(byte value)
   {
      return(SNACRM_ALT_TRANSID == value);
   }
   byte setTRANSID(byte value)
   {
      return((byte) (SNACRM_ALT_TRANSID));
   }

}
