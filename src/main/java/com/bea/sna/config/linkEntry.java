package com.bea.sna.config;

/**
 *    The WLM Link Entry object.
 * <p>
 *    This object contains the output from the AdmNext operation for a
 * CRM SNA Link record.
 */
public class linkEntry extends ConfigEntry {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/linkEntry.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   /**
    * Fields are package-private with no setters here, so they can be assigned only from within
    * com.bea.sna.config. The String fields stay null until assigned, and the getters return them
    * as is.
    */
   String	   name;		/* LINK_STATE pvt link name */
   String	   rdom;		/* LINK_STATE rdom */
   String	   scty;		/* LINK_STATE scty */

   String	   mode;		/* LINK_STATE mode */
   String   remoteLU;	/* LINK_MAP remoteLU */
   /**
    * Both are ints that default to 0; getMinSess returns minwin.
    */
   int  	   maxsess;		/* LINK_MAP maxsess */
   int		   minwin;		/* LINK_MAP minwin */
   /**
    * status has no getter in this class, so it is reachable only from this package.
    */
   short  	   status;			/* LINK_STATE status */

   public String getName() {
      return(name);
   }
   /**
    *   Retrieve the remote LU on the site for reaching a link.
    */
   public String getRemoteLU() {
      return(remoteLU);
   }
   /**
    *   Retrieve the rdom associated with the link.
    */
   public String getRDom() {
      return(rdom);
   }
   /**
    *   Retrieve the sna_security associated with the link.
    */
   public String getSecurity() {
      return(scty);
   }
   /**
    *   Retrieve the sna_mode associated with the link.
    */
   public String getMode() {
      return(mode);
   }
   /**
    *   Retrieve the maxsess associated with the link.
    */
   public int getMaxSess() {
      return(maxsess);
   }
   /**
    *   Retrieve the sna_minsess associated with the link.
    */
   public int getMinSess() {
      return(minwin);
   }
}
