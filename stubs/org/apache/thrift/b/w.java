// Stands in for libthrift's TCompactProtocol (and its Factory, a_2) under shortened names: writes through the served TCompactProtocol.
package org.apache.thrift.b;

import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.transport.TTransport;

public class w extends q {

    public w(TTransport transport) {
        super(new TCompactProtocol(transport));
    }

    public static class a_2 {

        public q a(TTransport transport) {
            return new w(transport);
        }
    }
}
