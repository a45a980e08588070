/*
 * Checks the router's navigation path. A request path is resolved by the registered module named
 * in its first segment, extras added to the request are put on the started intent, and the
 * activity start is posted to the main looper. It also checks where an unresolved path goes: to
 * the navigation callback's onArrival when a callback is given, otherwise to the router's
 * fallback. No activity is started for any unresolved path.
 */
package com.privetix.skeleton.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.privetix.skeleton.router.callback.NavigationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /** Knows one page, /<name>/page. */
    private static RouteModule pageModule(final String name) {
        return new RouteModule() {
            @Override
            public void init() {
            }

            @Override
            public Class<?> resolveClass(RouteRequest request) {
                // Only the exact path /<name>/page resolves; any other path under the same module
                // returns null, which the router treats as unresolved.
                return ("/" + name + "/page").equals(request.getPath()) ? Activity.class : null;
            }
        };
    }

    private static class Calls implements NavigationCallback {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onArrival() {
            seen.add("arrival");
        }

        @Override
        public void onInterrupt() {
            seen.add("interrupt");
        }
    }

    @Test
    public void navigateStartsTheResolvedScreenWithExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test uses its own module name because nothing here removes registrations from the
        // router's static table.
        Router.getInstance().register("router_nav", pageModule("router_nav"));
        Calls calls = new Calls();

        Router.getInstance().newRequest("/router_nav/page").withString("bid", "42").withInt("tab", 2)
                .navigate(app, calls);
        // The start is posted to the main looper.
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("bid"));
        assertEquals(2, started.getIntExtra("tab", 0));
        // Started from the Application, so it needs a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        // A resolved and started route reports onInterrupt, exactly once.
        assertEquals("[interrupt]", calls.seen.toString());
    }

    @Test
    public void unknownPathGoesToTheCallbackElseTheFallback() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().register("router_lost", pageModule("router_lost"));
        final List<String> lost = new ArrayList<>();
        Router.getInstance().setFallback((Context context, RouteRequest request) -> {
            assertSame(app, context);
            lost.add(request.getPath());
        });

        Calls calls = new Calls();
        Router.getInstance().newRequest("/no_such_module/page").navigate(app, calls);
        Router.getInstance().newRequest("/router_lost/other").navigate(app, calls);
        // Both unresolved requests report onArrival and do not reach the fallback while a callback
        // is given.
        assertEquals("[arrival, arrival]", calls.seen.toString());
        assertEquals("[]", lost.toString());

        Router.getInstance().newRequest("/no_such_module/page").navigate(app);
        Router.getInstance().newRequest("/router_lost/other").navigate(app);
        // No second '/': not a route path at all.
        Router.getInstance().newRequest("/router_lost").navigate(app);
        // Without a callback, all three unresolved paths reach the fallback with their path
        // unchanged, including the one with no page segment.
        assertEquals("[/no_such_module/page, /router_lost/other, /router_lost]", lost.toString());

        ShadowLooper.idleMainLooper();
        // No unresolved request queued an activity start, even after the looper runs.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Cleared because the router instance is shared with later tests.
        Router.getInstance().setFallback(null);
    }
}
