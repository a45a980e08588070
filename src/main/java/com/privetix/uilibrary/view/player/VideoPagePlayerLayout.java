/*
 * A video player overlay with a start button, a bottom bar holding a seek bar and time labels, and
 * a screen-size switch button. The player feeds it positions through updateProgress and play state
 * through updatePlayState. It reports user actions (start click, switch click, seek) through the
 * ViewListener in controlCallback. A Handler message with what == 1 hides the controls three
 * seconds after they appear, unless the user paused playback. The seeking flag freezes progress
 * updates while the user drags the seek bar.
 */
package com.privetix.uilibrary.view.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.skeleton.module.media.video.player.ViewListener;
import com.privetix.skeleton.utils.DensityUtils;
import com.privetix.uilibrary.R;
import com.welretra.tools.log.Logger2;

import java.text.MessageFormat;

public class VideoPagePlayerLayout extends RelativeLayout implements View.OnClickListener {

  private LinearLayout bottomBar;

  private FrameLayout actionClickView;

  private TextView currentTimeView;

  private TextView totalTimeView;

  private SeekBar seekBar;

  private ImageButton switchScreenButton;

  /**
   * Package-private so PlayerClickListener can call it. It must be set through setControlCallBack
   * before the start button, switch button or seek bar fire, because those paths call it without a
   * null check.
   */
  ViewListener controlCallback;

  private ImageButton startButton;

  private boolean fullScreen = false;

  private boolean pausedByUser = false;

  /**
   * Package-private so PlayerTouchListener can read it and toggle the bar; it is written only in
   * setControlBarVisibility.
   */
  boolean controlBarVisible = false;

  /**
   * True from the start of a seek-bar drag until seekTo runs. While it is true, updateProgress
   * ignores player updates so they cannot pull the thumb away from the finger.
   */
  private boolean seeking = false;

  /**
   * Makes setControlBarVisibility show the replay label along with the controls; set by showReplay
   * and cleared when playback resumes.
   */
  private boolean showReplay = false;

