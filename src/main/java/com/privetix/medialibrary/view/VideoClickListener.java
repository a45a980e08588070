/*
 * Reports a click on the video button to the keyboard's OnToolClickListener with position code 1.
 * A click is ignored while no listener is set.
 */
package com.privetix.medialibrary.view;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
    private final PublishEmoticonsKeyBoard keyboard;

    private VideoClickListener(PublishEmoticonsKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener create(PublishEmoticonsKeyBoard keyboard) {
        return new VideoClickListener(keyboard);
    }

    @Override
    public void onClick(View view) {
        if (null != keyboard.keyboardListener)
            keyboard.keyboardListener.onToolClick(view, 1);
    }
}
