/*
 * A LinkMovementMethod that passes only touch down and up to the superclass, so link taps still
 * fire while every other touch action is consumed here.
 */
package com.privetix.skeleton.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welretra.tools.log.Logger;

public class SafeLinkMovementMethod extends LinkMovementMethod {

    public static SafeLinkMovementMethod instance;

    // 以下源码为LinkMovement.onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)，精简版（仅仅ACTION_UP和ACTION_DOWN时分发事件）
    // 是否消费了TextView的滚动事件，false:交给父类处理;true:处理
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        Logger.log("onTouchEvent");
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Returning true marks moves and cancels as handled without the superclass seeing them, so
        // its drag scrolling never runs.
        return true;
    }
}
