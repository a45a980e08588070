/*
 * Converts ConnectEntity messages to and from byte frames in two layouts that differ only in how
 * uid is carried. IntUidCodec writes a fixed-size header with a 4-byte int uid. StringUidCodec
 * writes a header that grows with a length-prefixed uid string. Both encoders deflate payloads of
 * 4096 bytes or more, set flag bit 0x10 when they do, and place the payload after the header.
 * Decoders only split the header from the rest and never inflate, so ConnectEntity.decompress must
 * still be applied to their output when bit 0x10 is set.
 */
package com.valnetec.net.server;

import android.text.TextUtils;

import com.valnetec.base.log.Logger2;
import com.valnetec.base.util.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.zip.Deflater;

import util.bytes.ByteUtils;

public interface MessageCodec {
    /**
     * Frames with a fixed 20-byte header. uid must be an Integer, and any other type is written as
     * -1.
     */
    class IntUidCodec implements MessageCodec {
        /**
         * Any non-Integer uid, including null, is logged as an error and mapped to -1 instead of
         * throwing.
         */
        public Integer uidToInt(Object uid) {
            if (uid instanceof Integer) {
                return (Integer) uid;
            }
            String msg = "You're using it LDProtocolIntUid,but this uid type is not Integer,uid = " + uid;
            Logger2.error("LDProtocolIntUid", new IllegalArgumentException(msg));
            return -1;
        }

        @Override
        public byte[] encode(ConnectEntity message) {
            if (message == null) {
                return null;
            }
            byte[] result;
            byte[] compressed = null;
            byte[] data = message.getData();
            if (data != null) {
                if (data.length >= 4096) {
                    ByteArrayOutputStream bao = null;
                    Deflater compresser = null;
                    try {
                        bao = new ByteArrayOutputStream();
                        compresser = new Deflater();

                        // Compression level 7 on Deflater's 0 to 9 scale. finish is called before
                        // the loop, so deflate keeps producing output until finished returns true.
                        compresser.setLevel(7);
                        compresser.setInput(data);
                        compresser.finish();
                        byte[] buf = new byte[1024];
                        // Drains the compressed output 1024 bytes at a time.
                        while (!compresser.finished()) {
                            int byteCount = compresser.deflate(buf);
                            bao.write(buf, 0, byteCount);
                        }

                        compressed = bao.toByteArray();
                        Logger2.info("LDProtocolIntUid", "compress from %d to %d", data.length, compressed.length);
                        if (compressed.length > 0xffc0) { //65472
                            Logger2.error("LDProtocolIntUid", "data size is too large,compressed.length = %d", compressed.length);
                            return null;
                        }

                        // Header space is reserved at the front and filled in after the branches.
                        result = new byte[compressed.length + 20];
                        System.arraycopy(compressed, 0, result, 20, compressed.length);
                    } catch (Exception ex) {
                        Logger2.error("LDProtocolIntUid", "compress Exception LDMessage = " + message);
                        Logger2.error("LDProtocolIntUid", " exception:", ex);
                        result = null;
                    } finally {
                        // The Deflater's native memory is released whether or not compression
                        // succeeded.
                        if (compresser != null) {
                            compresser.end();
                        }
                        if (bao != null) {
                            IoUtil.closeQuietly(bao);
                        }
                    }
                } else {
                    result = new byte[data.length + 20];
                    System.arraycopy(data, 0, result, 20, data.length);
                }
            } else {
                result = new byte[20];
            }

            ByteUtils.writeShort(result, 0, message.getAppId());
            ByteUtils.writeShort(result, 2, message.getCmd());
            ByteUtils.writeInt(result, 4, message.getEid());

            // Written as four bytes, so a non-Integer uid appears on the wire as -1.
            Integer uid = uidToInt(message.getUid());
            ByteUtils.writeInt(result, 8, uid);

            int flag = message.getFlag();
            if (compressed != null) {
                // 0x10 marks compressed data
                flag = flag | 0x10;
            }
            ByteUtils.writeInt(result, 12, flag);
            ByteUtils.writeInt(result, 16, message.getVersion());
            return result;
        }

        @Override
        public ConnectEntity decode(byte[] data) {
            if (data == null) {
                return null;
            }
            ConnectEntity message = new ConnectEntity();
            message.setAppId(ByteUtils.readShort(data, 0));
            message.setCmd(ByteUtils.readShort(data, 2));
            message.setEid(ByteUtils.readInt(data, 4));
            int uid = ByteUtils.readInt(data, 8);
            message.setUid(uid);
            message.setFlag(ByteUtils.readInt(data, 12));
            message.setVersion(ByteUtils.readInt(data, 16));
            if (data.length > 20) {
                message.setData(Arrays.copyOfRange(data, 20, data.length));
            }
            return message;
        }
    }

