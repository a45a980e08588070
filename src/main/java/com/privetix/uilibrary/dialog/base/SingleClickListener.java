/*
 * Handles a tap on the single button. With loading support, it shows the progress bar, hides the
 * label and disables the button until stopLoading; otherwise it dismisses the dialog. Either way,
 * the caller's single listener runs afterwards.
 */
package com.privetix.uilibrary.dialog.base;

import android.view.View;

final class SingleClickListener implements View.OnClickListener {
    private final CommonConfirmDialog dialog;

    private SingleClickListener(CommonConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CommonConfirmDialog dialog) {
        return new SingleClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        if (dialog.supportLoading) {
            dialog.singleProgress.setVisibility(View.VISIBLE);
            dialog.singleTextView.setVisibility(View.GONE);
            // Stops repeated taps from calling the listener again before stopLoading.
            dialog.singleBtnLayout.setClickable(false);
        } else {
            dialog.dismiss();
        }

        if (dialog.singleClickListener != null) {
            dialog.singleClickListener.onClick(v);
        }
    }
}
