/*
 * Declares the controls a built dialog offers: show, cancel, visibility checks, stopping a loading
 * state, and chained registration of button and dismiss click listeners.
 */
package com.privetix.skeleton.module.tools.dialog2;

import android.view.View;

/**
 * Dialog生成器
 */

public interface DialogBuilder2 {

    void show();

    void cancel();

    boolean isShowing();

    boolean isDialogShowing();

    void stopLoading();

    DialogBuilder2 setLeftClickListener(View.OnClickListener listener);

    DialogBuilder2 setRightClickListener(View.OnClickListener listener);

    DialogBuilder2 setSingleClickListener(View.OnClickListener listener);

    DialogBuilder2 setDismissListener(View.OnClickListener listener);
}
