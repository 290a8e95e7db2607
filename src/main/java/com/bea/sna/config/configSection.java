/*
 * Names the configuration sections by one-byte codes 0 to 7. The section array holds each code's
 * display name at the same index, so the constants and the array order must stay in step. The
 * predicates test a code against one section or a range, and toString turns a code into its name.
 */
package com.bea.sna.config;

/* Internal APIs */
class configSection {

   /* Configuration sections */
   static final String [] section = {
      "Unknown",
      "RemoteSys",
      "LinkConfig",
      "StackConfig",
      "LocalService",
      "RemoteService",
      "Snacrm",
      "Invalid" };

   /**
    * Unknown and Invalid bound the range: isValid accepts 0 to 7, while isSet accepts only the
    * codes strictly between them, 1 to 6.
    */
   static final byte   Unknown = 0;
   static final byte   RemoteSys = 1;
   static final byte   LinkConfig = 2;
   static final byte   StackConfig = 3;
   static final byte   LocalService = 4;
   static final byte   RemoteService = 5;
   static final byte   Snacrm = 6;
   static final byte   Invalid = 7;

   static boolean isRemoteSys(byte section)
   {
      return (section == RemoteSys);
   }

   static boolean isLinkConfig(byte section)
   {
      return (section == LinkConfig);
   }

   static boolean isStackConfig(byte section)
   {
      return (section == StackConfig);
   }

   static boolean isLocalService(byte section)
   {
      return (section == LocalService);
   }

   static boolean isRemoteService(byte section)
   {
      return (section == RemoteService);
   }

   static boolean isSnacrm(byte section)
   {
      return (section == Snacrm);
   }

   static boolean isValid(byte section)
   {
      return (section >= Unknown && section <= Invalid);
   }

   static boolean isSet(byte section)
   {
      return (section > Unknown && section < Invalid);
   }

   static boolean allSet(byte section)
   {
      return (isRemoteSys(section) &&
             isLinkConfig(section) &&
             isStackConfig(section) &&
             isRemoteService(section) &&
             isLocalService(section));
   }

   static String toString(byte section)
   {
      // The parameter shadows the static array, which is why the class name is written out. A code
      // outside 0 to 7, such as 9, falls back to the "Invalid" name at index 7.
      return ((isValid(section) ? configSection.section[section] : configSection.section[configSection.Invalid]));
   }
}
