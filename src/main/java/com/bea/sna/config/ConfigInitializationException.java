package com.bea.sna.config;

/** There was an inconsistent entry in the input file */
public class ConfigInitializationException extends Exception {
    
    /**
     * Collected by ErrorManager rather than thrown. Only its message reaches ccerror.log.
     */
    public ConfigInitializationException(String msg) {
        super(msg);
    }
}
