/*
 * Runs one image download as an AsyncTask: doInBackground, on a worker thread, copies the URL's
 * bytes into a new file and returns its path or null, and onPostExecute, on the main thread, turns
 * that result into a toast. The target folder is resolved once, in the constructor.
 */
package com.privetix.skeleton.utils.io;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.privetix.skeleton.SkeletonLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an image into the app's pictures folder as "<time>.<format>" and tells the user where
 * it went (or that it failed).
 */
public class ImageSaveTask extends AsyncTask<Void, Void, String> {
    private final File dir;
    private final String url;
    private final String format;

    public ImageSaveTask(Context context, String url, String format) {
        this.dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        this.url = url;
        this.format = format;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "." + format);
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at end of stream; each chunk of up to 8192 bytes is written
                // exactly as many bytes as were read.
                while ((read = in.read(buffer)) > -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        SkeletonLocator.getLiveModule().getToaster().showToast(path != null ? "图片保存成功至\n" + path : "图片保存失败");
    }
}
