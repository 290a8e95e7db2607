package com.bea.sna.jcrmgw;

import java.io.Serializable;
import java.util.Properties;

/**
 *  lsvcEntry  represents an entries in the .cfg
 */

public class lsvcEntry implements Serializable
{
  private final static String ID =
	   "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/lsvcEntry.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

   /**
    * inboundType holds one of these values; isEJB, isJMS and isWLI compare against them, and EJB
    * is the default.
    */
   public static final int INBOUND_EJB = 0;
   public static final int INBOUND_JMS = 1;
   public static final int INBOUND_WLI = 2;

  /**
   * name has not been assigned when this runs, so the statistics object receives null.
   */
  public lsvcEntry(GatewayStatistics statistics) {
    // Create a Statistics core object that will be accessible from the MBean
    stats = new ServiceStatistics(statistics, 1, name);
  }

    public int inboundType = INBOUND_EJB;
    public String name; 		// Unique Name of the Dom Linked Service
    public String rname; 		// name of Service in Tuxedo Domain



    public String codepage;

    public String schema; 		// Name of Schema used in IB Processing
    public boolean noSchema = true;
    public int timeout = 5000; // defaults to 5 seconds in milliseconds
    public boolean ready;

    public String homeInterfaceURL;

    public String jmsDestinationType;
    public String jmsDestination;
    public String jmsConnectionFactory;
    public Properties jmsProperties = null;

    private ServiceStatistics stats;

    public boolean isEJB() {
        return inboundType == INBOUND_EJB;
    }

    public boolean isJMS() {
        return inboundType == INBOUND_JMS;
    }

  public boolean isWLI() {
      return inboundType == INBOUND_WLI;
  }

  @Override
  public String toString() {
        // Omits inboundType and the JMS fields.
        return lsvcEntry.class.getName() + "(name[" + name
                + "] rname[" + rname +"] codepage[" + codepage + "] schema[" + schema
                + "] noSchema[" + noSchema + "] timeout[" + timeout + "] ready[" + ready + "] "
                + "homeInterfaceURL[" + homeInterfaceURL + "]"
                + ")";
    }

    public ServiceStatistics statistics() {
        return stats;
    }

}
