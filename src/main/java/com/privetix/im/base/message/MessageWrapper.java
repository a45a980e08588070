/*
 * Holds a message together with an optional extra string, null until set.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.CocoMessage;

/**
 * 消息包裹类
 */

public class MessageWrapper {
    public CocoMessage message;
    public String extra;

    public MessageWrapper(CocoMessage message) {
        this.message = message;
    }
}
