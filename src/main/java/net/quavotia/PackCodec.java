/*
 * Converts plain Java values to MessagePack bytes and back. pack walks the value recursively
 * through write, choosing a MessagePack type per Java class, and wraps any failure in
 * ReceiveException. unpack reads a single value and rebuilds Java objects through toObject,
 * reporting bad input as ConnectionException. The two directions are not exact inverses: floats
 * return as Double, small integers as Integer, and any Collection or Object[] returns as
 * ArrayList.
 */
package net.quavotia;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.IntegerValue;
import org.msgpack.value.Value;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessagePack payloads of the socket frames: maps, lists, strings, byte arrays, numbers and
 * booleans. Strings are packed as str, byte arrays as bin.
 */
public class PackCodec {

    public static byte[] pack(Object value) throws ReceiveException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            write(packer, value);
            packer.close();
        } catch (IOException | IllegalArgumentException e) {
            // ReceiveException is built with no message, and the original error is kept only as
            // its cause.
            ReceiveException ex = new ReceiveException();
            ex.initCause(e);
            throw ex;
        }
        return packer.toByteArray();
    }

    /**
     * Integers come back as Integer when they fit, else Long; maps as HashMap, arrays as ArrayList.
     */
    public static Object unpack(byte[] data) throws ConnectionException {
        // Null and empty input are refused before the unpacker is created.
        if (data == null || data.length == 0) {
            throw new ConnectionException("no data to unpack");
        }
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
        try {
            // Only the first value is read, and any bytes after it are ignored.
            return toObject(unpacker.unpackValue());
        } catch (Exception e) {
            // The cause is folded into the message text rather than chained.
            throw new ConnectionException("invalid msgpack data: " + e);
        } finally {
            try {
                unpacker.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void write(MessagePacker packer, Object value) throws IOException {
        if (value == null) {
            packer.packNil();
        } else if (value instanceof String) {
            packer.packString((String) value);
        } else if (value instanceof Boolean) {
            packer.packBoolean((Boolean) value);
        } else if (value instanceof Double) {
            packer.packDouble((Double) value);
        } else if (value instanceof Float) {
            packer.packFloat((Float) value);
        } else if (value instanceof Number) {
            // Reached only after Double and Float, so every other Number, such as Integer 7 or
            // Short 3, is packed through longValue as an integer.
            packer.packLong(((Number) value).longValue());
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            // Packed as bin, a length header followed by the raw bytes, so a byte[] never becomes
            // an array of numbers.
            packer.packBinaryHeader(bytes.length);
            packer.writePayload(bytes);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // The header carries the entry count, and then keys and values alternate, each written
            // recursively.
            packer.packMapHeader(map.size());
            for (Map.Entry<?, ?> e : map.entrySet()) {
                write(packer, e.getKey());
                write(packer, e.getValue());
            }
        } else if (value instanceof Collection) {
            Collection<?> list = (Collection<?>) value;
            packer.packArrayHeader(list.size());
            for (Object item : list) {
                write(packer, item);
            }
        } else if (value instanceof Object[]) {
            Object[] array = (Object[]) value;
            packer.packArrayHeader(array.length);
            for (Object item : array) {
                write(packer, item);
            }
        } else {
            // Any other class, such as Character, stops packing here.
            throw new IllegalArgumentException("cannot pack " + value.getClass().getName());
        }
    }

    private static Object toObject(Value value) {
        switch (value.getValueType()) {
            case NIL:
                return null;
            case BOOLEAN:
                return value.asBooleanValue().getBoolean();
            case INTEGER:
                IntegerValue i = value.asIntegerValue();
                // For example, 300 returns Integer, 5000000000 returns Long, and an unsigned value
                // above Long.MAX_VALUE returns BigInteger.
                if (i.isInIntRange()) {
                    return i.asInt();
                }
                return i.isInLongRange() ? (Object) i.asLong() : i.asBigInteger();
            case FLOAT:
                // Both 32-bit and 64-bit floats come back as Double.
                return value.asFloatValue().toDouble();
            case STRING:
                return value.asStringValue().asString();
            case BINARY:
                return value.asBinaryValue().asByteArray();
            case ARRAY:
                List<Value> items = value.asArrayValue().list();
                ArrayList<Object> list = new ArrayList<Object>(items.size());
                for (Value item : items) {
                    list.add(toObject(item));
                }
                return list;
            case MAP:
                Map<Value, Value> entries = value.asMapValue().map();
                HashMap<Object, Object> map = new HashMap<Object, Object>();
                for (Map.Entry<Value, Value> e : entries.entrySet()) {
                    // Keys are converted too, so a string key becomes a String and an integer key
                    // becomes an Integer or a Long.
                    map.put(toObject(e.getKey()), toObject(e.getValue()));
                }
                return map;
            case EXTENSION:
            default:
                // Only the extension's payload bytes are returned, and its type byte is dropped.
                return value.asExtensionValue().getData();
        }
    }
}
