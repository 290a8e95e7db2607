package com.bea.jam.egen;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A collection of views.
 *
 */
class ViewCollection {

    //------------------------------------------------------------------------
    /**
    * Create a new view descriptor.
    *
    * @param viewName the view's name (what the user calls it in the DMD)
    * @param sourceFile the name of the source file
    * @param codepage the codepage used for character translation
    * @param xmlSupport true if XML programming is supported for this class
    * @param jca true if the new view needs JCA access
    */
    public void newDescriptor(String viewName, String sourceFile,
        String codepage, boolean xmlSupport, boolean jca) {

        //
        // The description file uses DMD names, which are fully-qualified
        // class names. The actual view classes have the DMD name lopped
        // off the package. Thus, "proj.RecA" is in class "RecA".
        //

        String basename = basename(viewName);

        //
        // If this name is already in the table, complain.
        //

        ViewDescriptor old = (ViewDescriptor) m_contents.get(basename);
        // Duplicates are detected by basename, so "a.RecA" and "b.RecA" collide. The first
        // definition is kept, and the later one is reported and dropped.
        if (old != null) {
            System.err.println("Error: view " + viewName +
                " is already defined (as " + old.viewName() + ").");
            return;
            }

        //
        // Otherwise, do it.
        //

        ViewDescriptor descriptor = new ViewDescriptor(viewName, sourceFile,
            codepage, xmlSupport, jca);

        // The key is the basename, while the descriptor keeps the full DMD name for the match
        // checks in get and expandName.
        m_contents.put(basename, descriptor);

        }

    //------------------------------------------------------------------------
    /**
    * Get an enumeration of the current views.
    *
    * @return an Enumeration whose elements are ViewDescriptor objects
    */
    public Enumeration elements() {
        // Hashtable enumeration order is unspecified, so views do not come back in the order they
        // were defined.
        return m_contents.elements();
        }

    //------------------------------------------------------------------------
    /**
    * Find the descriptor for a view.
    *
    * @param viewName the name of the view to find
    * @return the descriptor, or null if none
    */
    public ViewDescriptor get(String viewName) {
        //
        // The description file uses DMD names, which are fully-qualified
        // class names. The actual view classes have the DMD name lopped
        // off the package. Thus, "proj.RecA" is in class "RecA".
        //

        String basename = basename(viewName);

        //
        // Get the descriptor for the view.
        //

        ViewDescriptor descriptor = (ViewDescriptor) m_contents.get(basename);
        if (descriptor == null)
            return null;

        //
        // Warn if the views used to write it don't match. E.g.,
        // the view was "ded.RecA" in this file, but "RecA" has been
        // used somewhere else.
        //

        if (viewName.equals(basename))
            return descriptor;
        // An unqualified name always matches. A qualified one matches only if it equals the full
        // name that was defined.
        if (viewName.equals(descriptor.viewName()))
            return descriptor;

        System.err.println("Error: view " + viewName +
            " used, when view " + descriptor.viewName() + " is defined.");

        // A qualifier that disagrees with the defined one is reported and treated like an
        // undefined view.
        return null;

        }

    //------------------------------------------------------------------------
    /**
    * Expand a view class name into a fully-qualified name.
    *
    * @param viewName the view's class name
    * @return the fully-qualified name used in the DMD
    */
    public String expandName(String viewName) {
        //
        // The description file uses DMD names, which are fully-qualified
        // class names. The actual view classes have the DMD name lopped
        // off the package. Thus, "proj.RecA" is in class "RecA".
        //

        String basename = basename(viewName);

        //
        // Get the descriptor for the view.
        //

        ViewDescriptor descriptor = (ViewDescriptor) m_contents.get(basename);
        // An undefined view is only a warning. The caller's name comes back unchanged.
        if (descriptor == null) {
            System.err.println("Warning: view " + viewName +
                " used, and not defined.");
            return viewName;
            }

        String name = descriptor.viewName();

        //
        // Warn if the views used to write it don't match. E.g.,
        // the view was "ded.RecA" in this file, but "RecA" has been
        // used somewhere else.
        //

        if (viewName.equals(basename))
            return name;
        // "RecA" expands to the defined name, such as "proj.RecA". The defined full name returns
        // itself.
        if (viewName.equals(descriptor.viewName()))
            return name;

        System.err.println("Warning: view " + viewName +
            " used, when view " + name + " is defined.");

        // On a qualifier mismatch the caller's own name is returned, not the defined one.
        return viewName;

        }

    //------------------------------------------------------------------------
    /**
    * Extract the basename of a view from its fully-qualified name.
    *
    * @param viewName the view's class name
    * @return the basename
    */
    protected String basename(String viewName) {

        // If there's no dot, just return the full name.

        int lastDot = viewName.lastIndexOf('.');
        // "proj.RecA" gives "RecA", "RecA" gives "RecA", and a trailing dot, as in "proj.", gives
        // "".
        if (lastDot == -1)
            return viewName;

        // Otherwise, return only the part after the last dot.

        return viewName.substring(lastDot + 1);

        }

    //------------------------------------------------------------------------
    /**
    * Get the name of the package.
    *
    * @param className a class name
    * @return the package name
    */
    protected String getPackage(String className) {
        // "proj.sub.RecA" gives "proj.sub". A name with no dot gives "".
        int lastdot = className.lastIndexOf('.');
        if (lastdot == -1)
            return "";
        else
            return className.substring(0, lastdot);
        }

    /**
    * The collection of views.
    */
    protected Hashtable m_contents = new Hashtable();
    }
