package com.bea.sna.config;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A container to hold exceptions. 
 */
public class ErrorManager implements com.bea.jam.management.ValidationResults {
    /**
     * Keeps exceptions in the order added. ccerror.log lists them in that order.
     */
    private Vector errors = null;

    /** Default constructor */
    public ErrorManager() {
        errors = new Vector();
    }
    
    /** Constructor */
    public ErrorManager(Vector errs) {
        // Uses the given Vector itself, so later add calls also change the caller's Vector.
        errors = errs;
    }

    /** Add an exception to the manager */
    public void add(Exception e) {
        errors.add(e);
    }

    /** Were any exceptions collected? */
    public boolean isEmpty() {
        return errors.isEmpty();
    }

    /** Returns an array of the exceptions collected  */
    public Exception[] getExceptions() {
        // The zero-length array makes toArray return an Exception[] of the right size.
        Exception[] excs = new Exception[0];
        return (Exception[]) errors.toArray(excs);
    }

    /** Generates the specific errorFileName */
    public void printErrorFile(String errorFileName) throws IOException {
        // Overwrites the file. An empty manager still writes a one-line notice, and only messages
        // are written.
        PrintWriter pw = new PrintWriter( new FileWriter(errorFileName, false));
        if (isEmpty()) {
            pw.println(" No errors encountered.");
        } else {
            String msg = null;
            Enumeration enumer = errors.elements();
            Exception e = null;
            while (enumer.hasMoreElements()) {
                e = (Exception) enumer.nextElement();
                msg = e.getMessage();
                pw.println(msg);
            }
        }
        pw.close();
    }
}
