/*
 * Sends one share request three times through the launcher the share module hands out and records
 * every listener callback as a string. With no matching app installed, the listener gets an error
 * whose message names the platform. After a package is installed through Robolectric's package
 * manager shadow, the same request gets further and fails with the service-unavailable error.
 * Passing the Application instead of an Activity produces no callback at all.
 */
package com.privetix.sharelibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.share.ShareListener;
import com.privetix.skeleton.module.share.entity.ShareBuilder;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Share request: without the platform's app the listener hears "<name>未安装"; with it
 * the request goes through the share helper to the share stand-in, whose outcome the listener
 * hears with the platform code.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengShareProviderTest {

    @After
    public void unregister() throws Exception {
        // Removes the "shape" entry from the router's static module map so the registration does
        // not outlive this test.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("shape");
    }

    @Test
    public void shareReportsAMissingAppOrTheShareOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        Router.getInstance().register("shape", new UmengShareModule()).init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends its platform code and, for errors, the throwable's message, so the
        // final assertion checks both the order and the content of what was heard.
        final List<String> heard = new ArrayList<>();
        ShareListener listener = new ShareListener() {
            @Override
            public void onStart(int platform) {
                heard.add("start " + platform);
            }

            @Override
            public void onError(int platform, Throwable throwable) {
                heard.add("error " + platform + " " + throwable.getMessage());
            }

            @Override
            public void onSuccess(int platform) {
                heard.add("success " + platform);
            }

            @Override
            public void onCancel(int platform) {
                heard.add("cancel " + platform);
            }
        };
        ShareBuilder builder = new ShareBuilder().setPlatform(4).setContent("hello");
        // The same builder, with platform 4 and text content, is reused for all three requests, so
        // only the installed packages and the context differ between them.
        builder.shareText();

        SkeletonLocator.getShareModule().getShareManager().share(activity, builder, listener);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing this package is what moves the next identical request from the missing-app
        // error to the service error.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        SkeletonLocator.getShareModule().getShareManager().share(activity, builder, listener);
        // Not an Activity: nothing is heard.
        SkeletonLocator.getShareModule().getShareManager().share(app, builder, listener);

        // Only two entries: no onStart or onSuccess is heard for either request, and the
        // Application-context request adds nothing.
        assertEquals(Arrays.asList(
                "error 4 微信未安装",
                "error 4 share service unavailable: WEIXIN_CIRCLE"), heard);
    }
}
