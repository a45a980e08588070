package net.quavotia;

import java.io.IOException;

public class ConnectionException extends IOException {

    /**
     * Keep this fixed so that serialized instances stay compatible across builds.
     */
    static final long serialVersionUID = 1235L;

    /**
     * Create a new ConnectionException with no detail message.
     */
    public ConnectionException() {
        super();
    }

    /**
     * Create a new ConnectionException with the specified detail message.
     */
    public ConnectionException(String msg) {
        super(msg);
    }
}
