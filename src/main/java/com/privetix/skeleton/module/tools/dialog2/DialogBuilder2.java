package com.privetix.skeleton.module.tools.dialog2;

import android.view.View;

/**
 * Dialog生成器
 */

public interface DialogBuilder2 {

    void show();

    void cancel();

    boolean isShowing();

    /**
     * Each setter returns the builder, so listeners can be chained before show().
     */
    DialogBuilder2 setLeftListener(View.OnClickListener listener);

    DialogBuilder2 setRightListener(View.OnClickListener listener);

    DialogBuilder2 setSingleListener(View.OnClickListener listener);

    DialogBuilder2 setBackListener(View.OnClickListener listener);
}
