/*
 * Click handler for the screen-size switch button: on each click it passes the fixed tag
 * "tag_full_switch_click" and the bottom-bar view it was created with to the layout's
 * controlCallback.
 */
package com.privetix.uilibrary.view.player;

import android.view.View;

final class PlayerClickListener implements View.OnClickListener {
  private final VideoPagePlayerLayout layout;
  private final View view;

  private PlayerClickListener(VideoPagePlayerLayout layout, View view) {
    this.layout = layout;
    this.view = view;
  }

  public static View.OnClickListener create(VideoPagePlayerLayout layout, View view) {
    return new PlayerClickListener(layout, view);
  }

  @Override
  public void onClick(View v) {
    layout.controlCallback.onViewAdded("tag_full_switch_click",  view);
  }
}
