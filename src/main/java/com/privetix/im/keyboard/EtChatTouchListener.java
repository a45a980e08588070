/*
 * Passes each touch on the chat input to the keyboard's optional callback, then makes the input
 * focusable again if it is not focused, without consuming the event.
 */
package com.privetix.im.keyboard;

import android.view.MotionEvent;
import android.view.View;

final class EtChatTouchListener implements View.OnTouchListener {

    private final ImNewEmoticonsKeyBoard keyboard;


    private EtChatTouchListener(ImNewEmoticonsKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnTouchListener create(ImNewEmoticonsKeyBoard keyboard) {
        return new EtChatTouchListener(keyboard);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (keyboard.etChatTouchListener != null) {
            keyboard.etChatTouchListener.handleTouch(event);
        }
        if (!keyboard.etChat.isFocused()) {
            keyboard.etChat.setFocusable(true);
            keyboard.etChat.setFocusableInTouchMode(true);
        }
        // Returning false leaves the event to the EditText itself, so normal cursor placement and
        // focus handling still happen.
        return false;
    }
}
