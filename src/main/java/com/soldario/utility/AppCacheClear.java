/*
 * Deletes everything under the context's cache directory, removing children before their parent
 * because File.delete removes only empty directories.
 */
package com.soldario.utility;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directory.
 */
public class AppCacheClear {

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // listFiles returns null for a plain file, so a file skips the loop and is deleted
        // directly.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
