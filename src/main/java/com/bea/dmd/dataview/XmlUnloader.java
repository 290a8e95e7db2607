/*
 * Writes a DataView out as indented XML text by answering the callbacks that DataView.unload makes
 * while it walks its fields. Group callbacks open and close an element named by getXMLName(did),
 * and each group level adds one space of indent. Each scalar callback writes a one-line element.
 * Array callbacks write nothing, so array items appear as repeated sibling elements. If the
 * DataView gives a schema location, it is written as attributes of the first group element only.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;

public class XmlUnloader implements DataViewUnloader {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/XmlUnloader.java,v 1.4 2014/05/28 19:16:55 devuser Exp $";

    protected DataView m_theDV;
    protected StringBuffer m_theXml;
    protected StringBuffer m_indent;
    protected String m_schema;

    /**
     * Resets the buffer, indent and schema on each call, so one instance can be reused across data
     * views.
     */
    public String unload(DataView dv) throws Exception
    {
        m_theDV = dv;
        m_theXml = new StringBuffer("<?xml version=\"1.0\"?>\n");
        m_indent = new StringBuffer();

        m_schema = m_theDV.schema();
        dv.unload(this);
        return m_theXml.toString();
    }

    public void unloadGroupPrefix(String gname, int did) throws Exception
    {
        m_theXml.append(m_indent).append('<').append(m_theDV.getXMLName(did));
        if (m_schema != null) {
            m_theXml.append("\n").append(m_indent).append("  ");
            m_theXml.append("xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\"\n");
            m_theXml.append(m_indent).append("  ").append("xsi:schemaLocation=\"").append(m_schema).append('"');
            // Cleared after use so that nested groups do not repeat the schema attributes. With
            // schema s, the root opens as <root, then indented xmlns:xsi and
            // xsi:schemaLocation="s" lines, then >.
            m_schema = null;
        }
        m_theXml.append(">\n");
        m_indent.append(' ');
    }

    public void unloadGroupPostfix(String gname, int did)
    {
        // Shrinks the indent before writing so the closing tag lines up with its opening tag; this
        // relies on a matching prefix call.
        m_indent.setLength(m_indent.length()-1);
        m_theXml.append(m_indent).append("</"+m_theDV.getXMLName(did)+">\n");
    }

    public void unloadArrayPrefix(String aname, int aelements, int fid)
    {
    }

    public void unloadArrayNext(String aname, int aelements)
    {
    }

    public void unloadArrayPostfix(String aname, int fid)
    {
    }

    /**
     * Same arm choice as the loader: the first arm, in armNames order, whose whole name matches
     * any pattern in the union set; otherwise the first arm.
     */
    public int unloadUnion(String name, int narms, String armNames[], int armIds[]) throws NumberFormatException
    {
        Iterator i;
        String name2;
        String name3;
        HashSet unions = m_theDV.getUnions();
        if ((unions != null) && (!unions.isEmpty())) {
            for (int i2=0; i2<armNames.length; i2++) {
                name2 = armNames[i2];

                for (i=unions.iterator(); i.hasNext(); ) {
                    name3 = (String)i.next();
                    if (name2.matches(name3)) {
                        return armIds[i2];
                    }
                }
            }
        }
        return armIds[0]; // Default arm
    }

    public void unloadString(String name, int did, String s, int mr) throws Exception
    {
        String tname = m_theDV.getXMLName(did);
        // Only string content is escaped; numeric values are appended through their decimal string
        // forms.
        String newstring = escape(s);
        m_theXml.append(m_indent).append('<').append(tname).append('>').append(newstring).append("</").append(tname).append(">\n");
    }

    public void unloadshort(String name, int did, short s, int mr, int max, int min) throws Exception
    {
        String tname = m_theDV.getXMLName(did);
        m_theXml.append(m_indent).append('<').append(tname).append('>').append(s).append("</").append(tname).append(">\n");
    }

    public void unloadint(String name, int did, int i, int mr, int max, int min) throws Exception
    {
        String tname = m_theDV.getXMLName(did);
        m_theXml.append(m_indent).append('<').append(tname).append('>').append(i).append("</").append(tname).append(">\n");
    }

    public void unloadlong(String name, int did, long i, int mr, int precision, int scale) throws Exception
    {
        String tname = m_theDV.getXMLName(did);
        m_theXml.append(m_indent).append('<').append(tname).append('>').append(i).append("</").append(tname).append(">\n");
    }

    public void unloadBigDecimal(String name, int did, BigDecimal b, int mr, int precision, int scale) throws Exception
    {
        String tname = m_theDV.getXMLName(did);
        // BigDecimal.toString may use exponent form, such as 1E+3, which new BigDecimal in the
        // loader parses back.
        m_theXml.append(m_indent).append('<').append(tname).append('>').append(b).append("</").append(tname).append(">\n");
    }

    /**
     * Scans from the end so that characters inserted for one replacement are never scanned again.
     * A < at i becomes & followed by lt;, so a<b gives a&lt;b, while an existing & only gets amp;
     * inserted after it.
     */
    protected String escape(String s)
    {
        StringBuffer sb = new StringBuffer(s);
        int i;

        for (i=sb.length()-1; i>=0; i--) {
            switch (sb.charAt(i)) {
            case '<': // &lt;
                sb.setCharAt(i, '&');
                sb.insert(i+1, "lt;");
                break;
            case '>': // &gt;
                sb.setCharAt(i, '&');
                sb.insert(i+1, "gt;");
                break;
            case '&': // &amp;
                sb.insert(i+1, "amp;");
                break;
            }
        }
        return sb.toString();
    }
}
