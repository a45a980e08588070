/*
 * Back-press contract: act on a back press and report whether it was handled.
 */
package com.privetix.webclient.callback;

public interface BackHandler {
    boolean handleBackPress();
}
