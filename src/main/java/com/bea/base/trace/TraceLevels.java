/*
 * Holds a fixed table that pairs a readable description with each Tracer level bit from USER
 * through THREAD, and hands that table out to callers.
 */
package com.bea.base.trace;

/** A list of tracelevel definitions. */

public class TraceLevels
{
    /**
     * Returns the shared static array itself, so any element a caller replaces is seen by every
     * later caller.
     */
    public static TraceLevelDef[] getAvailableTraceLevels()
    {
        return availableTraceLevels;
    }

    /**
     * TRACING and ALL have no entry here.
     */
    private static TraceLevelDef[] availableTraceLevels =
    {
        new TraceLevelDef("User level trace",
            Tracer.USER),
        new TraceLevelDef("User dump trace",
            Tracer.USER_DUMP),
        new TraceLevelDef("CRMAPI trace",
            Tracer.CRMAPI),
        new TraceLevelDef("JAM socket trace",
            Tracer.SOCKET),
        new TraceLevelDef("Configuration trace",
            Tracer.CONFIG),
        new TraceLevelDef("Thread level trace",
            Tracer.THREAD)
    };
}
