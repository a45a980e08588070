/*
 * Marker message type with no fields beyond those of CocoMessage.
 */
package com.privetix.im.base.message;

import im.coco.sdk.message.CocoMessage;

public class CsFinishMessage extends CocoMessage {
}
