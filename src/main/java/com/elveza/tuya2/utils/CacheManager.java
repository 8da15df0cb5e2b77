/*
 * One shared instance reports on and clears Glide's photo cache directory. The size is the total
 * of all file lengths under that directory, formatted as bytes, kilobytes or megabytes in steps of
 * 1024. Clearing drops Glide's memory cache and deletes the plain files at the top of the
 * directory.
 */
package com.elveza.tuya2.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the image cache that Glide keeps on disk and in memory.
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * The size of Glide's disk cache, for example "0B", "12.50KB" or "3.20MB".
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        // A missing directory counts as empty.
        long size = dir == null ? 0 : sizeOf(dir);
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // e.g. 12800 bytes gives 12.50KB; Locale.US keeps a dot as the decimal separator.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    /**
     * Empties the memory cache and deletes the files of the disk cache at once, so a size read
     * right after reflects it. Call on the main thread.
     */
    public void clearCache(Context context) {
        Glide.get(context).clearMemory();
        File dir = Glide.getPhotoCacheDir(context);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files at the top level are deleted; subdirectories and what they hold are
                // left.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Walks down into directories and adds up the file lengths; a directory that can't be listed
     * adds nothing.
     */
    private long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
