/*
 * Reports a click on the anonymous label to the keyboard's OnToolClickListener with position code
 * 4. A click does nothing while no listener is set.
 */
package com.privetix.medialibrary.view;

import android.view.View;

final class AnonymousClickListener implements View.OnClickListener {
    private final PublishEmoticonsKeyBoard keyboard;

    private AnonymousClickListener(PublishEmoticonsKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener create(PublishEmoticonsKeyBoard keyboard) {
        return new AnonymousClickListener(keyboard);
    }

    @Override
    public void onClick(View view) {
        if (null != keyboard.keyboardListener)
            keyboard.keyboardListener.onToolClick(view, 4);
    }
}
