/*
 * Chooses a fresh file path for a picture and decodes a picture file at reduced size.
 */
package com.melroRen.tjdmain.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Where a new picture goes, and a picture read back at a size.
 */
public class PhotoUtil {

    /** A new file path for a picture, in the app's pictures folder; "" when there is none. */
    public static String getPath(Context ctx) {
        File dir = ctx.getExternalFilesDir("Pictures");
        // External storage can be unavailable, which yields null; the app's internal files folder
        // is used then.
        if (dir == null) dir = new File(ctx.getFilesDir(), "Pictures");
        if (!dir.isDirectory() && !dir.mkdirs()) return "";
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /** The picture scaled down to about w x h, or null when it cannot be read. */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The loop doubles the factor while halving once more still leaves both sides at least w
        // and h: a 4000x3000 picture asked at 1000x750 gets 4 and decodes to 1000x750. An
        // unreadable file reports a negative size, so it stays 1.
        int scale = 1;
        while (w > 0 && h > 0 && o.outWidth / (scale * 2) >= w && o.outHeight / (scale * 2) >= h) scale *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, o);
    }
}
