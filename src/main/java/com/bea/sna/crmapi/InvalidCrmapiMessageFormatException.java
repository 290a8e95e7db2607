/*
 * Checked exception that carries only a caller-supplied message, with no cause or extra fields.
 */
package com.bea.sna.crmapi;

public class InvalidCrmapiMessageFormatException extends Exception
{
    public InvalidCrmapiMessageFormatException(String msg) {
        super(msg);
    }
}
