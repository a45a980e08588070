/*
 * Forwards a click on the face button to the keyboard's onFaceClick, which reports the click and
 * toggles the emoticon panel.
 */
package com.privetix.medialibrary.view;

import android.view.View;

final class FaceClickListener implements View.OnClickListener {
    private final PublishEmoticonsKeyBoard keyboard;

    private FaceClickListener(PublishEmoticonsKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    public static View.OnClickListener create(PublishEmoticonsKeyBoard keyboard) {
        return new FaceClickListener(keyboard);
    }

    @Override
    public void onClick(View v) {
        keyboard.onFaceClick(v);
    }
}
