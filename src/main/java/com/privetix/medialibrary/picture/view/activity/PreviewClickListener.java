/*
 * Forwards each click to HomePicturePreviewActivity.access$7600, passing the activity given to
 * create() and the clicked view; it keeps no other state.
 */
package com.privetix.medialibrary.picture.view.activity;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
  private final HomePicturePreviewActivity activity;

  private PreviewClickListener(final HomePicturePreviewActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(final HomePicturePreviewActivity activity) {
    return new PreviewClickListener(activity);
  }

  @Override
  public void onClick(final View v) {
    HomePicturePreviewActivity.access$7600(activity, v);
  }
}
