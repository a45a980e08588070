/*
 * Reports a click on the link button to the keyboard's OnToolClickListener with position code 2. A
 * click is ignored while no listener is set.
 */
package com.privetix.medialibrary.view;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    private final PublishEmoticonsKeyBoard keyboard;

    private LinkClickListener(PublishEmoticonsKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener create(PublishEmoticonsKeyBoard keyboard) {
        return new LinkClickListener(keyboard);
    }

    @Override
    public void onClick(View view) {
        if (null != keyboard.keyboardListener)
            keyboard.keyboardListener.onToolClick(view, 2);
    }
}
