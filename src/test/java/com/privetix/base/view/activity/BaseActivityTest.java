/*
 * Checks BaseActivity and MvpActivity under Robolectric. setUp initialises SkeletonLocator and
 * registers a "media" module with the Router that records each screen passed to onActivityStart.
 * tearDown removes it from RouteCore's static modules map. SettingsScreen covers the action bar
 * title, the left button and closing on back. FeedScreen and FeedPresenter cover a presenter
 * attached to its screen and disposables, added through addDisposable, released when the screen is
 * destroyed.
 */
package com.privetix.base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetix.base.R;
import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.skeleton.SkeletonLocator;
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
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Filled by StartRecordingMedia. JUnit creates a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<Activity> started = new ArrayList<>();

    /** A screen that names itself, as the app's screens do. */
    public static class SettingsScreen extends BaseActivity {
        @Override
        protected String getTitleText() {
            return "设置";
        }
    }

    public static class FeedPresenter extends BasePresenter<FeedScreen> {
        /**
         * A PublishSubject lets hasObservers show that the subscription was removed once it was
         * disposed.
         */
        final PublishSubject<String> feed = PublishSubject.create();
        Disposable subscription;

        /**
         * The raw subscription is kept for the assertions, and its DisposableHandle wrapper is
         * handed to the presenter so the presenter owns its release.
         */
        void load() {
            subscription = feed.subscribe();
            addDisposable(new DisposableHandle(subscription));
        }
    }

    public static class FeedScreen extends MvpActivity<FeedPresenter, FeedScreen> {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // load runs after super.onCreate, because presenter must already exist for the call to
            // succeed.
            super.onCreate(savedInstanceState);
            presenter.load();
        }

        @Override
        protected FeedPresenter createPresenter() {
            return new FeedPresenter();
        }

        @Override
        public FeedScreen getView() {
            // Returning the activity makes presenter.view the screen itself.
            return this;
        }
    }

    @Before
    public void setUp() {
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        // Registered before any activity is built, so the first start already reaches the
        // recorder.
        Router.getInstance().register("media", new StartRecordingMedia(started));
    }

    @After
    public void tearDown() throws Exception {
        // RouteCore keeps modules in a static map. Without this removal the registration, and with
        // it this test's list, would persist into later tests.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("media");
    }

    @Test
    public void screenShowsItsTitleInTheActionBarAndBackCloses() {
        SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();

        View decor = screen.getWindow().getDecorView();
        // The action bar views live in the window's decor view, so the lookup starts there.
        TextView title = decor.findViewById(R.id.tv_action_title);
        assertEquals("设置", title.getText().toString());
        assertTrue(title.isShown());
        // The left icon's grandparent is expected to be the view returned by getActionBarView.
        assertSame(screen.getActionBarView(), decor.findViewById(R.id.iv_action_left).getParent().getParent());
        // One start of the screen means exactly one onActivityStart call.
        assertEquals(1, started.size());
        assertSame(screen, started.get(0));

        // Clicking the left icon finishes the screen.
        decor.findViewById(R.id.iv_action_left).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void presenterIsReleasedWithItsScreen() {
        ActivityController<FeedScreen> controller = Robolectric.buildActivity(FeedScreen.class).setup();
        FeedPresenter presenter = controller.get().presenter;
        assertSame(controller.get(), presenter.view);
        assertFalse(presenter.subscription.isDisposed());

        // The release happens during destroy, which is reached only through pause and stop.
        controller.pause().stop().destroy();
        assertTrue(presenter.subscription.isDisposed());
        // Disposing unsubscribes, so the subject is left with no observers.
        assertFalse(presenter.feed.hasObservers());
    }

    /** The media module as far as screens use it: it is told of each screen's start. */
    private static class StartRecordingMedia implements MediaModule, ActivityTracker {
        private final List<Activity> started;

        StartRecordingMedia(List<Activity> started) {
            this.started = started;
        }

        @Override public void onActivityStart(Activity activity, boolean eventRegistered) {
            started.add(activity);
        }

        @Override public ActivityTracker getActivityManager() { return this; }
        @Override public void init() { }
        @Override public Class<?> resolveClass(RouteRequest request) { return null; }
        @Override public VideoPlayer createVideoPlayer(Context ctx, FrameLayout container, PlaybackCallback callback) { return null; }
        @Override public IMediaDealManager getVideoFactory(Context context) { return null; }
        @Override public PictureSelectorApi getPictureSelector() { return null; }
        @Override public IResumeUploadManager getVideoPlayback(Context context) { return null; }
        @Override public MediaPickerNavigator getMediaCore() { return null; }
        @Override public PlayerListener getMediaFilter() { return null; }
        @Override public MediaCapture getMediaCapture() { return null; }
        @Override public MediaPlayerControl getMediaCrop() { return null; }
        @Override public PlaybackController getMediaCompressor() { return null; }
        @Override public MediaController getMediaController() { return null; }
        @Override public IWatermark getWatermarkManager() { return null; }
        @Override public MediaNavigator getNavigator() { return null; }
    }
}
