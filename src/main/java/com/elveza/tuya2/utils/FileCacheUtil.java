/*
 * Static path helpers built on the TuYaApp application instance. Paths go under the external cache
 * directory, or the internal one when the external one is unavailable. Deletion walks a tree
 * depth-first.
 */
package com.elveza.tuya2.utils;

import android.content.Context;

import com.elveza.tuya2.app.TuYaApp;

import java.io.File;

/**
 * Paths under the app's cache directory (the external one when mounted) for recordings, mixes
 * and downloads.
 */
public class FileCacheUtil {

    /**
     * The path of fileName in the cache subdirectory dir (for example "mix/"), creating the
     * directory when needed. An empty fileName gives the directory itself, ending in "/".
     */
    public static String getFilePath(String dir, String fileName) {
        Context context = TuYaApp.getInstance();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File folder = new File(root, dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // e.g. "mix/" and "a.wav" give <cache>/mix/a.wav, because File drops the trailing
        // separator from the directory.
        return folder.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing path is ignored.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because a directory has to be empty before delete can remove
        // it.
        file.delete();
    }
}
