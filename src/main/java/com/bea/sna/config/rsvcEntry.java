package com.bea.sna.config;

/**
 *    The Remote Service Entry CRM object
 * <p>
 *    This object contains the output from the AdmNext operation for a
 * CRM Remote Service record.
 */
public class rsvcEntry extends ConfigEntry {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/rsvcEntry.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   String		name;	      /* REMOTESERVICE_MAP svcname */
   String		rname;	      /* REMOTESERVICE_MAP rname */
   String	   rdom;	         /* REMOTESERVICE_MAP rdom */

   String		codepage;	   /* REMOTESERVICE_MAP codepage */
   String	   	schema;		   /* REMOTESERVICE_MAP schema */
   String		schemain;		/* REMOTESERVICE_MAP schemain */
   String		schemaout;        /* REMOTESERVICE_MAP schemaout */
   /**
    * Starts true, so noSchema() reports no schema until this is set to false. schema, schemain and
    * schemaout stay null by default.
    */
   boolean		noSchema = true;	/* REMOTESERVICE_MAP function */

   int			timeout; 		   /* REMOTESERVICE_MAP timeout */
   /**
    * getFunction returns this raw byte with no range check; it defaults to 0.
    */
   byte		   func;			      /* REMOTESERVICE_MAP function */

   /**
    * ready is the only field in this class without a getter.
    */
   boolean		ready;		   /* REMOTESERVICE_STATE ready */


   public String getName() {
      return(name);
   }
   public String getCodepage() {
      return(codepage);
   }
   public String getSchema() {
      return(schema);
   }
   public String getSchemain() {
      return(schemain);
   }
   public String getSchemaout() {
      return(schemaout);
   }
   public boolean noSchema() {
      return(noSchema);
   }
   public int getTimeOut() {
      return(timeout);
   }
   public String getRName() {
      return(rname);
   }
   public String getRDom() {
      return(rdom);
   }
   public byte getFunction() {
      return(func);
   }
}
