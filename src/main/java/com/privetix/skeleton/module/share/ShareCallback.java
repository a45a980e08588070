package com.privetix.skeleton.module.share;

/**
 * Callback handed to a call started from a share.
 */
public interface ShareCallback {
}
