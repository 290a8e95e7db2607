/*
 * EJB home interface whose create method returns a gwObject, declaring creation and remote
 * failures.
 */
package com.bea.sna.jcrmgw;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface gwHome extends EJBHome {
    static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/gwHome.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

    public gwObject create() throws CreateException, RemoteException;
}
