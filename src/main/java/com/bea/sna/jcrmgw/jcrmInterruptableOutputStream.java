/*
 * Writes an array one byte at a time so that an InterruptedIOException can report in
 * bytesTransferred how many bytes were written before it is rethrown.
 */
package com.bea.sna.jcrmgw;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

class jcrmInterruptableOutputStream
{
	private static final String  ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmInterruptableOutputStream.java,v 1.2 2014/04/22 09:37:58 builder Exp $";

	private OutputStream os = null;

	jcrmInterruptableOutputStream(OutputStream os)
	{
		this.os = os;
	}

	public void write(byte[] outBuffer)
		throws java.io.IOException
	{
		int i=0;
		try
		{
			for (i=0; i < outBuffer.length; i++)
				os.write(outBuffer[i]);
		}
		catch(InterruptedIOException x)
		{
			// i is the index of the byte that was interrupted, so on a 10-byte buffer interrupted
			// at index 5, bytes 0 to 4 were written and 5 is reported.
			x.bytesTransferred = i;
			throw x;
		}
	}
}
