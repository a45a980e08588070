/*
 * Payment helper life cycle: init with a Context, register a PayCallback, release.
 */
package com.privetix.skeleton.module.pay;

import android.content.Context;

public interface PayHelper {
    void init(Context context);

    void setPayCallback(PayCallback callback);

    void release(Context context);

}
