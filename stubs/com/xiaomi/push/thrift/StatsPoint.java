// Stands in for Xiaomi MiPush's StatsPoint thrift struct: one stats point, written with a thrift protocol.
package com.xiaomi.push.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class StatsPoint {

    private static final TStruct STRUCT = new TStruct("StatsPoint");
    private static final TField CHANNEL_ID = new TField("channelId", TType.BYTE, (short) 1);
    private static final TField TYPE = new TField("type", TType.I32, (short) 2);
    private static final TField VALUE = new TField("value", TType.I32, (short) 3);
    private static final TField TIME = new TField("time", TType.I32, (short) 4);
    private static final TField HOST = new TField("host", TType.STRING, (short) 5);
    private static final TField SUB_VALUE = new TField("subValue", TType.I32, (short) 6);
    private static final TField ANNOTATION = new TField("annotation", TType.STRING, (short) 7);
    private static final TField NETWORK_TYPE = new TField("networkType", TType.I32, (short) 8);
    private static final TField CLIENT_IP = new TField("clientIp", TType.STRING, (short) 9);
    private static final TField USER_ID = new TField("userId", TType.STRING, (short) 10);

    // channelId, type, value and time are always written; the others only once set.
    public byte channelId;
    public int type;
    public int value;
    public int time;
    public String host;
    public int subValue;
    public String annotation;
    public int networkType;
    public String clientIp;
    public String userId;
    private boolean subValueSet;
    private boolean networkTypeSet;

    public void setChannelId(byte channelId) {
        this.channelId = channelId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSubValue(int subValue) {
        this.subValue = subValue;
        subValueSet = true;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
        networkTypeSet = true;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT);
        oprot.writeFieldBegin(CHANNEL_ID);
        oprot.writeByte(channelId);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(TYPE);
        oprot.writeI32(type);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(VALUE);
        oprot.writeI32(value);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(TIME);
        oprot.writeI32(time);
        oprot.writeFieldEnd();
        writeString(oprot, HOST, host);
        if (subValueSet) {
            oprot.writeFieldBegin(SUB_VALUE);
            oprot.writeI32(subValue);
            oprot.writeFieldEnd();
        }
        writeString(oprot, ANNOTATION, annotation);
        if (networkTypeSet) {
            oprot.writeFieldBegin(NETWORK_TYPE);
            oprot.writeI32(networkType);
            oprot.writeFieldEnd();
        }
        writeString(oprot, CLIENT_IP, clientIp);
        writeString(oprot, USER_ID, userId);
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    private static void writeString(TProtocol oprot, TField field, String s) throws TException {
        if (s != null) {
            oprot.writeFieldBegin(field);
            oprot.writeString(s);
            oprot.writeFieldEnd();
        }
    }
}
