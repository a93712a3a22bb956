package com.y.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image down-scaling and JPEG compression before upload.
 */
public class BitmapUtils {

    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /** Decodes the file scaled down (power of two) to about 480x800; null if it cannot be decoded. */
    public static Bitmap getSmallBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = Math.min(options.outWidth, options.outHeight);
        int h = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (w / (sample * 2) >= REQ_WIDTH && h / (sample * 2) >= REQ_HEIGHT) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG (quality 80) to a new temp file and returns its path, or "" on
     * failure. The file goes to java.io.tmpdir, which Android points at the app's cache dir; the
     * caller deletes it after uploading. The bitmap is recycled.
     */
    public static String compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File file = null;
        try {
            file = File.createTempFile("upload_", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    throw new IOException("compress failed");
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            return "";
        } finally {
            bitmap.recycle();
        }
    }
}
