/*
 * Exercises the more-actions sheet under Robolectric. The first test registers a user-behaviour
 * module whose reporter logs each request, then shows the sheet for another user's post. It reads
 * the labels the sheet's list lays out, taps the second row, and checks three things: the collect
 * reached the reporter, the sheet's callback got the result, and the sheet was removed. The second
 * test shows a sheet, recreates the activity and expects the sheet to be gone rather than
 * restored. After each test, the "user_behavior" entry is removed from the router's static module
 * map by reflection, so one test's registration does not reach the next.
 */
package com.privetix.uilibrary.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.UserBehaviorModule;
import com.privetix.skeleton.module.userbehavior.BehaviorTypeResolver;
import com.privetix.skeleton.module.userbehavior.ICollectActionCallback;
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager;
import com.privetix.skeleton.module.userbehavior.IDeleteActionCallback;
import com.privetix.skeleton.module.userbehavior.IFollowCallback;
import com.privetix.skeleton.module.userbehavior.IUserBehaviorBusiness;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.uilibrary.R;
import com.privetix.uilibrary.dialog.entity.ActionEntity;
import com.privetix.uilibrary.dialog.entity.CollectEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetDialogTest {

    /**
     * Each reporter call is appended as "name args". Tests compare the whole list through
     * toString, so any extra or missing call fails the assertion.
     */
    private final List<String> requests = new ArrayList<>();

    @After
    public void unregister() throws Exception {
        // `modules.get(null)` only works because the field is static. Removing just this key
        // leaves other registrations alone, and removing an absent key (as after the recreate
        // test) is harmless.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("user_behavior");
    }

    /** The user-behaviour module as the router hands it out; its reporter answers a collect at once. */
    private void registerBehaviorModule() {
        // Every method except the two vote methods logs a line. For example, collect with did 42
        // and bid 7 logs "collect 42 7".
        final IUserBehaviorBusiness reporter = new IUserBehaviorBusiness() {
            @Override public void follow(String bid, IFollowCallback callback) { requests.add("follow " + bid); }
            @Override public void unfollow(String bid, IFollowCallback callback) { requests.add("unfollow " + bid); }
            @Override public void upVote(int did, int bid, IFollowCallback callback) { }
            @Override public void unUpVote(int did, int bid, IFollowCallback callback) { }
            @Override public void collect(int did, int bid, ICollectActionCallback callback) {
                requests.add("collect " + did + " " + bid);
                // The callback is answered synchronously with type 0, id = did, status 0 and
                // action 1. The sheet's result therefore arrives within the click itself, and the
                // test's callback turns it into "ok 42 1" without any looper idling.
                callback.onSuccess(0, did, 0, 1);
            }
            @Override public void cancelCollect(int did, int bid, ICollectActionCallback callback) { requests.add("cancelCollect"); }
            @Override public void collectTrick(int moveId, int status, ICollectActionCallback callback) { requests.add("collectTrick"); }
            @Override public void collectService(int serviceId, int status, ICollectActionCallback callback) { requests.add("collectService"); }
            @Override public void delete(int did, int bid, IDeleteActionCallback callback) { requests.add("delete"); }
        };
        // Every method here except getBehaviorReporter returns null or does nothing, so the sheet
        // can only reach this module through the reporter.
        Router.getInstance().register("user_behavior", new UserBehaviorModule() {
            @Override public void init() { }
            @Override public Class<?> resolveClass(RouteRequest request) { return null; }
            @Override public BehaviorTypeResolver getBehaviorTracker() { return null; }
            @Override public ICommentKeyboardManager createBehaviorView(Context context, ViewGroup parent) { return null; }
            @Override public IUserBehaviorBusiness getBehaviorReporter() { return reporter; }
        });
    }

    @Test
    public void moreSheetOffersTheActionsOfAnotherUsersPostAndCollectReachesTheReporter() {
        // The module is registered inside this test rather than in a setup method because only
        // this test needs it.
        registerBehaviorModule();
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        // Someone else's post (did 42 by user 7), not followed, not collected, follow offered.
        ActionEntity entity = new ActionEntity(0, 0, 0, new CollectEntity(0, 42, 7), true);
        ActionSheetDialog sheet = ActionSheetDialog.Companion.newInstance(0, entity)
                .setCollectActionCallback(new ICollectActionCallback() {
                    @Override public void onSuccess(int type, int id, int status, int action) { results.add("ok " + id + " " + action); }
                    @Override public void onFail(int type, int id, int status, int action) { results.add("fail"); }
                });
        // show() only schedules the fragment transaction. executePendingTransactions attaches the
        // sheet and creates its view, and idling the main looper runs work posted during that, so
        // getView() is non-null afterwards.
        sheet.show(activity.getSupportFragmentManager(), "more");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        RecyclerView actions = (RecyclerView) sheet.getView().findViewById(R.id.mutil_action);
        // A RecyclerView has no child views until it is laid out. Without this step
        // getChildCount() would be 0 and the labels array empty.
        ListDialogTest.layOut(actions);
        String[] labels = new String[actions.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) actions.getChildAt(i).findViewById(R.id.tv_content)).getText().toString();
        }
        // The order is part of the check: index 1 must be the collect row, because that is the row
        // clicked next.
        assertArrayEquals(new String[]{"关注", "收藏", "举报"}, labels);

        // Clicking the collect row sends the collect to the reporter. The sheet then dismisses
        // itself; flushing the transactions makes that removal visible to findFragmentByTag.
        actions.getChildAt(1).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("[collect 42 7]", requests.toString());
        assertEquals("[ok 42 1]", results.toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("more"));
    }

    @Test
    public void sheetOpenWhenTheScreenTurnsClosesInsteadOfCrashing() {
        // setup() carries the activity through create, start and resume before the sheet is shown.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActionSheetDialog.Companion.newInstance(0, new ActionEntity(0, 0, 1, new CollectEntity(0, 42, 7), false))
                .show(controller.get().getSupportFragmentManager(), "more");
        controller.get().getSupportFragmentManager().executePendingTransactions();

        // recreate() destroys the activity and builds a new one, which restores the fragment
        // manager's saved state. Idling lets posted work run. The sheet must then be absent under
        // its tag instead of throwing while it is restored.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("more"));
    }
}
