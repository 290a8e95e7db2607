package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A value representing source code.
 */

public class
SourceFile
    extends SourceFragment
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/SourceFile.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Create a source file representation.
     *
     * @param filename Filename to write to.
     * @param pkg Package that defines this class.
     */
    public SourceFile(String filename, String pkg)
    {
        // m_name is used only in the opening and END comments; nothing here opens a file by that
        // name.
        m_name = filename;
        m_pkg  = pkg;
    }

    /**
     * Add a header comment line.
     *
     * @param h Heading to add.
     *
     * @return Self reference for chaining.
     */
    public SourceFile
    addHeading(String h)
    {
        m_heading.addElement(h);
        return this;
    }

    /**
     * Add a fully qualified import statement.
     *
     * @param f Fully qualified class to import.
     *
     * @return Self reference for chaining.
     */
    public SourceFile
    addImport(String f)
    {
        // Imports are written verbatim as "import f;" in the order added, so wildcards such as
        // "java.io.*" pass through. Duplicates are kept.
        m_imports.addElement(f);
        return this;
    }

    /**
     * Add a element that dumps itself as code.
     *
     * @param Fragment_
     *     A source code element.
     *
     * @return Self reference for chaining.
     */
    public SourceFile
    addElement(SourceFragment Fragment_)
    {
        m_elements.addElement(Fragment_);
        return this;
    }

    /**
     * Write the code for the element.
     *
     * @param Dest_
     *     The <CODE>CodeWriter</CODE> that receives the code.
     *
     * @see com.bea.base.io.CodeWriter
     */
    public void
    generate(CodeWriter Dest_)
    {
        // Output order is name comment, heading, package, imports, elements, then an END comment.
        Dest_.comment(m_name);
        Dest_.comment("");

        // Dump the heading.
        if (!m_heading.isEmpty()) {
            Enumeration e = m_heading.elements();
            while (e.hasMoreElements())
                Dest_.comment((String) e.nextElement());

            Dest_.comment("");
            Dest_.println();
        }

        // Dump the package name.
        if (m_pkg != null && ! m_pkg.equals("")) {
            // Skipped when the package is null or empty, which leaves the class in the default
            // package.
            Dest_.println("package " + m_pkg + ";");
            Dest_.println();
        }

        // Dump the imports.
        m_imports.generate(Dest_);

        // Output everything else.
        Enumeration elem = m_elements.elements();
        while (elem.hasMoreElements())
            ((SourceFragment) elem.nextElement()).generate(Dest_);

        // The closing comment repeats the name, e.g. "END Foo.java".
        Dest_.comment("END " + m_name);
    }

    /**
     * Container for import statements.
     */
    protected static class
    ImportBlock
        extends SourceFragment
    {
        /**
         * Create a imports statement.
         */
        public
        ImportBlock()
        {
            // Nothing.
        }

        /**
         * Add a fully qualified import statement.
         *
         * @param Import_
         *     Fully qualified class to import.
         *
         * @return
         *     Self-reference for chaining.
         */
        public ImportBlock
        addElement(String Import_)
        {
            m_packages.addElement(Import_);
            return this;
        }

        /**
         * Generate to a code writer.
         *
         * @param Dest_
         *     The code writer to dump the block to.
         */
        public void
        generate(CodeWriter Dest_)
        {
            // The Imports comment is written even when no imports were added.
            Dest_.comment("Imports");
            Dest_.comment("");

            Enumeration e = m_packages.elements();
            while (e.hasMoreElements()) {
                String imp = (String) e.nextElement();
                Dest_.println("import " + imp + ';');
            }

            Dest_.println();
        }

        /**
         * The imports.
         */
        Vector m_packages = new Vector();
    }

    /** Name used for the comment indicating start of file. */
    protected String m_name;

    /** Package for the class. */
    protected String m_pkg;

    /** The heading (a multiline comment) */
    protected Vector m_heading = new Vector();

    /** The import statements. */
    protected ImportBlock m_imports = new ImportBlock();

    /** The element list. */
    protected Vector m_elements = new Vector();
}
