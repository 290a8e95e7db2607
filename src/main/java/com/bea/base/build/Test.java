/*
 * Command-line tool that, for each argument naming a package, loads that package's Version class
 * through Versions.forPackage and prints its six version strings. An argument of "-", or no
 * arguments at all, stands for the default package in PKG_NAME. A failure for one argument is
 * printed and the loop goes on to the next one.
 */
package com.bea.base.build;

import java.io.PrintWriter;

/**
 * A simple version query command line test tool.  Prints info about the
 * version strings contained in a class file.
 */
class Test
{
    private static final String ID =
      "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/build/Test.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    protected static final String PKG_NAME = "com.bea.base.build";


    public static void main(String args[])
      throws Exception
    {
        PrintWriter pr = new PrintWriter(System.out, true);

        // With no arguments, run once as if "-" were given, so that the default package is
        // queried.
        if (args == null || args.length == 0)
        {
            args = new String[1];
            args[0] = "-";
        }

        for (int i = 0; i < args.length; i++)
        {
            try
            {
                String pkgName = args[i];

                if (pkgName.equals("-"))
                    pkgName = PKG_NAME;

                System.out.println("Class [" + pkgName + "].Version\n");

                Versions versions = Versions.forPackage(pkgName);
                printInfo(pr, versions);
            }
            catch (Exception e)
            {
                // Report the exception and continue, so one package that cannot be loaded does not
                // stop the remaining arguments.
                pr.println("*** Caught exception:\n" + e);
            }
        }

        // The exit status is 0 even when some packages failed.
        System.exit(0);
    }

    protected static void printInfo(PrintWriter pr, Versions versions)
    {
        pr.println("AllVersionInfo:" + versions.getAllVersionInfo());
        pr.println("ProductVersion: " + versions.getProductVersion());
        pr.println("ProductPatch:   " + versions.getProductPatch());
        pr.println("ProductLoad:    " + versions.getProductLoad());
        pr.println("BuildDate:      " + versions.getBuildDate());
        pr.println("BuildNum:       " + versions.getBuildNum());
        pr.flush();
    }
}
