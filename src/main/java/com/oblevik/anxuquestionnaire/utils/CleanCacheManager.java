/*
 * Sizes and empties the app's cache folders, the internal one plus the external one when present;
 * both paths walk each folder recursively, starting from the list cacheDirs gives.
 */
package com.oblevik.anxuquestionnaire.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The app's cache folders (internal, and external when there is one): their size and their
 * clearing.
 */
public class CleanCacheManager {

    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        // Whole kilobytes up to a megabyte, as the "0k" that SetActivity shows after clearing.
        long kb = size / 1024;
        // For example 800,000 bytes gives 781 whole kilobytes, shown as "781k"; 1,572,864 bytes
        // gives 1536 kilobytes, so it shows "1.5M".
        return kb < 1024 ? kb + "k" : new DecimalFormat("0.##").format(size / 1048576.0) + "M";
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage isn't available, which leaves only
        // the internal folder.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file, which then counts by its length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        // Children go first because a folder with content can't be deleted.
        file.delete();
    }
}
