/*
 * Builds an in-memory model of a Java source file, with a heading, package, imports and three
 * classes, and prints the generated text to standard output.
 */
package com.bea.base.codegen;

public class
test
{
    public static void
    main(String argc[])
    {
        SourceFile file = new SourceFile("Foo.java", "com.bea.pkg");
        file.addHeading("Provides useful foonctionality.");
        file.addImport("java.io.*").addImport("java.util.*");

        ClassSource cls = new ClassSource("Foo").setPublic();
        cls.addElement(
            new Variable("int", "i")
                .addJavadoc("Store the i value")
                .setInitilizationBlock(new Block())
        );

        cls.addElement(
            new Variable("int", "j", "42").setPublic().setStatic()
                .setInitilizationBlock(new Block().setStatic())
        );

        // Modifiers are printed in a fixed order (static, final, transient, volatile), whatever
        // the call order, giving "protected final transient volatile char[]\tar\t = new char[5];".
        cls.addElement(
            new Variable("char[]", "ar", "new char[5]")
                .setProtected().setFinal().setVolatile().setTransient()
        );

        // The two-argument addArgument adds no @param line, so the Javadoc holds only "main
        // function." The header becomes "public static void\tmain(String[] argc)".
        Method meth =
            new Method("void", "main")
                .setPublic().setStatic()
                .addArgument("String[]", "argc")
                .addJavadoc("main function.");


        meth.addElement(
            new IfStatement("false", "bogus").setTrue(
                "System.out.println(\"Uuh, \");"
            )
        );

        Paragraph p = new Paragraph();
        p.addComment("Code paragraph");
        p.addElement("System.out.println(\"Hi.\");");

        meth.addElement(p);

        cls.addElement(meth);
        file.addElement(cls);

        ClassSource cls2 = new ClassSource("Foo2").setAbstract();
        cls2.addJavadoc("A useful class.").addJavadoc("Here is more info about the class.");
        file.addElement(cls2);

        ClassSource cls3 = new ClassSource("Foo3").setPublic().setFinal();
        cls3.addJavadoc("A useful class.").addJavadoc("Here is more info about the class.");
        file.addElement(cls3);

        // Classes are emitted in the order they were added, Foo, Foo2 and then Foo3, followed by
        // the END comment.
        file.generate(System.out);
    }
}
