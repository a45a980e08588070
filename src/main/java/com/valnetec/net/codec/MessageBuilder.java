/*
 * Turns a map into an encoded frame. The map is packed with PackCodec and becomes the payload of a
 * ConnectEntity with header fields, and the frame is encoded by a MessageCodec chosen once from
 * the uid type; fromBytes decodes with that same codec.
 */
package com.valnetec.net.codec;

import android.os.Process;

import com.valnetec.base.log.Logger2;
import com.valnetec.net.server.ConnectEntity;
import com.valnetec.net.server.MessageCodec;
import net.quavotia.ReceiveException;
import net.quavotia.PackCodec;

import java.util.Map;

public class MessageBuilder {
    private final MessageCodec protocol;
    /**
     * True selects the string-uid codec and false the int-uid one; the choice cannot change later.
     */
    public MessageBuilder(boolean isUidTypeString) {
        protocol = isUidTypeString ? new MessageCodec.StringUidCodec() : new MessageCodec.IntUidCodec();
        Logger2.info("LDMessageBuilder", "construction LDProtocol " +
                ", isUidStringType = " + isUidTypeString + ",current process id = "+Process.myPid());
    }

    public byte[] buildSimpleRequest(short appId, short cmd, Map info) {
        // eid, flag and version are 0, and uid is the Integer 0 from autoboxing.
        return buildMessageWithOptions(appId,cmd,0,0,0,0,info);
    }

    public byte[] buildMessageWithOptions(short appId, short cmd, int eid, Object uid,int flag,int version,Map info) {
        byte[] data = new byte[0];
        try {
            data = PackCodec.pack(info);
        } catch (ReceiveException e) {
            e.printStackTrace();
        }

        ConnectEntity message = new ConnectEntity();
        message.setAppId((short)appId);
        message.setCmd((short)cmd);
        message.setEid((int)eid);
        message.setUid(uid);
        message.setFlag((int)flag);
        message.setVersion((int)version);
        message.setData(data);
        return toBytes(message);
    }

    public byte[] toBytes(ConnectEntity msg) {
        return protocol.encode(msg);
    }

    public ConnectEntity fromBytes(byte[] data) {
        return protocol.decode(data);
    }
}
