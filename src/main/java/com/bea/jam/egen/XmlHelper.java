package com.bea.jam.egen;

import com.bea.dmd.dataview.DataView;
import com.bea.dmd.dataview.XmlUnloader;

/**
 * A serializable wrapper for a DataView that provides easy access
 * to xml serialization functionality.
 */
public class XmlHelper implements java.io.Serializable {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/jam/egen/XmlHelper.java,v 1.1 2014/04/21 19:15:10 asmith Exp $";

    /**
     * Create an XML helper
     */
    public XmlHelper(Object view)
    {
        // The argument is typed Object, but anything other than a DataView fails here with
        // ClassCastException. A null passes the cast.
        m_view = (DataView)view;
    }
    
    /**
    * Return the XML serialization of the contained DataView.
    */
    public String serialize() throws Exception
    {
        // just hide the serializer another level down
        return new XmlUnloader().unload(m_view);
    }
    
    
    /**
     * This returns the wrapped view itself, so changes made through it show in later serialize
     * calls.
     */
    public DataView getDataView()
    {
        return m_view;
    }
    
    /**
     * The base DataView that this helper wraps
     */
    protected DataView       m_view;
}
