/*
 * Runs the app under Robolectric as a launcher start would, or opens one route through the app's
 * Router when start.route is set, then follows the activities the app starts until it stays on one
 * screen for 20 polls or 300 polls have run. The settled activity is written as text, namely its
 * class, its visible fragments nested by indentation, its visible non-empty texts and those of
 * still-showing dialogs, to target/start/screen.txt, and drawn into target/start/screen.png.
 * trustTheServers runs once before the test, so TLS connections made while App starts accept the
 * local servers' certificates.
 */
package com.privetix.newaipai;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.basiclibrary.config.KeyConfig;
import com.privetix.newaipai.view.activity.SplashActivity;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (build/start.sh, README "Start"), not a test: runs the app as a user starts
 * it (App, then the launcher activity) against the server stand-ins that the script started, follows the activities
 * it starts until it settles, and writes that screen (activity, fragments, visible texts) to target/start/screen.txt
 * and its picture to target/start/screen.png. With -Dstart.route=/module/page (and -Dstart.extras=k=v,k=v) it opens
 * that screen through the app's Router instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Once App has run, the app's hosts are https, as are the pay centre's and Qiniu's: this JVM trusts the stand-in's certificates. */
    @BeforeClass
    public static void trustTheServers() throws Exception {
        // Builds one PKCS12 store from the three PEM files and makes it the JVM's default trust
        // store; the password and type set next must match the store trustStoreFile wrote.
        System.setProperty("javax.net.ssl.trustStore", ApiServer.trustStoreFile(Paths.get("stubs/server/service.pem"),
                Paths.get("stubs/server/paycenter.pem"), Paths.get("stubs/server/qiniu.pem")).toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // an install reads its signing keys from assets this tree lacks: a made-up key of the same form
        Field keys = KeyConfig.class.getDeclaredField("keyJson");
        keys.setAccessible(true);
        keys.set(KeyConfig.getInstance(), "{\"a\":\"k1\",\"b\":\"k2\",\"c\":\"k3\",\"d\":\"k4\","
                + "\"e\":\"k5\",\"f\":\"k6\",\"g\":\"k7\",\"h\":\"k8\"}");
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The default empty route means a launcher start.
        String route = System.getProperty("start.route", "");
        Activity screen;
        if (route.isEmpty()) {
            // The launch intent comes from the manifest's launcher entry for this package.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            screen = follow(open(launch));
        } else {
            RouteRequest request = Router.getInstance().newRequest(route);
            // An unset start.extras splits to one empty string, which has no '=' and is skipped;
            // each pair is cut at its first '=', so a value may itself contain '=' (k=a=b gives k
            // and a=b), and every value is added as a string.
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (extra.contains("=")) {
                    request.withString(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            request.navigate(app);
            // navigate may only post the start, so the looper is drained before the application's
            // started intent is read; a route that starts nothing fails with its name.
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                throw new IllegalStateException("no screen for route " + route);
            }
            screen = follow(open(started));
        }
        File out = new File("target/start");
        // mkdirs leaves an existing directory as it is, so repeated runs overwrite both files.
        out.mkdirs();
        try (PrintWriter text = new PrintWriter(new File(out, "screen.txt"), "UTF-8")) {
            text.println("activity: " + screen.getClass().getName());
            if (screen instanceof FragmentActivity) {
                // Top-level fragments are written with two spaces of indent, each nested level
                // adding two more.
                fragments(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), "  ", text);
            }
            text.println("texts:");
            texts(screen.getWindow().getDecorView(), text);
            // Every dialog shown during the run is listed, but only those still showing are
            // written.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    text.println("dialog:");
                    texts(dialog.getWindow().getDecorView(), text);
                }
            }
        }
        View root = screen.getWindow().getDecorView();
        // Under the class qualifiers the screen is 720 by 1280 pixels (xhdpi is 2 pixels per dp,
        // 360 and 640 dp); the bitmap takes whatever size the decor view was laid out at, and
        // NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the component's class is not an Activity; an
        // intent without a component would fail on getComponent, which follow checks before
        // calling here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's clock and its network answers run; an activity that it starts is opened in turn. */
    private static Activity follow(Activity screen) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean guided = false;
        // quiet counts polls since the last new screen and is reset by each one, while step caps
        // the total: 20 quiet polls of 300 ms is about 6 s unchanged, and 300 polls bound the run
        // to about 90 s of sleeping.
        for (int quiet = 0, step = 0; quiet < 20 && step < 300; quiet++, step++) {
            // Real sleep lets network answers arrive on other threads; then the looper clock is
            // advanced one second so timers posted by the screen fire.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // A start made from the activity is recorded on its own shadow, one made from another
            // context on the application's, so both queues are checked.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                screen = open(next);
                quiet = 0;
            } else if (quiet == 5 && !guided && screen instanceof SplashActivity && screen.findViewById(R.id.view_pager) != null
                    && screen.findViewById(R.id.view_pager).isShown()) {
                // a first launch shows the guide: the user pages to its end and taps enter
                ViewPager guide = screen.findViewById(R.id.view_pager);
                // Jumps to the last page without animation, and the looper is drained so the enter
                // button is laid out before the click.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                ShadowLooper.idleMainLooper();
                screen.findViewById(R.id.iv_enter).performClick();
                guided = true;
                // quiet is reset so that the screen reached after the guide gets its own full 20
                // polls.
                quiet = 0;
            }
        }
        return screen;
    }

    private static void fragments(List<Fragment> fragments, String indent, PrintWriter text) {
        for (Fragment fragment : fragments) {
            // An invisible fragment is skipped with all its children, so only what the screen
            // shows is listed.
            if (fragment.isVisible()) {
                text.println(indent + "fragment: " + fragment.getClass().getName());
                fragments(fragment.getChildFragmentManager().getFragments(), indent + "  ", text);
            }
        }
    }

    private static void texts(View view, PrintWriter text) {
        // isShown also checks every ancestor, so a hidden subtree is cut off here at its top.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and each written text is indented by two spaces under texts:.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
