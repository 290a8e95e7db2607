/*
 * Stand-in for the WebLogic server's Xid implementation (weblogic.transaction.internal):
 * a format id, a global transaction id and a branch qualifier.
 */
package weblogic.transaction;

import java.util.Arrays;

import javax.transaction.xa.Xid;

final class XidImpl implements Xid, java.io.Serializable
{
    private final int m_format;
    private final byte[] m_gtrid;
    private final byte[] m_bqual;

    XidImpl(int format, byte[] gtrid, byte[] bqual)
    {
        m_format = format;
        m_gtrid = (byte[])gtrid.clone();
        m_bqual = bqual == null ? new byte[0] : (byte[])bqual.clone();
    }

    public int getFormatId() { return m_format; }
    public byte[] getGlobalTransactionId() { return (byte[])m_gtrid.clone(); }
    public byte[] getBranchQualifier() { return (byte[])m_bqual.clone(); }

    /** The global id in hex: the key of a transaction. */
    static String key(Xid xid)
    {
        return hex(xid.getGlobalTransactionId());
    }

    private static String hex(byte[] b)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            sb.append(Character.forDigit((b[i] >> 4) & 0xF, 16)).append(Character.forDigit(b[i] & 0xF, 16));
        return sb.toString();
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof Xid))
            return false;
        Xid x = (Xid)o;
        return m_format == x.getFormatId() && Arrays.equals(m_gtrid, x.getGlobalTransactionId())
            && Arrays.equals(m_bqual, x.getBranchQualifier());
    }

    public int hashCode() { return Arrays.hashCode(m_gtrid) ^ Arrays.hashCode(m_bqual); }

    public String toString() { return Integer.toHexString(m_format) + ":" + hex(m_gtrid) + ":" + hex(m_bqual); }
}
