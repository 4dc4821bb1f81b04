/*
 * Facts about the running device and app: screen size in pixels, the version name, and the file
 * path behind a document or media Uri. The path lookups query the MediaStore data column through
 * getDataColumn, which CameraUtils also calls.
 */
package com.dallelix.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Description : screen, version and file path of the running device and app
 */
public class EnvUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty name, not null.
            return "";
        }
    }

    /**
     * The file path of a document Uri (external storage, downloads or media), or null.
     */
    public static String getPath(Context context, Uri uri) {
        // Document ids take the form type:id. A Uri that is not a document Uri makes getDocumentId
        // throw.
        String documentId = DocumentsContract.getDocumentId(uri);
        String[] split = documentId.split(":");
        switch (uri.getAuthority()) {
            case "com.android.externalstorage.documents":
                // Only the primary volume is mapped. For primary:DCIM/a.jpg the result is the
                // external storage directory plus /DCIM/a.jpg, and any other volume gives null.
                return "primary".equalsIgnoreCase(split[0])
                        ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            case "com.android.providers.downloads.documents":
                Uri download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(documentId));
                return getDataColumn(context, download, null, null);
            case "com.android.providers.media.documents":
                // Any type other than video or audio falls back to the images table.
                Uri media = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Selects the one row whose _id matches the part after the colon.
                return getDataColumn(context, media, "_id=?", new String[]{split[1]});
            default:
                return null;
        }
    }

    static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The resolver may return a null cursor, and try-with-resources skips closing a null
        // resource.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
