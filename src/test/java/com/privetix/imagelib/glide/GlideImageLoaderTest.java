/*
 * Checks GlideImageLoader against a real HTTP server on the loopback interface. The server is
 * started with one PNG before each test and stopped after it. The first test loads that PNG and
 * then a missing path through displayImageWithListener, and checks both the listener calls that
 * Recorder logs and the ImageView's drawable. The second test checks that the DisplayOptions error
 * resource is shown when a load fails. Glide's results arrive asynchronously, so both tests poll,
 * idling the main looper between short sleeps.
 */
package com.privetix.imagelib.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imagelib.common.DisplayOptions;
import com.privetix.imagelib.module.ImageDisplayer;
import com.privetix.imagelib.module.ImageLoadListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // An 8 by 6 image filled with one opaque colour. The test later checks that the decoded
        // bitmap has these same dimensions.
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 6; y++) {
                image.setRGB(x, y, 0xff3366cc);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Encoded once and shared by every request, so the handler only writes bytes.
        final byte[] body = png.toByteArray();

        // Port 0 lets the system pick any free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only /a.png is found. Any other path, such as /missing.png, gets a 404.
                boolean found = exchange.getRequestURI().getPath().equals("/a.png");
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                // A length of -1 tells the server that no body follows, so the 404 ends with an
                // empty body. The 200 announces the exact byte count.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (found) {
                    out.write(body);
                }
                out.close();
            }
        });
        server.start();
        // The URL prefix is built from the port the server was actually given, since that port is
        // only known once the server is bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records the listener's calls in order. */
    private static class Recorder implements ImageLoadListener {
        /**
         * Events are appended in call order, so a test can compare the whole sequence as one
         * string.
         */
        final List<String> events = new ArrayList<>();
        Bitmap bitmap;

        @Override
        public void onLoadStarted(String imageUri, View view) {
            events.add("started");
        }

        @Override
        public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
            this.bitmap = bitmap;
            events.add("complete");
        }

        @Override
        public void onLoadFailed(String imageUri, View view, String msg) {
            events.add("failed " + msg);
        }
    }

    /** Glide works on its own threads and reports on the main looper: idle it until done. */
    private static void waitFor(Recorder recorder) throws InterruptedException {
        // Stops after two events, a start and then either a completion or a failure, or after 500
        // rounds of about 10 ms, roughly five seconds. The caller's assertions then report
        // whatever arrived.
        for (int i = 0; i < 500 && recorder.events.size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void loadsUrlIntoImageViewAndReportsFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageDisplayer displayer = new GlideImageLoader(RuntimeEnvironment.getApplication());

        ImageView imageView = new ImageView(activity);
        Recorder ok = new Recorder();
        displayer.displayImageWithListener(base + "/a.png", imageView, ok);
        waitFor(ok);
        assertEquals("[started, complete]", ok.events.toString());
        assertEquals(8, ok.bitmap.getWidth());
        assertEquals(6, ok.bitmap.getHeight());
        // The very bitmap passed to the listener is the one the view displays.
        assertSame(ok.bitmap, ((BitmapDrawable) imageView.getDrawable()).getBitmap());

        ImageView other = new ImageView(activity);
        Recorder bad = new Recorder();
        displayer.displayImageWithListener(base + "/missing.png", other, bad);
        waitFor(bad);
        // The failure message is expected to be the literal text onLoadFailed, not the HTTP
        // status.
        assertEquals("[started, failed onLoadFailed]", bad.events.toString());
    }

    @Test
    public void optionsErrorImageShowsWhenLoadFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        // The view gets a fixed 40 by 40 size inside the activity's content view before the load
        // starts.
        root.addView(imageView, new FrameLayout.LayoutParams(40, 40));
        activity.setContentView(root);

        new GlideImageLoader(RuntimeEnvironment.getApplication()).displayImageWithOptions(
                base + "/missing.png", imageView, new DisplayOptions().setErrorResId(android.R.drawable.ic_delete));
        // Polls for up to 500 rounds until the view's drawable is the one created from the error
        // resource. The assertion after the loop fails if it never appears.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (imageView.getDrawable() != null && Shadows.shadowOf(imageView.getDrawable()).getCreatedFromResId()
                    == android.R.drawable.ic_delete) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(android.R.drawable.ic_delete, Shadows.shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }
}
