package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.image.compress.ImageCompressor;

import java.io.File;

/**
 * Stand-in for the Umeng share SDK's image media (Umeng share is not served): one image source
 * (bitmap, bytes, file or drawable resource) turned into bytes on demand.
 */
public class UMImage extends BaseMediaObject {

    private static final int SOURCE_BITMAP = 1;
    private static final int SOURCE_BYTES = 2;
    public static final int SOURCE_FILE = 3;
    private static final int SOURCE_RES = 4;

    /** Largest width and height in pixels before a file image is sampled down. */
    public static final float MAX_WIDTH = 768f;
    public static final float MAX_HEIGHT = 1024f;

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Context context;
    private final int sourceType;
    private Bitmap bitmap;
    private byte[] bytes;
    private File file;
    private int res;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.sourceType = SOURCE_BITMAP;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        this.context = context;
        this.sourceType = SOURCE_BYTES;
        this.bytes = bytes;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.sourceType = SOURCE_FILE;
        this.file = file;
    }

    public UMImage(Context context, int res) {
        this.context = context;
        this.sourceType = SOURCE_RES;
        this.res = res;
    }

    public int getSourceType() {
        return sourceType;
    }

    public File getImageFile() {
        return file;
    }

    /** The image encoded with compressFormat (given bytes are returned as they are). */
    public byte[] getImageBytes() {
        switch (sourceType) {
            case SOURCE_BITMAP:
                return ImageCompressor.compressBitmap(bitmap, compressFormat);
            case SOURCE_BYTES:
                return bytes;
            case SOURCE_FILE:
                return ImageCompressor.compressFile(file, compressFormat);
            default:
                return ImageCompressor.loadResourceBytes(context, res, false, compressFormat);
        }
    }
}
