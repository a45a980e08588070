/*
 * Handles a tap on the left button. It ignores loading support, always dismisses the dialog, and
 * then runs the caller's left listener if one is set.
 */
package com.privetix.uilibrary.dialog.base;

import android.view.View;

final class LeftClickListener implements View.OnClickListener {

    private final CommonConfirmDialog dialog;

    private LeftClickListener(CommonConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CommonConfirmDialog dialog) {
        return new LeftClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The field is read at tap time, so a listener set after setup is used.
        if (dialog.leftClickListener != null) {
            dialog.leftClickListener.onClick(v);
        }
    }
}
