/*
 * Builds a content Uri through the FileProvider whose authority is the package name plus
 * ".fileprovider". That provider must be declared, and the path must lie inside its roots.
 */
package com.sellero.tjdmain.photo;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriPathUtils {

    /** A content Uri of the app's file, which another app (camera, crop) may write. */
    public static Uri getUri(Context ctx, String path) {
        return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(path));
    }
}
