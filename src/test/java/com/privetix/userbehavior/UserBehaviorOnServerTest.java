/*
 * Runs the user behaviour module's follow, collect, like, browse-count, comment and delete actions
 * against a local ApiServer. Each test checks what callbacks and the event bus reported and what
 * the server recorded per action. setUp resets the click guard and rebuilds the router registry
 * with the real statistics and user behaviour modules plus a proxy user centre, then starts the
 * server and registers EventRecorder; tearDown undoes these steps in reverse order. The Outcome,
 * Collected and Added callbacks and the recorder all append to seen, which tests compare in order,
 * while await idles the main looper until asynchronous results arrive.
 */
package com.privetix.userbehavior;

import com.privetix.skeleton.utils.ClickUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.privetix.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.callback.ResultCallback;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.userbehavior.CommentListener;
import com.privetix.skeleton.module.userbehavior.ICollectActionCallback;
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager;
import com.privetix.skeleton.module.userbehavior.IDeleteActionCallback;
import com.privetix.skeleton.module.userbehavior.IFollowCallback;
import com.privetix.skeleton.module.userbehavior.IUserBehaviorBusiness;
import com.privetix.skeleton.module.userbehavior.event.CollectEvent;
import com.privetix.skeleton.module.userbehavior.event.UpVoteEvent;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.userbehavior.action.UserBehaviorBusiness;
import com.welretra.tools.bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.api.ApiServer;

