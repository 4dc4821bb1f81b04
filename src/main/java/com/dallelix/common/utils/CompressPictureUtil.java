/*
 * Shrinks a photo for upload: decode it at a power-of-two sample size near 480x800, then write it
 * as JPEG at quality 80.
 */
package com.dallelix.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Description : shrink a photo before upload
 */
public class CompressPictureUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int QUALITY = 80;

    /**
     * Decodes the photo scaled down to about 480x800.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while both halved sides stay at least 480 and 800. For 2000x3000 this stops at
        // 2, decoding 1000x1500. A failed bounds read leaves both sides at -1, so the size stays
        // 1.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH && options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void compressBitmap(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null) {
            // A null bitmap, such as a failed decode, becomes an IOException here.
            throw new IOException("no bitmap");
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        }
    }
}
