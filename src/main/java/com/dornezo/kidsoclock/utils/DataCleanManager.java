/*
 * Empties the app's internal and external cache folders by deleting everything inside each, depth
 * first, while keeping the folders themselves.
 */
package com.dornezo.kidsoclock.utils;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's internal and external cache folders.
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied before its own delete, since File.delete fails on a directory
            // that still holds entries.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
