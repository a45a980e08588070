package com.valnetec.net.server;

/**
 * Holds the type of the server end's transmitter.
 */
public class Transmitters {

    /**
     * The server end of the LD link (in-process or in NetworkService): LoginManager and AscManager
     * report through it, and it passes each event on to the registered clients.
     */
    public interface Transmitter extends ServerCallbacks.LocalCallback {
    }
}
