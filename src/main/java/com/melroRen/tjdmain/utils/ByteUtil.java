/*
 * Reads whole files into byte arrays and turns hex text into characters.
 */
package com.melroRen.tjdmain.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ByteUtil {

    /** The bytes of the file, a path of its own or one in the app's files folder; null when unreadable. */
    public static byte[] readFirmware(Context ctx, String path) {
        File f = new File(path);
        if (!f.isAbsolute()) f = new File(ctx.getFilesDir(), path);
        try (FileInputStream in = new FileInputStream(f)) {
            // The array is sized from the file length up front; if the stream ends early the loop
            // stops and the remaining bytes stay zero.
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
            return b;
        } catch (IOException e) {
            return null;
        }
    }

    /** Hex bytes as text, one character each ("3839" gives "89"); zero bytes end it. */
    public static String convertHexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // Takes two hex digits at a time; an odd last digit is ignored, so "383" gives "8", and a
        // non-hex pair throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            int c = Integer.parseInt(hex.substring(i, i + 2), 16);
            if (c == 0) break;
            sb.append((char) c);
        }
        return sb.toString();
    }
}
