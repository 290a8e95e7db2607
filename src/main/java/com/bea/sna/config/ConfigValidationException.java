package com.bea.sna.config;

/** Exception to hold Validation errors. */
public class ConfigValidationException extends Exception {
    
    /**
     * Recorded during validate(). Only its message reaches ccerror.log.
     */
    public ConfigValidationException(String msg) {
        super(msg);
    }
}
