/*
 * An overlay that shows one panel at a time over a video: loading, play error or network error, on
 * a background colour from resources. Each panel is inflated on first use and cached. showView
 * swaps it in as the only child. hide removes it and hides the overlay, and the cached panel is
 * reused on the next show. Retry clicks are turned into integer codes and passed to the
 * RetryListener.
 */
package com.privetix.uilibrary.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.uilibrary.R;

public class VideoStateView extends FrameLayout implements View.OnClickListener {

  private LayoutInflater inflater;

  private View loadingView;

  private View playErrorView;

  private View networkErrorView;

  private RetryListener retryListener;

  private boolean loadingShown = false;

  private boolean localVideo = false;

  public VideoStateView(Context context) {
    this(context, null);
  }

  public VideoStateView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initInflater();
  }

  public VideoStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initInflater();
  }

  private void initInflater() {
    inflater = LayoutInflater.from(getContext());
  }

  public void setIsLocalVideo(boolean local) {
    localVideo = local;
  }

  @Override
  public void onClick(View v) {
    // Maps the clicked view to a retry code: 0 for load error, 1 for timeout, 2 for network, 3 for
    // play. Any other view keeps -1 and is ignored.
    int retryValue = -1;
    int id = v.getId();
    if (id == R.id.tv_load_error_retry) {
      retryValue = 0;
    } else if (id == R.id.tv_time_out_retry) {
      retryValue = 1;
    } else if (id == R.id.tv_network_retry) {
      retryValue = 2;
    } else if (id == R.id.tv_play_retry) {
      retryValue = 3;
    }
    // With no listener registered, a retry click is dropped silently.
    if (retryValue != -1 && retryListener != null) {
      retryListener.onRetry(retryValue);
    }
  }

  /**
   * 显示网络断开
   */
  public void showNetworkError() {
    if (networkErrorView == null) {
      // Inflated with a null root, so the panel's own layout_* attributes are ignored and addView
      // gives it FrameLayout's default wrap-content params.
      networkErrorView = inflater.inflate(R.layout.video_network_error, null);
      networkErrorView.findViewById(R.id.tv_network_retry).setOnClickListener(this);
    }
    applyBackground();
    showView(networkErrorView);
  }

  public void showPlayError() {
    if (playErrorView == null) {
      playErrorView = inflater.inflate(R.layout.video_play_error, null);
      playErrorView.findViewById(R.id.tv_play_retry).setOnClickListener(this);
    }
    applyBackground();
    showView(playErrorView);
  }

  public void showLoading() {
    applyBackground();
    showLoadingWithWirelessHint();
  }

  private void applyBackground() {
    setBackgroundColor(getResources().getColor(R.color.play_state_video_bg));
  }

  public void hide() {
    setVisibility(GONE);
    // Child views are removed but the cached panel fields are kept, so a later show reuses the
    // same inflated view and its click listener.
    removeAllViews();
    loadingShown = false;
  }

  /**
   * 展示为加载中，非 Wi-Fi 且非本地视频时显示流量提示
   */
  private void showLoadingWithWirelessHint() {
    if (loadingView == null) {
      loadingView = inflater.inflate(R.layout.video_loading_view, null);
    }
    // Rechecked on every showLoading, so the mobile-data hint follows the current network. It is
    // shown only when the device is not on Wi-Fi and the video is not marked local through
    // setIsLocalVideo.
    loadingView.findViewById(R.id.tv_in_wireless)
            .setVisibility(NetworkManager.getInstance().isWifi() || localVideo ? GONE : VISIBLE);
    showView(loadingView);
  }

  private void showView(View view) {
    loadingShown = (view == loadingView);
    setVisibility(VISIBLE);
    // Clearing all children first keeps exactly one panel visible. A panel already attached is
    // removed and added again, so it never has two parents.
    removeAllViews();
    addView(view);
  }

  public void setOnRetryListener(RetryListener retryListener) {
    this.retryListener = retryListener;
  }

  public interface RetryListener {

    void onRetry(int type);

  }

}
