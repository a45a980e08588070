// Stands in for Xiaomi MiPush's StatsBatch thrift struct: a host, its stats points and the operator.
package com.xiaomi.push.thrift;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.util.List;

public class StatsBatch {

    private static final TStruct STRUCT = new TStruct("StatsBatch");
    private static final TField HOST = new TField("host", TType.STRING, (short) 1);
    private static final TField STATS = new TField("stats", TType.LIST, (short) 2);
    private static final TField OPERATOR = new TField("operator", TType.STRING, (short) 3);

    public String host;
    public List<StatsPoint> stats;
    public String operator;

    public StatsBatch(String host, List<StatsPoint> stats) {
        this.host = host;
        this.stats = stats;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT);
        if (host != null) {
            oprot.writeFieldBegin(HOST);
            oprot.writeString(host);
            oprot.writeFieldEnd();
        }
        if (stats != null) {
            oprot.writeFieldBegin(STATS);
            oprot.writeListBegin(new TList(TType.STRUCT, stats.size()));
            for (StatsPoint point : stats) {
                point.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (operator != null) {
            oprot.writeFieldBegin(OPERATOR);
            oprot.writeString(operator);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