/** Through the user behaviour module, against the API stand-in; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class UserBehaviorOnServerTest {

    /** What the callbacks and the event bus saw, in order. */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private ApiServer server;
    /**
     * Fetched from the component only after the router's init.
     */
    private UserBehaviorModule module;

    public class EventRecorder {
        @Subscribe
        public void onCollect(CollectEvent e) {
            // Entries read like "collect event true 11", matched verbatim by the tests.
            seen.add("collect event " + e.isCollect() + " " + e.getDid());
        }

        @Subscribe
        public void onUpVote(UpVoteEvent e) {
            seen.add("upvote event " + e.isUpVote() + " " + e.getDid());
        }
    }

    /**
     * A single instance is kept so that tearDown unregisters the same object setUp registered.
     */
    private final EventRecorder recorder = new EventRecorder();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // the send button's tap guard keeps its last tap across tests, while each test's clock starts again
        Field lastTap = ClickUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // The registry is static and outlives a test, so it is emptied before registering.
        modules().clear();
        // as App registers them; the user centre (not built yet) answers for a signed-in user 1001
        UserCenterController user = fake(UserCenterController.class, name -> name.equals("isLogin") ? true
                : name.equals("getBid") ? "1001" : null);
        // All modules are registered before init runs.
        Router.getInstance()
                .register("statistics", new StatisticsModule())
                .register("user_behavior", new UserBehaviorModImpl())
                .register("user_center", fake(UserCenterModule.class,
                        name -> name.equals("getUserCenterController") ? user : null))
                .init(app);
        module = SkeletonLocator.getComponent().userBehaviorModule();
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        // Registered last, after the server is up, so only events from this test's actions are
        // recorded.
        EventBusUtils.register(recorder);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps a late event from a pending request out of seen.
        EventBusUtils.unregister(recorder);
        server.stop();
        modules().clear();
    }

    @Test
    public void followAndUnfollow() {
        IUserBehaviorBusiness behaviour = module.getBehaviorReporter();
        behaviour.follow("2002", new Outcome("follow"));
        await(() -> seen.contains("follow ok"));
        // server.behaviour(name) is the set of ids the server holds for that action: after follow
        // it holds "2002", and after unfollow it is empty.
        assertEquals(Collections.singleton("2002"), server.behaviour("follow"));

        behaviour.unfollow("2002", new Outcome("unfollow"));
        await(() -> seen.contains("unfollow ok"));
        assertEquals(Collections.emptySet(), server.behaviour("follow"));
    }

    @Test
    public void collectAndUncollectPostTrickAndService() {
        IUserBehaviorBusiness behaviour = module.getBehaviorReporter();
        // For a post the callback reports type 0, id 11, the passed 2002 in its status slot and
        // action 1; cancelCollect reports action 0 for the same post.
        behaviour.collect(11, 2002, new Collected());
        await(() -> seen.contains("collected 0 11 2002 1"));
        // The callback entry precedes the event bus entry, so success is reported before
        // CollectEvent is posted.
        assertEquals(Arrays.asList("collected 0 11 2002 1", "collect event true 11"), seen);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singleton("11"), server.behaviour("collect"));

        behaviour.cancelCollect(11, 2002, new Collected());
        await(() -> seen.contains("collected 0 11 2002 0"));
        assertTrue(seen.contains("collect event false 11"));
        assertEquals(Collections.emptySet(), server.behaviour("collect"));

        // Both requests are issued before waiting: a trick reports type 2 and is stored under
        // move_collect, a service reports type 1 under service_collect.
        behaviour.collectTrick(5, 1, new Collected());
        behaviour.collectService(7, 1, new Collected());
        await(() -> seen.contains("collected 2 5 1 1") && seen.contains("collected 1 7 1 1"));
        assertEquals(Collections.singleton("5"), server.behaviour("move_collect"));
        assertEquals(Collections.singleton("7"), server.behaviour("service_collect"));
    }

    @Test
    public void likeAndUnlikePostAndComment() {
        // Uses the business singleton directly instead of going through the module's reporter.
        UserBehaviorBusiness behaviour = UserBehaviorBusiness.Companion.getInstance();
        behaviour.upVote(11, 2002, new Outcome("like"));
        await(() -> seen.contains("upvote event true 11"));
        // As with collecting, the callback's "like ok" comes before the UpVoteEvent.
        assertEquals(Arrays.asList("like ok", "upvote event true 11"), seen);
        assertEquals(Collections.singleton("11"), server.behaviour("like"));
        behaviour.unUpVote(11, 2002, new Outcome("unlike"));
        await(() -> seen.contains("upvote event false 11"));
        assertEquals(Collections.emptySet(), server.behaviour("like"));

        // commentLike takes no callback, so the test waits on the server's comment_like set, first
        // for "3" and then for emptiness.
        behaviour.commentLike(11, 3);
        await(() -> server.behaviour("comment_like").contains("3"));
        behaviour.commentUnLike(11, 3);
        await(() -> server.behaviour("comment_like").isEmpty());
    }

    @Test
    public void viewOfAPostIsCounted() {
        // No callback is given, so the test waits for the server's counter for post 11 to reach 1.
        UserBehaviorBusiness.Companion.getInstance().addBrowseNum(11);
        await(() -> server.browseNum("11") == 1);
    }

    @Test
    public void commentAndReplyAreReadBack() {
        // A plain activity hosts the keyboard; createBehaviorView adds the view with id
        // comment_keyboard under parent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ICommentKeyboardManager keyboard = module.createBehaviorView(activity, parent);
        CommentEmoticonsKeyBoard view = parent.findViewById(R.id.comment_keyboard);

        List<DynamicCommentItemEntity> added = new CopyOnWriteArrayList<>();
        // Sets the target (post 11 by user 2002) before text is entered and send is tapped.
        keyboard.addComment("11", "2002", new Added(added));
        keyboard.showKeyBoard();
        keyboard.setEditText("写得真好");
        view.getSendBtn().performClick();
        await(() -> added.size() == 1);
        assertEquals("写得真好", added.get(0).comment.commentBlog.comment);
        // A successful send hides the keyboard view.
        assertEquals(View.GONE, view.getVisibility());

        // the stand-in numbers comments from 1; reply to it as user 1001 would to its writer
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Replies on post 11 to comment "1" from user 1001 to the comment's writer, 2002.
        keyboard.replyComment("11", "1", "2002", "1001", new Added(added));
        keyboard.showKeyBoard();
        keyboard.setEditText("同意楼上");
        view.getSendBtn().performClick();
        await(() -> added.size() == 2);

        List<DynamicCommentItemEntity> read = new CopyOnWriteArrayList<>();
        // Reads comment 1 back with its replies, so a single entity carries both the comment text
        // and the reply list.
        keyboard.getCommentAllReply("11", "1", new ResultCallback<DynamicCommentItemEntity>() {
            public void onSuccess(DynamicCommentItemEntity response) { read.add(response); }
            public void onError(int errorCode, String message) { seen.add("error " + message); }
            public void onCancel() { }
        });
        await(() -> read.size() == 1);
        assertEquals("写得真好", read.get(0).comment.commentBlog.comment);
        assertEquals(1, read.get(0).reply.size());
        assertEquals("同意楼上", read.get(0).reply.get(0).commentBlog.comment);
    }

    @Test
    public void commentCountsAnEmojiTagAsOneCharacter() {
        // the counter the comment keyboard and other modules' length checks use
        assertEquals(2, module.getBehaviorTracker().toBehaviorType("[o_exp01]好"));
        assertEquals(6, module.getBehaviorTracker().toBehaviorType("[o_xx]"));
    }

    @Test
    public void deleteMyPost() {
        // Deletes post 11 as user 1001; success shows a toast and adds "11" to the server's delete
        // set.
        module.getBehaviorReporter().delete(11, 1001, new IDeleteActionCallback() {
            public void onDeleteSuccess(int did) { seen.add("deleted " + did); }
            public void onDeleteFailure(int did) { seen.add("not deleted " + did); }
        });
        // Waiting only for the first entry lets the next assertion prove that exactly one callback
        // fired.
        await(() -> !seen.isEmpty());
        assertEquals(Collections.singletonList("deleted 11"), seen);
        assertEquals("动态删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Collections.singletonList("11")), server.behaviour("delete"));
    }

    /**
     * Records "<name> ok" or "<name> failed", so one class serves follow, unfollow, like and
     * unlike.
     */
    private class Outcome implements IFollowCallback {
        private final String name;

        Outcome(String name) {
            this.name = name;
        }

        public void onSuccess() { seen.add(name + " ok"); }

        public void onFail() { seen.add(name + " failed"); }
    }

    private class Collected implements ICollectActionCallback {
        /**
         * Writes all four values in the order received, giving entries like "collected 0 11 2002
         * 1".
         */
        public void onSuccess(int type, int id, int status, int action) {
            seen.add("collected " + type + " " + id + " " + status + " " + action);
        }

        public void onFail(int type, int id, int status, int action) {
            seen.add("not collected " + type + " " + id + " " + status + " " + action);
        }
    }

    private class Added implements CommentListener {
        /**
         * Comments go into the caller's list, while errors go into seen, so an error appears in
         * await's timeout message.
         */
        private final List<DynamicCommentItemEntity> added;

        Added(List<DynamicCommentItemEntity> added) {
            this.added = added;
        }

        public void onCommentAdded(DynamicCommentItemEntity entity) { added.add(entity); }

        public void onCommentError(int code, String message) { seen.add("comment error " + message); }
    }

    /**
     * Polls every 10 ms for up to 10 s; the timeout assertion carries a snapshot of seen.
     */
    private void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                assertTrue("timed out; seen " + new ArrayList<>(seen), System.currentTimeMillis() < end);
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private interface Answer {
        Object answer(String method);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answer.answer(method.getName()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
