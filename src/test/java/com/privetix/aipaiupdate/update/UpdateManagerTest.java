/*
 * Tests UpdateManager against a local HttpServer whose /update context returns whatever JSON is in
 * body at the time of the request. checkAndUpdate reports onStart, onCancel and then a result, and
 * opens UpdateActivity only when the offered version beats versionCode 6. checkForceUpdate opens
 * the dialog for force 1 and otherwise queues a Wi-Fi-only download. downloadOrInstall queues one
 * visible download, does not repeat it while it is pending, and starts an install once a file with
 * the right MD5 is at the save path. setUp gives every test a fresh singleton, and await drives
 * the main looper while the request finishes on another thread.
 */
package com.privetix.aipaiupdate.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;
import com.privetix.aipaiupdate.update.callback.UpdateObserver;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.privetix.aipaiupdate.update.window.UpdateActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * The APK URL only appears in responses and download requests. The shadow DownloadManager
     * records requests without fetching them.
     */
    private static final String APK_URL = "http://127.0.0.1/app_update/aipai.apk";
    /**
     * Relative to the public Downloads directory, which is how the last test builds the file path.
     */
    private static final String SAVE_PATH = "/app_update/aipai.apk";

    private Application app;
    private HttpServer server;
    /**
     * Written by the test thread and read by the HttpServer handler thread, hence volatile.
     */
    private volatile String body;
    private UpdateManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // UpdateManager is a process singleton: start each test with a fresh one
        Field f = UpdateManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);

        // Port 0 picks a free port, and backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update", exchange -> {
            // The byte count is known up front, so sendResponseHeaders gets the exact length.
            // Closing the body stream completes the exchange.
            byte[] out = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();

        manager = UpdateManager.getInstance();
        manager.setUpdateUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/update");
        // The test compares this with the last segment of versionName: 2.5.7 gives 7 > 6, so an
        // update is offered, while 2.5.6 gives 6, which is not newer.
        manager.setVersionCode(6);
        manager.setApkSavePath(SAVE_PATH);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Always answers code 0. The md5 "0123" matches no file, so these check flows never reach an
     * install.
     */
    private static String response(String versionName, int force) {
        return "{\"code\":0,\"data\":{\"versionName\":\"" + versionName + "\",\"url\":\"" + APK_URL
                + "\",\"md5\":\"0123\",\"force\":" + force + ",\"title\":\"\",\"content\":\"fixes\"}}";
    }

    /** Runs the main looper until the condition holds (the request answers on a worker thread). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Checks first, then sleeps 10 ms and runs the queued main-looper tasks, so callbacks
        // posted from the worker thread get to run. After 10 s the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Records callback names in call order. onUpdateInfo adds the version, so assertions can tell
     * which response was handled.
     */
    private static UpdateObserver recorder(final List<String> events) {
        return new UpdateObserver() {
            public void onStart() { events.add("onStart"); }
            public void onUpdateInfo(UpdateResponseInfo info) { events.add("onUpdateInfo " + info.getVersionName()); }
            public void onError(String msg) { events.add("onError"); }
            public void onCancel() { events.add("onCancel"); }
            public void onComplete() { events.add("onComplete"); }
            public void onRetry() { events.add("onRetry"); }
        };
    }

    /**
     * The shadow of the app's DownloadManager records every enqueued request.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    // A newer version opens the update dialog; the installed one only reports a retry
    @Test
    public void checkAndUpdateOpensDialogOnlyForNewerVersion() throws Exception {
        final List<String> events = new ArrayList<>();
        manager.setCheckCallback(recorder(events));

        body = response("2.5.7", 0);
        manager.checkAndUpdate(app);
        // Three events, in the asserted order, show that onCancel comes before the result
        // callback.
        await(() -> events.size() == 3);
        assertEquals(Arrays.asList("onStart", "onCancel", "onUpdateInfo 2.5.7"), events);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        UpdateResponseInfo info = started.getParcelableExtra("update_response_entity");
        assertEquals(APK_URL, info.getUrl());

        // last segment 6 == versionCode 6: no update
        events.clear();
        body = response("2.5.6", 0);
        manager.checkAndUpdate(app);
        await(() -> events.size() == 3);
        assertEquals(Arrays.asList("onStart", "onCancel", "onRetry"), events);
        // When there is no update, no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Force 1 opens the dialog; otherwise a silent Wi-Fi-only download is queued
    @Test
    public void checkForceUpdateDialogsForcedAndDownloadsOthersSilently() throws Exception {
        // With force 1 and no storage permission granted yet, the dialog still opens.
        body = response("2.5.7", 1);
        manager.checkForceUpdate(app);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The forced path queues no download.
        assertEquals(0, downloads().getRequestCount());

        // Granted before the silent path, so a missing permission is not what could stop the
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        body = response("2.5.7", 0);
        manager.checkForceUpdate(app);
        await(() -> downloads().getRequestCount() == 1);
        // The manager stores the enqueued id in the "update_download" preferences. If it is
        // missing, the default -1 makes getRequest return nothing and assertNotNull fails.
        long id = app.getSharedPreferences("update_download", 0).getLong("last_update_download_id", -1);
        DownloadManager.Request request = downloads().getRequest(id);
        assertNotNull(request);
        assertEquals(APK_URL, shadowOf(request).getUri().toString());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
        // The silent path starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // No valid APK -> one visible download (not repeated while pending); a matching APK -> install
    @Test
    public void downloadOrInstallDownloadsThenInstallsMatchingApk() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // public Downloads under external storage, as on a device (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        byte[] apk = "fake apk bytes".getBytes("UTF-8");
        // %032x pads the digest to 32 hex digits, so leading zero bytes survive the BigInteger
        // conversion.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // Parsed with Gson, so the fields are filled the same way a server response would fill
        // them.
        UpdateResponseInfo info = new Gson().fromJson(
                "{\"versionName\":\"2.5.7\",\"url\":\"" + APK_URL + "\",\"md5\":\"" + md5 + "\"}",
                UpdateResponseInfo.class);

        // With no file at the save path, this enqueues a visible download and shows a toast.
        manager.downloadOrInstall(app, info, false);
        assertEquals(1, downloads().getRequestCount());
        assertEquals("开始下载 aipai", ShadowToast.getTextOfLatestToast());
        long id = app.getSharedPreferences("update_download", 0).getLong("last_update_download_id", -1);
        // ~0 has every bit set, so any network type is allowed, unlike the Wi-Fi-only silent path.
        assertEquals(~0, shadowOf(downloads().getRequest(id)).getAllowedNetworkTypes()); // any network
        // the system reports a queued download as pending (the shadow leaves status 0)
        shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_PENDING);
        // With the earlier request now pending, this second call adds no new request, and the
        // count stays 1.
        manager.downloadOrInstall(app, info, false);
        assertEquals(1, downloads().getRequestCount());

        // The same location the manager checks: the public Downloads directory plus SAVE_PATH.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + SAVE_PATH);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        // A file whose MD5 matches leads to a view intent for the APK through the FileProvider
        // authority, with no further download.
        manager.downloadOrInstall(app, info, false);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.privetix.newaipai.fileprovider", install.getData().getAuthority());
        assertEquals(1, downloads().getRequestCount());
    }
}
