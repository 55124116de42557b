/*
 * Builds, deletes and reads files under the app's internal files folder.
 */
package com.melroRen.tjdmain.utils;

import com.tjd.tjdmain.icentre.ICC;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's download folders and their files.
 */
public class FileUtils {

    /** Type 1: the folder's sub-folder, made if missing; type 2: the folder itself. Under the app's files. */
    public static String GetPath(int type, String folder, String sub) {
        File f = new File(ICC.mContext.getFilesDir(), folder);
        if (type == 1 && sub != null) f = new File(f, sub);
        // Runs for every type, so the folder exists on return unless making it fails; the path
        // ends with "/".
        f.mkdirs();
        return f.getPath() + "/";
    }

    /** Deletes the folder with all it holds. */
    public static void deleteDirectory(String path) {
        Delete(new File(path));
    }

    static void Delete(File f) {
        File[] in = f.listFiles();
        // Children go first because a directory must be empty before delete succeeds; a plain file
        // lists null and is just deleted.
        if (in != null) for (File x : in) Delete(x);
        f.delete();
    }

    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
