/*
 * Static pass-through to PackCodec.unpack that lets ConnectionException reach the caller.
 */
package com.valnetec.net.codec;

import net.quavotia.ConnectionException;
import net.quavotia.PackCodec;

public class MessageParser {

    public static Object unpack(byte[] data) throws ConnectionException {
        return PackCodec.unpack(data);
    }
}
