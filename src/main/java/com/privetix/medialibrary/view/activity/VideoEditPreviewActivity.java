/*
 * Plays a local video passed in the "mediaInfo" intent extra, shows a compressed cover image over
 * it, and lets the user play, pause and seek before confirming. onCreate binds the views, then
 * loads the thumbnail and creates the player. A timer polls the playback position every 200 ms and
 * posts it to the UI thread. Player callbacks, clicks and seeks share controlsVisible, playerReady
 * and surfaceUpdateCount to decide when the spinner, central buttons and control bar show, and a
 * handler hides the bar 2 s after it is shown. Confirming returns RESULT_OK only if the file
 * exists and lasts at most two hours.
 */
package com.privetix.medialibrary.view.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.medialibrary.interfaces.BitmapCallback;
import com.privetix.medialibrary.dynamic.ThumbnailPresenter;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.video.player.PlaybackCallback;
import com.privetix.skeleton.module.media.video.player.VideoPlayer;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.uilibrary.view.AspectRatioFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welretra.tools.log.Logger2;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoEditPreviewActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BitmapCallback {
    private AspectRatioFrameLayout videoFrame;
    private VideoPlayer player;

    /**
     * True while the control bar is shown; a click on the video frame toggles the bar based on
     * this flag.
     */
    private boolean controlsVisible;
    /**
     * Set when the player first reports prepared; after that, state 2 callbacks no longer bring
     * back the loading spinner.
     */
    private boolean playerReady;


    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView previewImage;

    private RelativeLayout videoLayout;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView nextText;
    private TextView loadingText;
    private RelativeLayout centralButtonLayout;
    private RelativeLayout controlBar;
    private ProgressBar loadingProgress;
    private SeekBar seekBar;
    private TextView cancelText;
    private ThumbnailPresenter compressor;
    private String mediaText;
    private LocalMediaEntity mediaEntity;
    private boolean pendingFinish;
    private Timer progressTimer;
    private File coverFile;
    /**
     * -1 means no seek is waiting for frames; showLoading sets it to 0, and onSurfaceUpdated
     * counts frames from there.
     */
    private int surfaceUpdateCount;

    /**
     * Posted by postHideBar; it hides the controls only if the player is playing or paused, so in
     * other states the controls stay up.
     */
    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying() || player.isPaused()) {
                Logger2.log("hideBarRunnable run hideBar");
                hideControls();
            }
        }
    };

    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controlsVisible = false;
        playerReady = false;
        mediaText = "";
        pendingFinish = false;
        surfaceUpdateCount = -1;
        // Created on the main thread, so posted runnables run there and may touch views.
        handler = new Handler();
        setContentView(R.layout.activity_video_edit_preview);
        compressor = new ThumbnailPresenter();
        compressor.attach(getLifecycleListener(), this);
        // Views must be bound before hideNavigationBar, which writes nextText and hands videoFrame
        // to the player.
        initViews();
        hideNavigationBar();
        // Polling starts at once but only reports while the player is playing.
        startProgressTimer();
    }


    private void hideNavigationBar() {
        this.pendingFinish = false;
        // The activity must be launched with extras holding a "mediaInfo" parcelable; without them
        // the calls below reach null.
        Bundle bundle = getIntent().getExtras();
        this.mediaEntity = bundle.getParcelable("mediaInfo");
        nextText.setText("下一步");
        compressor.loadThumbnail(this.mediaEntity);
        // Player events arrive in VideoPlayerListener and drive the button, spinner and seek bar
        // state.
        this.player = SkeletonLocator.getMediaModule().createVideoPlayer(VideoEditPreviewActivity.this, videoFrame, new VideoPlayerListener());
        this.player.prepareAndPlay(this.mediaEntity.getPath(), false);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The back icon finishes through PreviewClickListener without setResult, so the caller
        // gets the default cancelled result.
        getActionBarView().setTitleColor(Color.parseColor("#FFFFFF")).setLeftIconVisibility(View.VISIBLE).setTitle("预览").setLeftClickListener(PreviewClickListener.create(this)).setBackgroundColor(Color.parseColor("#1E1E1E"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initViews() {
        this.videoLayout = (RelativeLayout) findViewById(R.id.rl_video_layout_full_screen);
        this.currentTimeText = (TextView) findViewById(R.id.tv_cur_time_full_screen);
        this.totalTimeText = (TextView) findViewById(R.id.tv_total_time_full_screen);
        this.nextText = (TextView) findViewById(R.id.tv_next);
        this.loadingText = (TextView) findViewById(R.id.tv_loading);
        this.seekBar = (SeekBar) findViewById(R.id.controler_seek_full_screen);
        this.controlBar = (RelativeLayout) findViewById(R.id.rl_control_buttom_full_screen);
        this.loadingProgress = (ProgressBar) findViewById(R.id.pb_loading_full_screen);
        this.centralButtonLayout = (RelativeLayout) findViewById(R.id.rl_central_button_full_screen);

        this.playButton = (ImageView) findViewById(R.id.iv_central_play_full_screen);
        this.pauseButton = (ImageView) findViewById(R.id.iv_central_pause_full_screen);
        this.previewImage = (ImageView) findViewById(R.id.iv_preview);
        this.cancelText = (TextView) findViewById(R.id.tv_cancel);
        this.videoFrame = (AspectRatioFrameLayout) this.findViewById(R.id.fl_video_play);
        this.playButton.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);
        this.videoFrame.setOnClickListener(this);
        this.nextText.setOnClickListener(this);
        this.previewImage.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Disabled until onStateChange sees state 3 while not playing.
        this.seekBar.setEnabled(false);
        // Clears any children from the layout before the player is created into this frame.
        this.videoFrame.removeAllViews();
    }

    @Override
    public void showBitmap(Bitmap resource) {
        // The name uses whole seconds, so two covers made in the same second share one file in the
        // app cache directory.
        this.coverFile = new File(getCacheDir(), "coverCache" + System.currentTimeMillis() / 1000L + ".jpg");
        // onStart and onError do nothing, so a failed compression leaves the preview image
        // unchanged.
        compressor.compressBitmap(this, resource, coverFile, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<LocalMedia> list) {
                // Only the first result is shown. Both Glide listener methods return false, so
                // Glide still puts the drawable into previewImage and handles failures itself.
                Glide.with(VideoEditPreviewActivity.this).load(list.get(0).getPath()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(previewImage);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * isPlay true shows the play button and hides pause, which is the paused look; false shows
     * pause. Either way the spinner and loading text are cleared and the central layout is made
     * visible.
     */
    private void updatePlayButtons(boolean isPlay) {
        centralButtonLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        if (isPlay) {
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hours are dropped: 125000 ms gives 125 s, minutes 125/60 = 2 and seconds 125 % 60 = 5, so
     * "02:05"; 3725000 ms also gives "02:05" because minutes wrap at 60. Any formatting exception
     * yields "00:00".
     */
    private String formatTime(long times) {
        try {
            return MessageFormat.format("{0,number,00}:{1,number,00}", times / 1000L / 60L % 60L, times / 1000L % 60L);
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * Marks a seek wait: the frame stops taking clicks, and surfaceUpdateCount is armed at 0 so
     * onSurfaceUpdated can hide the controls after frames arrive.
     */
    private void showLoading() {
        videoFrame.setClickable(false);
        surfaceUpdateCount = 0;
        loadingProgress.setVisibility(View.VISIBLE);
        centralButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the loading state and shows the central buttons and the next button.
     */
    private void showPlaybackUi() {
        loadingProgress.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        centralButtonLayout.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);
    }

    /**
     * Package visible so PreviewClickListener can finish the activity.
     */
    final void closeActivity() {
        finish();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Stays false for play, so updatePlayButtons shows the pause button; the pause branch sets
        // it true to show the play button.
        boolean isPlay = false;
        if (id == R.id.iv_central_play_full_screen) {
            // The cover stays hidden until the player's onStop shows it again.
            previewImage.setVisibility(View.GONE);
            player.start();

            // Starts the 2 s countdown that hides the controls.
            postHideBar();
        } else if (id == R.id.iv_central_pause_full_screen) {
            player.pause();
            isPlay = true;
        } else if (id == R.id.fl_video_play) {
            // Toggles the control bar and returns early, leaving the play buttons as they are.
            if (controlsVisible) {
                hideControls();
            } else {
                showControls();
            }
            return;
        } else if (id == R.id.tv_next) {
            File file = new File(mediaEntity.getPath());
            if (file != null && file.exists()) {
                // A video over two hours shows a dialog, and the user stays on this screen.
                if (!checkDuration(mediaEntity)) {
                    return;
                }
                // Returns the launch intent unchanged, so the caller gets its own "mediaInfo"
                // extra back.
                setResult(RESULT_OK, getIntent());
                VideoEditPreviewActivity.this.finish();
                return;
            } else {
                SkeletonLocator.getLiveModule().getToaster().showToast("视频不存在");
                return;
            }
        } else {
            // Any other id, including the preview image, leaves the buttons alone.
            return;
        }
        updatePlayButtons(isPlay);
    }


    private boolean checkDuration(LocalMediaEntity mediaEntity) {
        long duration = mediaEntity.getDuration();
        // 2*60*60*1000 = 7,200,000 ms fits in an int; a duration of exactly 7,200,000 still
        // passes.
        if (duration > 2 * 60 * 60 * 1000) {// 两小时
            SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(VideoEditPreviewActivity.this, new DialogBuilder().setSubTitle("视频不能超过2小时").setSingleBtnText("知道啦"));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.log("onResume");
        // Each resume shows the play button, matching onPause, which paused the player.
        updatePlayButtons(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        Logger2.log("onPause");
        // Drops the pending hide first; showControls below then posts a new one, so the bar hides
        // 2 s later if the player reports paused.
        this.handler.removeCallbacks(this.hideBarRunnable);
        this.player.pause();
        this.updatePlayButtons(true);
        this.showControls();
    }

    @Override
    protected void onDestroy() {
        Logger2.log("onDestroy()");
        // Cancelling the timer stops further polls before the player is released below.
        if (this.progressTimer != null) {
            this.progressTimer.purge();
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        this.handler.removeCallbacks(this.hideBarRunnable);
        this.handler = null;
        player.release();
        super.onDestroy();
        if (!this.pendingFinish && !TextUtils.isEmpty(this.mediaText)) {
        }
    }

    private void startProgressTimer() {
        this.progressTimer = new Timer();
        // Runs on the Timer's own thread: it reads position and duration there and hands them to
        // the UI thread, since views may only change on that thread. Delay 0, period 200 ms; ticks
        // while not playing do nothing, and an exception skips only that tick.
        this.progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (VideoEditPreviewActivity.this.player != null && VideoEditPreviewActivity.this.player.isPlaying()) {
                    try {
                        long pos = VideoEditPreviewActivity.this.player.getCurrentPosition();
                        long duration = VideoEditPreviewActivity.this.player.getDuration();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(pos, duration);
                            }
                        });
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }, 0L, 200L);
    }


    /**
     * Every show restarts the hide countdown. While the spinner is visible, the central buttons
     * stay hidden.
     */
    private void showControls() {
        this.postHideBar();
        if (!loadingProgress.isShown()) {
            this.centralButtonLayout.setVisibility(View.VISIBLE);
        } else {
            this.centralButtonLayout.setVisibility(View.GONE);
        }

        this.controlBar.setVisibility(View.VISIBLE);
        this.controlsVisible = true;
    }

    /**
     * Also ends a loading state: it clears the spinner and makes the frame clickable again after
     * showLoading. The central buttons show only when the player is not playing.
     */
    private void hideControls() {
        this.loadingProgress.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
        this.nextText.setVisibility(View.VISIBLE);
        videoFrame.setClickable(true);
        if (player.isPlaying()) {
            this.centralButtonLayout.setVisibility(View.GONE);
        } else {
            this.centralButtonLayout.setVisibility(View.VISIBLE);
        }
        this.controlBar.setVisibility(View.GONE);
        this.controlsVisible = false;
    }


    private void postHideBar() {
        // Cancelling first keeps at most one hide pending, so each call restarts the full 2000 ms.
        this.cancelHideBar();
        this.handler.postDelayed(this.hideBarRunnable, 2000L);
    }

    private void cancelHideBar() {
        this.handler.removeCallbacks(this.hideBarRunnable);
    }

    private void updateProgress(long position, long duration) {
        currentTimeText.setText(formatTime(position));
        totalTimeText.setText(formatTime(duration));

        int maxProgress = this.seekBar.getMax();
        // Float math: 30000 ms of 120000 with max 100 gives 0.25 * 100 = 25; a zero duration
        // raises no exception.
        this.seekBar.setProgress((int) ((float) position / (float) duration * (float) maxProgress));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so setProgress calls from updateProgress do not loop back into
        // seekTo.
        if (fromUser && this.player != null) {
            showLoading();
            cancelHideBar();
            // Progress 50 of max 100 gives rate 0.5; with a 120000 ms duration, the label shows
            // "01:00" and the player seeks to 60000 ms.
            float rate = (float) progress / (float) seekBar.getMax();
            this.currentTimeText.setText(formatTime((long) ((float) this.player.getDuration() * rate)));
            this.player.seekTo((long) ((float) this.player.getDuration() * rate));

            // When not playing, the loading state set above is cleared straight away and the
            // central buttons return.
            if (!this.player.isPlaying()) {
                showPlaybackUi();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * Maps player events onto the activity's views and touches them directly, so these callbacks
     * need to arrive on the main thread.
     */
    private class VideoPlayerListener implements PlaybackCallback {
        @Override
        public void onPrepared() {
            // After this, state 2 no longer shows the loading spinner.
            playerReady = true;
            updatePlayButtons(true);
            showPlaybackUi();
        }

        @Override
        public void onStop() {
            // Brings back the cover image that the play button hid.
            VideoEditPreviewActivity.this.previewImage.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onError(int extra, int msg) {
            SkeletonLocator.getLiveModule().getToaster().showToast("播放异常！");

            // Resets the shown position to the start and shows the controls.
            VideoEditPreviewActivity.this.seekBar.setProgress(0);
            VideoEditPreviewActivity.this.currentTimeText.setText(formatTime(0L));
            VideoEditPreviewActivity.this.showControls();
            return false;
        }

        @Override
        public void onProgress(long position, long duration, int percent) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            Logger2.log("lg.VideoPlayerCallBack", "onVideoSizeChanged(VideoPlayerCallBack.java:227)" + width + " " + height);
            // 1920x1080 gives 1920 * 1.0f / 1080 ≈ 1.78; the float multiply avoids integer
            // division.
            VideoEditPreviewActivity.this.videoFrame.setAspectRatio(width * 1.0f / height);
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onStateChange(boolean isPlay, int playbackState) {
            // The seek bar is enabled here for the first time; initViews disabled it.
            if (!isPlay && playbackState == 3) {
                Logger2.log("lg.VideoPlayerCallBack", "onStateChanged(VideoPlayerCallBack.java:208)");
                VideoEditPreviewActivity.this.seekBar.setEnabled(true);
            }

            // The log names state 4 as completion: position and progress go back to 0, playback
            // pauses at the start, and the play button and controls show.
            if (playbackState == 4) {
                Logger2.log("mediaPlayer onCompletion");
                seekBar.setProgress(0);
                currentTimeText.setText(formatTime(0L));
                player.seekTo(0L);
                player.pause();
                updatePlayButtons(true);
                showControls();
            }

            // State 2 shows the spinner only before the first onPrepared.
            if (!isPlay && playbackState == 2) {
                if (!playerReady) {
                    VideoEditPreviewActivity.this.showLoading();
                }
            }
        }

        @Override
        public void onSurfaceUpdated() {
            // after a seek, hide the controls once the second frame has been drawn
            if (surfaceUpdateCount < 3 && surfaceUpdateCount >= 0) {
                ++surfaceUpdateCount;
                if (surfaceUpdateCount > 1) {
                    Logger2.log("onSurfaceUpdate");
                    hideControls();
                }
            }
        }

        @Override
        public void onBufferingEnd() {

        }
    }
}
