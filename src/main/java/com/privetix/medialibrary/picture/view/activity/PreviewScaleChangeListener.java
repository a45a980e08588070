/*
 * Passes each checked-state change of a ScaleLikeButton to HomePicturePreviewActivity.access$7500,
 * together with the activity given to create(), the button view, the new checked value and whether
 * the user caused the change.
 */
package com.privetix.medialibrary.picture.view.activity;

import android.view.View;

import com.privetix.uilibrary.view.scalelike.ScaleLikeButton;

final class PreviewScaleChangeListener implements ScaleLikeButton.OnCheckedChangeListener {
  private final HomePicturePreviewActivity activity;

  private PreviewScaleChangeListener(final HomePicturePreviewActivity activity) {
    this.activity = activity;
  }

  public static ScaleLikeButton.OnCheckedChangeListener create(final HomePicturePreviewActivity activity) {
    return new PreviewScaleChangeListener(activity);
  }

  @Override
  public void onCheckedChanged(final View buttonView, final boolean isChecked, final boolean fromUser) {
    HomePicturePreviewActivity.access$7500(activity, buttonView, isChecked, fromUser);
  }
}
