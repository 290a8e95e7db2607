package com.bea.sna.config;

import java.util.Enumeration;

/**
 * This interface is package-private, so only this package can implement or call it. svcTimeout
 * declares snaServiceNotDefinedException, which is documented for a service missing from the
 * configuration. allLinks returns a raw Enumeration.
 */
interface j2eeConfigInfo {

   /**
    *  Retrieve the stack reference
    */
   public String stackRef();
   /**
    *  Retrieve the size of the connection pool
    */
   public int    poolSize();
   /**
    *  Retrieve the timeout value associated with a service
    */
   public int    svcTimeout(String svcname) throws snaServiceNotDefinedException;
   /**
    *  Retrieve the local LU name
    */
   public String localLU();
   /**
    *  Retrieve the stack type
    */
   public String stackType();
   /**
    *  Retrieve the parameters associated with the protocol stack
    */
   public String stackParm();

   /**
    * Return an enumeration of all the links.
    */
   public Enumeration allLinks();

   /**
    * Manually set the status of a link.
    */
   public boolean setLinkStat(SNA_LINK_STATUS linkStat);

}
