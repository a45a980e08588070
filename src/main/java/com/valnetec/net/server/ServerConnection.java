/*
 * Interface for a connection with start, stop and reset, setters for callback, log level and mode,
 * and state queries.
 */
package com.valnetec.net.server;

public interface ServerConnection {

    void setCallback(Object arg);

    void setLogLevel(int level);

    void setMode(int arg);

    Object getData();

    Object getState();

    void reset();

    int getCount();

    int getStatus();

    boolean isRunning();

    void start();

    void stop();

}
