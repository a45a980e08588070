/*
 * Declares paired init and release calls, each given a Context.
 */
package com.privetix.skeleton.module.tracking;

import android.content.Context;

public interface ComponentLifecycle {
    void init(Context context);
    void release(Context context);
}
