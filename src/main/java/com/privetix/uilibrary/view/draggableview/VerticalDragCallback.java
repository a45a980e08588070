/*
 * Drives a ViewDragHelper so a draggable view moves only downward. Horizontal position stays at 0,
 * and vertical movement follows two thirds of the finger's travel, summed in totalDrag. Every
 * position change is passed to the view. On release, totalDrag is cleared and the view either
 * closes or snaps back.
 */
package com.privetix.uilibrary.view.draggableview;

import android.app.Activity;
import android.support.v4.widget.ViewDragHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

class VerticalDragCallback extends ViewDragHelper.Callback {

    private static float bottomThreshold = 200; // 1/4 of screen height
    private static float flingVelocityThreshold = 5000;
    private VerticalDraggableView draggableView;
    private int totalDrag;

    public VerticalDragCallback(VerticalDraggableView draggableView) {
        this.draggableView = draggableView;
        DisplayMetrics metrics = new DisplayMetrics();
        // The view's context must be an Activity, otherwise this cast throws.
        Activity mainActivity = (Activity) this.draggableView.getContext();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer quarter of the screen height, e.g. 1920 px gives 480; because the field is
        // static, the most recently built callback sets it for all instances.
        bottomThreshold = metrics.heightPixels / 4;
    }


    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        draggableView.onPositionChanged(top);
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Integer division truncates each step: a dy of 5 adds 3, and a dy of 1 adds nothing.
        totalDrag += 2 * dy / 3;
        // LEFT or RIGHT drags keep the view at top 0; otherwise the damped total is clamped so the
        // view never rises above 0.
        int topBound = (draggableView.dragDirection.equals("LEFT")) ? 0
                : (draggableView.dragDirection.equals("RIGHT")) ? 0
                : Math.max(totalDrag, 0);
        return topBound;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return true;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        return 0;
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        // Cleared so the next drag starts from zero.
        totalDrag = 0;
        Log.d("VerticalCallback", "onViewReleased");
        Log.d("VerticalCallback", "yVel:" + yvel);
        final int top = releasedChild.getTop();
        final int left = releasedChild.getLeft();
        // Only mostly vertical drags are handled here
        if (Math.abs(left) <= Math.abs(top)) {
            handleRelease(top, yvel);
        }

    }

    private void handleRelease(int top, float yvel) {
        String logInfo;
        // Closes on a far drag or a fast downward fling, e.g. top 480 on a 1920 px screen, or yvel
        // above 5000 px/s.
        if (top >= bottomThreshold || yvel > flingVelocityThreshold) {
            draggableView.close();
            logInfo = "ReleaseVerticalDrag, closeToBottom";
        } else {
            draggableView.reset();
            logInfo = "ReleaseVerticalDrag, onReset";
        }
        Log.d("VerticalCallback", logInfo);
    }
}
