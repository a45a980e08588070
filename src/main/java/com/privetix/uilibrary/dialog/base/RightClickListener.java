/*
 * Handles a tap on the right button. With loading support, it swaps the label for a progress bar
 * and disables the button until stopLoading; otherwise it dismisses the dialog. In both cases it
 * then calls the caller's right listener.
 */
package com.privetix.uilibrary.dialog.base;

import android.view.View;

final class RightClickListener implements View.OnClickListener {
    private final CommonConfirmDialog dialog;

    private RightClickListener(CommonConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CommonConfirmDialog dialog) {
        return new RightClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        if (dialog.supportLoading) {
            dialog.rightProgress.setVisibility(View.VISIBLE);
            dialog.rightTextView.setVisibility(View.GONE);
            // Blocks repeated taps while the caller's work runs. stopLoading makes the button
            // clickable again.
            dialog.rightBtnView.setClickable(false);
        } else {
            dialog.dismiss();
        }

        if (dialog.rightClickListener != null) {
            dialog.rightClickListener.onClick(v);
        }
    }
}
