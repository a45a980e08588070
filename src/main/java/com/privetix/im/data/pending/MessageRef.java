/*
 * Mutable holder of a message id and a message object; the two stay 0 and null until their setters
 * are called.
 */
package com.privetix.im.data.pending;

import im.coco.sdk.message.CocoMessage;

public class MessageRef {
  private long messageId;
  private CocoMessage message;

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public CocoMessage getMessage() {
    return message;
  }

  public void setMessage(CocoMessage message) {
    this.message = message;
  }
}
