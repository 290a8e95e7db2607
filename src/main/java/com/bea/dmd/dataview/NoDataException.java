/*
 * Checked exception that the hashtable loader throws when a path has no entry; generated generic
 * loaders catch it and skip that field.
 */
package com.bea.dmd.dataview;

public class NoDataException
    extends Exception
{
    public static final int VERS = 100;

    private static final String
	ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/NoDataException.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

    public NoDataException () {
    }

    public NoDataException (String s) {
	super (s);
    }
}
