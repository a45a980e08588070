/*
 * Routes clicks on the keyboard's top root view to PublishEmoticonsKeyBoard.onRootClick, using one
 * stateless instance shared by all keyboards.
 */
package com.privetix.medialibrary.view;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
    private static final RootClickListener instance = new RootClickListener();

    private RootClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        PublishEmoticonsKeyBoard.onRootClick(v);
    }
}
