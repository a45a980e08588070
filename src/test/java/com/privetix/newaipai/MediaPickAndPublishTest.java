/*
 * Drives the app under Robolectric the way a user would, picking pictures and videos in the system
 * gallery and then checking what reaches the test server and what the screens show. Each test logs
 * in, opens a screen and clicks the control that starts a picker. pick then answers the
 * ACTION_GET_CONTENT request with files written to the app's cache directory. Uploads go over
 * HTTPS, so the class points the JVM's trust-store properties at the served certificate and
 * restores them afterwards, and each test restarts the server with a TLS listener on 443. The
 * helpers poll with await, walk view trees for texts, buttons and the WebView, and check that
 * cropped files come out square.
 */
package com.privetix.newaipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.community.fragment.dynamic.BBSDynamicFragment;
import com.privetix.community.fragment.dynamic.BBSHotTabFragment;
import com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity;
import com.privetix.medialibrary.view.activity.DynamicPublishActivity;
import com.privetix.medialibrary.view.activity.VideoEditPreviewActivity;
import com.privetix.newaipai.view.activity.MainActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.union.activity.UnionRegisterActivity;
import com.privetix.union.view.UnionLogoActivity;
import com.privetix.union.view.UnionPlatformActivity;
import com.privetix.usercenter.module.userinfo.activity.EditUserInfoActivity;
import com.privetix.weblibrary.bridge.JsBridge;
import com.privetix.weblibrary.view.H5Activity;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.Client;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.api.ApiServer;

