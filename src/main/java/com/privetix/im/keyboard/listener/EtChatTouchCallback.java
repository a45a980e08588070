/*
 * Callback that receives each raw touch event on the chat input field.
 */
package com.privetix.im.keyboard.listener;

import android.view.MotionEvent;

public interface EtChatTouchCallback {

    public void handleTouch(MotionEvent event);
}
