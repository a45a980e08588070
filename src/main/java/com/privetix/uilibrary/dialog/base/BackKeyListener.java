/*
 * A single shared key listener that a dialog installs to consume the back key so it no longer
 * closes the dialog. Every other key returns false and keeps its default handling.
 */
package com.privetix.uilibrary.dialog.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

    private BackKeyListener() {

    }

    private static final BackKeyListener instance = new BackKeyListener();

    public static DialogInterface.OnKeyListener getInstance() {
        return instance;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the event as handled. This covers both the down and up events of
        // the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
