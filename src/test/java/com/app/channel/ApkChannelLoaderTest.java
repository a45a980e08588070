/*
 * Checks that ApkChannelLoader.getChannelOrDefault takes the channel from an APK signing block
 * that sits just before a zip's central directory. plainZip builds a minimal one-entry zip.
 * withSigningBlock splices in a block carrying one extra id/value pair and patches the
 * end-of-central-directory offset. channelOf writes the bytes to the app's sourceDir, which is
 * where the loader reads them. The default comes back when there is no block, when the block lacks
 * the channel id, or when there is no file.
 */
package com.app.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkChannelLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One entry and no zip comment, so the end-of-central-directory record is exactly the last 22
     * bytes. withSigningBlock depends on that.
     */
    private static byte[] plainZip() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }

    /** Inserts an APK Signing Block (a v2 signature pair, then id/value) before the central directory. */
    private static byte[] withSigningBlock(byte[] zip, int id, byte[] value) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The record is a fixed 22 bytes only when the comment length is 0. The signature check
        // below guards that assumption.
        int eocd = zip.length - 22; // no zip comment
        assertEquals(0x06054b50, in.getInt(eocd));
        // Offset 16 of the end-of-central-directory record holds the central directory's start
        // offset.
        int cd = in.getInt(eocd + 16);
        byte[] sig = new byte[16];
        // The size counts everything after the leading size field: each pair (8-byte length,
        // 4-byte id, value), then the trailing 8-byte size and the 16-byte magic. With the 20-byte
        // channel JSON this is (8+4+16) + (8+4+20) + 8 + 16 = 84, and the buffer is 92 bytes.
        long size = (8 + 4 + sig.length) + (8 + 4 + value.length) + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size);
        // A pair's length covers its 4-byte id and value, not its own 8 length bytes.
        block.putLong(4 + sig.length).putInt(0x7109871a).put(sig);
        block.putLong(4 + value.length).putInt(id).put(value);
        block.putLong(size).put("APK Sig Block 42".getBytes());
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // Copies the entries, then the block, then the central directory and end record unchanged.
        out.put(zip, 0, cd).put(block.array()).put(zip, cd, zip.length - cd);
        // The end record now sits 22 bytes before the end of the larger buffer. Its offset field
        // is rewritten so the block ends exactly where the central directory starts.
        out.putInt(out.capacity() - 22 + 16, cd + block.capacity()); // central directory moved
        return out.array();
    }

    private String channelOf(byte[] apk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(tmp.getRoot(), "base.apk");
        // null deletes the file, so sourceDir points at nothing.
        if (apk == null) {
            file.delete();
        } else {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(apk);
            }
        }
        app.getApplicationInfo().sourceDir = file.getAbsolutePath();
        return ApkChannelLoader.getChannelOrDefault(app, "offical");
    }

    // The channel comes from id 0x71777777 of the signing block; otherwise the default
    @Test
    public void channelIsReadFromSigningBlockElseDefault() throws Exception {
        byte[] zip = plainZip();
        assertEquals("xiaomi", channelOf(withSigningBlock(zip, 0x71777777, "{\"channel\":\"xiaomi\"}".getBytes("UTF-8"))));
        assertEquals("offical", channelOf(zip));
        assertEquals("offical", channelOf(withSigningBlock(zip, 0x12345678, "{\"channel\":\"xiaomi\"}".getBytes("UTF-8"))));
        assertEquals("offical", channelOf(null));
    }
}
