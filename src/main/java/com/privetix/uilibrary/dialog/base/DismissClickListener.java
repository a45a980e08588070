/*
 * Adapts a View.OnClickListener into a dialog dismiss listener, so setDismissListener can take a
 * click listener.
 */
package com.privetix.uilibrary.dialog.base;

import android.content.DialogInterface;
import android.view.View;

final class DismissClickListener implements DialogInterface.OnDismissListener {

    private final View.OnClickListener listener;

    private DismissClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static DialogInterface.OnDismissListener create(View.OnClickListener listener) {
        return new DismissClickListener(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal has no View, so the listener receives null and must not rely on it.
        listener.onClick(null);
    }
}
