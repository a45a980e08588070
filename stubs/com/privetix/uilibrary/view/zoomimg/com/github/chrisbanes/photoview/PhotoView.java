// Stand-in for PhotoView (com.github.chrisbanes.photoview, bundled in uilibrary; not served): an
// ImageView that keeps a zoom scale between its minimum and maximum and scales its picture about a
// focus point; taps go to the double-tap listener.
package com.privetix.uilibrary.view.zoomimg.com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomable = true;
    private float minScale = 1f;
    private float mediumScale = 1.75f;
    private float maxScale = 3f;
    private float scale = 1f;
    private h scrollTopListener;
    private OnScaleChangedListener scaleChangeListener;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            setScale(minScale, 0, 0, false);
        }
    }

    /**
     * PhotoView throws IllegalArgumentException when the minimum, medium and maximum scales are
     * not in rising order, but these setters in this stub check nothing.
     */
    public void setMinimumScale(float minScale) { this.minScale = minScale; }
    public void setMediumScale(float mediumScale) { this.mediumScale = mediumScale; }
    public void setMaximumScale(float maxScale) { this.maxScale = maxScale; }
    public float getMinimumScale() { return minScale; }
    public float getMaximumScale() { return maxScale; }
    public float getScale() { return scale; }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (!zoomable && scale != minScale) {
            return;
        }
        float factor = scale / this.scale;
        // PhotoView throws IllegalArgumentException for a scale outside the minimum and maximum,
        // but this stub clamps it.
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(factor, factor, focalX, focalY);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        if (scaleChangeListener != null) {
            scaleChangeListener.onScaleChange(factor, focalX, focalY);
        }
        if (scrollTopListener != null) {
            scrollTopListener.a(this.scale <= minScale);
        }
    }

    public void setOnScrollTopListener(h listener) { this.scrollTopListener = listener; }
    public void setOnScaleChangeListener(OnScaleChangedListener listener) { this.scaleChangeListener = listener; }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // PhotoView zooms on pinch and drags the picture, and by default its double tap steps
        // through medium and maximum scale; this stub does none of that, so the picture changes
        // only through setScale.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event) || gestureDetector != null;
    }
}
