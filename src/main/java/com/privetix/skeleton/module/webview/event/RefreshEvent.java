/*
 * Each constant is itself the posted event and carries no data; WALLET_BALANCE is the only one.
 */
package com.privetix.skeleton.module.webview.event;

/**
 * Posted when data an H5 page shows has changed natively.
 */
public enum RefreshEvent {
    WALLET_BALANCE
}
