/*
 * Reports a click on the image button to the keyboard's OnToolClickListener with position code 0.
 * A click is ignored while no listener is set.
 */
package com.privetix.medialibrary.view;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    private final PublishEmoticonsKeyBoard keyboard;

    private ImageClickListener(PublishEmoticonsKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener create(PublishEmoticonsKeyBoard keyboard) {
        return new ImageClickListener(keyboard);
    }

    @Override
    public void onClick(View view) {
        if (null != keyboard.keyboardListener)
            keyboard.keyboardListener.onToolClick(view, 0);
    }
}
