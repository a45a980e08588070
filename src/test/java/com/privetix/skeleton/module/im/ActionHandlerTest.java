/*
 * Checks that ActionHandler's JSON helpers reach the modules the router returns. A url action goes
 * to the guide module's navigator, and a chat action with an empty bid makes the statistics
 * module's toaster show a message instead. Both test modules append to one shared list, so the
 * final assertion fixes which module was reached and in what order. Input that is not JSON reaches
 * neither module.
 */
package com.privetix.skeleton.module.im;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.GuideModule;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.guide.ISwitchManager;
import com.privetix.skeleton.module.guide.UrlNavigator;
import com.privetix.skeleton.module.im.entity.ActionInfo;
import com.privetix.skeleton.module.tools.Toaster;
import com.privetix.skeleton.module.tracking.ComponentLifecycle;
import com.privetix.skeleton.module.tracking.EventTracker;
import com.privetix.skeleton.module.tracking.ReadyListener;
import com.privetix.skeleton.module.tracking.UserInfoCallback;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {
    /**
     * Shared by the inner Guide and Live classes, which are non-static and append to it through
     * the enclosing test instance.
     */
    private final List<String> seen = new ArrayList<>();

    /** The guide module as the router hands it out: it opens URLs. */
    private class Guide implements GuideModule {
        @Override
        public void init() {
        }

        @Override
        public Class<?> resolveClass(RouteRequest request) {
            return null;
        }

        @Override
        public ISwitchManager getGuide() {
            return null;
        }

        @Override
        public UrlNavigator getNavigator() {
            // A new navigator is returned on each call; it records the URL it is asked to open
            // rather than starting anything.
            return (Context context, String url) -> seen.add("open " + url);
        }
    }

    /** The statistics module: it shows toasts. */
    private class Live implements LiveModule {
        @Override
        public void init() {
        }

        @Override
        public Class<?> resolveClass(RouteRequest request) {
            return null;
        }

        @Override
        public ComponentLifecycle getLiveRoom() {
            return null;
        }

        @Override
        public EventTracker getLiveManager() {
            return null;
        }

        @Override
        public ReadyListener getLiveListener() {
            return null;
        }

        @Override
        public UserInfoCallback getLiveSession() {
            return null;
        }

        @Override
        public Toaster getToaster() {
            // Records the toast text so the test can check the exact message.
            return message -> seen.add("toast " + message);
        }
    }

    @After
    public void unregister() throws Exception {
        // Both names are removed from the router's static module map so these modules are not seen
        // by later tests.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("guide");
        ((Map<?, ?>) modules.get(null)).remove("statistics");
    }

    @Test
    public void jsonActionsReachTheModulesTheyName() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().register("guide", new Guide()).register("statistics", new Live());
        SkeletonLocator.init(app);
        // dispatch just returns false; only the helpers inherited from ActionHandler are
        // exercised.
        ActionHandler handler = new ActionHandler() {
            @Override
            public <T> boolean dispatch(Context context, ActionInfo<T> info) {
                return false;
            }
        };

        // The url field is expected to reach the navigator unchanged.
        handler.handleUrl(app, "{\"url\":\"https://web.service.example/v/m/about\"}");
        // No bid: nothing to open, the user is told instead.
        handler.handleChatAction(app, "{\"bid\":\"\"}");
        // Not JSON: nothing happens.
        handler.handleUrl(app, "not json");

        // The malformed input leaves no entry, and the empty bid produces the toast with a fixed
        // message rather than any navigation.
        assertEquals("[open https://web.service.example/v/m/about, toast 网络异常]", seen.toString());
    }
}
