/*
 * Mutable holder grouping a message id, talk key, status code, type and a message object. Number
 * fields default to 0 and the others to null until their setters run; the message is the only
 * value with a getter.
 */
package com.privetix.im.data.pending;

import im.coco.sdk.message.CocoMessage;

public class PendingMessage {
  private long messageId;
  private String talkKey;
  private int status;
  private int type;
  private CocoMessage message;

  public CocoMessage getMessage() {
    return message;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public void setTalkKey(String talkKey) {
    this.talkKey = talkKey;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setMessage(CocoMessage message) {
    this.message = message;
  }
}
