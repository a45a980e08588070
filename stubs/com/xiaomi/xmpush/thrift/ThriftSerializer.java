// Stands in for Xiaomi MiPush's ThriftSerializer: writes a StatsBatch with the compact protocol into bytes.
package com.xiaomi.xmpush.thrift;

import com.xiaomi.push.thrift.StatsBatch;

import org.apache.thrift.TException;
import org.apache.thrift.b.w;
import org.apache.thrift.transport.i;

import java.util.Arrays;

public class ThriftSerializer {

    /** Null when the batch cannot be written. */
    public static byte[] serialize(StatsBatch batch) {
        i buffer = new i(1024);
        try {
            batch.write(new w.a_2().a(buffer));
        } catch (TException e) {
            return null;
        }
        return Arrays.copyOf(buffer.getArray(), buffer.X_());
    }
}
