/*
 * Names the states of a transaction as short codes and gives checks and display text for them.
 * Codes 0 to 10 are valid. Preparing through CommitFail (3 to 7) count as in doubt.
 */
package com.bea.sna.jcrmgw;

final class jcrmTXState {
    private static final String ID = "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/sna/jcrmgw/jcrmTXState.java,v 1.2 2014/04/22 09:37:58 devuser Exp $";

    final static short Unknown = 0;
    final static short Starting = 1;
    final static short Started = 2;
    final static short Preparing = 3;
    final static short PrepareFail = 4;
    final static short Prepared = 5;
    final static short Committing = 6;
    final static short CommitFail = 7;
    final static short Committed = 8;
    final static short Rolledback = 9;
    final static short Recovered = 10;
    private final static short Invalid = 11;
    /**
     * Indexed by state code, so its order must match the constants above.
     */
    private final static String[] Msg = {
        "Unknown",
        "Starting",
        "Started",
        "Preparing",
        "PrepareFail",
        "Prepared",
        "Committing",
        "CommitFail",
        "Committed",
        "Rolledback",
        "Recovered",
        "Invalid"
    };

    static boolean isValid(short s) {
        return (s >= Unknown && s < Invalid);
    }

    static boolean inDoubt(short s) {
        return (s >= Preparing && s < Committed);
    }

    static String toString(short s) {
        // Out-of-range codes map to the last entry, so toString(-1) and toString(12) both give
        // "Invalid".
        return (isValid(s) ? Msg[s] : Msg[Invalid]);
    }

}
