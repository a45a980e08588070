package com.privetix.im.base.message;

import im.coco.sdk.message.CocoMessage;

/**
 * 客服提醒消息
 */
public class CsTipMessage extends CocoMessage {
}
