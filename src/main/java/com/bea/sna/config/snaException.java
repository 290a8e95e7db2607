package com.bea.sna.config;

import java.util.Date;

public class snaException extends Exception {

   private static final String ID="@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/config/snaException.java,v 1.2 2014/04/22 09:37:57 devuser Exp $";

   /**
    * Set when the exception object is created, which can come before the throw if the object is
    * built ahead of time.
    */
   private Date tstamp = new Date();
   private String msg = null ;
   private int ctx  = 0;

   /**
    * Return the time stamp or the time when this exception occured.
    *
    * @return a <code>Date</code> object representing the point in time
    * when this <code>snaException</code> was thrown.
    */
   public Date getDate() {
      return tstamp;
   }

   /**
    * Return the message from the exception.
    *
    * @return the message associated with this <code>snaException</code>.
    */
   public String getMessage() {
      // Returns this class's own msg, not Throwable's detail message. No constructor here assigns
      // it, so it stays null.
      return(msg);
   }

   /**
    * Return error code from the exception.
    *
    * @return the code associated with this <code>snaException</code>.
    */
   public int getContext() {
      // 0 unless the object was built with the int constructor.
      return(ctx);
   }

   /**
    *  Default constructor for snaException
    */
   snaException()
   {
     super();
   }
   /**
    *  Constructor for snaException with an error context
    */
   snaException(int ctx)
   {
     super();
     this.ctx = ctx;
   }

}
