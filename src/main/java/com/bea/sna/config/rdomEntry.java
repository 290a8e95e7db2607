package com.bea.sna.config;

/**
 *    The WLM Remote Domain Entry object.
 */
public class rdomEntry extends ConfigEntry {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/rdomEntry.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   String         name;          /* REMOTE_DOM rdom */
   /**
    * alias has no public getter; only the name is visible outside the package.
    */
   String		   alias;		   /* REMOTE_DOM alias */

   public String getName() {
      return(name);
   }
}
