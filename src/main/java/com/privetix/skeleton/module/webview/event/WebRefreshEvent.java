/*
 * Immutable holder of the action string, kept unparsed, so matching the codes falls to whoever
 * receives it.
 */
package com.privetix.skeleton.module.webview.event;

/**
 * Posted when an H5 page asks for a pull-to-refresh change: "0" off, "2" reload, else on.
 */
public class WebRefreshEvent {
    private final String action;

    public WebRefreshEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
