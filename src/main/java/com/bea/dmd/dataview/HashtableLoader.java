/*
 * Fills a DataView from a Hashtable whose keys are dotted, indexed paths such as "cust.amt[0]".
 * load pushes a root context and passes itself to the view, which calls back with group, array and
 * field events. Group and array events push or pop LoadContext entries that build the current path
 * prefix. Field events join that prefix with the field's last name segment, pass the result
 * through the NameTranslator and read the table. The context stack is shared state, so prefix and
 * postfix calls must nest in matching pairs.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;
import java.util.Hashtable;

public class HashtableLoader
    implements DataViewLoader
{
    private static final String
	ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/HashtableLoader.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

    /**
     * The default translator returns each key unchanged, so paths are looked up exactly as built.
     */
    public HashtableLoader () {
	m_translator = new NameTranslator () {
		public String translate (String key) {
		    return key;
		}
	    };
    }

    public HashtableLoader (NameTranslator translator) {
	m_translator = translator;
    }

    public void load (Hashtable theHashtable, DataView loadMe)
	throws Exception
    {
	// The table is kept in a field because the field callbacks reached through loadMe.load read
	// it; the root context pushed next has an empty name, so top-level keys carry no prefix.
	m_theHashtable = theHashtable;
	newContext ();
	loadMe.load (this);
	popContext ();
    }

    /**
     * Only the text after the last dot becomes the new segment, and inside an array context it
     * gets the current index, e.g. "rec.sub" under "cust" at index 0 gives "cust.sub[0]".
     */
    public void loadGroupPrefix (String name, int length) {
	newContext (shortName (name));
    }
    
    public void loadGroupPostfix (String name, int length) {
	popContext ();
    }
    
    /**
     * An array keeps the enclosing name but starts its index at -1, so loadArrayNext must run
     * before the first element for "[0]" to appear.
     */
    public void loadArrayPrefix (String name, int length, int count) {
	newContext ();
    }
    
    public void loadArrayNext (String name, int n) {
	m_currentContext.nextIndex ();
    }
    
    public void loadArrayPostfix (String name, int length) {
	popContext ();
    }

    /**
     * Reads nothing from the table and returns the first size; an empty sizes array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int loadUnion (String varName, int length, String[] fields, int[] sizes)
	throws NumberFormatException
    {
	return sizes[0];
    }

    /**
     * Example: in context "cust" at index 2, name "rec.cust.city" gives "cust.city[2]", which is
     * translated and looked up; an absent key raises NoDataException.
     */
    public String loadString (String name, int length, int unusedPadding)
	throws NoDataException
    {
	String path = m_currentContext.getPath (shortName (name));
	String value = (String) m_theHashtable.get (m_translator.translate (path));
	if (value == null) { throw new NoDataException (); }
	return value;
    }

    public short loadshort (String name, int length, int unused1, int unused2, int unused3)
	throws NoDataException
    {
	String path = m_currentContext.getPath (shortName (name));
	// The stored value must be a Short; any other type fails the cast with ClassCastException
	// rather than NoDataException.
	Short value = (Short) m_theHashtable.get (m_translator.translate (path));
	if (value == null) { throw new NoDataException (); }
	return value.shortValue ();
    }
    
    public int loadint (String name, int length, int unused1, int unused2, int unused3)
	throws NoDataException
    {
	String path = m_currentContext.getPath (shortName (name));
	Integer value = (Integer) m_theHashtable.get (m_translator.translate (path));
	if (value == null) { throw new NoDataException (); }
	return value.intValue ();
    }

    public long loadlong (String name, int length, int unused1, int unused2, int unused3)
	throws NoDataException
    {
	String path = m_currentContext.getPath (shortName (name));
	Long value = (Long) m_theHashtable.get (m_translator.translate (path));
	if (value == null) { throw new NoDataException (); }
	return value.longValue ();
    }

    public BigDecimal loadBigDecimal (String name,
				      int length,
				      int scale,
				      int unused1,
				      int unused2)
	throws NoDataException
    {
	String path = m_currentContext.getPath (shortName (name));
	BigDecimal value = (BigDecimal) m_theHashtable.get (m_translator.translate (path));
	if (value == null) { throw new NoDataException (); }
	return value;
    }

    protected void newContext () {
	m_currentContext = new LoadContext (m_currentContext);
    }

    protected void newContext (String name) {
	m_currentContext = new LoadContext (m_currentContext, name);
    }

    /**
     * Returns to the parent context; a pop with no matching push leaves the field null, and the
     * next callback throws NullPointerException.
     */
    protected void popContext () {
	m_currentContext = m_currentContext.previousContext;
    }

    protected String shortName (String name) {
	int offset = name.lastIndexOf ('.');
	if (offset == -1) { return name; }
	return name.substring (offset+1);
    }

    /**
     * One level of the path stack: m_name is the full dotted prefix so far, and m_currentIndex
     * stays -1 until an array element is selected.
     */
    public static class LoadContext {
	private String m_name;
	private int m_currentIndex;
	public LoadContext previousContext;

	public LoadContext (LoadContext oldContext) {
	    previousContext = oldContext;
	    m_name = (oldContext == null) ? "" : oldContext.name ();
	    m_currentIndex = -1;
	}

	public LoadContext (LoadContext oldContext, String name) {
	    previousContext = oldContext;
	    m_name = (oldContext == null) ? name : oldContext.getPath (name);
	    m_currentIndex = -1;
	}

	public String name () { return m_name; }

	public String getPath (String name) {
	    String prefix = m_name.equals ("") ? "" : m_name + ".";
	    if (m_currentIndex == -1) { return prefix + name; }
	    return prefix + name + "[" + m_currentIndex + "]";
	}

	public void nextIndex () { ++m_currentIndex; }
    }

    protected Hashtable m_theHashtable;
    protected LoadContext m_currentContext;
    protected NameTranslator m_translator;
}
