/*
 * Checks the share module's start-up path. The locator is initialised on the Robolectric
 * application, the module is registered with the router under "shape", and the router's init is
 * run. After that the locator must return that same module and the same launcher instance, and the
 * share config holder's component must expose the same application object. The router's module
 * table is static, so the registration is removed after each test.
 */
package com.privetix.sharelibrary;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privetix.sharelibrary.config.ShareConfigHolder;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.share.ShareLauncher;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Share module start: registered under "shape" as App does, the router's init builds
 * the share component on the app component, and the locator hands out its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengShareModuleTest {

    @After
    public void unregister() throws Exception {
        // The router keeps its modules in a static map, reached here by reflection; leaving
        // "shape" in it would let a later test in the same JVM find this module.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("shape");
    }

    @Test
    public void routerInitBuildsTheShareComponent() {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        UmengShareModule module = new UmengShareModule();
        Router.getInstance().register("shape", module).init(app);

        assertSame(module, SkeletonLocator.getShareModule());
        ShareLauncher launcher = SkeletonLocator.getShareModule().getShareManager();
        assertTrue(launcher instanceof UmengShareProvider);
        assertSame(launcher, module.getShareManager());
        // The share component hands on the app component's bindings.
        assertSame(app, ShareConfigHolder.getComponent().getApplication());
    }
}
