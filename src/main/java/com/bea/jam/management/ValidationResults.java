package com.bea.jam.management;

/**
 * The outcome of a JAMDomainValidator check: the exceptions it collected,
 * none when the change is valid. com.bea.sna.config.ErrorManager implements it.
 */
public interface ValidationResults {

    /** Returns the exceptions collected, an empty array when there are none. */
    public Exception[] getExceptions();
}
