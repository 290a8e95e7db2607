package com.bea.sna.config;

/**
 *    The Local Service Entry CRM object
 * <p>
 *    This object contains the output from the AdmNext operation for a
 * CRM Local Service record.
 */
public class lsvcEntry extends ConfigEntry {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/lsvcEntry.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   String			name;	      /* LOCALSERVICE_STATE svcname */
   String			rname;	      /* LOCALSERVICE_MAP rname */

   String		   codepage;	   /* LOCALSERVICE_MAP codepage */
   String	   	schema;		   /* LOCALSERVICE_MAP schema */
   String	   	schemain;		/* LOCALSERVICE_MAP schemain */
   String		   schemaout;     /* LOCALSERVICE_MAP schemaout */
   /**
    * Defaults to true, so an entry counts as having no schema until this is set to false.
    */
   boolean			noSchema = true;	/* LOCALSERVICE_MAP function */

   /**
    * Defaults to 0 when not assigned, and has no public getter here.
    */
   int				timeout; 		/* LOCALSERVICE_MAP timeout */


   /**
    * ready has no getter; only name, rname and schema are exposed publicly.
    */
   boolean			ready;		   /* LOCALSERVICE_STATE ready */

   /**
    *   Retrieve the name of the local service
    */
   public String getName() {
      return(name);
   }
   /**
    *   Retrieve the remote name of the local service
    */
   public String getRemoteName() {
      return(rname);
   }
   /**
    *   Retrieve the schema
    */
   public String getSchema() {
      return(schema);
   }
}
