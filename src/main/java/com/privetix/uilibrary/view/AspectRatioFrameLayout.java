/*
 * Lets FrameLayout measure normally, then shrinks whichever side is too long for the ratio and
 * measures again with exact sizes.
 */
package com.privetix.uilibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width:height ratio, shrinking one side to fit its bounds.
 */
public class AspectRatioFrameLayout extends FrameLayout {
    /**
     * Zero until it is set, which leaves the normal measurement in place.
     */
    private float aspectRatio;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Skips a ratio that is zero, negative or infinite, and skips a side measured at zero,
        // since the division means nothing there.
        if (aspectRatio <= 0 || Float.isInfinite(aspectRatio) || width == 0 || height == 0) {
            return;
        }
        // With ratio 1.5, a 600x300 box gives 2 > 1.5, so the width becomes 450. A 300x600 box
        // instead has its height cut to 200.
        if ((float) width / height > aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        // The second pass lays the children out inside the adjusted box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
