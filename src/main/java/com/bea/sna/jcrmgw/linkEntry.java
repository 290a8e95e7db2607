/*
 * Serializable holder for one configured link: names, security, user and mode strings, session
 * limits, status and sync levels. toString lists every field for logging.
 */
package com.bea.sna.jcrmgw;

import java.io.Serializable;

/**
 *  linkEntry represents a link entry in the .cfg
 */

public class linkEntry implements Serializable {
  private final static String ID =
	   "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/linkEntry.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";
	public String name;
	public String rdom;
	public String scty;
	public String defuser;
	public String mode;
	public String remoteLU;
	public int maxsess;
	public int minwin;
	public short status;
	public short maxsync;
	@Override
	public String toString() {
		return linkEntry.class.getName() + "(name[" + name + "] rdom[" + rdom + "] scty[" + scty + "] defuser [" + defuser + 
			"] mode[" + mode + "] remoteLU[" + remoteLU + "] maxsess[" + maxsess + "] minwin[" + minwin +
			"] status[" + status + "] maxsync[" + maxsync + "] linksync[" + linksync + "])";
	}
   /**
    * Defaults to 0; it is the last field in toString's output.
    */
   public  short linksync = 0;

}
