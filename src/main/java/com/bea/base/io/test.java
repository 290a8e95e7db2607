/*
 * Drives a CodeWriter over System.out to emit a small sample class, exercising comments, javadoc
 * blocks, nested braces and single-statement indentation, then ends the JVM with status 0.
 */
package com.bea.base.io;

public class test 
{
    public static final int VERS = 100;

    private static final String id = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/io/test.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    public static void main(String argv[])
    {
        CodeWriter w = new CodeWriter(System.out, true);
        w.comment("Foo.java -- useful foonctionality.");
        w.comment("");
        w.println();
        w.println ("public class Foo");
        w.openBlock();
            w.javadoc ("main function.");
            w.println ("public static void main(String[] argv)");
            w.openBlock();
                // The if has no braces, so indentOne is used to push only the next printed
                // statement one level deeper.
                w.println ("if (false)");
                w.indentOne();
                    w.println ("System.out.println(\"Uhh, \");");
                w.println ("System.out.println(\"Hi.\");");
            w.closeBlock();
            w.println();
            w.leftComment ("Following functions are bogus.");
            w.openJavadoc ("Process junk.");
                w.javadoc("This function processes junk in the standard way.");
                w.javadoc("");
                w.javadoc("@author Unknown");
            w.closeJavadoc();
            w.println ("public int junk()");
            w.openBlock();
                // print leaves the line open, so the following comment call shows whether a
                // comment lands on the same line or a new one.
                w.print ("int i = 5;");
                w.comment("trailing?");
                w.comment("On it's own line?");
            w.closeBlock();
        w.closeBlock();
        // Exits explicitly with status 0 once all output has been written.
        System.exit(0);
    }
}
