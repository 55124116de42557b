/* Stand-in for the band vendor's SDK (not served by any registry): hex and bit helpers. */
package com.tjd.comm.utils;

import java.nio.charset.StandardCharsets;

public class Hex {

    /** One byte as two upper-case hex digits, (byte) -5 gives "FB". */
    public static String GetOneValueHexStr(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    /** Packs eight 0/1 entries into a byte, entry 0 in the highest bit. */
    public static byte SetByte8G(byte[] bits) {
        int v = 0;
        for (int i = 0; i < 8; i++) {
            if (bits[i] != 0) v |= 0x80 >> i;
        }
        return (byte) v;
    }

    /** The inverse of SetByte8G. */
    public static byte[] GetByte8BitG(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> (7 - i)) & 1);
        }
        return bits;
    }

    /** The text's UTF-8 bytes as contiguous hex. */
    public static String SUcs2toHexStrUTF8(String s) {
        return Bytes2HexStr_f(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Contiguous upper-case hex, two digits a byte. */
    public static String Bytes2HexStr_f(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(GetOneValueHexStr(x));
        return sb.toString();
    }

    /** Hex text, either case, to bytes. */
    public static byte[] HexStr2Bytes(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
