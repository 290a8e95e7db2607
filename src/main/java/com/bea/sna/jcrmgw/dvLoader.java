package com.bea.sna.jcrmgw;

/**
 * Class loader that only loads system classes.  This class overrides the
 * protected <code>loadClass()</code> method defined by the JDK
 * <code>ClassLoader</code> so that it looks up system classes and returns
 * null for any class it cannot find there.
 */
public class dvLoader extends ClassLoader {

	static final String ID = "@(#)$Header: /repos/sna/jam/com/bea/sna/jcrmgw/dvLoader.java,v 1.0 2000/08/26";

	/**
	 * Returns null instead of throwing when the class is not a system class. The resolve flag and
	 * any parent loader are ignored.
	 */
	protected Class loadClass(String name, boolean resolve) {
		try {
			Class clazz = findSystemClass(name);
			return clazz;
		} catch (ClassNotFoundException e) { }
		return null;
	}
}
