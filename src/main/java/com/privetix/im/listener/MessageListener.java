/*
 * Callback that receives each incoming message as a MessageWrapper.
 */
package com.privetix.im.listener;

import com.privetix.im.base.message.MessageWrapper;

public interface MessageListener {
    void onMessage(MessageWrapper messageWrapper);
}
