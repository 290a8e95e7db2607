package com.bea.base.build;

/**
 * This is a utility class for version strings returned by
 * the Version class.
 */
public abstract class Versions
{
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/build/Versions.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    private static final String COPYRIGHT =
      "\nCopyright \u00a92000, Example Corp., all rights reserved.\n";

    /** current VERSION of the Versions implementation being used */
    public static final int VERS = 101;

    /**
     * Factory method to get a set of version info methods
     * for a class in a given package.
     */
    public static Versions forPackage(String packageName)
      throws ClassNotFoundException, InstantiationException,
      IllegalAccessException
    {
        // Loads "<packageName>.Version", e.g. "com.bea.base.build" gives
        // "com.bea.base.build.Version". That class must extend Versions and have an accessible
        // no-argument constructor. Otherwise the declared exceptions are thrown, or a
        // ClassCastException if it does not extend Versions.
        return (Versions)Class.forName(packageName + ".Version").newInstance();
    }

    /**
     * Throws an Error unless overridden by a subclass.
     */
    public void run()
    {
        // Subclasses that are meant to run must override this.
        throw new Error(getClass().getName() + ".run() not implemented");
    }

    /**
     * Get the primary AllVersionInfo string for the package.
     */
    public abstract String getAllVersionInfo();

    /*
     * Get the primary ProductVersion string for the package.
     */
    public abstract String getProductVersion();

    /**
     * Get the primary ProductPatch string for the package.
     */
    public abstract String getProductPatch();

    /**
     * Get the primary ProductLoad string for the package.
     */
    public abstract String getProductLoad();

    /**
     * Get the primary BuildDate string for the package.
     */
    public abstract String getBuildDate();

    /**
     * Get the primary BuildNum string for the package.
     */
    public abstract String getBuildNum();
}
