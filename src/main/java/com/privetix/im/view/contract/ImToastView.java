/*
 * A single callback that shows a short text message.
 */
package com.privetix.im.view.contract;

import com.privetix.base.view.activity.ViewMarker;

/**
 * A screen that shows short messages.
 */
public interface ImToastView extends ViewMarker {
    void toast(String msg);
}
