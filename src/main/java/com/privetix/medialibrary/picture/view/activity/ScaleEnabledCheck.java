/*
 * One shared ScaleLikeButton interceptor with no fields; onInterceptor() returns whatever the
 * static HomePicturePreviewActivity.access$7700() returns, whichever activity instance is showing.
 */
package com.privetix.medialibrary.picture.view.activity;

import com.privetix.uilibrary.view.scalelike.ScaleLikeButton;

final class ScaleEnabledCheck implements ScaleLikeButton.IInterceptor {
  private static final ScaleEnabledCheck INSTANCE = new ScaleEnabledCheck();

  private ScaleEnabledCheck() { }

  public static ScaleLikeButton.IInterceptor getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean onInterceptor() {
    return HomePicturePreviewActivity.access$7700();
  }
}
