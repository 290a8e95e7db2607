package com.bea.sna.config;

import com.bea.base.util.EntityReplacer;

/**
* Base of the configuration elements: a named element that validates
* itself into an ErrorManager and writes itself as an XML element of jamconfig.xml.
*/
public abstract class ConfigElement
{
	public String getName()
	{
		return name;
	}

	public void setName(String s)
	{
		name = s;
	}

	public void initialize(String name, ErrorManager mgr)
	{
		if (null == name)
		{
			// A null name is reported but still set, and validate reports it again.
			mgr.add(new ConfigInitializationException("Trying to initialize: " +
				this.getClass().getName() + " with null name."));
		}
		setName(name);
	}

	public void initialize(ConfigEntry entry, ErrorManager mgr)
	{
		if (null == entry)
		{
			mgr.add(new ConfigInitializationException("Trying to initialize: " +
				this.getClass().getName() + " with null Config Entry."));
		}
		else
		{
			initialize(entry.getName(), mgr);
		}
	}

	/** Base check: the element has a name. */
	public boolean validate(ErrorManager mgr)
	{
		// An empty name fails the same as null.
		if (null == getName() || 0 == getName().length())
		{
			mgr.add(new ConfigValidationException("Attribute: name is required for " +
				this.getClass().getName()));
			return false;
		}
		return true;
	}

	/** The tag name; by default the class name without "Element". */
	public String getTAGNAME()
	{
		String s = this.getClass().getName();
		s = s.substring(s.lastIndexOf('.') + 1);
		// Drops the package and a trailing "Element" (7 characters), so a class CICSRegionElement
		// gives tag CICSRegion.
		return s.endsWith("Element") ? s.substring(0, s.length() - 7) : s;
	}

	public String getXMLAttributes()
	{
		return " name=\"" + EntityReplacer.insertEntities(getName()) + "\"";
	}

	public boolean hasChildren() { return false; }

	public String childrenToXML() { return ""; }

	public String toXML()
	{
		StringBuffer buf = new StringBuffer(1000);
		buf.append("<" + getTAGNAME() + getXMLAttributes());
		// Elements without children are written self-closing.
		if (hasChildren())
			buf.append(">\n" + childrenToXML() + "</" + getTAGNAME() + ">\n");
		else
			buf.append("/>\n");
		return buf.toString();
	}

	/** A-Z, @, #, $ */
	protected static boolean isVTAMIdentifierStart(char c)
	{
		// Upper-case letters only; lower case fails.
		return (c >= 'A' && c <= 'Z') || c == '@' || c == '#' || c == '$';
	}

	/** A-Z, 0-9, @, #, $ */
	protected static boolean isVTAMIdentifierPart(char c)
	{
		return isVTAMIdentifierStart(c) || (c >= '0' && c <= '9');
	}

	/** 1 to 8 of A-Z, 0-9, $, @, # */
	protected static boolean isValidCICSProgramName(String s)
	{
		// The first character is not checked with isVTAMIdentifierStart, so a digit may lead.
		return isMadeOf(s, 8, "$@#");
	}

	/** 1 to 4 of A-Z a-z 0-9 < & $ , - / % _ > ? " # @ = */
	protected static boolean isValidCICSTransactionId(String s)
	{
		return isMadeOf(s, 4, "abcdefghijklmnopqrstuvwxyz<&$,-/%_>?\"#@=");
	}

	/** 1 to 64 of A-Z a-z 0-9 . < ( + & $ * ) ; - / , % _ > ? " # @ ' = */
	protected static boolean isValidAPPCTransactionId(String s)
	{
		return isMadeOf(s, 64, "abcdefghijklmnopqrstuvwxyz.<(+&$*);-/,%_>?\"#@'=");
	}

	/** 1 to max characters, each A-Z, 0-9 or one of others */
	private static boolean isMadeOf(String s, int max, String others)
	{
		// Null, empty, or longer than max is false. The others string adds characters, e.g. lower
		// case for transaction ids.
		if (null == s || s.length() < 1 || s.length() > max)
			return false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (!((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || others.indexOf(c) >= 0))
				return false;
		}
		return true;
	}

	private String name = null;
}
