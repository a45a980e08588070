/*
 * Drives its child with a ViewDragHelper whose callback, VerticalDragCallback, receives this view
 * and calls back through the DraggableListener methods implemented here: onPositionChanged,
 * expand, close, reset and isAtTop. Touches are intercepted only while the host says the content
 * is at its top and, when enabled, only for single-finger gestures. Every position change
 * recolours the BackgroundView and forwards the vertical fraction to the outer listener.
 * computeScroll keeps settle animations running frame by frame.
 */
package com.privetix.uilibrary.view.draggableview;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Hosts a picture that can be pulled down to close the screen: released far enough (or flung) it
 * closes, otherwise it springs back. Dragging starts only while the content is at its top.
 */
public class VerticalDraggableView extends FrameLayout implements com.privetix.uilibrary.view.draggableview.DraggableListener {

    /**
     * Implemented by the host screen: the start of a drag, release back into place, closing, and
     * every position change as fractions. Here xPercent is always 0.
     */
    public interface DraggableListener {
        void onStartDraggable();

        void onDraggableRelease();

        void onClose();

        void onPositionChange(float xPercent, float yPercent);
    }

    /**
     * "LEFT" or "RIGHT" for a sideways gesture, which the drag callback keeps from moving the
     * view; "DOWN" otherwise.
     */
    String dragDirection = "DOWN";

    private final ViewDragHelper dragHelper;
    private final BackgroundView backgroundView;
    private DraggableListener listener;
    private boolean canDoublePointer = false;
    private boolean scrollToTop = true;
    /**
     * Set at the first positive offset so that onStartDraggable fires once per drag; close and
     * reset clear it.
     */
    private boolean dragging = false;
    /**
     * The touch-down point, used to classify the gesture in later move events.
     */
    private float downX;
    private float downY;

    public VerticalDraggableView(Context context) {
        this(context, null);
    }

    public VerticalDraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new BackgroundView(context);
        // Sensitivity 1 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new VerticalDragCallback(this));
    }

    public void setDraggableListener(DraggableListener listener) {
        this.listener = listener;
    }

    /**
     * true leaves gestures of two or more fingers to the content, e.g. for zooming a picture.
     */
    public void setCanDoublePointer(boolean canDoublePointer) {
        this.canDoublePointer = canDoublePointer;
    }

    /**
     * Whether the content is scrolled to its top; only then does a pull drag the view.
     */
    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    public BackgroundView getBackgroundView() {
        return backgroundView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the content is not at its top, or a multi-finger gesture is left to the content,
        // any drag in progress is cancelled and the events stay with the children.
        if (!scrollToTop || (canDoublePointer && ev.getPointerCount() > 1)) {
            dragHelper.cancel();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = "DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Compares total travel since touch-down. For example, dx 30 and dy 10 gives
                // "RIGHT", while dx -5 and dy 20 gives "DOWN"; upward movement also counts as
                // "DOWN".
                if (Math.abs(dx) > Math.abs(dy)) {
                    dragDirection = dx > 0 ? "RIGHT" : "LEFT";
                } else {
                    dragDirection = "DOWN";
                }
                break;
            default:
                break;
        }
        // The helper intercepts only once movement passes its slop on a capturable child; until
        // then the children keep receiving the events.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A multi-finger event is dropped here without being fed to the helper.
        if (canDoublePointer && event.getPointerCount() > 1) {
            return false;
        }
        // Always consumes the event, so the helper receives the rest of the gesture after
        // interception.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a settle started by expand or by the callback, and asks for another frame until
        // it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void onPositionChanged(int top) {
        // top is the child's offset in pixels. For example, top 480 in a view 1600 high gives 0.3,
        // which sets the backdrop alpha to 178.
        if (!dragging && top > 0) {
            dragging = true;
            if (listener != null) {
                listener.onStartDraggable();
            }
        }
        // A view not yet laid out reports 0 instead of dividing by zero.
        float percent = getHeight() == 0 ? 0f : (float) top / getHeight();
        backgroundView.setPercent(percent);
        if (listener != null) {
            listener.onPositionChange(0f, percent);
        }
    }

    /**
     * Springs the content back to the top.
     */
    @Override
    public void expand() {
        // A frame is scheduled only when there is distance left to animate; computeScroll runs the
        // rest of the slide.
        if (getChildCount() > 0 && dragHelper.settleCapturedViewAt(0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void close() {
        // Clears the drag flag before notifying, so the next drag reports onStartDraggable again.
        dragging = false;
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void reset() {
        // Starts the slide back before telling the listener, so onDraggableRelease arrives with
        // the animation already running.
        expand();
        dragging = false;
        if (listener != null) {
            listener.onDraggableRelease();
        }
    }

    @Override
    public boolean isAtTop() {
        // Reports the flag set by the host rather than inspecting the child.
        return scrollToTop;
    }
}
