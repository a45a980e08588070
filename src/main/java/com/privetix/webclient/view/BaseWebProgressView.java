/*
 * Defines the contract for a progress indicator shown over web content: a FrameLayout whose
 * subclasses must reset, show, hide and take a progress value. The three constructors pass
 * straight to FrameLayout.
 */
package com.privetix.webclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseWebProgressView extends FrameLayout {
    public BaseWebProgressView(Context context) {
        super(context);
    }

    public BaseWebProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void reset();

    public abstract void show();

    public abstract void hide();

    public abstract void setProgress(int progress);
}
