package com.dallelix.common.utils;

import android.content.Context;

import java.io.File;

/**
 * Description : the app's own folder, named after its package
 */
public class AppPathUtils {

    /**
     * The app's own folder, made if missing, as an absolute path.
     */
    public static String createDirWithAppPackageName(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir is null when external storage is unavailable. The fallback is an
        // internal subfolder named after the package.
        if (dir == null) {
            dir = new File(context.getFilesDir(), context.getPackageName());
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the file of that name in the app's folder, if there is one.
     */
    public static boolean deleteFileInApp(Context context, String fileName) {
        File file = new File(createDirWithAppPackageName(context), fileName);
        // This is false both when no such file exists and when deleting fails.
        return file.exists() && file.delete();
    }
}
