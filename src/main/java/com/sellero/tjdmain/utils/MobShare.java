/*
 * Renders the given views, stacked top to bottom, into one PNG, writes it to share.png in the
 * cache and offers it to the system chooser with read permission on its URI. With no views the
 * window's decor view is used, so the whole screen is shared.
 */
package com.sellero.tjdmain.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sellero.tjdmain.photo.UriPathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a picture of the views given, one under the other (the whole screen when none), through
 * Android's share sheet.
 */
public class MobShare {

    public static void showShare(Activity act, View... views) {
        if (views.length == 0) views = new View[]{act.getWindow().getDecorView()};
        // Width is the widest view and height the sum of heights, so views of 300x100 and 280x50
        // give 300x150. w starts at 1 and h is floored at 1, so an empty or unmeasured set still
        // makes a valid bitmap.
        int w = 1, h = 0;
        for (View v : views) {
            if (v == null) continue;
            w = Math.max(w, v.getWidth());
            h += v.getHeight();
        }
        Bitmap b = Bitmap.createBitmap(w, Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // the screen's own background, so its light text stays readable
        android.util.TypedValue bg = new android.util.TypedValue();
        act.getTheme().resolveAttribute(android.R.attr.colorBackground, bg, true);
        c.drawColor(bg.data);
        for (View v : views) {
            if (v == null) continue;
            v.draw(c);
            c.translate(0, v.getHeight());
        }
        // The file name is the same each time, so a new share overwrites the last picture.
        File f = new File(act.getExternalCacheDir() != null ? act.getExternalCacheDir() : act.getCacheDir(), "share.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, UriPathUtils.getUri(act, f.getPath()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(Intent.createChooser(send, null));
    }
}
