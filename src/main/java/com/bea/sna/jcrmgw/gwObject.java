/*
 * Remote EJB interface whose dispatch method takes a byte message plus a transaction object and
 * returns bytes, declaring remote, SNA and I/O failures.
 */
package com.bea.sna.jcrmgw;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;

import javax.ejb.EJBObject;

public interface gwObject extends EJBObject {

    static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/gwObject.java,v 1.2 2014/04/22 09:37:57 builder Exp $";

    public byte[] dispatch(byte[] msg, Object tx) throws RemoteException, UnexpectedException, snaException, IOException;

}
