package com.bea.sna.config;

/**
 * A snaServiceNotDefinedException is thrown by methods such as
 * j2eeConfigInfo.svcTimeout() and is an indication that the service requested
 * does not exist in the current configuration.
 */
public class snaServiceNotDefinedException extends snaException {
   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/snaServiceNotDefinedException.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   /**
    * This field is separate from the parent's private msg, and getMessage below returns this one.
    */
   private String msg = null ;

   /**
    * Creates an instance of <code>snaServiceNotDefinedException</code>
    * without a message.
    */
   public snaServiceNotDefinedException() {
      super();
   }

   /**
    * Creates an instance of <code>snaServiceNotDefinedException</code>
    * naming the service that is not defined.
    *
    * @param svc the name of the service.
    */
   public snaServiceNotDefinedException(String svc)
   {
      super();
      // For svc "ORDERS" this gives "Service ORDERS is not defined."; a null svc gives "Service
      // null is not defined." The no-arg constructor leaves the message null.
      msg = "Service "+svc+" is not defined.";
   }

   /**
    * Returns a detailed message of this exception
    *
    * @return the detailed message for this exception.
    */
   public String getMessage() {
      return (msg);
   }
}
