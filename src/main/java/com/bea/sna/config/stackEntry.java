package com.bea.sna.config;

/**
 *    The WLM Stack Entry object.
 * <p>
 *    This object contains the output from the AdmNext operation for a
 * CRM SNA Stack record.
 */
public class stackEntry extends ConfigEntry {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/stackEntry.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   String   name;		     /* STACK_STACK stackref */
   String	stackType;	     /* STACK_STACK stacktype */
   String	localLU;	     /* STACK_STACK localLU */
   /**
    * Unlike name, localLU and stackType, stackParms has no getter here, so it is visible only
    * inside com.bea.sna.config. Unassigned fields are null.
    */
   String	stackParms;	     /* STACK_STACK stackparms */

   /**
    *      Retrieve the Name of the stackentry that is set when the CRM
    * config is loaded.
    */
   public String getName()		{ return(name); }
   /**
    *   Retrieve the local LU of the stack.
    */
   public String getLocalLU() {
      return(localLU);
   }
   /**
    *   Retrieve the stack type.
    */
   public String getStackType() {
      return(stackType);
   }
}
