package com.bea.base.util;

/** Formats an array of bytes as a hex dump: offset, hex bytes and characters. */

public class HexDump
{
    /** return the column header line for dump() lines of bytesPerLine bytes */

    public static String getHeader(int bytesPerLine)
    {
        StringBuffer hex = new StringBuffer("Offset    ");
        StringBuffer chars = new StringBuffer();
        for (int i = 0; i < bytesPerLine; i++)
        {
            hex.append(toHex(i)).append(' ');
            // The column label is the offset mod 16, so lines wider than 16 bytes repeat 0 to F.
            chars.append(Character.toUpperCase(Character.forDigit(i % 16, 16)));
        }
        return hex.append(' ').append(chars).toString();
    }

    /** return one string a line of bytesPerLine bytes: offset, hex bytes and printable characters */

    public static String[] dump(byte[] data, int bytesPerLine)
    {
        // Rounds up: 20 bytes at 16 a line give 2 lines. Empty data gives none.
        String[] lines = new String[(data.length + bytesPerLine - 1) / bytesPerLine];
        for (int line = 0; line < lines.length; line++)
        {
            int offset = line * bytesPerLine;
            // Padded, then cut to the last 8 digits: offset 0x1A0 shows as 000001A0.
            String os = "0000000" + Integer.toHexString(offset).toUpperCase();
            StringBuffer hex = new StringBuffer(os.substring(os.length() - 8)).append("  ");
            StringBuffer chars = new StringBuffer();
            for (int i = 0; i < bytesPerLine; i++)
            {
                if (offset + i < data.length)
                {
                    int b = data[offset + i] & 0xff;
                    hex.append(toHex(b)).append(' ');
                    // Only printable ASCII, 0x20 to 0x7E, is shown; other bytes show as '.'.
                    chars.append((b >= 0x20 && b < 0x7f) ? (char)b : '.');
                }
                else
                    hex.append("   ");
            }
            lines[line] = hex.append(' ').append(chars).toString();
        }
        return lines;
    }

    private static String toHex(int b)
    {
        String s = Integer.toHexString(b).toUpperCase();
        return (s.length() == 1) ? "0" + s : s;
    }
}
