/*
 * Fills a DataView from an XML DOM by answering the callbacks that DataView.load makes while it
 * walks its fields. A stack of LoadContext objects, linked through previousContext, tracks the
 * element the walk is in. Group and array prefixes push a context on the child element named by
 * getXMLName(did), postfixes pop it, and scalar loads read the text of a named child of the
 * current context. Prefix and postfix calls must pair up so that each pop undoes its push. Union
 * arms are chosen by regular expressions from the DataView's union set.
 */
package com.bea.dmd.dataview;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlLoader implements DataViewLoader {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/XmlLoader.java,v 1.3 2014/05/28 19:16:55 devuser Exp $";

    protected Document m_theXml;
    protected DataView m_theDV;
    protected LoadContext m_currentContext;

    public void load(String s, DataView dv) throws SAXException, IOException, ParserConfigurationException, Exception
    {
        m_theDV = dv;
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities or DTDs
        f.setFeature("http://xml.org/sax/features/external-general-entities", false);
        f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder b = f.newDocumentBuilder();
        // Parses from an in-memory string; a malformed document throws SAXException before any
        // context is pushed.
        m_theXml = b.parse(new InputSource(new StringReader(s)));
        newContext(m_theXml);
        dv.load(this);
        popContext();
    }

    public void load(Element e, DataView dv) throws Exception
    {
        m_theDV = dv;
        // The owner document is kept, but the walk starts at e itself, so field names resolve
        // among the children of e.
        m_theXml = e.getOwnerDocument();
        newContext(e);
        dv.load(this);
        popContext();
    }

    public void load(Document doc, DataView dv) throws Exception
    {
        m_theDV = dv;
        m_theXml = doc;
        newContext(m_theXml);
        dv.load(this);
        popContext();
    }

    public void loadGroupPrefix(String gname, int did)
    {
        newContext(did);
        trace("---<grp: "+gname);
    }

    public void loadGroupPostfix(String gname, int did)
    {
        popContext();
        trace("---</grp: "+gname);
    }

    public void loadArrayPrefix(String aname, int did, int aelements)
    {
        trace("---<ary: "+aname);
        newContext(did);
    }

    public void loadArrayNext(String aname, int did)
    {
        // Advances the array context's index; once the index is above 1, getChild goes on
        // searching siblings after the last match instead of restarting at the first child.
        m_currentContext.nextIndex();
        trace("---<ary++: "+aname);
    }

    public void loadArrayPostfix(String aname, int did)
    {
        trace("---</ary: "+aname);
        popContext();
    }

    /**
     * Arms are tried in armNames order, and each arm name is matched as a whole against every
     * pattern in the union set with String.matches; the first arm with any match wins. Example:
     * the pattern acct.* and the arms name, acctNo give armIds[1]. With no set, an empty set or no
     * match, the first arm is chosen, so at least one arm is required.
     */
    public int loadUnion(String name, int narms, String armNames[], int armIds[]) throws NumberFormatException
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

    public String loadString(String name, int did, int field) throws NoDataException
    {
        String s;
        try {
            s = getValue(did);
        } catch (Exception e) {
            throw new NoDataException();
        }
        trace("Value for: "+name+" is: "+s);
        return s;
    }

    public short loadshort(String name, int did, int field, int max, int min) throws NoDataException
    {
        String s;
        try {
            s = getValue(did);
        } catch (Exception e) {
            throw new NoDataException();
        }
        trace("Value for: "+name+" is: "+s);
        // Parsing is outside the try, so text that is not a valid short, including an empty
        // element, throws NumberFormatException rather than NoDataException.
        return Short.parseShort(s);
    }

    public int loadint(String name, int did, int field, int max, int min) throws NoDataException
    {
        String s;
        try {
            s = getValue(did);
        } catch (Exception e) {
            throw new NoDataException();
        }
        trace("Value for: "+name+" is: "+s);
        return Integer.parseInt(s);
    }

    public long loadlong(String name, int did, int field, int precision, int scale) throws NoDataException
    {
        String s;
        try {
            s = getValue(did);
        } catch (Exception e) {
            throw new NoDataException();
        }
        trace("Value for: "+name+" is: "+s);
        return Long.parseLong(s);
    }

    public BigDecimal loadBigDecimal(String name, int did, int field, int precision, int scale) throws NoDataException
    {
        String s;
        try {
            s = getValue(did);
        } catch (Exception e) {
            throw new NoDataException();
        }
        trace("Value for: "+name+" is: "+s);
        // new BigDecimal rejects empty or non-numeric text with NumberFormatException, which also
        // passes through without being wrapped.
        return new BigDecimal(s);
    }

    /**
     * Empty hook for diagnostic messages; a subclass can override it to record the walk.
     */
    protected void trace(String s)
    {
    }

    protected void newContext()
    {
        // Pushes a context on the same node as the current one, so a current context must already
        // exist.
        m_currentContext = new LoadContext(m_currentContext, m_currentContext.getNode());
    }

    protected void newContext(Node n)
    {
        m_currentContext = new LoadContext(m_currentContext, n);
    }

    protected void newContext(int did)
    {
        String name = m_theDV.getXMLName(did);
        // A did with no XML name, or with no matching child, still pushes a context on the current
        // node. This keeps the matching pop balanced, and nested fields are then looked up in the
        // current element.
        Node n = (name != null) ? m_currentContext.getChild(name) : null;
        if (n != null) {
            trace("---<newContext("+n.getNodeName()+")");
            m_currentContext = new LoadContext(m_currentContext, n);
        } else {
            trace("---<newContext(null)");
            m_currentContext = new LoadContext(m_currentContext, m_currentContext.getNode());
        }
    }

    protected void popContext()
    {
        // Restores the enclosing context; after the outermost pop this is whatever preceded the
        // load, which is null on a fresh loader.
        m_currentContext = m_currentContext.previousContext;
    }

    /**
     * Concatenates only the text and CDATA children of the named child and skips nested elements
     * and comments; for <v>ab<![CDATA[c]]><x/>d</v> the result is abcd. An empty element yields an
     * empty string.
     */
    protected String getValue(int did) throws NoDataException
    {
        String name = m_theDV.getXMLName(did);
        Node n = m_currentContext.getChild(name);
        Node n2;

        if (n == null) {
            throw new NoDataException();
        }
        StringBuffer sb = new StringBuffer();
        for (n2=n.getFirstChild(); n2!=null; n2=n2.getNextSibling()) {
            trace("Processing: "+n2.getNodeName());
            switch (n2.getNodeType()) {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                sb.append(n2.getNodeValue());
                break;
            }
        }
        return sb.toString();
    }

    /**
     * One level of the walk: the element being read, a count of array steps and the last child
     * returned, so that repeated lookups can move through same-named siblings.
     */
    static protected class LoadContext {
        private Node m_node;
        private int m_currentIndex;
        private Node m_lastChild;
        private String m_name;
        public LoadContext previousContext;

        public LoadContext(LoadContext previous, Node n)
        {
            previousContext = previous;
            m_node = n;
            m_currentIndex = 0;
            m_name = (m_node != null) ? m_node.getNodeName() : null;
        }

        public Node getNode()
        {
            return m_node;
        }

        public Node getChild(String name)
        {
            if (m_node == null) {
                return null;
            }
            trace("Getting child named: "+name);
            // At index 0 or 1 the search restarts at the first child; only after the second
            // nextIndex call does it resume after the previous match.
            if (m_currentIndex > 1) {
                // Once a resumed search has run past the last sibling, later lookups in this
                // context keep returning null.
                if (m_lastChild == null) {
                    return null;
                }

                trace("Searching for next instance of "+name);

                Node result;
                for (result=m_lastChild.getNextSibling(); (result!=null) && (!name.equals(result.getNodeName())); result=result.getNextSibling()) { }
                m_lastChild = result;
                return result;
            }
            Node result;

            for (result=m_node.getFirstChild(); (result!=null) && (!name.equals(result.getNodeName())); result=result.getNextSibling()) { }
            // Remembers the match, or null, as the point from which a later resumed search
            // continues.
            m_lastChild = result;
            return result;
        }

        public void nextIndex()
        {
            m_currentIndex++;
        }

        protected void trace(String s)
        {
        }
    }
}
