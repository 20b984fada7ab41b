/*
 * Empties the app's cache directory by deleting each entry recursively, depth first.
 */
package com.taobao.tao.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache directory.
 */
public class CacheFileUtil {
    /** Deletes everything inside the cache directory; the directory itself stays. */
    public static void clear(Context context) {
        // listFiles gives null if the directory cannot be listed, and then nothing is deleted.
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File f : children) {
                delete(f);
            }
        }
    }

    private static void delete(File f) {
        // For a plain file listFiles is null, which ends the recursion; for a directory the
        // children go first, since a non-empty directory cannot be deleted.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // The result is ignored, so an entry that cannot be deleted stays in place without notice.
        f.delete();
    }
}
