// Stands in for Xiaomi MiPush's ThriftSerializer: writes a StatsBatch with the compact protocol into bytes.
package com.xiaomi.xmpush.thrift;

import com.xiaomi.push.thrift.StatsBatch;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.TMemoryBuffer;

import java.util.Arrays;

public class ThriftSerializer {

    /** Null when the batch cannot be written. */
    public static byte[] serialize(StatsBatch batch) {
        TMemoryBuffer buffer = new TMemoryBuffer(1024);
        try {
            batch.write(new TCompactProtocol.Factory().getProtocol(buffer));
        } catch (TException e) {
            return null;
        }
        return Arrays.copyOf(buffer.getArray(), buffer.length());
    }
}
