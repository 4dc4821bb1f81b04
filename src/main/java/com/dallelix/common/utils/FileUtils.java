package com.dallelix.common.utils;

import java.io.File;

/**
 * Description : file checks and sizes
 */
public class FileUtils {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    public static boolean isFileExists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    /**
     * The size of a file, or of all files in a folder, in the unit of sizeType (1 B, 2 KB, 3 MB,
     * 4 GB).
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // A missing file has length 0, so it counts as size 0.
        double size = getSize(new File(path));
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024;
            case SIZETYPE_MB:
                return size / (1024 * 1024);
            case SIZETYPE_GB:
                // 1024*1024*1024 = 1073741824 still fits in an int, so this division does not
                // overflow.
                return size / (1024 * 1024 * 1024);
            default:
                // An unknown sizeType returns bytes.
                return size;
        }
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles is null for an unreadable folder, which then counts as 0.
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }
}
