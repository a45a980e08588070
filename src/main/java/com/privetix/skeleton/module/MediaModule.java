/*
 * Gathers the media services a route module provides. createVideoPlayer builds a VideoPlayer
 * inside a given FrameLayout that reports to a PlaybackCallback. Two methods return Context-bound
 * video helpers, and no-argument accessors return picking, capture, playback, watermark,
 * navigation and activity helpers. Only orderReminder has a body; an implementation must supply
 * every other member.
 */
package com.privetix.skeleton.module;

import android.content.Context;
import android.widget.FrameLayout;

import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.module.media.MediaCapture;
import com.privetix.skeleton.module.media.MediaController;
import com.privetix.skeleton.module.media.MediaNavigator;
import com.privetix.skeleton.module.media.MediaPickerNavigator;
import com.privetix.skeleton.module.media.b.MediaPlayerControl;
import com.privetix.skeleton.module.media.b.PlaybackController;
import com.privetix.skeleton.module.media.b.PlayerListener;
import com.privetix.skeleton.module.media.picture.selector.PictureSelectorApi;
import com.privetix.skeleton.module.media.video.IMediaDealManager;
import com.privetix.skeleton.module.media.video.IResumeUploadManager;
import com.privetix.skeleton.module.media.video.player.PlaybackCallback;
import com.privetix.skeleton.module.media.video.player.VideoPlayer;
import com.privetix.skeleton.module.media.watermark.IWatermark;
import com.privetix.skeleton.router.RouteModule;

/**
 * 多媒体模块
 */
public interface MediaModule extends RouteModule {

    VideoPlayer createVideoPlayer(Context ctx, FrameLayout container, PlaybackCallback callback);

    IMediaDealManager getVideoFactory(Context context);

    PictureSelectorApi getPictureSelector();

    IResumeUploadManager getVideoPlayback(Context context);

    MediaPickerNavigator getMediaCore();

    PlayerListener getMediaFilter();

    MediaCapture getMediaCapture();

    MediaPlayerControl getMediaCrop();

    PlaybackController getMediaCompressor();

    MediaController getMediaController();

    IWatermark getWatermarkManager();

    MediaNavigator getNavigator();

    ActivityTracker getActivityManager();

    /**
     * Default body: each call builds a new OrderReminder from the context held by SkeletonLocator,
     * not from a caller's context. Implementers need not override it, and two calls never return
     * the same instance.
     */
    default com.privetix.skeleton.module.media.OrderReminder orderReminder() {
        return new com.privetix.skeleton.module.media.OrderReminder(com.privetix.skeleton.SkeletonLocator.getContext());
    }
}
