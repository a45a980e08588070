/*
 * Runs UpdateManager.checkAndUpdate end to end against an ApiServer that answers from
 * stubs/server/seed.json, using an update URL built the way the app builds it. setUp clears the
 * manager singleton by reflection and starts the server, and tearDown stops it. The test then
 * alternates sleeping and idling the main looper until the observer reports either an update or an
 * error. Finally it checks the offered version and that UpdateActivity was started with the same
 * response.
 */
package com.privetix.aipaiupdate.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privetix.aipaiupdate.update.callback.UpdateObserver;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.privetix.aipaiupdate.update.window.UpdateActivity;
import com.privetix.skeleton.urls.HostConfig;
import com.welretra.tools.date.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.api.ApiServer;

/** Against the API stand-in; needs -Djdk.net.hosts.file=stubs/server/hosts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckOnServerTest {

    // tools.update.UpdateUrls.APP_UPDATE_URL
    private static final String APP_UPDATE_URL = HostConfig.newApiHost + "api/base/app_update?";

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // UpdateManager keeps its instance in a static field. Nulling it makes getInstance build a
        // fresh manager, so the URL, callback and state from other tests don't carry over.
        Field f = UpdateManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkAndUpdateFindsNewerVersionTheServerServes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int versionCode = AppUtils.getVersionCode(app);
        // the parameters tools.update.UpdateManager.buildUpdateUrl adds
        UpdateManager manager = UpdateManager.getInstance();
        // The versionCode parameter is the running app's own code, which is also passed to
        // setVersionCode for the manager's comparison.
        manager.setUpdateUrl(APP_UPDATE_URL + "&module=common&func=newPrivetixApp&systemName=robolectric"
                + "&imei=&versionCode=" + versionCode + "&channel=test&bid=0");
        manager.setApkSavePath("app_update/NewApp.apk");
        manager.setVersionCode(versionCode);
        // Both lists are filled by callbacks that run while idleMainLooper runs on this thread, so
        // plain ArrayLists are enough.
        final List<UpdateResponseInfo> found = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        manager.setCheckCallback(new UpdateObserver() {
            public void onStart() { }
            public void onUpdateInfo(UpdateResponseInfo info) { found.add(info); }
            public void onError(String msg) { errors.add(msg); }
            public void onCancel() { }
            public void onComplete() { }
            // onRetry is recorded as an error so the wait ends. The empty-list assertion then
            // fails visibly if the server offers nothing newer.
            public void onRetry() { errors.add("no update"); }
        });

        manager.checkAndUpdate(app);
        // Each pass gives the HTTP request time to answer, then runs whatever it posted to the
        // main looper. After 10 s the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (found.isEmpty() && errors.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // Comparing against an empty list prints the messages if any arrived.
        assertEquals(new ArrayList<String>(), errors);
        // the seed's newest version: 1.0.2, newer than versionCode 1
        assertEquals("1.0.2", found.get(0).getVersionName());
        // The manager opens UpdateActivity itself, and the intent extra carries the parsed
        // response.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        UpdateResponseInfo shown = started.getParcelableExtra("update_response_entity");
        assertEquals("http://www.service.example/download/newaipai-1.0.2.apk", shown.getUrl());
    }
}
