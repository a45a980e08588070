/*
 * Holds one message as header fields plus payload bytes, and can inflate that payload in place.
 * MessageCodec implementations fill it from a frame when decoding and read it back when encoding,
 * and LoginManager reads cmd, eid, uid and data from it. When flag bit 0x10 is set, data holds
 * deflated bytes until decompress runs. decompress clears that bit, so calling it a second time
 * does nothing.
 */
package com.valnetec.net.server;

import com.valnetec.base.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ConnectEntity {
    private short appId;
    private short cmd;
    private int eid;
    private Object uid;
    /**
     * Bit field. The codecs' encode sets bit 0x10 when they deflate the payload, and decompress
     * clears it.
     */
    private int flag;
    private int version;
    /**
     * Payload that follows the header. It stays null when a decoded frame had no bytes after the
     * header.
     */
    private byte[] data;

    public short getAppId() {
        return appId;
    }

    public void setAppId(short appId) {
        this.appId = appId;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public Object getUid() {
        return uid;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * A null message or a clear 0x10 bit returns at once. On any failure the error is logged and
     * the message keeps both its flag and its original bytes, so callers must check the flag to
     * know whether inflation happened.
     */
    public static void decompress(ConnectEntity message) {
        if (message == null) {
            return;
        }
        // 0x10 marks compressed data
        if ((message.getFlag() & 0x10) <= 0) {
            return;
        }
        ByteArrayOutputStream bao = null;
        Inflater decompresser = null;
        try {
            bao = new ByteArrayOutputStream();
            // Output is collected in 10240-byte rounds, so a payload of any size is inflated over
            // several passes.
            byte[] buf = new byte[10240];
            decompresser = new Inflater();
            decompresser.setInput(message.data);
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // A round that yields zero bytes while the inflater still needs input or a
                // dictionary cannot make progress. Throwing here keeps the loop from spinning
                // forever on truncated data.
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                bao.write(buf, 0, count);
            }
            bao.flush();
            // Flag and data are replaced only after the whole stream has inflated, so a failure
            // part way leaves the message unchanged.
            message.setFlag(message.flag & ~0x10);
            message.setData(bao.toByteArray());
        } catch (Exception ex) {
            Logger2.error("LDMessage", "decompress Exception LDMessage = " + message);
            Logger2.error("LDMessage", " exception:", ex);
        } finally {
            // end frees the inflater's native memory on every path, including after an exception.
            if (decompresser != null) {
                decompresser.end();
            }
            if (bao != null) {
                closeQuietly(bao);
            }
        }
    }

    /**
     * Prints and swallows close errors, so cleanup inside a finally block never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "ConnectEntity{" +
                "appid=" + appId +
                ", cmd=" + cmd +
                ", eid=" + eid +
                ", uid=" + uid +
                ", flag=" + flag +
                ", version=" + version +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
