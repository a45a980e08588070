/*
 * Runs the tools module's UploadManager2 against a local ApiServer, which serves HTTP on port 80
 * and TLS on port 443 with the Qiniu certificate. setUp points the JVM's trust-store system
 * properties at a store built from that certificate and rebuilds Qiniu's AutoZone client so it
 * reads them. It then registers the database and tools modules if absent, runs their init and
 * attaches an Events listener. Tests write files into the app's cache directory, wait in await
 * while idling the main looper, and verify each upload by downloading the URL it returns and
 * comparing bytes. tearDown cancels every remaining task, stops the server and restores the old
 * trust properties.
 */
package com.privetix.tools.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.privetix.database.DataBaseModImpl;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.upload.UploadListener;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.tools.upload.entity.UploadStatus;
import com.privetix.skeleton.module.tools.upload.entity.UploadTask;
import com.privetix.skeleton.module.tools.upload.entity.UploadType;
import com.privetix.skeleton.router.Router;
import com.privetix.tools.ToolsModule;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.Client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.subscribers.TestSubscriber;
import server.api.ApiServer;

/**
 * Uploads through the tools module's UploadManager2 against the API
 * stand-in, which also answers Qiniu's zone lookup (HTTPS) and upload host. Needs
 * -Djdk.net.hosts.file=stubs/server/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManager2Test {

    private static final Path QINIU_PEM = Paths.get("stubs/server/qiniu.pem");
    /**
     * These property names pair by index with the values built in setUp and with trustBefore.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};

    /**
     * A null entry means the property was unset before, so tearDown clears it instead of setting
     * it.
     */
    private final String[] trustBefore = new String[TRUST.length];
    private ApiServer server;
    private com.privetix.skeleton.module.tools.upload.UploadManager2 uploads;
    private final Events events = new Events();
    private File dir;

    @Before
    public void setUp() throws Exception {
        // The Qiniu SDK looks its zone up at https://uc.qbox.me with the JVM's default trust store
        String[] trust = {ApiServer.trustStoreFile(QINIU_PEM).toString(), "standin", "PKCS12"};
        // Each old value is saved before it is overwritten, so tearDown can restore it exactly.
        for (int i = 0; i < TRUST.length; i++) {
            trustBefore[i] = System.getProperty(TRUST[i]);
            System.setProperty(TRUST[i], trust[i]);
        }
        // The SDK's zone lookup client takes the trust store once; another test may have built it
        Field client = AutoZone.class.getDeclaredField("client");
        client.setAccessible(true);
        // The new Client is built only after the properties are set, and replaces the client on
        // the shared AutoZone.autoZone instance.
        client.set(AutoZone.autoZone, new Client());
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        server.startTls(443, QINIU_PEM);

        // What App.onCreate does for these modules: the skeleton, then the registered modules' init
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // Registration happens only when the name is missing, because the router's table can still
        // hold these modules from an earlier test in this JVM; init runs either way.
        if (Router.getInstance().getModule("data_base") == null) {
            Router.getInstance().register("data_base", new DataBaseModImpl());
        }
        if (Router.getInstance().getModule("tools") == null) {
            Router.getInstance().register("tools", new ToolsModule());
        }
        SkeletonLocator.getComponent().dataBaseModule().init();
        SkeletonLocator.getComponent().toolsModule().init();
        // The listener is added to the manager returned after init; each test adds its own Events
        // instance.
        uploads = SkeletonLocator.getComponent().toolsModule().getUploadManager();
        uploads.addUploadListener(events);
        // Test files go into the app's cache directory.
        dir = app.getCacheDir();
    }

    @After
    public void tearDown() {
        // the database outlives the test: leave no tasks behind
        if (uploads != null) {
            // Every remaining task is cancelled; the null checks cover a setUp that failed before
            // the manager or server existed.
            for (UploadTask task : uploads.getUploadTasks()) {
                uploads.cancelTask(task.getTaskId());
            }
        }
        if (server != null) {
            server.stop();
        }
        for (int i = 0; i < TRUST.length; i++) {
            if (trustBefore[i] == null) {
                System.clearProperty(TRUST[i]);
            } else {
                System.setProperty(TRUST[i], trustBefore[i]);
            }
        }
    }

    // Local files -> their remote URLs, with the group's progress; the larger file goes in chunks
    @Test
    public void uploadFilesStoresEachFileAndReturnsItsUrl() throws Exception {
        // 10 KiB and 1300 KiB files with different seeds, so each URL's download can be matched to
        // exactly one source.
        byte[] small = content(10 * 1024, 1);
        byte[] large = content(1300 * 1024, 2);
        List<String> paths = Arrays.asList(file("a.jpg", small), file("b.jpg", large));

        // test() subscribes at once; the wait ends on the first value or the first error,
        // whichever comes.
        TestSubscriber<List<String>> result = uploads.uploadFiles(paths, UploadType.IMAGE).test();
        await(() -> result.valueCount() > 0 || !result.errors().isEmpty());

        result.assertNoErrors().assertValueCount(1);
        List<String> urls = result.values().get(0);
        assertEquals(2, urls.size());
        // URLs must come back in the order of the paths: a.jpg first, then b.jpg.
        assertArrayEquals(small, download(urls.get(0)));
        assertArrayEquals(large, download(urls.get(1)));
        // Progress is the group's, gathered across both files; it must have several steps, end at
        // exactly 1.0 within 1e-9 and never drop.
        List<Double> progress = events.progress();
        assertTrue(progress.size() > 1);
        assertEquals(1.0, progress.get(progress.size() - 1), 1e-9);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("progress went back: " + progress, progress.get(i) >= progress.get(i - 1));
        }
    }

    // At most three uploads run, the rest wait; pause, resume and cancel reach the listeners
    @Test
    public void queuedUploadsRunThreeAtATimeAndCanBePausedResumedAndCancelled() throws Exception {
        List<byte[]> contents = new ArrayList<>();
        // Four 4096-byte files with seeds 0 to 3, so each file's content differs.
        String[] ids = new String[4];
        for (int i = 0; i < ids.length; i++) {
            contents.add(content(4096, i));
            // resolveUploadPath returns the task id as soon as it starts or queues the upload.
            ids[i] = uploads.resolveUploadPath(file("q" + i + ".png", contents.get(i)));
        }
        // The first and third tasks are running and the fourth waits, which shows the limit of
        // three; the second is not checked.
        assertEquals(UploadStatus.UPLOADING, uploads.getTask(ids[0]).getStatus());
        assertEquals(UploadStatus.UPLOADING, uploads.getTask(ids[2]).getStatus());
        assertEquals(UploadStatus.WAITING, uploads.getTask(ids[3]).getStatus());

        // Cancelling a waiting task removes it, so getTask then returns null.
        uploads.cancelTask(ids[3]);
        assertNull(uploads.getTask(ids[3]));
        uploads.pauseTask(ids[2]);
        assertEquals(UploadStatus.PAUSE, uploads.getTask(ids[2]).getStatus());
        uploads.resumeTask(ids[2]);
        assertEquals(UploadStatus.UPLOADING, uploads.getTask(ids[2]).getStatus());
        // before(ids[2], "resume") finds the event just before the last resume, which must be the
        // pause.
        assertEquals(Arrays.asList("cancel", "pause", "resume"),
                Arrays.asList(events.last(ids[3]), events.before(ids[2], "resume"), events.last(ids[2])));

        // the listener hears of completion, on the main thread, before the task's status is set
        await(() -> events.urls.size() == 3 && Arrays.stream(ids, 0, 3)
                .allMatch(id -> uploads.getTask(id).getStatus() == UploadStatus.COMPLETE));
        for (int i = 0; i < 3; i++) {
            assertEquals(UploadStatus.COMPLETE, uploads.getTask(ids[i]).getStatus());
            assertEquals("complete", events.last(ids[i]));
            // The first path passed to onComplete is downloaded as the stored file's URL and must
            // equal the uploaded bytes.
            assertArrayEquals(contents.get(i), download(events.urls.get(ids[i]).get(0)));
        }
        // The cancelled task must never complete.
        assertNull(events.urls.get(ids[3]));
    }

    // No server: the upload fails, and the listener hears it on the main thread
    @Test
    public void anUploadThatCannotStartFailsOnTheMainThread() throws Exception {
        // With the server stopped before the upload starts, the connection fails and the task ends
        // with status -1.
        server.stop();
        String id = uploads.resolveUploadPath(file("x.png", content(16, 0)));
        await(() -> uploads.getTask(id).getStatus() == UploadStatus.ERROR);
        assertEquals("error -1", events.last(id));
    }

    private String file(String name, byte[] content) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), content);
        return f.getPath();
    }

    /**
     * Each byte is the low 8 bits of i*31+seed; for seed 2, i=1 gives 33 and i=9 gives 281, stored
     * as 25.
     */
    private static byte[] content(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + seed);
        }
        return bytes;
    }

    /**
     * Asserts HTTP 200, then reads the whole body in 8 KiB chunks.
     */
    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Runs the main looper (results, Qiniu's callbacks) until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The 30 s deadline covers the chunked upload; each round idles the main looper first, so
        // callbacks posted to it can run.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Records what the listener is told, per task. */
    private static class Events implements UploadListener {
        /**
         * Events in arrival order for each task key; copy-on-write lists because callbacks may
         * come from several threads.
         */
        final Map<String, List<String>> byTask = new ConcurrentHashMap<>();
        /**
         * The paths each task reported on completion, which the tests download as URLs.
         */
        final Map<String, List<String>> urls = new ConcurrentHashMap<>();
        /**
         * Progress values from all tasks in one list, since the key is not kept.
         */
        final List<Double> progress = new CopyOnWriteArrayList<>();

        private void add(String key, String event) {
            byTask.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(event);
        }

        List<Double> progress() {
            return new ArrayList<>(progress);
        }

        String last(String key) {
            List<String> list = byTask.get(key);
            // Assumes the task has at least one recorded event; an unknown key has no list.
            return list.get(list.size() - 1);
        }

        String before(String key, String event) {
            List<String> list = byTask.get(key);
            // lastIndexOf finds the latest occurrence of the event and returns the entry before
            // it; the event must be present and not first.
            return list.get(list.lastIndexOf(event) - 1);
        }

        public void onStart(String key) {
            add(key, "start");
        }

        public void onProgress(String key, double percent) {
            progress.add(percent);
        }

        public void onStatusChanged(String key, int status) {
        }

        public void onError(String key, int status, String extra) {
            // The prefix records whether the callback ran on the main thread, so the plain "error
            // -1" also proves it did.
            add(key, (Looper.myLooper() == Looper.getMainLooper() ? "error " : "error off the main thread ") + status);
        }

        public void onComplete(String key, List<String> localPaths, QnUploadEntity entity) {
            add(key, Looper.myLooper() == Looper.getMainLooper() ? "complete" : "complete off the main thread");
            // The reported paths are stored per task, to be downloaded as URLs.
            urls.put(key, localPaths);
        }

        public void onPause(String key) {
            add(key, "pause");
        }

        public void onResume(String key) {
            add(key, "resume");
        }

        public void onCancel(String key) {
            add(key, "cancel");
        }
    }
}
