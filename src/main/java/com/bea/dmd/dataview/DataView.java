package com.bea.dmd.dataview;

import com.bea.base.io.MainframeReader;
import com.bea.base.io.MainframeWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;

public abstract class DataView implements Serializable
  {
    private static final String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/dataview/DataView.java,v 1.3 2014/05/28 19:16:55 jdoe Exp $";
    private static final String COPYRIGHT =
        "\n" +
        "Copyright \u00bf1999-2000, Acme Corp., all rights reserved.\n";

    protected String  m_schema;
    protected String  m_codepage;
    /**
     * setUnions stores the set it is given, so later changes made by the caller show through here.
     */
    protected HashSet m_unions;

    public DataView()
      {
      }

    public DataView(MainframeReader reader) throws IOException
      {
        if (m_codepage != null)
          {
            reader.setDefaultCodepage(m_codepage);
          }
      }

    public void setUnions(HashSet unions)
      {
	m_unions = unions;
      }

    public HashSet getUnions()
      {
        return(m_unions);
      }

    public abstract void mainframeLoad(MainframeReader reader) throws IOException;

    public final byte[] toByteArray(MainframeWriter writer) throws IOException
      {
        // The codepage is set before unloading so every write uses it; when it is null the writer
        // keeps its own default.
        if (m_codepage != null)
          {
            writer.setDefaultCodepage(m_codepage);
          }

        mainframeUnload(writer);
        return(writer.toByteArray());
      }

    public abstract void mainframeUnload(MainframeWriter writer) throws IOException;

    public abstract void load(DataViewLoader loader) throws Exception;

    public abstract void unload(DataViewUnloader unloader) throws Exception;

    /**
     * Return an new instance of the class.
     * @return      the new instance
     */
    public abstract DataView newInstance();

    /**
     * Return the schema for this class.
     * @return      the loaded schema
     */
    public String schema()
      {
        return(m_schema);
      }

    /**
     * Return the codepage for this class.
     * @return      the codepage
     */
    public String codepage()
      {
        return(m_codepage);
      }

    /**
     * Given an index of a XPath key, return the "path" to the value.
     * The default implementation always throws an Error.
     * @return      the name
     */
    public String getXMLName(int index)
      {
        // This throws Error rather than an Exception, so a view that supports XPath keys must
        // override it.
        throw(new Error("Default getXMLName() called."));
      }
  }
