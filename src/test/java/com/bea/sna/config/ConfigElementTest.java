/*
 * Checks the static character and name rules of ConfigElement. These are the VTAM identifier start
 * and part characters, CICS program names, CICS transaction ids and APPC transaction ids, each
 * with accepted and refused examples.
 */
package com.bea.sna.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigElementTest
{
	@Test
	public void characterRules()
	{
		assertTrue(ConfigElement.isVTAMIdentifierStart('A') && ConfigElement.isVTAMIdentifierStart('@')
			&& ConfigElement.isVTAMIdentifierStart('#') && ConfigElement.isVTAMIdentifierStart('$'));
		// Neither a digit nor a lowercase letter may start an identifier.
		assertFalse(ConfigElement.isVTAMIdentifierStart('1') || ConfigElement.isVTAMIdentifierStart('a'));
		assertTrue(ConfigElement.isVTAMIdentifierPart('9') && ConfigElement.isVTAMIdentifierPart('Z'));
		assertFalse(ConfigElement.isVTAMIdentifierPart('-') || ConfigElement.isVTAMIdentifierPart('z'));

		// A program name may hold uppercase letters, digits and $ @ #. "ACCTPGM12" is refused at
		// nine characters, and the empty name is refused.
		assertTrue(ConfigElement.isValidCICSProgramName("ACCT$@#1"));
		assertFalse(ConfigElement.isValidCICSProgramName("acctpgm"));
		assertFalse(ConfigElement.isValidCICSProgramName("ACCTPGM12"));
		assertFalse(ConfigElement.isValidCICSProgramName(""));

		// A CICS transaction id allows lowercase and symbols such as < & =, but not a dot. "TRANS"
		// is refused at five characters.
		assertTrue(ConfigElement.isValidCICSTransactionId("a<&="));
		assertFalse(ConfigElement.isValidCICSTransactionId("AB.C"));
		assertFalse(ConfigElement.isValidCICSTransactionId("TRANS"));

		assertTrue(ConfigElement.isValidAPPCTransactionId("tp.Name(1)+*;'"));
		assertFalse(ConfigElement.isValidAPPCTransactionId("TP NAME"));
		// The zero-filled array of 65 chars becomes 65 T's, one more than the accepted length.
		assertFalse(ConfigElement.isValidAPPCTransactionId(new String(new char[65]).replace('\0', 'T')));
	}
}
