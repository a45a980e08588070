/*
 * The MediaModule entry point. init prepares the shared media component, and each getter either
 * returns something from that component or holder, or constructs a new implementation on every
 * call. Objects from the constructing getters, such as players and recorders, therefore hold their
 * own state per returned instance and do not share it.
 */
package com.privetix.medialibrary;

import android.content.Context;
import android.widget.FrameLayout;

import com.privetix.medialibrary.di.MediaComponentHolder;
import com.privetix.medialibrary.data.logic.MediaBusiness;
import com.privetix.medialibrary.core.audio.AudioPlayer;
import com.privetix.medialibrary.core.audio.AudioRecorder;
import com.privetix.medialibrary.media.impl.MediaCaptureProvider;
import com.privetix.medialibrary.core.audio.MediaDealManager;
import com.privetix.medialibrary.media.impl.PlayerListenerImpl;
import com.privetix.medialibrary.media.impl.ResumeUploadManagerImpl;
import com.privetix.medialibrary.media.impl.ScreenTracker;
import com.privetix.medialibrary.media.impl.UserPageNavigator;
import com.privetix.medialibrary.picture.PictureWatermark;
import com.privetix.medialibrary.video.player.VideoPlayerManager;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.module.MediaModule;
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

public class MediaModuleImpl implements MediaModule {
  @Override
  public void init() {
    // getPictureSelector and getMediaCore both go through MediaComponentHolder.getComponent, so
    // this call prepares what they read.
    MediaComponentHolder.initComponent();
  }

  @Override
  public Class<?> resolveClass(RouteRequest routeRequest) {
    // Route resolution is delegated to a singleton obtained through a Kotlin companion's
    // getInstance.
    return MediaActivityNavigator.Companion.getInstance().resolveClass(routeRequest);
  }

  @Override
  public PictureSelectorApi getPictureSelector() {
    return MediaComponentHolder.getComponent().getPictureSelector();
  }

  @Override
  public MediaPickerNavigator getMediaCore() {
    // Returns the component's media service, typed here as MediaPickerNavigator.
    return MediaComponentHolder.getComponent().getMediaService();
  }

  @Override
  public PlayerListener getMediaFilter() {
    // Each call returns a new PlayerListenerImpl.
    return new PlayerListenerImpl();
  }

  @Override
  public IMediaDealManager getVideoFactory(Context context) {
    // A new MediaDealManager is bound to the caller's context on each call.
    return new MediaDealManager(context);
  }

  @Override
  public IResumeUploadManager getVideoPlayback(Context context) {
    return new ResumeUploadManagerImpl(context);
  }

  @Override
  public MediaCapture getMediaCapture() {
    // Unlike the getters around it, this returns the holder's instance instead of a new object.
    return MediaCaptureProvider.Holder.get();
  }

  @Override public MediaPlayerControl getMediaCrop() {
    // Each call returns a new AudioPlayer, exposed as MediaPlayerControl.
    return new AudioPlayer();
  }

  @Override public PlaybackController getMediaCompressor() {
    // Each call returns a new AudioRecorder, exposed as PlaybackController.
    return new AudioRecorder();
  }

  @Override
  public VideoPlayer createVideoPlayer(Context context, FrameLayout videoLayout, PlaybackCallback callback) {
    // Each player is tied to the given layout and callback, so callers create one per video
    // container.
    return new VideoPlayerManager(context, videoLayout, callback);
  }

  @Override
  public MediaController getMediaController() {
    return new MediaBusiness();
  }

  @Override
  public IWatermark getWatermarkManager() {
    // The watermark manager takes the context from SkeletonLocator, not from the caller.
    return new PictureWatermark(SkeletonLocator.getContext());
  }

  @Override
  public MediaNavigator getNavigator() {
    // Each call constructs a new UserPageNavigator.
    return new UserPageNavigator();
  }

  @Override
  public ActivityTracker getActivityManager() {
    // Each call returns a new ScreenTracker.
    return new ScreenTracker();
  }
}
