/*
 * Validates phone, email and password text and hashes text with MD5. The toast variants show their
 * message and return false on a failure, so a caller only has to stop.
 */
package com.sellero.tjdmain.utils;

import android.content.Context;

import com.sellero.comm.views.Vw_Toast;
import com.sellero.zzaro.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks of what the user types, and the hash the server compares codes by.
 */
public class Check {

    /** A mobile number: 11 digits starting with 1; spaces are ignored. */
    public static boolean isLegalPhone(String phone) {
        // Null is rejected first, and matches covers the whole text, so 12 digits or a leading
        // plus sign fail.
        return phone != null && phone.replace(" ", "").matches("1\\d{10}");
    }

    public static boolean isLegalPhoneToast(Context ctx, String phone) {
        if (isLegalPhone(phone)) return true;
        Vw_Toast.makeText(ctx.getString(R.string.strId_correct_phone)).show();
        return false;
    }

    public static boolean isLegalEmailToast(Context ctx, String email) {
        if (email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return true;
        Vw_Toast.makeText(ctx.getString(R.string.strId_correct_email)).show();
        return false;
    }

    /** A password of 6 to 16 letters and digits; with toast, a wrong one is told. */
    public static boolean isValidatePwd(Context ctx, String pwd, boolean toast) {
        // Only ASCII letters and digits count, so "abcdef" passes and "abc12!" fails.
        boolean ok = pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
        if (!ok && toast) Vw_Toast.makeText(ctx.getString(R.string.strId_correct_pwd)).show();
        return ok;
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte is printed as two hex digits with %02x, negative bytes included, so the
            // 16-byte digest gives 32 characters with leading zeros kept.
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
