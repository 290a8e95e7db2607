package com.bea.sna.config;

/**
 *    The WLM Snacrm Entry object.
 * <p>
 *    This object contains the output from the AdmNext operation for a
 * CRM SNA Snacrm machine record.
 */
public class snacrmEntry extends ConfigEntry {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/snacrmEntry.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   /**
    * Fields are package-private and only have public getters, so each stays null until assigned
    * from within the package. getsnacaddr keeps its lower-case spelling, and callers must match it
    * exactly.
    */
   String	   name;		/* SNACRM_STATE pvt snacrm name */
   String		group;		   /* SNACRM_MAP group */
   String	   snacaddr;		   /* SNACRM_MAP snacaddr */

   public String getName() {
      return(name);
   }
   /**
    *   Retrieve the group associated with the snacrm.
    */
   public String getGroup() {
      return(group);
   }
   /**
    *   Retrieve the address associated with the snacrm.
    */
   public String getsnacaddr() {
      return(snacaddr);
   }
}