    /**
     * The header length depends on the uid: headLen is 18 plus the uid's byte count, and the
     * payload starts right after it.
     */
    class StringUidCodec implements MessageCodec {
        /**
         * A null uid is logged and becomes the empty string, which encode writes with length 0.
         */
        public String uidToString(Object uid) {
            if(uid == null) {
                Logger2.error("LDProtocolStringUid", new NullPointerException("LDProtocolStringUid this uid is null"));
                return "";
            }
            return uid.toString();
        }

        @Override
        public byte[] encode(ConnectEntity message) {
            if (message == null) {
                return null;
            }
            byte[] result;
            byte[] compressed = null;
            byte[] data = message.getData();
            String uid = uidToString(message.getUid());
            byte[] uidData;
            int uidLen;
            if (TextUtils.isEmpty(uid)) {
                uidData = new byte[0];
                uidLen = 0;
            } else {
                uidData = uid.getBytes();
                uidLen = uidData.length;
            }
            int headLen = 18 + uidLen;
            if (data != null) {
                if (data.length >= 4096) {
                    ByteArrayOutputStream bao = null;
                    Deflater compresser = null;
                    try {
                        bao = new ByteArrayOutputStream();
                        compresser = new Deflater();

                        compresser.setLevel(7);
                        compresser.setInput(data);
                        compresser.finish();
                        byte[] buf = new byte[1024];
                        while (!compresser.finished()) {
                            int byteCount = compresser.deflate(buf);
                            bao.write(buf, 0, byteCount);
                        }

                        compressed = bao.toByteArray();
                        Logger2.info("LDProtocolStringUid", "compress from %d to %d", data.length, compressed.length);
                        if (compressed.length > 0xffc0) { //65472
                            Logger2.error("LDProtocolStringUid", "data size is too large,compressed.length = %d", compressed.length);
                            return null;
                        }

                        result = new byte[compressed.length + headLen];
                        System.arraycopy(compressed, 0, result, headLen, compressed.length);
                    } catch (Exception ex) {
                        Logger2.error("LDProtocolStringUid", "compress Exception LDMessage = " + message);
                        Logger2.error("LDProtocolStringUid", " exception:", ex);
                        result = null;
                    } finally {
                        if (compresser != null) {
                            compresser.end();
                        }
                        if (bao != null) {
                            IoUtil.closeQuietly(bao);
                        }
                    }
                } else {
                    result = new byte[data.length + headLen];
                    System.arraycopy(data, 0, result, headLen, data.length);
                }
            } else {
                result = new byte[headLen];
            }

            // If compression threw, result is still null here. A header-only frame is built in its
            // place, so the payload is dropped.
            if (result == null) {
                result = new byte[headLen];
            }

            ByteUtils.writeShort(result, 0, message.getAppId());
            ByteUtils.writeShort(result, 2, message.getCmd());
            ByteUtils.writeInt(result, 4, message.getEid());
            int flag = message.getFlag();
            if (compressed != null) {
                // 0x10 marks compressed data
                flag = flag | 0x10;
            }
            ByteUtils.writeInt(result, 8, flag);
            ByteUtils.writeInt(result, 12, message.getVersion());
            // uidLen is stored as a short at offset 16, and decode reads it back from that offset
            // with readShort.
            ByteUtils.writeShort(result, 16, (short) uidLen);
            System.arraycopy(uidData, 0, result, 18, uidData.length);
            return result;
        }

        @Override
        public ConnectEntity decode(byte[] data) {
            if (data == null) {
                return null;
            }
            ConnectEntity message = new ConnectEntity();
            message.setAppId(ByteUtils.readShort(data, 0));
            message.setCmd(ByteUtils.readShort(data, 2));
            message.setEid(ByteUtils.readInt(data, 4));
            message.setFlag(ByteUtils.readInt(data, 8));
            message.setVersion(ByteUtils.readInt(data, 12));


            short uidLen = ByteUtils.readShort(data, 16);
            message.setUid(new String(Arrays.copyOfRange(data, 18, 18 + uidLen), Charset.forName("UTF-8")));
            if (data.length > 18 + uidLen) {
                message.setData(Arrays.copyOfRange(data, 18 + uidLen, data.length));
            }
            return message;
        }
    }

    /**
     * Returns the whole frame with the header first, or null when the message is null or cannot be
     * encoded.
     */
    byte[] encode(ConnectEntity message);

    /**
     * Returns null for null input; otherwise returns a new ConnectEntity whose payload has not
     * been inflated.
     */
    ConnectEntity decode(byte[] data);
}
/*
    StringUid 协议头部结构：

    type                长度                    描述
    short               2 bytes                 appid
    short               2 bytes                 cmd
    int                 4 bytes                 eid
    int                 4 bytes                 flag
    int                 4 bytes                 version
    short               2 bytes                 uid长度
    byte[]              uid长度                 uid
    byte[]              len - uid长度 - 18      data

    IntUid 协议头部结构：

    type                长度                    描述
    short               2 bytes                 appid
    short               2 bytes                 cmd
    int                 4 bytes                 eid
    int                 4 bytes                 uid
    int                 4 bytes                 flag
    int                 4 bytes                 version
    byte[]              len - 20                data
*/
