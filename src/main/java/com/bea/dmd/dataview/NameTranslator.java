package com.bea.dmd.dataview;

/**
 *  This interface is used to repackage or rename data item names
 */
public interface NameTranslator {
    /**
     * Applied to every full path just before the Hashtable get or put.
     */
    public String translate (String oldName);
}
