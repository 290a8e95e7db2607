package com.bea.dmd.dataview;

/**
 * This is thrown when a variable length array's length is outside its bounds.
 */
public class ArraySizeException extends RuntimeException 
  {
    public ArraySizeException()
      {
      }

    public ArraySizeException(String message)
      {
	super(message);
      }

    /**
     * The offending length becomes the message; for example, 12 gives "12".
     */
    public ArraySizeException(int value)
      {
	super(String.valueOf(value));
      }
  }
