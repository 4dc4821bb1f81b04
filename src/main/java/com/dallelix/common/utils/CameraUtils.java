package com.dallelix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Description : pick a photo from the album or the camera, and crop it
 */
public class CameraUtils {

    /**
     * Not every device has an activity for this action, so check canZoomPhoto before
     * startPhotoZoom.
     */
    private static final String ACTION_CROP = "com.android.camera.action.CROP";
    private static final int OUTPUT_SIZE = 300;

    public static void sendGalleryIntent(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The camera writes the photo into the given file.
     */
    public static void sendCameraIntent(Fragment fragment, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the full photo goes to output, so read that file rather than the
        // result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of a content or file Uri, or null.
     */
    public static String getCameraPath(Context context, Uri uri) {
        // A file Uri carries its path directly. Other Uris go through the media data column and
        // give null when not found.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return EnvUtils.getDataColumn(context, uri, null, null);
    }

    /**
     * Whether some activity can crop a photo.
     */
    public static boolean canZoomPhoto(Context context) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setType("image/*");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Crops the photo to a square; the result comes back as a Bitmap under "data".
     */
    public static void startPhotoZoom(Fragment fragment, Uri uri, int requestCode) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 300x300 output gives a square result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        // return-data puts the cropped Bitmap in the result extras. This stays workable only
        // because 300x300 keeps it small under the Intent size limit.
        intent.putExtra("return-data", true);
        fragment.startActivityForResult(intent, requestCode);
    }
}