/**
 * Media picking and publishing, and the guild logo and avatar, as a user does them: pictures and videos
 * picked in the system gallery (whose answer the test gives), uploaded to the Qiniu stand-in over HTTPS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPickAndPublishTest extends ShellTestBase {
    /**
     * One PEM is used both to build the trust store and to serve TLS on 443, so the certificate
     * the JVM trusts is the one it is shown.
     */
    private static final Path QINIU_PEM = Paths.get("stubs/server/qiniu.pem");
    /**
     * The standard JSSE trust-store properties; the arrays in trustQiniu and trustBefore line up
     * with this one index by index.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};
    /**
     * Static state shared by the class-level hooks: each property's value before the class ran, or
     * null where it was unset, so restoreTrust can put it back exactly.
     */
    private static final String[] trustBefore = new String[TRUST.length];

    /** Qiniu's upload hosts are HTTPS: this JVM trusts the stand-in's certificate for them. */
    @BeforeClass
    public static void trustQiniu() throws Exception {
        // Values paired by index with TRUST: the trust-store file built from the PEM, its password
        // and its type.
        String[] trust = {ApiServer.trustStoreFile(QINIU_PEM).toString(), "standin", "PKCS12"};
        for (int i = 0; i < TRUST.length; i++) {
            // Read before the overwrite on the next line; swapping the two would lose the earlier
            // value for good.
            trustBefore[i] = System.getProperty(TRUST[i]);
            System.setProperty(TRUST[i], trust[i]);
        }
    }

    /**
     * Runs once after every test in the class, so later test classes in the same JVM see the trust
     * settings they had before.
     */
    @AfterClass
    public static void restoreTrust() {
        for (int i = 0; i < TRUST.length; i++) {
            // An unset property is cleared rather than set, because System.setProperty throws
            // NullPointerException on a null value.
            if (trustBefore[i] == null) {
                System.clearProperty(TRUST[i]);
            } else {
                System.setProperty(TRUST[i], trustBefore[i]);
            }
        }
    }

    /**
     * Runs before every test, so no published blogs, guild info or account changes carry over from
     * one test to the next.
     */
    @Before
    public void serveQiniu() throws Exception {
        // a fresh stand-in for each test, on 443 too
        server.stop();
        // The TLS listener is started on the freshly restarted server, so it has to come after
        // restartServer.
        restartServer();
        server.startTls(443, QINIU_PEM);
        // the SDK's zone lookup keeps the client (and its trust) of the first use
        Field client = AutoZone.class.getDeclaredField("client");
        // setAccessible lets the reflective write go through whatever access the field has, and
        // the write goes to the shared AutoZone.autoZone instance.
        client.setAccessible(true);
        // A new Client is built while the trust properties set for this class are in force, so
        // zone lookups use them.
        client.set(AutoZone.autoZone, new Client());
        // Clears frames registered by earlier tests, so only the frames that video() adds in this
        // test are known.
        ShadowMediaMetadataRetriever.reset();
        // the user lets the app write the video's cover
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 社区's edit icon; text and two pictures, then text and a video, are published and show in the feed. */
    @Test
    public void postsWithPicturesAndWithAVideoArePublishedFromTheCommunityTab() throws Exception {
        login("20001", "abc12345");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // mainTabIndex 1 selects the community tab; idling the looper lets the tab fragment tagged
        // "1" attach before it is looked up.
        controller.newIntent(new Intent().putExtra("mainTabIndex", 1));
        ShadowLooper.idleMainLooper();
        MainActivity main = controller.get();
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("1");
        community.getView().findViewById(R.id.iv_edit).performClick();
        // The editor is built from the intent the edit icon started, so it gets whatever extras
        // the tab put on it.
        DynamicPublishActivity editor = Robolectric.buildActivity(DynamicPublishActivity.class,
                started(DynamicPublishActivity.class)).setup().get();
        EditText text = editor.findViewById(R.id.et_content);
        text.setText("两张新照片");
        // Idling runs layout, so the height checks below see measured sizes instead of zeros.
        ShadowLooper.idleMainLooper();
        // the editor takes the screen above the tool bar, and shows what was typed
        assertTrue(text.isShown() && text.getHeight() > 0 && ((View) text.getParent().getParent()).getHeight() > text.getHeight());
        assertEquals("两张新照片", text.getText().toString());

        editor.findViewById(R.id.iv_image).performClick();
        pick(editor, "image/*", picture("p1.jpg", 1600, 1200), picture("p2.jpg", 640, 480));
        // a post holds pictures or a video, not both
        editor.findViewById(R.id.iv_video).performClick();
        // After pictures are picked, tapping the video icon shows this toast and starts no picker.
        assertEquals("同一条动态只能发布图片和视频其中一种哦~", ShadowToast.getTextOfLatestToast());
        // The action bar's right text is the publish control.
        editor.getActionBarView().getRightText().performClick();
        // a post with media and text first tells how it is reviewed; 确定 uploads it
        await("notice", () -> dialogShows("确定"));
        tap("确定");
        await("published", () -> server.publishedBlogs().size() == 1);
        JsonObject pictures = server.publishedBlogs().get(0);
        assertEquals("两张新照片", pictures.get("content").getAsString());
        // blogType is compared as the string the server received: "2" for this picture post and
        // "3" for the video post below.
        assertEquals("2", pictures.get("blogType").getAsString());
        // paths arrives as a string that holds a JSON array, so it is parsed a second time to
        // count its entries.
        JsonArray paths = JsonParser.parseString(pictures.get("paths").getAsString()).getAsJsonArray();
        assertEquals(2, paths.size());
        // An address starting with http shows the second picture was uploaded, not sent as a local
        // file path.
        assertTrue(paths.toString(), paths.get(1).getAsString().startsWith("http"));

        // The community fragment's view is reused, so the second post starts from the same tab as
        // the first.
        community.getView().findViewById(R.id.iv_edit).performClick();
        editor = Robolectric.buildActivity(DynamicPublishActivity.class, started(DynamicPublishActivity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("一段视频");
        editor.findViewById(R.id.iv_video).performClick();
        pick(editor, "video/*", video("v1.mp4"));
        // the picked video is previewed with its cover; 下一步 hands it back
        ShadowActivity.IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
        VideoEditPreviewActivity previewScreen = Robolectric.buildActivity(VideoEditPreviewActivity.class, preview.intent).setup().get();
        previewScreen.findViewById(com.privetix.medialibrary.R.id.tv_next).performClick();
        // Robolectric does not pass results between activities built on their own, so the
        // preview's result code and intent are handed to the editor here.
        shadowOf(editor).receiveResult(preview.intent, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        // 发布 within 800 ms of the last one counts as a double tap
        Thread.sleep(800);
        editor.getActionBarView().getRightText().performClick();
        await("notice", () -> dialogShows("确定"));
        tap("确定");
        await("published", () -> server.publishedBlogs().size() == 2);
        JsonObject video = server.publishedBlogs().get(1);
        assertEquals("一段视频", video.get("content").getAsString());
        assertEquals("3", video.get("blogType").getAsString());
        // The video post also carries two paths, like the two-picture post.
        assertEquals(2, JsonParser.parseString(video.get("paths").getAsString()).getAsJsonArray().size());

        // the hot feed, refreshed, leads with both posts
        BBSHotTabFragment hot = (BBSHotTabFragment) main.getSupportFragmentManager().findFragmentByTag("community_tab_0");
        // The first child fragment of the hot tab is the recommended feed that gets refreshed.
        BBSDynamicFragment recommended = (BBSDynamicFragment) hot.getMFragment().get(0);
        recommended.startRequestData();
        // The wait ends only when the feed holds more than the two new posts and its first item
        // has a video, so a stale first page is not read.
        await("feed", () -> recommended.getData().size() > 2 && recommended.getData().get(0).getBlogVideo() != null);
        DynamicEntity newest = recommended.getData().get(0);
        assertEquals("一段视频", newest.getBlog().getContent());
        // The item just below the video is the earlier post with its two pictures.
        assertEquals(2, recommended.getData().get(1).getBlogImageCollection().getImageList().size());
        // the video post shows its cover, loaded and cropped to the view (the layout's default is a small picture)
        RecyclerView list = recommended.getView().findViewById(R.id.recyclerView);
        // The position is looked up among the adapter's items, which the RecyclerView uses, not in
        // the feed's data list.
        int at = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(newest);
        list.scrollToPosition(at);
        ShadowLooper.idleMainLooper();
        ImageView cover = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.iv_dy_video_cover);
        // A width above 24 shows the cover has grown past the small default picture in the layout.
        assertTrue(cover.isShown() && cover.getWidth() > 24 && cover.getHeight() > 0);
        // A bitmap exactly as wide as the view shows the loaded cover was scaled and cropped to
        // it.
        await("the cover", () -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == cover.getWidth());
    }

    /** A web page gets two picked pictures, then a picked video with its cover, in its callbacks. */
    @Test
    public void aWebPageGetsPickedPicturesAndAVideo() throws Exception {
        H5Activity page = openPage();
        WebView web = webView(page.getSupportFragmentManager().getFragments().get(0).getView());
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("newap");

        // The data field is itself a JSON string inside the JSON, hence the doubled escapes;
        // action 17 asks for up to num pictures and names the callback.
        bridge.nativeAction("{\"action\":17,\"data\":\"{\\\"callback\\\":\\\"onPictures\\\",\\\"num\\\":2}\"}");
        pick(page, "image/*", picture("w1.jpg", 800, 600), picture("w2.png", 300, 300));
        // String.valueOf turns a null before any load into "null", so the check polls without
        // throwing.
        await("pictures", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onPictures("));
        String script = shadowOf(web).getLastLoadedUrl();
        // both compressed to JPEG
        assertEquals(script, 2, script.split("data:image/jpg;base64,").length - 1);

        // Action 20 asks for a video and names the JavaScript callback that receives it.
        bridge.nativeAction("{\"action\":20,\"data\":\"{\\\"callback\\\":\\\"onVideo\\\"}\"}");
        File clip = video("w3.mp4");
        pick(page, "video/*", clip);
        await("video", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onVideo("));
        script = shadowOf(web).getLastLoadedUrl();
        // The callback carries both the cover as a base64 JPEG and the picked file's path.
        assertTrue(script, script.contains("data:image/jpg;base64,") && script.contains(clip.getPath()));
    }

    /** A web page's two pictures open full screen by their addresses, at the one it names. */
    @Test
    public void twoPicturesPreviewByAddress() throws Exception {
        H5Activity page = openPage();
        WebView web = webView(page.getSupportFragmentManager().getFragments().get(0).getView());
        ((JsBridge) shadowOf(web).getJavascriptInterface("newap")).nativeAction("{\"action\":19,\"data\":\"{\\\"curIndex\\\":1,"
                + "\\\"list\\\":[\\\"http://video.service.example/cloud/a.jpg\\\",\\\"http://video.service.example/cloud/b.jpg\\\"]}\"}");
        HomePicturePreviewActivity preview = Robolectric.buildActivity(HomePicturePreviewActivity.class,
                started(HomePicturePreviewActivity.class)).setup().get();
        // The title counts from one, so index 1 of two shows as 2/2.
        assertEquals("2/2", ((TextView) preview.findViewById(com.privetix.medialibrary.R.id.picture_title)).getText().toString());
    }

    /** A guild logo picked is cropped square, uploaded, saved and shown. */
    @Test
    public void aGuildLogoPickedIsCroppedUploadedAndShown() throws Exception {
        login("20001", "abc12345");
        // The guildId extra goes with the route; the screen is then built from the intent that
        // navigation started.
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_LOGO).withString("guildId", "1").navigate(RuntimeEnvironment.getApplication());
        UnionLogoActivity logo = Robolectric.buildActivity(UnionLogoActivity.class, started(UnionLogoActivity.class)).setup().get();
        // On this screen the action bar's right text starts the picker.
        logo.getActionBarView().getRightText().performClick();
        pick(logo, "image/*", picture("logo.jpg", 900, 600));
        // The saved logo address holds /cloud/ once the upload has gone through and the guild has
        // been updated.
        await("logo saved", () -> server.guild().info().get("logoPic").getAsString().contains("/cloud/"));
        await("logo shown", () -> shown("提交成功"));
        // The crop output is the newest crop_ file in the cache; a 900 by 600 picture must come
        // out square.
        assertSquare(latest("crop_"));
        // Two seconds of main-looper time let the screen's delayed finish run before isFinishing
        // is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(logo.isFinishing());
    }

    /** The guild registration shows where to pick each picture; each picked one is uploaded and can be changed. */
    @Test
    public void guildRegistrationShowsWhereToPickEachPicture() throws Exception {
        login("20001", "abc12345");
        SkeletonLocator.getRoute(UrlPaths.UnionPaths.UNION_REGISTER).navigate(RuntimeEnvironment.getApplication());
        UnionRegisterActivity register = Robolectric.buildActivity(UnionRegisterActivity.class, started(UnionRegisterActivity.class)).setup().get();
        // Each slot is checked empty, then filled through the picker, then checked for its change
        // icon.
        pickInto(register, R.id.iv_logo, R.id.iv_change_logo, R.id.layout_logo_uploading, picture("logo.jpg", 300, 300));
        register.findViewById(R.id.iv_change_logo).performClick();
        // Tapping the change icon opens the picker again, so a picked picture can be replaced.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(register).getNextStartedActivityForResult().intent.getAction());
        ((EditText) register.findViewById(R.id.edt_union_name)).setText("星辰公会");
        ((EditText) register.findViewById(R.id.edt_union_intro)).setText("游戏直播公会");
        TextView next = register.getActionBarView().getRightText();
        // await polls until the step's inputs enable the next button; step 2 needs the pictures,
        // the fields and the agreement.
        await("step 1 filled", next::isEnabled);
        next.performClick();
        pickInto(register, R.id.iv_licence, R.id.iv_change_licence, R.id.layout_business_uploading, picture("licence.jpg", 600, 400));
        pickInto(register, R.id.iv_id_card_front, R.id.iv_change_id_front, R.id.layout_id_front_uploading, picture("front.jpg", 600, 400));
        pickInto(register, R.id.iv_id_card_backside, R.id.iv_change_id_backside, R.id.layout_id_back_uploading, picture("back.jpg", 600, 400));
        for (int field : new int[]{R.id.edt_company_name, R.id.edt_company_link, R.id.edt_contact, R.id.edt_phone}) {
            ((EditText) register.findViewById(field)).setText(field == R.id.edt_phone ? "13800138000" : "星辰");
        }
        View agree = register.findViewById(R.id.jump_icon);
        // The agreement icon must be visible and laid out before the click counts as the user's
        // tap.
        assertTrue(agree.isShown() && agree.getHeight() > 0);
        agree.performClick();
        await("step 2 filled", next::isEnabled);
        next.performClick();
        ShadowLooper.idleMainLooper();
        ImageView platforms = register.findViewById(R.id.iv_platform_jump);
        assertTrue(platforms.isShown() && platforms.getHeight() > 0 && platforms.getDrawable() != null);
        platforms.performClick();
        ShadowLooper.idleMainLooper();
        // The platform icon starts UnionPlatformActivity for a result instead of navigating away.
        assertEquals(UnionPlatformActivity.class.getName(), shadowOf(register).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** From 我的, an avatar picked is cropped square, uploaded and sent for review. */
    @Test
    public void anAvatarPickedIsCroppedUploadedAndShown() throws Exception {
        login("20001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // mainTabIndex 3 selects the 我的 tab, whose fragment is tagged "3".
        main.newIntent(new Intent().putExtra("mainTabIndex", 3));
        ShadowLooper.idleMainLooper();
        main.get().getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.iv_edit_user_info).performClick();
        EditUserInfoActivity profile = Robolectric.buildActivity(EditUserInfoActivity.class, started(EditUserInfoActivity.class)).setup().get();
        profile.findViewById(R.id.rel_set_my_icon).performClick();
        pick(profile, "image/*", picture("me.jpg", 480, 640));
        // The account gains an uploadId once the cropped avatar has been uploaded and submitted.
        await("avatar sent", () -> server.userCenter().account("20001").getAsJsonObject("user").has("uploadId"));
        await("avatar shown", () -> shown("提交成功，等待审核"));
        assertSquare(latest("crop_"));
    }

    /**
     * Logs in, asks the web-view module to open the order page for "1", then builds the H5Activity
     * from the intent that call started.
     */
    private static H5Activity openPage() {
        login("20001", "abc12345");
        SkeletonLocator.getWebViewModule().pageManager().openOrderPage(RuntimeEnvironment.getApplication(), "1");
        return Robolectric.buildActivity(H5Activity.class, started(H5Activity.class)).setup().get();
    }

    /** Taps the button showing that text on the dialog shown last. */
    private static void tap(String text) {
        // Searches only the dialog shown last, and only views that are shown.
        View button = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text, button != null);
        // The text may sit inside a clickable container, so the search climbs to the first
        // clickable ancestor and fails once it reaches a parent that is no view.
        while (!button.isClickable()) {
            assertTrue(text + " is no button", button.getParent() instanceof View);
            button = (View) button.getParent();
        }
        button.performClick();
    }

    /**
     * Depth-first search in child order, so it returns the first shown TextView with exactly this
     * text, or null.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition makes a non-group view end the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a dialog shows that text, once the screen's delays have passed. */
    private static boolean shown(String text) {
        // Every call moves the main looper on by 500 ms, so polling through await lets the
        // screen's posted delays run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // getShownDialogs also lists dialogs that were shown and later dismissed, so isShowing is
        // checked as well.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The system gallery's answer to the picker the screen just started: these files. */
    private static void pick(Activity screen, String type, File... files) {
        // Takes the next activity the screen started for a result and fails unless it was a
        // gallery request for exactly this MIME type.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals(type, asked.intent.getType());
        // The first file builds the ClipData and the rest are added as items, so at least one file
        // is required; an empty array throws on files[0].
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The result carries only ClipData and no data Uri, so the screen must read its picks from
        // the clip items.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // Idling runs the work the screen posts on receiving the result, such as starting the next
        // screen or an upload.
        ShadowLooper.idleMainLooper();
    }

    /** The empty slot shows its picture; one picked there is uploaded, and the slot's change icon shows its picture. */
    private static void pickInto(Activity screen, int slot, int change, int uploading, File file) {
        // Idling first gives the slot a layout, so its height is measured before it is checked.
        ShadowLooper.idleMainLooper();
        ImageView empty = screen.findViewById(slot);
        assertTrue(empty.isShown() && empty.getHeight() > 0 && empty.getDrawable() != null);
        assertFalse(screen.findViewById(change).isShown());
        empty.performClick();
        pick(screen, "image/*", file);
        // The uploading layout hides once the upload finishes; only then is the change icon
        // expected.
        await("uploaded", () -> !screen.findViewById(uploading).isShown());
        ShadowLooper.idleMainLooper();
        ImageView icon = screen.findViewById(change);
        assertTrue(icon.isShown() && icon.getHeight() > 0 && icon.getDrawable() != null);
    }

    /**
     * Writes a black RGB picture of the given size into the cache; names ending in png are written
     * as PNG and all others as JPEG, and a repeated name overwrites the file.
     */
    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.endsWith("png") ? "png" : "jpg", file);
        return file;
    }

    /** A video file with a frame at its start, as the gallery's metadata gives it. */
    private static File video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Only the path matters to the metadata shadow; the frame registered on the next line for
        // this path at time 0 is what the app reads as the cover.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 0, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        return file;
    }

    private static File latest(String prefix) {
        // Only cache files whose names start with the prefix count; listFiles returns null if the
        // directory cannot be listed, which the assert below also catches.
        File[] files = RuntimeEnvironment.getApplication().getCacheDir().listFiles((dir, name) -> name.startsWith(prefix));
        assertTrue("no " + prefix, files != null && files.length > 0);
        File latest = files[0];
        for (File f : files) {
            // With >=, a file with the same timestamp that is listed later wins, so equal times
            // still give one answer.
            if (f.lastModified() >= latest.lastModified()) {
                latest = f;
            }
        }
        return latest;
    }

    private static void assertSquare(File picture) throws Exception {
        BufferedImage image = ImageIO.read(picture);
        // The message gives the size, for example 480x640 for an uncropped avatar; a zero width
        // also fails.
        assertTrue(image.getWidth() + "x" + image.getHeight(), image.getWidth() > 0 && image.getWidth() == image.getHeight());
    }

    /**
     * Depth-first search for the first WebView under the view, or null if there is none; the tests
     * take the page fragment's view as the root.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
