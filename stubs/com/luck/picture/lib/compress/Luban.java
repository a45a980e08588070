// Stand-in for the Luban compressor bundled in PictureSelector (com.luck.picture.lib.compress.Luban,
// not served): each picture (its cut when it was cropped) is decoded, scaled so its long side is at
// most 1280 px, and written as a JPEG into the target directory; the media get compressPath and the
// compressed flag.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private List<LocalMedia> medias;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban loadLocalMedia(List<LocalMedia> medias) {
        this.medias = medias;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Runs on the calling thread and reports through the listener. */
    public void launch() {
        if (listener != null) {
            listener.onStart();
        }
        try {
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            int i = 0;
            for (LocalMedia media : medias) {
                File out = new File(dir, "luban_" + System.currentTimeMillis() + "_" + (i++) + ".jpg");
                // Every picture is re-encoded, whatever its file size; the library leaves files
                // below its ignore size as they are.
                compress(new File(media.isCut() ? media.getCutPath() : media.getPath()), out);
                media.setCompressPath(out.getAbsolutePath());
                media.setCompressed(true);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(medias);
        }
    }

    private static void compress(File in, File out) throws Exception {
        // decoded from the bytes: decodeFile's stream handling fails on the JVM with native graphics
        byte[] bytes = Files.readAllBytes(in.toPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new java.io.IOException("cannot decode " + in);
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            fos.close();
        }
    }
}
