/*
 * A frame that shows one of two inflated warning panels at a time. The text warning hides the
 * whole layout after a given delay. The network warning stays until hideWarning and opens the
 * network settings when its text is tapped. Every show and hide call first cancels pending
 * callbacks on the main-thread handler, so an earlier delayed hide cannot cut short a later
 * warning.
 */
package com.privetix.usercenter.module.userinfo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetix.base.network.NetworkUtils2;
import com.privetix.usercenter.R;

public class WarningLayout extends FrameLayout {
  private View warningView;
  private View networkWarningView;

  private TextView warningText;
  private TextView networkWarningText;
  private Handler handler = new Handler(Looper.getMainLooper());

  public WarningLayout(Context context) {
    this(context, null);
  }

  public WarningLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WarningLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews();
  }

  /**
   * Both panels are inflated with attachToRoot false and then added, so each is a direct child.
   * They start hidden, and only their visibility decides which one appears.
   */
  private void initViews() {
    warningView = LayoutInflater
            .from(getContext())
            .inflate(R.layout.uc_layout_warning_view, this, false);
    warningText = warningView.findViewById(R.id.tv_warning_text);

    networkWarningView = LayoutInflater
            .from(getContext())
            .inflate(R.layout.uc_layout_network_warning_view, this, false);
    networkWarningText = networkWarningView.findViewById(R.id.tv_warning_text);
    networkWarningText.setOnClickListener(view -> NetworkUtils2.openNetworkSettings(view.getContext()));

    addView(warningView);
    addView(networkWarningView);

    warningView.setVisibility(GONE);
    networkWarningView.setVisibility(GONE);
  }

  public void showWarning(final String warning, long duration) {
    warningView.setVisibility(VISIBLE);
    networkWarningView.setVisibility(GONE);

    warningText.setText(warning);
    setVisibility(VISIBLE);

    handler.removeCallbacksAndMessages(null);
    // Only the outer layout is hidden when the delay ends; warningView stays VISIBLE until the
    // next show or hide call resets it.
    handler.postDelayed(() -> setVisibility(GONE), duration);
  }

  public void showNetworkWarning() {
    warningView.setVisibility(GONE);
    networkWarningView.setVisibility(VISIBLE);

    handler.removeCallbacksAndMessages(null);
    setVisibility(VISIBLE);
  }

  public void hideWarning() {
    warningView.setVisibility(GONE);
    networkWarningView.setVisibility(GONE);

    handler.removeCallbacksAndMessages(null);
    setVisibility(GONE);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Clears the pending hide so it does not run after the view leaves the window.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }
}
