/*
 * Handles key events for a LoadStatusDialog. onKey returns true, marking the event as handled,
 * only for the back key and only while the dialog's cancelableByBack flag is set. Every other key,
 * and the back key while the flag is false, returns false and is passed on to the dialog's default
 * handling.
 */
package com.privetix.commonuilibrary.loadstatus;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class LoadStatusKeyListener implements DialogInterface.OnKeyListener {

    private final LoadStatusDialog dialog;

    private LoadStatusKeyListener(LoadStatusDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogInterface.OnKeyListener create(LoadStatusDialog dialog) {
        return new LoadStatusKeyListener(dialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && this.dialog.cancelableByBack;
    }
}
