/*
 * Runs the home tab fragment, taken from the skeleton component as the app takes it, against an
 * ApiServer seeded from stubs/server/seed.json. Once the feed response arrives, the fragment
 * should list only the modules it can render and fill the focus slide pager and its indicator. The
 * server starts before each test and stops after it. Router registrations are made only when
 * missing, because the router keeps them from one test to the next.
 */
package com.privetix.homepage.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.homepage.HomePageModImpl;
import com.privetix.homepage.R;
import com.privetix.homepage.model.HomePageLogic;
import com.privetix.searchlibrary.module.SearchModuleImpl;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;

import server.api.ApiServer;

/** The home tab as MainActivity gets it; the feed comes from the API stand-in (hosts file needed). */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        // Router state outlives a test, so a module is registered only when none exists under that
        // name.
        if (Router.getInstance().getModule("home_page") == null) {
            Router.getInstance().register("home_page", new HomePageModImpl());
        }
        // the home page keeps its professions and its guide's flag in the search module's preferences
        if (Router.getInstance().getModule("search") == null) {
            Router.getInstance().register("search", new SearchModuleImpl());
        }
        // Resets the statically held module list to null so this test does not start with modules
        // left by an earlier run.
        HomePageLogic.setHomePageModules(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The fragment asks for the feed and builds the focus slides and the modules it has a delegate for
    @Test
    public void fragmentBuildsItsModulesFromTheFeed() throws Exception {
        Fragment fragment = (Fragment) SkeletonLocator.getComponent().homepageModule().getHomepageFeed();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_home_modules);
        // The feed arrives asynchronously, so the loop polls every 50 ms and idles the main looper
        // each time to deliver results. It fails once 10000 ms have passed with the adapter still
        // empty.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0) {
            assertTrue("the feed never arrived", System.currentTimeMillis() < end);
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle lets the rows bind and lay out after the count first turns non-zero, so
        // getChildAt(0) has a view.
        ShadowLooper.idleMainLooper();

        // serviceModule has no delegate yet, so only guess-you-like is listed
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("猜你喜欢", title.getText().toString());
        ViewPager slides = fragment.getView().findViewById(R.id.vp_focus_view);
        // Two slides mean the indicator has to be visible; HomeSlidePagerViewTest shows it gone
        // for a single slide.
        assertEquals(2, slides.getAdapter().getCount());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.mi_focus_indicator).getVisibility());
    }
}
