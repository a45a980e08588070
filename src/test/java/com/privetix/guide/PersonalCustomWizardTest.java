/*
 * Runs the personal-custom guide wizard end to end under Robolectric and checks the guide module's
 * routing and its switch fetch. setUp empties RouteCore's static module map and registers
 * statistics, the real guide module and a media proxy whose activity tracker does nothing;
 * tearDown empties the map again. The wizard is reached by navigating its route, built from the
 * captured intent, then stepped through directions, areas, platforms and the summary, with await
 * waiting for lists filled in the background and tick checking boxes by their text. The second
 * test starts ApiServer itself and stops it in a finally block.
 */
package com.privetix.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privetix.guide.manager.SwitchManager;
import com.privetix.guide.view.activity.PersonalCustomActivity;
import com.privetix.skeleton.M;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.api.ApiServer;

/** The guide wizard through its route, and the guide module; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCustomWizardTest {

    /**
     * Kept so the route can be navigated from the application context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // Emptied so this class starts with no modules left from another test.
        modules().clear();
        // as App registers them; the media module (not built yet) only tracks started screens
        Router.getInstance()
                .register("statistics", new StatisticsModule())
                .register("guide", new GuideModImpl())
                .register("media", (MediaModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{MediaModule.class}, (p, m, a) -> m.getName().equals("getActivityManager")
                                ? (ActivityTracker) (activity, registered) -> { } : null))
                .init(app);
    }

    @After
    public void tearDown() throws Exception {
        modules().clear();
    }

    @Test
    public void wizardWalksItsFourStepsToTheSummary() {
        // The started intent is read from the application's shadow, since the route is navigated
        // from the application, not from an activity.
        SkeletonLocator.getRoute(M.Guide.PERSONAL_CUSTOM).navigate(app);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PersonalCustomActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PersonalCustomActivity> controller =
                Robolectric.buildActivity(PersonalCustomActivity.class, intent).setup();
        PersonalCustomActivity activity = controller.get();

        // directions: nothing ticked keeps the step, with a toast
        RecyclerView directions = activity.findViewById(R.id.personal_custom_multi_direction_list);
        assertEquals(Arrays.asList("直播主播", "视频作者", "短视频作者"), texts(directions));
        activity.findViewById(R.id.bt_personal_custom_multi_direction_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请至少选择一个发展方向", ShadowToast.getTextOfLatestToast());
        // The same list view still being in place shows the wizard stayed on the directions step.
        assertSame(directions, activity.findViewById(R.id.personal_custom_multi_direction_list));
        tick(directions, "视频作者");
        activity.findViewById(R.id.bt_personal_custom_multi_direction_next).performClick();

        // areas: 21, loaded in the background
        RecyclerView areas = await(activity, R.id.personal_custom_area_list, 21);
        tick(areas, "name is 3");
        activity.findViewById(R.id.personal_custom_area_next).performClick();

        // platforms: 38
        RecyclerView platforms = await(activity, R.id.personal_custom_platform_list, 38);
        activity.findViewById(R.id.personal_custom_platform_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请至少选择一个平台", ShadowToast.getTextOfLatestToast());
        // Only laid-out rows can be ticked, so Platform 5 has to sit within the first 4000 pixels
        // of the 38-row list.
        tick(platforms, "Platform 5");
        activity.findViewById(R.id.personal_custom_platform_next).performClick();

        // summary: each group under its title
        RecyclerView summary = await(activity, R.id.personal_custom_complete_list, 6);
        assertEquals(Arrays.asList("发展方向", "视频作者", "发展领域", "name is 3", "发展平台", "Platform 5"),
                texts(summary));

        // back returns to the platforms step
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.personal_custom_platform_list));
    }

    @Test
    public void guideModuleGivesTheSwitchesFromTheServerAndResolvesOnlyItsRoute() throws Exception {
        GuideModule guide = SkeletonLocator.getGuideModule();
        // resolveClass maps the personal-custom path to its activity and throws RuntimeException
        // for any other path.
        assertSame(PersonalCustomActivity.class, guide.resolveClass(new RouteRequest(M.Guide.PERSONAL_CUSTOM)));
        try {
            guide.resolveClass(new RouteRequest("/guide/unknown"));
            fail("an unknown path must throw");
        } catch (RuntimeException expected) {
        }

        // The server runs only for the switch fetch and is stopped in finally, so a failed
        // assertion still releases it.
        ApiServer server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        try {
            assertSame(SwitchManager.INSTANCE, guide.getGuide());
            PersonalCustomActivity activity = Robolectric.buildActivity(PersonalCustomActivity.class).setup().get();
            // getAllSwitch starts the fetch; the loop polls getVoiceCallEntity every 10 ms for up
            // to 10 seconds without flushing the main looper.
            guide.getGuide().getAllSwitch(activity);
            long end = System.currentTimeMillis() + 10000;
            while (guide.getGuide().getVoiceCallEntity() == null) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
            // The other two limits are checked straight after, so they must be set no later than
            // the voice-call entity.
            assertNotNull(guide.getGuide().getAdvisoryServiceLimit());
            assertNotNull(guide.getGuide().getFoundryServiceLimit());
        } finally {
            server.stop();
        }
    }

    /**
     * Flushes the main looper each turn so posted results reach the adapter, then looks for
     * exactly count items; a partly filled list keeps waiting. Fails after 10 seconds, and an
     * interrupt during the sleep becomes an AssertionError.
     */
    private static RecyclerView await(PersonalCustomActivity activity, int id, int count) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.findViewById(id);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count) {
                return list;
            }
            assertTrue("timed out waiting for " + count + " items", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Forces a 1080 by 4000 pixel layout so rows exist as children; rows below that height are not
     * created.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Reads every laid-out child as a TextView; CheckBox rows pass since CheckBox is a TextView,
     * and rows outside the layout are left out.
     */
    private static List<String> texts(RecyclerView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Clicks the first laid-out CheckBox whose text equals name and asserts it became checked; the
     * test fails if no laid-out row matches.
     */
    private static void tick(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            if (name.equals(box.getText().toString())) {
                box.performClick();
                assertTrue(box.isChecked());
                return;
            }
        }
        fail("no " + name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        // Reads RouteCore's private static modules field with a null receiver; the map is the
        // router's own, so clearing it empties the router.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
