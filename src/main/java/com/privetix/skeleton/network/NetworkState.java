/*
 * Connectivity event that NetworkManager's receiver fills and posts on the event bus; subscribers
 * read the connected flag through getConnected.
 */
package com.privetix.skeleton.network;

public class NetworkState {
    private boolean connected;
    private boolean wifi;

    public boolean getConnected() {
        return this.connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }
}
