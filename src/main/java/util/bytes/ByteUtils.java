/*
 * Stores and loads 16-bit and 32-bit integers at a byte offset. Callers must leave 2 or 4 bytes
 * from the offset, or indexing fails.
 */
package util.bytes;

/**
 * Big-endian (network order) reads and writes of the frame header fields.
 */
public class ByteUtils {

    public static void writeShort(byte[] buf, int offset, short value) {
        // For example, 0x1234 writes 0x12 and then 0x34.
        buf[offset] = (byte) (value >> 8);
        buf[offset + 1] = (byte) value;
    }

    public static void writeInt(byte[] buf, int offset, int value) {
        buf[offset] = (byte) (value >> 24);
        buf[offset + 1] = (byte) (value >> 16);
        buf[offset + 2] = (byte) (value >> 8);
        buf[offset + 3] = (byte) value;
    }

    public static short readShort(byte[] buf, int offset) {
        return (short) (((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff));
    }

    public static int readInt(byte[] buf, int offset) {
        // Masking with 0xff stops sign extension: without it, byte 0x80 would become -128 and fill
        // the upper bits.
        return ((buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16)
                | ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
    }
}
