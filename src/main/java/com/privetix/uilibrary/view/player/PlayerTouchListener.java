/*
 * Touch handler for the player's action view: each ACTION_UP flips the layout's control-bar
 * visibility. Returning true consumes every event, so this view claims the whole gesture and a tap
 * toggles the bar exactly once.
 */
package com.privetix.uilibrary.view.player;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
  private final VideoPagePlayerLayout layout;

  private PlayerTouchListener(VideoPagePlayerLayout layout) {
    this.layout = layout;
  }

  public static View.OnTouchListener create(VideoPagePlayerLayout layout) {
    return new PlayerTouchListener(layout);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if(event.getAction() == MotionEvent.ACTION_UP){
      layout.setControlBarVisibility(!layout.controlBarVisible);
    }
    return true;
  }
}
