/*
 * Declares hide, show, dismiss and a show variant taking adjust-resize and optimization flags.
 */
package com.privetix.skeleton.module.softinput;

import android.content.Context;

public interface SoftInputController {
    void hide();

    void show(Context context);

    void showWithOptions(Context context, boolean isAdjustResize, boolean isOptimization);

    void dismiss(Context context);
}
