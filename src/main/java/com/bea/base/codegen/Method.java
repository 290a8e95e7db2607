package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A value representing source code.
 */

public class
Method
    extends SourceFragment
{
    /**
     * ID string is not read within this class.
     */
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Method.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Constructor.
     *
     * @param Type_
     *     Method's return type.
     *
     * @param Name_
     *     Method's name.
     */
    public
    Method(String Type_, String Name_)
    {
        m_type = Type_;
        m_name = Name_;
    }

    /**
     * Constructor.
     *
     * @param Type_
     *     Method's return type.
     *
     * @param Name_
     *     Method's name.
     *
     * @param Javadoc_
     *     Initial Javadoc.
     */
    public
    Method(String Type_, String Name_, String Javadoc_)
    {
        m_type = Type_;
        m_name = Name_;
        // The first Javadoc line added becomes the opening line of the Javadoc block in generate.
        addJavadoc(Javadoc_);
    }

    /**
     * Constructor with no return type.
     *
     * @param Name_
     *     Method's name.
     */
    public
    Method(String Name_)
    {
        // m_type stays null here, so generate writes a tab in place of the return type, as for a
        // constructor.
        m_name = Name_;
    }

    /**
     * Set method protection to <CODE>public</CODE>.
     */
    public Method
    setPublic()
    {
        // Protection is a single string, so the last call of setPublic, setProtected or setPrivate
        // wins. The trailing space separates it from what follows.
        m_protection = "public ";

        return this;

    }

    /**
     * Set method protection to <CODE>protected</CODE>.
     */
    public Method
    setProtected()
    {
        m_protection = "protected ";

        return this;
    }

    /**
     * Set method protection to <CODE>private</CODE>.
     */
    public Method
    setPrivate()
    {
        m_protection = "private ";

        return this;
    }

    /**
     * Specify that method is declared <CODE>final</CODE>.
     */
    public Method
    setFinal()
    {
        // Modifiers are bit flags that are only ever set, never cleared. generate fixes the order
        // they are written in, not the order of the calls.
        m_modifier |= ModFinal;

        return this;
    }

    /**
     * Specify that method is declared <CODE>static</CODE>.
     */
    public Method
    setStatic()
    {
        m_modifier |= ModStatic;

        return this;
    }

    /**
     * Specify that method is declared <CODE>native</CODE>.
     */
    public Method
    setNative()
    {
        m_modifier |= ModNative;

        return this;
    }

    /**
     * Specify that method is declared <CODE>synchronized</CODE>.
     */
    public Method
    setSynchronized()
    {
        m_modifier |= ModSynchronized;

        return this;
    }

    /**
     * Specify that method is declared <CODE>abstract</CODE>.
     */
    public Method
    setAbstract()
    {
        m_modifier |= ModAbstract;

        return this;
    }

    /**
     * Add element to the method body.
     *
     * @param Element_
     *     A <CODE>SourceFragment</CODE>
     */
    public Method
    addElement(SourceFragment Element_)
    {
        m_elements.addElement(Element_);

        return this;
    }

    /**
     * Add line of code to the method body.
     *
     * @param ElementCode_
     *     A string that will be dumped into the source verbatim.
     */
    public Method
    addElement(String ElementCode_)
    {
        m_elements.addElement(new Code(ElementCode_));

        return this;
    }

    /**
     * Add Javadoc to the generated source.
     *
     * @param Text_
     *     Text that is added as Javadoc.
     *
     * @see com.bea.base.io.CodeWriter#javadoc
     */
    public Method
    addJavadoc(String Text_)
    {
        m_javadoc.addElement(Text_);

        return this;
    }

    /**
     * Add an argument to the method.
     *
     * @param Type_
     *     Argument type.
     */
    public Method
    addArgument(String Type_)
    {
        m_arguments.addElement(Type_);

        return this;
    }

    /**
     * Add an argument to the method.
     *
     * @param Type_
     *     Argument type.
     *
     * @param Name_
     *     Argument name.
     */
    public Method
    addArgument(String Type_, String Name_)
    {
        // Stored as one "type name" string. generate joins the arguments with ", " in the order
        // they were added.
        m_arguments.addElement(Type_ + ' ' + Name_);

        return this;
    }

    /**
     * Add an argument to the method.
     *
     * @param Type_
     *     Argument type.
     *
     * @param Name_
     *     Argument name.
     *
     * @param Doc_
     *     Documentation string describing the argument.
     */
    public Method
    addArgument(String Type_, String Name_, String Doc_)
    {
        m_arguments.addElement(Type_ + ' ' + Name_);

        // Parameter docs go to the tail of the Javadoc, after the addJavadoc lines. They are
        // written only when at least one addJavadoc line exists.
        m_endJavadoc.addElement("@param " + Name_ + "\t" + Doc_);

        return this;
    }

    /**
     * Add a <tt>throws</tt> specifier for the method.
     *
     * @param Throws_
     *     Type name. The non-qualified name is used.
     */
    public Method
    addThrows(String Throws_)
    {
        // Only the simple name goes into the throws clause, while @exception keeps the full name.
        // For example, "java.io.IOException" gives n = 7 and "IOException". A name without a dot
        // is used whole.
        int n = Throws_.lastIndexOf('.');

        String enclosed = (n == -1 ? Throws_ : Throws_.substring(n + 1));
        m_throws.addElement(enclosed);
        m_endJavadoc.addElement("@exception " + Throws_);

        return this;
    }

    /**
     * Add a <tt>throws</tt> specifier for the method.
     *
     * @param Throws_
     *     Type name. The non-qualified name is used.
     */
    public Method
    addThrows(String Throws_, String Doc_)
    {
        int n = Throws_.lastIndexOf('.');

        String enclosed = (n == -1 ? Throws_ : Throws_.substring(n + 1));
        m_throws.addElement(enclosed);
        m_endJavadoc.addElement("@exception " + Throws_ + "\t" + Doc_);

        return this;
    }

    /**
     * Add a <tt>throws</tt> specifier for the method.
     *
     * @param Throws_
     *     Fully qualified type name.
     */
    public Method
    addFullThrows(String Throws_)
    {
        // Unlike addThrows, the name is kept whole in both the throws clause and the @exception
        // line.
        m_throws.addElement(Throws_);
        m_endJavadoc.addElement("@exception " + Throws_);

        return this;
    }

    /**
     * Add a <tt>throws</tt> specifier for the method.
     *
     * @param Throws_
     *     Fully qualified type name.
     */
    public Method
    addFullThrows(String Throws_, String Doc_)
    {
        m_throws.addElement(Throws_);
        m_endJavadoc.addElement("@exception " + Throws_ + "\t" + Doc_);

        return this;
    }

    /**
     * Write the method's code.
     *
     * @param Dest_
     *     The <CODE>CodeWriter</CODE> that receives the code.
     *
     * @see com.bea.base.io.CodeWriter
     */
    public void
    generate(CodeWriter Dest_)
    {
        Enumeration elem;
        // Without Javadoc, a plain comment with the method name stands in for it, and any @param
        // or @exception lines are not written.
        if (m_javadoc.isEmpty()) {
            Dest_.comment(m_name);
            Dest_.comment("");
        } else {
            elem = m_javadoc.elements();
            Dest_.openJavadoc((String) elem.nextElement());

            while (elem.hasMoreElements())
                Dest_.javadoc((String) elem.nextElement());

            elem = m_endJavadoc.elements();
            // A blank Javadoc line separates the description from the tag lines, but only when
            // there are tags.
            if (elem.hasMoreElements())
                Dest_.javadoc("");

            while (elem.hasMoreElements())
                Dest_.javadoc((String) elem.nextElement());

            Dest_.closeJavadoc();
        }

        String def = m_protection;

        // The keyword order is fixed as static, final, abstract, native, synchronized, whatever
        // order the setters were called in.
        if ((m_modifier & ModStatic) != 0)
            def += "static ";
        if ((m_modifier & ModFinal) != 0)
            def += "final ";
        if ((m_modifier & ModAbstract) != 0)
            def += "abstract ";
        if ((m_modifier & ModNative) != 0)
            def += "native ";
        if ((m_modifier & ModSynchronized) != 0)
            def += "synchronized ";
        
        if (m_type != null)
            def += (m_type + '\t' + m_name + '(');
        else
            def += ("\t" + m_name + '(');
        
        if (!m_arguments.isEmpty()) {
            elem = m_arguments.elements();
            while (elem.hasMoreElements()) {
                def += (String) elem.nextElement();
                if (elem.hasMoreElements())
                    def += ", ";
            }
        }
        def += ')';

        // With a throws list, the signature is printed first and the list goes on the next line
        // one level deeper. def is reset so that only "throws ..." is printed below.
        if (!m_throws.isEmpty()) {
            Dest_.println(def);
            Dest_.indentOne();
            def = "throws ";
            elem = m_throws.elements();
            while (elem.hasMoreElements()) {
                def += (String) elem.nextElement();
                if (elem.hasMoreElements())
                    def += ", ";
            }
        }

        // Abstract or native methods end with ';' and get no body, so any added elements are not
        // written for them.
        if ((m_modifier & (ModAbstract | ModNative)) != 0) {
            Dest_.println(def + ';');
        } else {
            Dest_.println(def);
            Dest_.openBlock();

            elem = m_elements.elements();
            while (elem.hasMoreElements())
                ((SourceFragment) elem.nextElement()).generate(Dest_);

            // A blank line always follows a method body.
            Dest_.closeBlock();
            Dest_.println();
        }
    }

    /**
     * These are distinct bits so that several modifiers can be combined in m_modifier.
     */
    protected static final int ModFinal = 1;

    protected static final int ModStatic = 2;

    protected static final int ModAbstract = 4;

    protected static final int ModNative = 8;

    protected static final int ModSynchronized = 0x10;

    protected String m_protection = "";

    protected int m_modifier = 0;

    protected String m_name;

    protected String m_type;

    protected Vector m_javadoc = new Vector();

    protected Vector m_endJavadoc = new Vector();

    protected Vector m_elements = new Vector();

    protected Vector m_arguments = new Vector();

    protected Vector m_throws = new Vector();

}
