package com.valnetec.net.server;

import com.valnetec.net.codec.MessageBuilder;
import com.valnetec.net.server.Transmitters.Transmitter;

/**
 * Static holders for the active Transmitter and a shared MessageBuilder, whose IPC mode is taken
 * from useIpc.
 */
class TransmitterRegistry {
    private static boolean useIpc;
    private static Transmitter listener;
    private static MessageBuilder sender;

    public static void setListener(Transmitter transmitter) {
        listener = transmitter;
    }

    static void setUseIpc(boolean uIpc) {
        useIpc = uIpc;
    }

    static Transmitter getListener() {
        return listener;
    }

    static MessageBuilder getSender () {
        // The builder is created on the first call, so setUseIpc only has an effect if it is
        // called before the first getSender.
        if (sender == null) {
            sender = new MessageBuilder(useIpc);
        }
        return sender;
    }
}
