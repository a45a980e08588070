/*
 * Reacts to the activity's draggable view: dragging fades the view's background and shrinks the
 * preview layout, and close() finishes the activity half a second later through FinishRunnable.
 * Expand and reset do nothing, and isAtTop() always reports false.
 */
package com.privetix.medialibrary.picture.view.activity;

import android.os.Handler;

import com.privetix.uilibrary.view.draggableview.DraggableListener;

class HomePicturePreviewActivity$2 implements DraggableListener {
  final HomePicturePreviewActivity activity;

  HomePicturePreviewActivity$2(final HomePicturePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void close() {
    // new Handler() binds to the calling thread's looper, so the finish runs on that thread after
    // 500 ms.
    new Handler().postDelayed(FinishRunnable.create(this), 500);
  }

  @Override
  public void expand() {
  }

  @Override
  public boolean isAtTop() {
    return false;
  }

  @Override
  public void onPositionChanged(int top) {
    // Alpha falls linearly as the view moves down: with maxDragDistance 255, root height 2000 and
    // top 400, 400/2000*255 = 51 and alpha = 204.
    final int alpha = (int)this.activity.maxDragDistance - (int)(
            (float) top / this.activity.draggableView.getRootView().getHeight() * this.activity.maxDragDistance);
    this.activity.draggableView.getBackground().setAlpha(alpha);
    // Below 90% of the maximum (229.5 in that example, so 204 qualifies) the scale stays at 0.9;
    // otherwise it shrinks by (maxDragDistance - alpha)/maxDragDistance.
    if (alpha < this.activity.maxDragDistance * 0.9F) {
      this.activity.previewLayout.setScaleX(0.9F);
      this.activity.previewLayout.setScaleY(0.9F);
    } else {
      this.activity.previewLayout.setScaleX(
              1.0F - (this.activity.maxDragDistance - alpha) / this.activity.maxDragDistance);
      this.activity.previewLayout.setScaleY(
              1.0F - (this.activity.maxDragDistance - alpha) / this.activity.maxDragDistance);
    }
  }

  @Override
  public void reset() {
  }
}
