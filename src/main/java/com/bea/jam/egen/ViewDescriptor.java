package com.bea.jam.egen;

/**
 * A descriptor for a DataView.
 *
 * Used for servlet and EJB generation. Contains the name of
 * the view, which is needed to generate the class it is.
 */
class ViewDescriptor {

    //------------------------------------------------------------------------
    /**
    * Create a new view descriptor.
    *
    * @param viewName the view's name (what the user calls it)
    * @param sourceFile the name of the source file
    * @param codepage the codepage used for character translation
    * @param xmlSupport true if xml programming is supported by this class
    * @param jca true if view needs JCA access to mainframe
    */
    public ViewDescriptor(String viewName, String sourceFile,
        String codepage, boolean xmlSupport, boolean jca) {

        // Values are stored as given, with no null checks.
        m_name = viewName;
        m_source = sourceFile;
        m_codepage = codepage;
        m_xmlSupport = xmlSupport;
        m_jca = jca;
        }

    //------------------------------------------------------------------------
    /**
    * Get the view's name.
    *
    * @return the full name of the view (which is also its DMD name)
    */
    public String viewName() {
        // This is the full DMD name, such as "proj.RecA". Use viewClassName for the bare class
        // name.
        return m_name;
        }

    //------------------------------------------------------------------------
    /**
    * Returns true if the view needs JCA.
    *
    * @return true if JCA access is needed
    */
    public boolean viewJCA() {
        return m_jca;
        }

    //------------------------------------------------------------------------
    /**
    * Get the view's class name.
    *
    * @return the View's class name
    */
    public String viewClassName() {

        // The class name is computed once and cached. It uses the same rule as
        // ViewCollection.basename, so "proj.RecA" gives "RecA", the key the collection files this
        // view under.
        if (m_className == null) {
            int lastDot = m_name.lastIndexOf('.');
            if (lastDot == -1)
                m_className = m_name;
            else
                m_className = m_name.substring(lastDot + 1);
            }

        return m_className;
        }

    //------------------------------------------------------------------------
    /**
    * Get the view's source file name.
    *
    * @return the name of the source file associated with this view
    */
    public String sourceFile() {
        return m_source;
        }

    //------------------------------------------------------------------------
    /**
    * Get the codepage for this view.
    *
    * @return the codepage, to decode serial data
    */
    public String codepage() {
        return m_codepage;
        }

    //------------------------------------------------------------------------
    /**
    * Get whether xml support is present for this data view.
    *
    * @return true if xml programming is supported by this class
    */
    public boolean xmlSupport() {
        return m_xmlSupport;
        }

    /**
    * The view's name.
    */
    protected String m_name;

    /**
    * The view's source file name.
    */
    protected String m_source;

    /**
    * The view's codepage.
    */
    protected String m_codepage;

    /**
    * Whether this class supports XML.
    */
    protected boolean m_xmlSupport;

    /**
    * Whether this class needs JCA.
    */
    protected boolean m_jca;

    /**
    * The view class name.
    */
    protected String m_className;
    }
