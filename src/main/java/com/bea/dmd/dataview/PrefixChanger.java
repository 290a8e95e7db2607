/*
 * Renames keys that start with the old prefix, e.g. old "a." and new "b." turn "a.x" into "b.x";
 * other names pass unchanged.
 */
package com.bea.dmd.dataview;

/**
 *  Renames data item names by replacing a leading prefix
 */
public class PrefixChanger
    implements NameTranslator
{
    /**
     * With no new prefix, a matching prefix is simply removed.
     */
    public PrefixChanger (String oldPrefix) {
	m_old = oldPrefix;
	m_oldLength = oldPrefix.length ();
	m_new = "";
    }

    public PrefixChanger (String oldPrefix, String newPrefix) {
	m_old = oldPrefix;
	m_oldLength = oldPrefix.length ();
	m_new = newPrefix;
    }

    public String translate (String name) {
	if (name.startsWith (m_old)) {
	    return (m_new + name.substring (m_oldLength));
	}
	return name;
    }

    protected String m_old;
    protected String m_new;
    protected int m_oldLength;
}
