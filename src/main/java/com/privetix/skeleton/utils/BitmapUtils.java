/*
 * Two static helpers that can be chained for a share thumbnail. loadBitmap fetches and decodes a
 * picture over HTTP, and saveBitmap writes a bitmap into a new PNG in the cache folder. Both
 * swallow every exception and return null instead. saveBitmap also returns null for a null bitmap,
 * so a failed load passes straight through as a failed save.
 */
package com.privetix.skeleton.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from a link and keeps a bitmap as a file (the thumbnail of a share).
 */
public class BitmapUtils {

    /** The picture at url, or null when it can't be read. */
    public static Bitmap loadBitmap(String url) {
        // The call blocks on the network. On Android's main thread the connection throws, and the
        // catch turns that into null, so run it off that thread.
        try {
            // A url that isn't http or https makes the cast fail, and a malformed one makes URL
            // throw; both end as null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream itself returns null when the bytes aren't a picture.
                return BitmapFactory.decodeStream(in);
            } finally {
                // The try-with-resources closes the stream first, then this finally drops the
                // connection.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes bitmap as a PNG into the cache folder and returns the file, or null when it fails. */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The name comes from the current milliseconds, so two saves in the same millisecond write
        // the same file.
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 has no effect; the stream closes when the block
            // ends.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
