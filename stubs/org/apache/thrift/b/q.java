// Stands in for libthrift's TProtocol under its shortened name: hands each write on to a served TProtocol.
package org.apache.thrift.b;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

public class q {

    private final TProtocol protocol;

    protected q(TProtocol protocol) {
        this.protocol = protocol;
    }

    public void writeStructBegin(TStruct struct) throws TException {
        protocol.writeStructBegin(struct);
    }

    public void writeStructEnd() throws TException {
        protocol.writeStructEnd();
    }

    public void writeFieldBegin(TField field) throws TException {
        protocol.writeFieldBegin(field);
    }

    public void writeFieldEnd() throws TException {
        protocol.writeFieldEnd();
    }

    public void writeFieldStop() throws TException {
        protocol.writeFieldStop();
    }

    public void writeListBegin(TList list) throws TException {
        protocol.writeListBegin(list);
    }

    public void writeListEnd() throws TException {
        protocol.writeListEnd();
    }

    public void writeByte(byte b) throws TException {
        protocol.writeByte(b);
    }

    public void writeI32(int i32) throws TException {
        protocol.writeI32(i32);
    }

    public void writeString(String str) throws TException {
        protocol.writeString(str);
    }
}