  /**
   * Auto-hide timer. Message 1 is queued with a 3000 ms delay and hides the controls, and every
   * visibility change first removes any pending message 1.
   */
  private Handler hideHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        setControlBarVisibility(false);
      }
      super.handleMessage(msg);
    }
  };

  /**
   * Field initializers run before the constructor body, so this listener and seekBarListener
   * already exist when initViews and bindViews attach them.
   */
  private View.OnTouchListener touchListener = PlayerTouchListener.create(this);

  public void setControlCallBack(ViewListener controlViewCallback){
    this.controlCallback = controlViewCallback;
  }

  public VideoPagePlayerLayout(Context context) {
    this(context, null);
  }

  public VideoPagePlayerLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoPagePlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflates with this as the root, so the findViewById calls that follow search the inflated
    // children.
    inflate(context, R.layout.layout_video_page_player, this);
    initViews(context);
  }

  private void initViews(Context context) {
    startButton = (ImageButton) findViewById(R.id.ibtn_start_video);
    actionClickView = (FrameLayout) findViewById(R.id.action_click_view);

    // Binds the bottom-bar views from this layout itself, and passing true keeps the
    // layout_player_bottom container visible.
    setBottomView(this);

    startButton.setOnClickListener(this);
    actionClickView.setOnTouchListener(touchListener);
  }

  private void setBottomView(View bottomView) {
    bindViews(bottomView, true);
  }

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Relabels the current time as the thumb moves. This covers drags, when updateProgress is
      // suppressed, because progress is in seconds, the same unit formatTime expects.
      updateTimeText(progress, VideoPagePlayerLayout.this.seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      seeking = true;
      hideHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      // Progress is in whole seconds, and seekTo converts it to milliseconds for the callback.
      seekTo(VideoPagePlayerLayout.this.seekBar.getProgress());
    }
  };

  /**
   * Each view is looked up inside bottomView, but layout_player_bottom is looked up in this
   * layout. The switch button's listener carries bottomView so the callback receives that same
   * view.
   */
  public void bindViews(View bottomView, boolean showFullButton) {
    currentTimeView = (TextView) bottomView.findViewById(R.id.tv_time_current);
    totalTimeView = (TextView) bottomView.findViewById(R.id.tv_time_total);
    bottomBar = (LinearLayout) bottomView.findViewById(R.id.ll_small_bottom_bar);
    seekBar = (SeekBar) bottomView.findViewById(R.id.small_top_controller_seek);
    seekBar.setOnSeekBarChangeListener(seekBarListener);

    switchScreenButton = (ImageButton) bottomView.findViewById(R.id.ibtn_switch_screen_size);
    switchScreenButton.setOnClickListener(PlayerClickListener.create(this, bottomView));

    findViewById(R.id.layout_player_bottom).setVisibility(showFullButton ? VISIBLE : GONE);
  }

  public void updateProgress(long currentPos, long duration, int percent) {
    if (!seeking) {
      // Converts milliseconds to whole seconds by truncation, for example duration 125000 and
      // currentPos 61500 become 125 and 61, so the bar gets max 125 and progress 61, and the
      // labels read "01:01" and "02:05".
      int second = (int) (duration / 1000), position = (int) (currentPos / 1000);
      updateSeekBar(second, position, percent);
      updateTimeText(position, second);
    }
  }

  public void updatePlayState(boolean playing, int videoState) {
    startButton.setImageResource(playing ? R.drawable.ui_ic_video_detail_pause : R.drawable.ui_ic_video_detail_start);
    // Hides the replay label on every state change; only showReplay, followed by
    // setControlBarVisibility, brings it back.
    findViewById(R.id.tv_replay).setVisibility(GONE);

    // State 3 while playing clears the replay and paused flags and queues the auto-hide. State 3
    // while stopped marks a user pause and shows the controls with no auto-hide. State 4 only
    // logs.
    if (playing && videoState == 3) {
      showReplay = false;
      pausedByUser = false;
      hideHandler.sendEmptyMessageDelayed(1, 3000);
    } else if (!playing && videoState == 3) {
      Logger2.log("");
      pausedByUser = true;
      setControlBarVisibility(true);
    } else if (videoState == 4) {
      Logger2.log("");
    }
  }

  /**
   * Switches the start button to the replay icon and shows the controls with the replay label. The
   * auto-hide is still queued unless pausedByUser is set.
   */
  public void showReplay() {
    showReplay = true;
    startButton.setImageResource(R.drawable.ui_ic_video_detail_replay);
    setControlBarVisibility(true);
  }

  public void setActionClickViewVisible(boolean b) {
    actionClickView.setVisibility(b ? VISIBLE : GONE);
  }

  public void updateSeekBar(int max, int progress, int bufferPercent) {
    seekBar.setMax(max);
    seekBar.setProgress(progress);
    // The buffered position is the share of max given by the percentage, for example max 125 with
    // bufferPercent 40 gives 125 * 40 / 100 = 50.
    seekBar.setSecondaryProgress(max * bufferPercent / 100);
  }

  protected void updateTimeText(int progress, int max) {
    // The trailing space on the current time and the leading space on the total give the span
    // builders a separator: "01:01 " is coloured from 0 to the space, and " 02:05" from after the
    // space to the end.
    String text = formatTime(progress) + " ";
    currentTimeView.setText(buildCurrentTimeSpan(text));
    String text2 = " " + formatTime(max);
    totalTimeView.setText(buildTotalTimeSpan(text2));
  }

  protected CharSequence buildTotalTimeSpan(String s) {
    SpannableString spannableString = new SpannableString(s);
    spannableString.setSpan(new ForegroundColorSpan(0xffcacaca), s.indexOf(" ") + 1, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  protected CharSequence buildCurrentTimeSpan(String s) {
    SpannableString spannableString = new SpannableString(s);
    spannableString.setSpan(new ForegroundColorSpan(0xfffafafa), 0, s.indexOf(" "), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  /**
   * Splits seconds into minutes and seconds, each padded to at least two digits, for example 125
   * becomes "02:05" and 3725 becomes "62:05". If formatting throws, it returns an empty string.
   */
  public String formatTime(long time) {
    try {
      return
        MessageFormat.format("{0,number,00}:{1,number,00}", time / 60, time % 60);
    } catch (Exception e) {
      return "";
    }
  }

  private void seekTo(int time) {
    controlCallback.onViewVisibilityChanged(time * 1000);
    // Cleared only after the callback has been given the target, so player progress updates resume
    // once the seek is reported.
    seeking = false;
  }

  public void setControlBarVisibility(boolean visible) {
    startButton.setVisibility(visible ? VISIBLE : GONE);
    findViewById(R.id.tv_replay).setVisibility(visible && showReplay ? VISIBLE : GONE);
    // Any pending hide is cancelled first, so a hide queued earlier cannot close controls that
    // were just shown again or left up by a pause.
    hideHandler.removeMessages(1);
    bottomBar.setVisibility(visible ? VISIBLE : GONE);
    controlBarVisible = visible;
    // Controls shown while the user has paused stay up until toggled; otherwise they hide after
    // three seconds.
    if (visible && !pausedByUser) {
      hideHandler.sendEmptyMessageDelayed(1, 3000);
    }
  }

  public boolean isFullScreen() {
    return fullScreen;
  }

  public void setIsFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.ibtn_start_video){
      controlCallback.onViewCreated();
    }
  }

  public void setChangeScreenMargin(boolean lastIsFullScreen){
    LinearLayout.LayoutParams lp;
    // Sets the switch button's right margin to 51 dp when lastIsFullScreen is true and to 6 dp
    // otherwise, converted to pixels for the current density.
    if(lastIsFullScreen){
      lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      lp.setMargins(0, 0, DensityUtils.dip2px(getContext(), 51.0F), 0);
      switchScreenButton.setLayoutParams(lp);
    }else{
      lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      lp.setMargins(0, 0, DensityUtils.dip2px(getContext(), 6.0F), 0);
      switchScreenButton.setLayoutParams(lp);
    }
  }

}
