package com.bea.dmd.cobol;

import java.io.PrintWriter;

/**
 * A qualified data name stored as a chain. m_id is the name and m_of the next qualifier, so A OF B
 * OF C is A, then B, then C. The last link has m_of null.
 */
final
class QualId {

    /**
     * Version number.
     *
     **/

    public static final int VERS = 301;

    /**
     * Revision control ID string.
     *
     **/

    private static final java.lang.String ID =
        "@(#)$Header: /repos/fml/cmdfml/egen/src/com/bea/dmd/cobol/QualId.java,v 1.2 2014/04/22 09:37:56 devuser Exp $";

    /**
     * The item name.
     *
     **/

    protected String    m_id = null;

    /**
     * The group containing this item.
     *
     **/

    protected QualId    m_of = null;

    /**
     * Set the group containing this item, m_of.
     *
     * @param of The group to contain this item.
     **/

    void    setOf(QualId of)    { m_of = of; }

    /**
     * Return the item member name.
     *
     * @return The item, m_id.
     **/

    String  id()    { return m_id; }

    /**
     * Return the group containing this item.
     *
     * @return The group, m_of.
     **/

    QualId  of()    { return m_of; }

    /**
     * Dump a QualId's contents to a PrintWriter, one qualifier
     * per line with growing indentation.
     *
     * @param out The writer to which to write the QualId.
     **/

    void    dump(PrintWriter out) {
        if (out == null)
            return;
        QualId qid   = this;
        // Each link prints on its own line, starting at two spaces and indented two more than the
        // one before. Every link but the last ends with "of".
        int  indent  = 1;
        while (qid != null) {
            for (int i=0; i<indent; i++)
                out.print("  ");
            out.print(qid.m_id != null ? "'" + qid.m_id + "'" : "null");
            if (qid.m_of != null)
                out.print(" of");
            out.println();
            qid = qid.m_of;
            indent += 1;
        }
    }

    /**
     * Create a QualId with m_id set to `id`.
     *
     * @param id The item name.
     **/

    QualId(String id) { m_id = id; }

    private QualId() {}

}
