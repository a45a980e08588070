/*
 * Exercises the image helpers. A random-noise JPEG is recompressed below half its size, must still
 * be detected as JPEG, is written to the cache and read back, and is deleted when the cache
 * directory is set up. A second test feeds short leading byte sequences to ImageTypeDetector and
 * expects one type name for each, or an empty string.
 */
package com.umeng.socialize.image.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.umeng.socialize.cache.CacheCleaner;
import com.umeng.socialize.cache.CacheFileHelper;
import com.umeng.socialize.cache.ImageTypeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressorTest {

    // A noisy JPEG, so that lowering the quality shrinks it
    private static byte[] noiseJpeg() throws Exception {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes the image, and so the JPEG size and the limit, the same on every run.
        Random r = new Random(1);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Each pixel gets an independent 24-bit RGB value, so the encoder finds little to
                // share and the file stays large enough to shrink.
                img.setRGB(x, y, r.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded with the JDK's ImageIO, apart from the Android Bitmap path under test.
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void jpegIsCompressedUnderTheLimitCachedAndCleared() throws Exception {
        byte[] jpeg = noiseJpeg();
        // For a JPEG of, say, 40000 bytes the limit is 20000, and the result must be strictly
        // smaller than that.
        int limit = jpeg.length / 2;
        byte[] small = ImageCompressor.compressToSize(jpeg, limit, Bitmap.CompressFormat.JPEG);
        assertTrue(small.length > 0 && small.length < limit);
        // The output must still begin like a JPEG, showing compression kept the requested format.
        assertEquals("jpeg", ImageTypeDetector.detectImageType(small));

        File cached = ImageCompressor.saveToCache(small);
        // The cached file must read back byte for byte equal to what was saved.
        assertArrayEquals(small, CacheFileHelper.getInstance().readFileBytes(cached));
        // Cached files with content are deleted
        CacheCleaner.setupCacheDir();
        assertFalse(cached.exists());
    }

    @Test
    public void imageTypeComesFromTheMagicBytes() {
        assertEquals("gif", ImageTypeDetector.detectImageType("GIF89a".getBytes()));
        assertEquals("png", ImageTypeDetector.detectImageType(new byte[]{(byte) 0x89, 0x50, 0x4E, 0x47}));
        assertEquals("bmp", ImageTypeDetector.detectImageType("BM..".getBytes()));
        assertEquals("pcx", ImageTypeDetector.detectImageType(new byte[]{0x0A, 0x05}));
        assertEquals("pbm", ImageTypeDetector.detectImageType("P4".getBytes()));
        assertEquals("pgm", ImageTypeDetector.detectImageType("P5".getBytes()));
        assertEquals("ppm", ImageTypeDetector.detectImageType("P3".getBytes()));
        assertEquals("psd", ImageTypeDetector.detectImageType("8BPS".getBytes()));
        assertEquals("swf", ImageTypeDetector.detectImageType("FWS".getBytes()));
        // A single byte that starts no known format gives an empty string, and null input does the
        // same rather than throwing.
        assertEquals("", ImageTypeDetector.detectImageType(new byte[]{(byte) 0xFF}));
        assertEquals("", ImageTypeDetector.detectImageType(null));
    }
}
