/*
 * Drives three guild screens under Robolectric against a local ApiServer started for each test
 * from a seed file: the two-step registration form, the management entry guarded by an SMS check,
 * and deleting positions from the under-review tab. Setup clears the router's static module map,
 * registers every module these screens reach and initialises them, then starts the server.
 * Teardown stops the server and clears the map again. Server replies arrive asynchronously, so
 * tests wait with await, which idles the main looper between polls until a condition holds or ten
 * seconds pass.
 */
package com.privetix.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.module.tools.Toaster;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.union.di.UnionModImp;
import com.privetix.union.activity.PositionManageActivity;
import com.privetix.union.activity.UnionRegisterActivity;
import com.privetix.union.fragment.UnionFirstRegisterFragment;
import com.privetix.union.fragment.UnionSecondRegisterFragment;
import com.privetix.union.view.UnionManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.api.ApiServer;

/** The guild screens as the app shows them, against the API stand-in; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class UnionScreensTest {

    /**
     * Every text passed to the registered Toaster is appended here. The copy-on-write list lets
     * adds and reads happen on different threads without locking.
     */
    private final List<String> toasts = new CopyOnWriteArrayList<>();
    private ApiServer server;

    /** Registers the modules these screens reach, as App does (the media and statistics modules as plain fakes). */
    @Before
    public void setUp() throws Exception {
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        // The map is static, so modules left by other test classes would still be there. Clearing
        // it first means only the registrations below count.
        modules().clear();
        Toaster toaster = toasts::add;
        // Registrations are chained, and init runs only once all five modules are in. The
        // statistics module answers getToaster with the list-backed toaster. The media module
        // answers getActivityManager with a proxy that returns null for every call.
        Router.getInstance()
                .register("statistics", fake(LiveModule.class, name -> name.equals("getToaster") ? toaster : null))
                .register("media", fake(MediaModule.class, name -> name.equals("getActivityManager") ? fake(ActivityTracker.class, n -> null) : null))
                .register("tools", new com.privetix.tools.ToolsModule())
                .register("user_behavior", new com.privetix.userbehavior.UserBehaviorModImpl())
                .register("union", new UnionModImp())
                .init(RuntimeEnvironment.getApplication());
        // A new server is created and started for each test and stopped in tearDown.
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        modules().clear();
    }

    /** Step 1 keeps "下一步" off until name, intro and an uploaded logo are there; step 2 starts off again. */
    @Test
    public void registerStepRefusesEmptyRequiredFields() {
        UnionRegisterActivity activity = Robolectric.buildActivity(UnionRegisterActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The "next" control is the action bar's right-hand text. Its enabled state tracks whether
        // the current step's required fields are filled.
        TextView next = activity.getActionBarView().getRightText();
        UnionFirstRegisterFragment first = (UnionFirstRegisterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertNotNull(first);
        assertFalse(next.isEnabled());
        ((EditText) activity.findViewById(R.id.edt_union_name)).setText("星辰公会");
        ((EditText) activity.findViewById(R.id.edt_union_intro)).setText("游戏直播公会");
        assertFalse(next.isEnabled());
        // Calling uploadSuccess directly with a one-item list stands in for the logo picker. With
        // name and intro already filled, this upload is the last thing needed to enable the
        // button.
        first.uploadSuccess(0, Collections.singletonList("http://video.service.example/cloud/logo.png"));
        assertTrue(next.isEnabled());
        ((EditText) activity.findViewById(R.id.edt_union_intro)).setText("");
        assertFalse(next.isEnabled());
        ((EditText) activity.findViewById(R.id.edt_union_intro)).setText("游戏直播公会");
        assertEquals("星辰公会", first.getNextData().getGuildName());
        // The click replaces the first fragment with the second in the same container. The shared
        // action-bar button starts disabled again for the second step's fields.
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof UnionSecondRegisterFragment);
        assertFalse(next.isEnabled());
    }

    /** The entry screen asks for the SMS code of the manager's mobile, then shows the management entries. */
    @Test
    public void managementEntryWithSmsCheck() {
        UnionManageActivity activity = Robolectric.buildActivity(UnionManageActivity.class).setup().get();
        // The status text shows the manager's mobile only after the server's reply has been
        // applied to the view.
        await(() -> ((TextView) activity.findViewById(R.id.tv_manage_status)).getText().toString().contains("13800000000"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_verify).getVisibility());
        activity.findViewById(R.id.tv_send_ums).performClick();
        // The code the server issued for that number is read back from the server itself and typed
        // into the field.
        await(() -> server.guild().smsCode("13800000000") != null);
        ((EditText) activity.findViewById(R.id.et_ums_code)).setText(server.guild().smsCode("13800000000"));
        activity.findViewById(R.id.btn_verify).performClick();
        // The entries become visible only after the server accepts the code; the status text then
        // holds the guild name.
        await(() -> activity.findViewById(R.id.ll_manage_entries).getVisibility() == View.VISIBLE);
        assertEquals("星光公会", ((TextView) activity.findViewById(R.id.tv_manage_status)).getText().toString());
    }

    /** A full page of ten posts (no end row) under review: deleting down to one keeps that one; deleting it empties the tab. */
    @Test
    public void deletingPostsKeepsTheLastUntilItGoes() {
        // The positions already seeded are counted first, so the later size checks are relative to
        // them. For example, on the first pass the expected size is others + 10 - 1.
        int others = server.guild().positions().size();
        // Ten positions, ids 900 to 909, are inserted with status 1. The test expects exactly
        // these in the pager's third tab.
        for (int id = 900; id < 910; id++) {
            server.guild().positions().put(id, com.google.gson.JsonParser.parseString("{positionId:" + id + ",positionType:1,"
                    + "positionName:'娱乐主播',status:1,createTime:0,salaryType:2,minBasicSalary:3,maxBasicSalary:5}").getAsJsonObject());
        }
        PositionManageActivity activity = Robolectric.buildActivity(PositionManageActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.fragment_viewpage)).setCurrentItem(2, false); // 审核中
        ShadowLooper.idleMainLooper();
        // The tab's fragment is found by the tag form android:switcher:<pager id>:<position>, with
        // position 2 here.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_viewpage + ":2")
                .getView().findViewById(R.id.recyclerView);
        // On each pass, count runs from 10 down to 1. The pass waits until the adapter shows count
        // rows, lets the list lay out, and deletes the first row. It then waits until the server
        // holds one fewer position, so the next pass sees the reloaded list.
        for (int left = 10; left > 0; left--) {
            final int count = left;
            await(() -> list.getAdapter().getItemCount() == count);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the next frame lays the list out
            list.getChildAt(0).findViewById(R.id.tv_del).performClick();
            await(() -> server.guild().positions().size() == others + count - 1);
        }
        // After the last deletion the tab must be empty in both places: no child views and an item
        // count of 0.
        await(() -> list.getChildCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * The condition is checked before any waiting, so a condition that already holds returns at
     * once. Between checks, the main looper is idled to deliver posted callbacks and the thread
     * sleeps 20 ms to give background threads time. An AssertionError, whether the timeout or one
     * raised inside the condition, is rethrown unchanged; any other exception is wrapped in one.
     */
    private void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only the method name decides the answer; the call's arguments are ignored.
     */
    private interface Answer {
        Object answer(String method);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object r = answer.answer(method.getName());
            if (r == null && method.getReturnType() == boolean.class) return false;
            return r;
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
