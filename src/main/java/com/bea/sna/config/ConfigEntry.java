package com.bea.sna.config;

//A superclass of all the derived entry types.
public abstract class ConfigEntry {

    public ConfigEntry() {
    }
    
    /**
     * Every entry type must supply a name. Converter messages use it.
     */
    public abstract String getName();
}
