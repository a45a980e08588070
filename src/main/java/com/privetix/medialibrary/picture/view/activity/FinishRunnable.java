/*
 * Closes the preview activity from a posted task: run() finishes the activity held by the
 * listener, then sets the slide-from-bottom and transparent-exit animations for that close.
 */
package com.privetix.medialibrary.picture.view.activity;

import com.privetix.medialibrary.R;

final class FinishRunnable implements Runnable {
  private final HomePicturePreviewActivity$2 listener;

  private FinishRunnable(final HomePicturePreviewActivity$2 listener) {
    this.listener = listener;
  }

  public static Runnable create(final HomePicturePreviewActivity$2 listener) {
    return new FinishRunnable(listener);
  }

  @Override
  public void run() {
    // overridePendingTransition applies to the transition that finish() just started, so it has to
    // come after that call.
    listener.activity.finish();
    listener.activity.overridePendingTransition(R.anim.ui_slide_in_from_bottom,
            R.anim.ui_bottom_transparent_exit);
  }
}
