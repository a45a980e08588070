package com.privetix.im.base.message;

import im.coco.sdk.message.CocoMessage;

/**
 * 呼叫消息
 */
public class CallMessage extends CocoMessage {
}
