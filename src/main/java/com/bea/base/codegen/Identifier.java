package com.bea.base.codegen;

/**
 * This class provides static functions that are useful in manipulating
 * and generating javified identifiers
 */
public class Identifier
{
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/base/codegen/Identifier.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * Make the name of class or variable conform to the Java naming
     * convention.
     */
    public static String javifyIdentifier( String name )
    {
        return javifyIdentifier(name, false);
    }

    /**
     * Make the name of a class or variable conform to the Java naming
     * convention.
     */
    public static String javifyIdentifier( String name, boolean capitalize )
    {
        // An empty name is rejected with an Error rather than an exception.
        if (name.length() == 0) {
            throw new Error("Zero length identifier.");
        }

        StringBuffer sb = new StringBuffer(name.length());

        // A first character that cannot start an identifier gets '_' before it. It is still kept
        // if it is a valid part, so "9lives" gives "_9lives".
        if (!Character.isJavaIdentifierStart(name.charAt(0))) {
            sb.append('_');
        }

        // Hyphens are dropped and make the next kept character upper case. All other kept
        // characters are lowered, and invalid characters are dropped silently. So "max-field-len"
        // gives "maxFieldLen", or "MaxFieldLen" when capitalized, and "ABC" gives "abc".
        boolean nextUpper = capitalize;
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);

            if (c == '-')
            {
                nextUpper = true;
            }
            else if (Character.isJavaIdentifierPart(c))
            {
                if (nextUpper) {
                    sb.append(Character.toUpperCase(c));
                }
                else
                {
                    sb.append(Character.toLowerCase(c));
                }
                nextUpper = false;
            }
        }

        return sb.toString();
    }

    /**
     * Extract the package portion of a type name
     */
    public static String classPackage( String className )
    {
        // "java.util.Vector" gives "java.util". A name without a dot gives "".
        int index = className.lastIndexOf('.');
        return (index == -1) ? "" : className.substring(0, index);
    }

    /**
     * Extract the base type name without the package part
     */
    public static String classBasename( String className )
    {
        // "java.util.Vector" gives "Vector". A name without a dot is returned unchanged.
        int index = className.lastIndexOf('.');
        return (index == -1) ? className : className.substring(index + 1);
    }

    /**
     * join prefix with word by capitalizing first character of word
     */
    public static String join( String prefix, String word )
    {
        // word must not be empty. ("get", "name") gives "getName".
        return prefix +
	    Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

}
