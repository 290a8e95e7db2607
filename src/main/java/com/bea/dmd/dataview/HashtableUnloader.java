/*
 * Writes a DataView's fields into a Hashtable keyed by dotted, indexed paths, following the same
 * path rules as the loader. unload resets the context stack to a single root and passes itself to
 * the view. The view's group and array callbacks push and pop UnloadContext entries, and each
 * field callback stores its value under the translated path. Values are boxed by type: Short,
 * Integer or Long, while String and BigDecimal values are stored as given.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;
import java.util.Hashtable;

public class HashtableUnloader
    implements DataViewUnloader
{
    private static final String
	ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/HashtableUnloader.java,v 1.2 2014/04/22 09:37:56 jdoe Exp $";

    public HashtableUnloader () {
	m_translator = new NameTranslator () {
		public String translate (String key) {
		    return key;
		}
	    };
    }

    public HashtableUnloader (NameTranslator translator) {
	m_translator = translator;
    }


    public Hashtable unload (DataView unloadMe)
	throws Exception
    {
	// Clearing the stack first makes the root come from the no-argument UnloadContext constructor,
	// so every unload starts with empty-prefix keys even after an earlier walk ended unbalanced.
	m_currentContext = null;
	newContext ();
	unloadMe.unload (this);
	// The table is created once per unloader, so each call adds to and returns the same instance.
	return (m_theHash);
    }


    public void unloadGroupPrefix (String name, int unused)
	throws Exception
    {
	String s = shortName (name);
	m_currentContext.makePath ();
	newContext (s);
    }
    
    public void unloadGroupPostfix (String name, int unused)
    {
	popContext ();
    }
    
    /**
     * Arrays copy the parent's name and start at index -1; unloadArrayNext moves it to 0 for the
     * first element.
     */
    public void unloadArrayPrefix (String name, int unused, int unused2)
    {
	newContext ();
    }
    
    public void unloadArrayNext (String name, int unused)
    {
	m_currentContext.nextIndex ();
    }
    
    public void unloadArrayPostfix (String name, int unused)
    {
	popContext ();
    }

    /**
     * Writes nothing and returns the first size; an empty sizes array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int unloadUnion (String varName, int length, String[] fields, int[] sizes)
    {
	return sizes[0];
    }

    /**
     * Hashtable rejects null values with NullPointerException, so a null string cannot be stored.
     */
    public void unloadString (String name, int unused, String value, int maxLength)
	throws Exception
    {
	name = shortName (name);
	String path = m_currentContext.makePath (name);
	m_theHash.put (m_translator.translate (path), value);
    }

    public void unloadshort (String name, int unused1, short value, int unused2, int unused3, int unused4)
	throws Exception
    {
	name = shortName(name);
	String path = m_currentContext.makePath (name);
	m_theHash.put (m_translator.translate (path), new Short (value));
    }
    
    public void unloadint (String name, int unused1, int value, int unused2, int unused3, int unused4)
	throws Exception
    {
	name = shortName(name);
	String path = m_currentContext.makePath (name);
	m_theHash.put (m_translator.translate (path), new Integer (value));
    }

    public void unloadlong (String name, int unused1, long value, int unused2, int unused3, int unused4)
	throws Exception
    {
	name = shortName (name);
	String path = m_currentContext.makePath (name);
	m_theHash.put (m_translator.translate (path), new Long (value));
    }

    public void unloadBigDecimal (String name,
				  int unused1,
				  BigDecimal value,
				  int unused2,
				  int unused3,
				  int unused4)
	throws Exception
    {
	name = shortName (name);
	String path = m_currentContext.makePath (name);
	m_theHash.put (m_translator.translate (path), value);
    }

    protected String shortName (String name) {
	int offset = name.lastIndexOf ('.');
	if (offset == -1) { return name; }
	return name.substring (offset+1);
    }

    /**
     * The one-argument UnloadContext constructor reads oldContext.m_name, so an empty stack must
     * get a root context instead.
     */
    protected void newContext () {
	if (m_currentContext == null) {
	    m_currentContext = new UnloadContext ();
	}
	else {
	    m_currentContext = new UnloadContext (m_currentContext);
	}
    }

    protected void newContext (String name) {
	m_currentContext = new UnloadContext (m_currentContext, name);
    }

    protected void popContext () {
	m_currentContext = m_currentContext.m_previousContext;
    }

    /**
     * Same path rules as the loader's context: a prefix "cust" at index 1 with leaf "amt" gives
     * "cust.amt[1]".
     */
    public static class UnloadContext {
	private UnloadContext m_previousContext;
	private String m_name;
	private int m_currentIndex;

	public UnloadContext () {
	    m_previousContext = null;
	    m_name = "";
	    m_currentIndex = -1;
	}

	public UnloadContext (HashtableUnloader.UnloadContext oldContext) {
	    m_previousContext = oldContext;
	    m_name = oldContext.m_name;
	    m_currentIndex = -1;
	}

	public UnloadContext (HashtableUnloader.UnloadContext oldContext, String name) {
	    m_previousContext = oldContext;
	    m_name = oldContext.makePath (name);
	    m_currentIndex = -1;
	}


	public String makePath (String name) {
	    String prefix = m_name.equals ("") ? "" : m_name + ".";
	    if (m_currentIndex == -1) { return prefix + name; }
	    return prefix + name + "[" + m_currentIndex + "]";
	}


	/**
	 * Returns only the context's own full name, with no leaf and no index.
	 */
	public String makePath () {
	    return m_name;
	}

	public void nextIndex () { ++m_currentIndex; }
    }

    protected Hashtable m_theHash = new Hashtable ();
    protected UnloadContext m_currentContext;
    protected NameTranslator m_translator;
}
