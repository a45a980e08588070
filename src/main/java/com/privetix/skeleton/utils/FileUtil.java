/*
 * Static file helpers that walk a folder tree by recursion. deleteFile removes children before
 * their parent, getFolderSize adds up the length of every file below, and formatFileSize turns a
 * byte count into a short label. listFiles returns null for a plain file or an unreadable or
 * missing path, and both walkers use that as their stop case. The private constructor keeps the
 * class from being instantiated.
 */
package com.privetix.skeleton.utils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and removal of folders (the app's cache).
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // File.delete fails on a folder that still holds anything, so its children go first.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result of delete is ignored, so a file that can't be removed stays and no error
        // reaches the caller.
        file.delete();
    }

    /**
     * Bytes held by the file, or by the folder and all it holds.
     */
    public static long getFolderSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A missing path is neither a file nor a listable folder, so it counts as 0.
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /**
     * e.g. 512B, 12.5KB, 3.2MB, 1.1GB
     */
    public static String formatFileSize(long bytes) {
        // Negative counts also land here and print as bytes.
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB. 1,572,864 bytes is
        // 1536.0 KB, then 1.5, giving "1.5MB". Sizes past GB stay in GB, such as "2048.0GB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }
}
