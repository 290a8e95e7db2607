package com.bea.dmd.dataview;

import com.bea.dmd.symbol.Symbol;

abstract class FieldGenerator
  {
    /**
     * Output is added to sections of this writer rather than returned, so every field appends to
     * the same group.
     */
    protected GroupWriter m_writer;

    public FieldGenerator(GroupWriter writer)
      {
        m_writer = writer;
      }

    // This method is responsible for producing, through the group
    // writer, the code for the field represented by the symbol that
    // has been presented to it, including the code necessary to load
    // and unload the field.
    public abstract void generate(Symbol symbol, TypeGenerator typegen);
  }
