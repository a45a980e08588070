// Stands in for libthrift's TMemoryBuffer under its shortened name: the served TMemoryBuffer, X_() being its length().
package org.apache.thrift.transport;

public class i extends TMemoryBuffer {

    public i(int size) {
        super(size);
    }

    public int X_() {
        return length();
    }
}
