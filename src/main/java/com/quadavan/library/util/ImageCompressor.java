/*
 * Loads a picture from a file path or URL, or takes a given bitmap, and encodes it as JPEG in
 * memory, trying lower qualities until it fits. Only the last encoding is written to outPath.
 */
package com.quadavan.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Writes pictures as JPEG no larger than maxKb kilobytes (quality lowered in steps of 10). */
public class ImageCompressor {

    public static void compress(String srcPath, String outPath, int maxKb) throws IOException {
        Bitmap bitmap = loadBitmap(srcPath);
        try {
            compress(bitmap, outPath, maxKb);
        } finally {
            // The bitmap loaded here belongs to this method and is recycled even when writing
            // fails.
            bitmap.recycle();
        }
    }

    public static void compress(Bitmap bitmap, String outPath, int maxKb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The loop stops at quality 10, so an image still over maxKb there is written as it is;
        // maxKb 0 runs all ten encodings, 100 down to 10.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream file = new FileOutputStream(outPath);
        try {
            out.writeTo(file);
        } finally {
            file.close();
        }
    }

    /** Decodes a local file path or an http(s) URL; blocking. */
    public static Bitmap loadBitmap(String pathOrUrl) throws IOException {
        Bitmap bitmap;
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            InputStream in = new URL(pathOrUrl).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(pathOrUrl);
        }
        // Both decode calls return null for unreadable data; this turns that into an IOException,
        // so callers see a single kind of failure.
        if (bitmap == null) throw new IOException("cannot decode " + pathOrUrl);
        return bitmap;
    }
}
