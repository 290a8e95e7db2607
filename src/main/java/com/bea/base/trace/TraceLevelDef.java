package com.bea.base.trace;

import java.io.Serializable;

/** A trace level definition: a description and its trace level bit. */

public class TraceLevelDef implements Serializable
{
    public TraceLevelDef(String description, int level)
    {
        m_description = description;
        // The level is stored as given; nothing checks that it is a single bit.
        m_level = level;
    }

    /** return the trace level bit */

    public int getLevel()
    {
        return m_level;
    }

    private String m_description;

    private int m_level;
}
