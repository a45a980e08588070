/*
 * Turns images from files, byte arrays, bitmaps and app resources into encoded byte arrays, and
 * shrinks them when they pass a byte limit. compressImage first compares the image size with the
 * limit, then either lowers JPEG-style quality through compressToSize or repeatedly scales the
 * bitmap down. File input goes through compressFileToBytes, which decodes with a sample size from
 * computeSampleOptions. The static initializer sets up the cache directory that saveToCache writes
 * into. Failures are logged and return null, an empty array or ByteUtils.fallbackBytes, depending
 * on the method.
 */
package com.umeng.socialize.image.compress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.umeng.socialize.cache.CacheCleaner;
import com.umeng.socialize.cache.CacheConfig;
import com.umeng.socialize.cache.CacheFileHelper;
import com.umeng.socialize.cache.ImageTypeDetector;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.net.utils.StringCodec;
import com.umeng.socialize.utils.ByteUtils;
import com.umeng.socialize.utils.ByteValidator;
import com.umeng.socialize.utils.Constants;
import com.umeng.socialize.utils.SocializeLog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {

    static {
        // Runs once, when the class is first loaded, so the cache directory is set up before any
        // static method here can run.
        CacheCleaner.setupCacheDir();
    }

    public static byte[] stringToBytes(String str) {
        return StringCodec.toBytes(str);
    }

    public static String hashBytes(byte[] bArr) {
        // Returns the type string that ImageTypeDetector gives for the bytes; no hashing happens
        // here.
        return ImageTypeDetector.detectImageType(bArr);
    }

    /**
     * File-backed images are measured on disk through fileSize; all others by the length of their
     * byte array, with null counting as 0.
     */
    public static int imageSize(UMImage uMImage) {
        if (uMImage.getSourceType() == UMImage.SOURCE_FILE) {
            return fileSize(uMImage.getImageFile());
        }
        return byteLength(uMImage.getImageBytes());
    }

    /**
     * Returns null only when the cache file cannot be created; errors while writing are logged
     * inside writeBytesToFile.
     */
    public static File saveToCache(byte[] bArr) {
        try {
            return writeBytesToFile(bArr, CacheFileHelper.getInstance().createCacheFile());
        } catch (IOException e) {
            SocializeLog.error(Constants.ImageMessages.CACHE_FILE_FAILED, e);
            return null;
        }
    }

    /**
     * Returns the same file whether or not the write succeeded, so callers cannot tell a partial
     * write from the result.
     */
    private static File writeBytesToFile(byte[] bArr, File file) {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedOutputStream.write(bArr);
        } catch (Exception e) {
            SocializeLog.error(Constants.ImageMessages.FILE_WRITE_FAILED, e);
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    SocializeLog.error(Constants.ImageMessages.STREAM_CLOSE_FAILED, e);
                }
            }
        }
        return file;
    }

    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return encodeBitmap(bitmap, compressFormat);
    }

    /**
     * Returns null for a null or recycled bitmap, and ByteUtils.fallbackBytes if compressing
     * throws.
     */
    private static byte[] encodeBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        byte[] bArr = null;
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                return null;
            }
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                int i = 100;
                // Size in KB; quality is lowered proportionally when it exceeds the limit
                float sizeKb = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
                if (sizeKb > CacheConfig.MAX_IMAGE_KB) {
                    // Quality is scaled by limit over size, so a bitmap twice the limit gets
                    // quality 50.
                    i = (int) (CacheConfig.MAX_IMAGE_KB / sizeKb * 100.0f);
                }
                if (bitmap != null) {
                    bitmap.compress(compressFormat, i, byteArrayOutputStream);
                }
                bArr = byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                SocializeLog.error(Constants.ImageMessages.BITMAP_COMPRESS_FAILED, e);
                return ByteUtils.fallbackBytes();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        SocializeLog.error(Constants.ImageMessages.STREAM_CLOSE_FAILED, e);
                    }
                }
            }
        }
        return bArr;
    }

    /**
     * The limit i is in bytes, and sizes below it come back untouched; this includes a null byte
     * array, which is returned as is. Any Throwable in the scaling path, including running out of
     * memory while decoding, gives ByteUtils.fallbackBytes.
     */
    public static byte[] compressImage(UMImage uMImage, int i) {
        if (uMImage == null) {
            return ByteUtils.fallbackBytes();
        }
        if (uMImage.getImageBytes() == null || imageSize(uMImage) < i) {
            return uMImage.getImageBytes();
        }
        // QUALITY style keeps the pixel dimensions and only lowers the encoding quality; every
        // other style falls through to the dimension-scaling loop below.
        if (uMImage.compressStyle == UMImage.CompressStyle.QUALITY) {
            return compressToSize(uMImage.getImageBytes(), i, uMImage.compressFormat);
        }
        try {
            byte[] m = uMImage.getImageBytes();
            if (m == null) {
                return new byte[1];
            }
            if (m.length <= 0) {
                return uMImage.getImageBytes();
            }
            double d;
            byte[] bArr;
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(m, 0, m.length);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i2 = 100;
            // Seeds the stream with the original bytes, so the loop's first size test is against
            // the unmodified image.
            byteArrayOutputStream.write(m, 0, m.length);
            // Shrinks the dimensions by the square root of the size ratio until the output fits
            while (byteArrayOutputStream.toByteArray().length > i) {
                d = 1.0d * ((double) m.length);
                // Dividing each side by the square root of the byte ratio divides the area by the
                // whole ratio. For example, 400000 bytes against a limit of 100000 gives d = 2,
                // and a 1000x800 bitmap becomes 500x400.
                d = Math.sqrt((d * 1.0d) / ((double) i));
                decodeByteArray = Bitmap.createScaledBitmap(decodeByteArray, (int) (((double) decodeByteArray.getWidth()) / d), (int) (((double) decodeByteArray.getHeight()) / d), true);
                byteArrayOutputStream.reset();
                if (decodeByteArray != null) {
                    decodeByteArray.compress(uMImage.compressFormat, i2, byteArrayOutputStream);
                    // m takes the newly encoded bytes, so the next pass computes d from the latest
                    // size, not the original.
                    m = byteArrayOutputStream.toByteArray();
                }
            }
            if (byteArrayOutputStream.toByteArray().length > i) {
                bArr = null;
            } else {
                bArr = m;
            }
            return bArr;
        } catch (Throwable th) {
            SocializeLog.error(th);
            return ByteUtils.fallbackBytes();
        }
    }

    private static int byteLength(byte[] bArr) {
        return bArr != null ? bArr.length : 0;
    }

    /**
     * FileInputStream.available gives the byte count here; a null file or any error while opening
     * or reading gives 0.
     */
    private static int fileSize(File file) {
        if (file != null) {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                return fileInputStream.available();
            } catch (Throwable th) {
                SocializeLog.error(Constants.ImageMessages.FILE_SIZE_FAILED, th);
            }
        }
        return 0;
    }

    public static byte[] compressFile(File file, Bitmap.CompressFormat compressFormat) {
        return compressFileToBytes(file, compressFormat);
    }

    /**
     * Returns null for a null or missing file, or for bytes that ByteValidator rejects.
     */
    private static byte[] compressFileToBytes(File file, Bitmap.CompressFormat compressFormat) {
        if (file == null) {
            return null;
        }
        if (!file.getAbsoluteFile().exists()) {
            return null;
        }
        byte[] readFileBytes = CacheFileHelper.getInstance().readFileBytes(file);
        if (!ByteValidator.isValid(readFileBytes)) {
            return null;
        }
        // Bytes whose detected type matches the second entry of ImageTypeDetector.extensions are
        // returned as read, without decoding or re-encoding.
        if (ImageTypeDetector.extensions[1].equals(ImageTypeDetector.detectImageType(readFileBytes))) {
            return readFileBytes;
        }
        return compressSampled(readFileBytes, compressFormat);
    }

    /**
     * Decodes at the reduced sample size and re-encodes at quality 100. If the decode returns
     * null, the result is an empty array; on an exception it is null.
     */
    private static byte[] compressSampled(byte[] bArr, Bitmap.CompressFormat compressFormat) {
        byte[] bArr2;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            BitmapFactory.Options computeSampleOptions = computeSampleOptions(bArr);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, computeSampleOptions);
            byteArrayOutputStream = new ByteArrayOutputStream();
            if (decodeByteArray != null) {
                decodeByteArray.compress(compressFormat, 100, byteArrayOutputStream);
                // The decoded bitmap is recycled right after encoding so that its pixel memory can
                // be released before the next image.
                decodeByteArray.recycle();
                System.gc();
            }
            bArr2 = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            SocializeLog.error(Constants.ImageMessages.SAMPLED_COMPRESS_FAILED, e);
            return null;
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    SocializeLog.error(Constants.ImageMessages.STREAM_CLOSE_FAILED, e);
                }
            }
        }
        return bArr2;
    }

    /**
     * Reads only the image bounds first, then picks an inSampleSize from the width and height
     * ratios against UMImage.MAX_WIDTH and MAX_HEIGHT.
     */
    private static BitmapFactory.Options computeSampleOptions(byte[] bArr) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
        int ceil = (int) Math.ceil(options.outWidth / UMImage.MAX_WIDTH);
        int ceil2 = (int) Math.ceil(options.outHeight / UMImage.MAX_HEIGHT);
        // When both ratios exceed 1, the larger one wins; for example, ratios 3 and 2 give
        // inSampleSize 3.
        if (ceil2 > 1 && ceil > 1) {
            if (ceil2 > ceil) {
                options.inSampleSize = ceil2;
            } else {
                options.inSampleSize = ceil;
            }
        } else if (ceil2 > 2) {
            options.inSampleSize = ceil2;
        } else if (ceil > 2) {
            options.inSampleSize = ceil;
        }
        // Cleared so the caller's decode with these options returns real pixels rather than bounds
        // only.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Input shorter than i is returned unchanged; input of exactly i bytes is still recompressed.
     */
    public static byte[] compressToSize(byte[] bArr, int i, Bitmap.CompressFormat compressFormat) {
        if (bArr == null || bArr.length < i) {
            return bArr;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        int i2 = 1;
        boolean z = false;
        // Lowers the quality in steps of 0.8 until the output is below the limit, at most 10 tries
        while (!z && i2 <= 10) {
            // Tries qualities 80, 64, 51, 40, 32, 26, 20, 16, 13 and 10, stopping at the first
            // output below i.
            int pow = (int) (Math.pow(0.8d, (double) i2) * 100.0d);
            if (decodeByteArray != null) {
                decodeByteArray.compress(compressFormat, pow, byteArrayOutputStream);
            }
            if (byteArrayOutputStream == null || byteArrayOutputStream.size() >= i) {
                // The stream is cleared after each failed try. If all ten fail, or the bytes
                // cannot be decoded, the result is an empty array and the error below is logged.
                byteArrayOutputStream.reset();
                i2++;
            } else {
                z = true;
            }
        }
        if (byteArrayOutputStream != null) {
            bArr = byteArrayOutputStream.toByteArray();
            if (decodeByteArray != null && !decodeByteArray.isRecycled()) {
                decodeByteArray.recycle();
            }
            if (bArr != null && bArr.length <= 0) {
                SocializeLog.error(Constants.ImageMessages.EMPTY_COMPRESS_RESULT);
            }
        }
        return bArr;
    }

    /**
     * With z false, the resource is loaded as a Drawable and drawn onto a new bitmap. With z true,
     * it is decoded directly as a raw stream in RGB_565 to use less memory. Only the raw path
     * catches Errors such as running out of memory, returning an empty array.
     */
    public static byte[] loadResourceBytes(Context context, int i, boolean z, Bitmap.CompressFormat compressFormat) {
        Bitmap drawableToBitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!z) {
            Resources resources = context.getResources();
            // The two-argument getDrawable, which takes a theme, exists from API 21; older
            // versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                drawableToBitmap = drawableToBitmap(resources.getDrawable(i, null));
            } else {
                drawableToBitmap = drawableToBitmap(resources.getDrawable(i));
            }
            if (drawableToBitmap != null) {
                drawableToBitmap.compress(compressFormat, 100, byteArrayOutputStream);
            }
            return byteArrayOutputStream.toByteArray();
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                drawableToBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(i), null, options);
                if (drawableToBitmap != null) {
                    drawableToBitmap.compress(compressFormat, 100, byteArrayOutputStream);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (Error e) {
                SocializeLog.error(Constants.ImageMessages.RESOURCE_DECODE_ERROR, e);
                return new byte[0];
            }
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // An opacity of -1 is PixelFormat.OPAQUE, so opaque drawables use RGB_565 without alpha
        // and all others use ARGB_8888.
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        // The drawable is drawn at its intrinsic size so that it fills the whole bitmap.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }
}
