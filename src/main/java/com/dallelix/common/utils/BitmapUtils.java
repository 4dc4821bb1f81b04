/*
 * Writes a bitmap to a file as JPEG at full quality, creating folders first.
 */
package com.dallelix.common.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description : saves bitmaps as JPEG files
 */
public class BitmapUtils {

    public static boolean saveBitmap(Bitmap bitmap, String fileName, File file) {
        File dir = file.getParentFile();
        // getParentFile is null for a bare file name, and then no folder is made.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns the result of compress, or false when the file cannot be opened or written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves into the given folder, made if missing.
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, String dirPath, File file) {
        new File(dirPath).mkdirs();
        return saveBitmap(bitmap, fileName, file);
    }
}
