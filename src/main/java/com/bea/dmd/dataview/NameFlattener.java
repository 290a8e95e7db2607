/*
 * Keeps only the last dotted segment, so "cust.amt[0]" becomes "amt[0]".
 */
package com.bea.dmd.dataview;

public class NameFlattener
    implements NameTranslator
{
    public String translate (String name) {
	int offset = name.lastIndexOf ('.');
	return name.substring (offset+1);
    }
}
