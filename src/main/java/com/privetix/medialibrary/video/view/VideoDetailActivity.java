/*
 * Builds its player from the media module in onCreate, bound to the fl_video_container frame. Taps
 * and lifecycle callbacks then drive that player. onPause always pauses, onResume restarts the
 * player only when it reports paused, and onDestroy releases it. Every handler after onCreate
 * relies on player having been set there.
 */
package com.privetix.medialibrary.video.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.medialibrary.R;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.media.video.player.PlaybackCallback;
import com.privetix.skeleton.module.media.video.player.VideoPlayer;

/**
 * Plays one video full screen: the "path" extra, or the video of the post in the "entity" extra.
 * A tap pauses or resumes; the player follows the screen's pause and resume.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    private VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_video_container);
        container.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        String path = getIntent().getStringExtra("path");
        DynamicEntity entity = getIntent().getParcelableExtra("entity");
        // The path extra wins. The post's video src is read only when path is absent and the post
        // has a video. If neither supplies a path, null reaches prepareAndPlay.
        if (path == null && entity != null && entity.getBlogVideo() != null) {
            path = entity.getBlogVideo().getSrc();
        }
        player = SkeletonLocator.getMediaModule().createVideoPlayer(this, container, new PlaybackCallback() {
            @Override
            public boolean onError(int what, int extra) {
                // A playback error only raises a toast through the live module's toaster; the
                // screen stays open.
                SkeletonLocator.getLiveModule().getToaster().showToast("播放异常！");
                return false;
            }
        });
        player.prepareAndPlay(path, true);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the container carry this listener, so any other id is a tap on
        // the container.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player.isPaused()) {
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class's teardown runs.
        player.release();
        super.onDestroy();
    }
}
