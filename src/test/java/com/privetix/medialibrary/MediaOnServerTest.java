/*
 * Drives the media library's publishing presenter, its editor and picker screens, the picture
 * preview and the module routes against a local ApiServer, then checks what that server recorded.
 * setUp points the JVM trust store at a store built from the PEM and gives AutoZone a new client.
 * It starts the server on ports 80 and 443 and refills the Router's module registry with real
 * modules plus dynamic-proxy doubles. tearDown stops the server, empties the registry and restores
 * the three system properties. Tests share the seen list, which PublishView appends to, and await,
 * which pumps the main looper until a condition holds or about fifteen seconds pass.
 */
package com.privetix.medialibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privetix.base.view.presenter.LifecycleManager;
import com.privetix.database.DataBaseModImpl;
import com.privetix.medialibrary.data.entity.ProfessionTagListEntity;
import com.privetix.medialibrary.dynamic.DynamicPublishPresenter;
import com.privetix.medialibrary.interfaces.IDynamicPublishView;
import com.privetix.medialibrary.view.activity.DynamicPublishActivity;
import com.privetix.medialibrary.view.activity.PublishMoreTopicActivity;
import com.privetix.medialibrary.view.activity.PublishRelatedServiceAndMoveActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.TagModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.dynamic.entity.DynamicBlogEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.media.entity.DynamicPublishEntity;
import com.privetix.skeleton.module.media.entity.PublishEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.privetix.uilibrary.LoadStatusInitializer;
import com.privetix.userbehavior.UserBehaviorModImpl;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.Client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import server.api.ApiServer;

/**
 * Publishing a post, its topic and related service, and its pictures full screen, against the API stand-in
 * (its seed's "media", "community" and "find_service" sections); needs the hosts file.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaOnServerTest {
    /**
     * This PEM is both the TLS identity of the server on 443 and the source of the trust store
     * built in setUp.
     */
    private static final Path QINIU_PEM = Paths.get("stubs/server/qiniu.pem");
    /**
     * These are the system properties JSSE reads for its default trust store. setUp and tearDown
     * walk this array by index in step with trustBefore and the local trust array, so all three
     * must keep the same order.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};

    /**
     * Holds the value each property had before setUp, or null where it was unset.
     */
    private final String[] trustBefore = new String[TRUST.length];
    /**
     * PublishView may write here from background threads while await polls it on the test thread.
     * Copy-on-write lets streams iterate while entries are added, with no locking.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // uploads go to the Qiniu stand-in, whose zone lookup is HTTPS
        String[] trust = {ApiServer.trustStoreFile(QINIU_PEM).toString(), "standin", "PKCS12"};
        // Saves each property's prior value in the same pass that overwrites it.
        for (int i = 0; i < TRUST.length; i++) {
            trustBefore[i] = System.getProperty(TRUST[i]);
            System.setProperty(TRUST[i], trust[i]);
        }
        // Replaces the client held by the shared AutoZone.autoZone instance through reflection.
        // The replacement Client is constructed only after the trust properties above are set.
        Field client = AutoZone.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(AutoZone.autoZone, new Client());
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        // The TLS listener uses the same PEM the trust store was built from, so HTTPS handshakes
        // to port 443 verify.
        server.startTls(443, QINIU_PEM);

        app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // Empties RouteCore's static module map before registering, so registrations left by an
        // earlier test in the same class loader do not remain.
        modules().clear();
        // the modules these jobs use, as App registers them; the user centre (a tutor, logged in),
        // the app's preference caches and sharing are not built in this run and get small doubles
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("statistics", new StatisticsModule())
                .register("data_base", new DataBaseModImpl())
                .register("user_behavior", new UserBehaviorModImpl())
                .register("media", new MediaModuleImpl())
                .register("ui_library", new LoadStatusInitializer())
                .register("user_center", userCenter())
                .register("app", preferences())
                .register("shape", (ShareModule) proxy(ShareModule.class, (m, a) -> m.equals("getShareManager")
                        ? proxy(com.privetix.skeleton.module.share.ShareLauncher.class, (m2, a2) -> null) : null))
                .init(app);
    }

    /**
     * Stops the server first, then clears the registry, then puts each trust property back.
     */
    @After
    public void tearDown() throws Exception {
        server.stop();
        modules().clear();
        for (int i = 0; i < TRUST.length; i++) {
            // A property that was unset before setUp is cleared, because System.setProperty
            // rejects a null value.
            if (trustBefore[i] == null) {
                System.clearProperty(TRUST[i]);
            } else {
                System.setProperty(TRUST[i], trustBefore[i]);
            }
        }
    }

    /** A text post, a picture post and a video post (with its own cover) reach the server. */
    @Test
    public void publishTextPicturesAndVideo() throws Exception {
        // The presenter reports through a PublishView, whose callbacks land in seen.
        DynamicPublishPresenter presenter = new DynamicPublishPresenter();
        presenter.attach(new LifecycleManager(), new PublishView());

        // The text post enters through checkBadWord. A "success" entry plus one stored blog shows
        // that a passing check went on to publish.
        PublishEntity text = post(1, "今天的练习");
        presenter.checkBadWord(text);
        await(() -> seen.contains("success") && server.publishedBlogs().size() == 1);
        JsonObject blog = server.publishedBlogs().get(0);
        assertEquals("今天的练习", blog.get("content").getAsString());
        assertEquals("1", blog.get("blogType").getAsString());
        // The topic id 2 comes from the topic set in post().
        assertEquals("2", blog.get("topicId").getAsString());
        assertTrue(seen.contains("toast 发布成功"));

        // The picture post calls publishDynamic directly with empty content. Two cache files of
        // 2048 and 4096 bytes are attached.
        PublishEntity pictures = post(2, "");
        pictures.dynamicPublishEntity.mediaList.add(media(file("a.jpg", 2048), "image/jpeg"));
        pictures.dynamicPublishEntity.mediaList.add(media(file("b.jpg", 4096), "image/jpeg"));
        presenter.publishDynamic(pictures);
        // Waits on the count alone. Index 1 is the picture post, because blogs are stored in the
        // order they were published.
        await(() -> server.publishedBlogs().size() == 2);
        List<String> picturePaths = paths(server.publishedBlogs().get(1));
        assertEquals(2, picturePaths.size());
        // A stored path that starts with http, rather than a cache-dir file path, shows the
        // picture was uploaded before the blog was sent.
        assertTrue(picturePaths.toString(), picturePaths.get(0).startsWith("http"));

        PublishEntity video = post(3, "");
        video.dynamicPublishEntity.mediaList.add(media(file("v.mp4", 8192), "video/mp4"));
        // Sets a separate cover file, so the video blog should carry two paths.
        video.dynamicPublishEntity.coverPath = file("cover.jpg", 1024);
        presenter.publishDynamic(video);
        await(() -> server.publishedBlogs().size() == 3);
        JsonObject videoBlog = server.publishedBlogs().get(2);
        assertEquals("3", videoBlog.get("blogType").getAsString());
        // the uploaded cover first, then the video
        assertEquals(2, paths(videoBlog).size());
    }

    /** A post with a forbidden word is refused by the check and not published. */
    @Test
    public void badWordIsRefused() throws Exception {
        DynamicPublishPresenter presenter = new DynamicPublishPresenter();
        presenter.attach(new LifecycleManager(), new PublishView());
        // Only the check is invoked here. The refusal surfaces as a toast through showToast.
        presenter.checkBadWord(post(1, "这是违禁词"));
        await(() -> seen.contains("toast 内容包含敏感词"));
        // Both "success" and the server list are checked, so a post that got through without a
        // success callback would still fail the test.
        assertFalse(seen.contains("success"));
        assertTrue(server.publishedBlogs().isEmpty());
    }

    /** A link of a white-listed platform becomes a named link; any other stays plain text. */
    @Test
    public void hyperLinkIsCheckedAgainstWhiteList() throws Exception {
        DynamicPublishPresenter presenter = new DynamicPublishPresenter();
        presenter.attach(new LifecycleManager(), new PublishView());
        // The outcome arrives through insertHyperLink, recorded as "link <content> <isChange>".
        presenter.checkHyperLink("http://www.bilibili.com/video/1");
        await(() -> seen.stream().anyMatch(s -> s.startsWith("link")));
        // A white-listed link comes back as an anchor with a platform name, and isChange is true.
        assertEquals("link <a href=\"http://www.bilibili.com/video/1\">哔哩哔哩</a> true", seen.get(seen.size() - 1));
        // Clears seen so the next await waits for a new link entry instead of matching the first
        // one.
        seen.clear();
        presenter.checkHyperLink("http://unknown.example/a");
        await(() -> seen.stream().anyMatch(s -> s.startsWith("link")));
        assertEquals("link http://unknown.example/a false", seen.get(seen.size() - 1));
    }

    /** The editor keeps "publish" off for an empty post and turns it on once there is text. */
    @Test
    public void emptyPostCannotBePublished() throws Exception {
        // The editor gets an empty topic entity as its current topic and a one-item topic list.
        ArrayList<DynamicTopicEntity> topics = new ArrayList<>();
        topics.add(new DynamicTopicEntity(2, "才艺展示"));
        Intent intent = new Intent(app, DynamicPublishActivity.class)
                .putExtra("intent_key_publish_topic", new DynamicTopicEntity())
                .putParcelableArrayListExtra("intent_key_publish_topic_list", topics);
        DynamicPublishActivity activity = Robolectric.buildActivity(DynamicPublishActivity.class, intent).setup().get();
        // Waits until rv_tags shows two items, so the editor's data has loaded before the button
        // is checked.
        await(() -> ((RecyclerView) activity.findViewById(R.id.rv_tags)).getAdapter().getItemCount() == 2);
        assertFalse(activity.getActionBarView().getRightText().isEnabled());
        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        // Whitespace-only content still leaves the publish action disabled.
        assertFalse(activity.getActionBarView().getRightText().isEnabled());
        ((EditText) activity.findViewById(R.id.et_content)).setText("我的第一条动态");
        assertTrue(activity.getActionBarView().getRightText().isEnabled());
    }

    /** "more topics" lists the server's topics; tapping one returns it to the editor. */
    @Test
    public void pickTopic() throws Exception {
        PublishMoreTopicActivity activity = Robolectric.buildActivity(PublishMoreTopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_topic);
        // The server's seed returns three topics.
        await(() -> list.getAdapter().getItemCount() == 3);
        // View holders exist only after a layout pass, so without it
        // findViewHolderForAdapterPosition would give null.
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DynamicTopicEntity topic = shadowOf(activity).getResultIntent().getParcelableExtra("topic_entity");
        assertEquals("技巧分享", topic.name);
        // The seed's topic at position 1 has id 4.
        assertEquals(4, topic.id);
    }

    /** My services and tricks are listed together; tapping a service returns it. */
    @Test
    public void pickRelatedService() throws Exception {
        PublishRelatedServiceAndMoveActivity activity =
                Robolectric.buildActivity(PublishRelatedServiceAndMoveActivity.class).setup().get();
        RecyclerView services = activity.findViewById(R.id.rv_service);
        RecyclerView moves = activity.findViewById(R.id.rv_move);
        await(() -> services.getAdapter().getItemCount() > 0 && moves.getAdapter().getItemCount() > 0);
        layout(services);
        // A tap on the first service row finishes the screen with that service as the result.
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ServiceItem picked = shadowOf(activity).getResultIntent().getParcelableExtra("ser_entity");
        assertNotNull(picked.service.serviceName);
        // Only a service was tapped, so the result carries no mov_entity.
        assertEquals(null, shadowOf(activity).getResultIntent().getParcelableExtra("mov_entity"));
    }

    /** A post's pictures open full screen at the tapped one; a like reaches the server. */
    @Test
    public void viewPicturesAndLike() throws Exception {
        // Builds a post with did 7 and an author bid of 2002, for the like below.
        DynamicEntity post = new DynamicEntity();
        DynamicBlogEntity blog = new DynamicBlogEntity();
        blog.setDid(7);
        blog.setLikeNum(3);
        post.setBlog(blog);
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "2002";
        post.setUser(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks the media core to preview two pictures, starting at index 1.
        SkeletonLocator.getMediaModule().getMediaCore().previewImages(host,
                Arrays.asList("http://video.service.example/cloud/p1.jpg", "http://video.service.example/cloud/p2.gif"), 1);
        // Runs any work previewImages posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HomePicturePreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("intent_key_picture_preview_position", -1));

        // the preview shows the wrapped URLs; this test's post gives it a blog and an author to like
        DynamicEntity wrapped = opened.getParcelableExtra("intent_key_picture_preview_dynamic_entity");
        // The intent's entity carries only the picture URLs. The post's blog and user are copied
        // in so the like has a target.
        wrapped.setBlog(post.getBlog());
        wrapped.setUser(post.getUser());
        opened.putExtra("intent_key_picture_preview_dynamic_entity", wrapped)
                .putExtra("intent_key_picture_preview_only", false);
        HomePicturePreviewActivity activity = Robolectric.buildActivity(HomePicturePreviewActivity.class, opened).setup().get();
        // The title reads position plus one over the picture count: index 1 of 2 shows "2/2".
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.picture_title)).getText().toString());
        // Advances the main looper clock by two seconds so delayed messages run, both before and
        // after the click.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.findViewById(R.id.sitv_praise).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The server logs the like under the blog's did, "7".
        await(() -> server.behaviour("like").contains("7"));
    }

    /** The media screens are reachable through the module's routes, as links open them. */
    @Test
    public void routesResolveToScreens() {
        MediaModule media = SkeletonLocator.getMediaModule();
        // Each route path, resolved through SkeletonLocator, must map to its activity class.
        assertEquals(DynamicPublishActivity.class,
                media.resolveClass(SkeletonLocator.getRoute(UrlPaths.MediaPaths.DYNAMIC_PUBLISH)));
        assertEquals(PublishMoreTopicActivity.class,
                media.resolveClass(SkeletonLocator.getRoute(UrlPaths.MediaPaths.PUBLISH_MORE_TOPIC)));
        assertEquals(com.privetix.medialibrary.video.view.VideoDetailActivity.class,
                media.resolveClass(SkeletonLocator.getRoute(UrlPaths.MediaPaths.VIDEO_DETAIL)));
    }

    /**
     * Every post uses author bid 1001, matching the userCenter double's getBid, and topic 2.
     */
    private PublishEntity post(int blogType, String content) {
        PublishEntity entity = new PublishEntity();
        entity.dynamicPublishEntity = new DynamicPublishEntity();
        entity.dynamicPublishEntity.bid = "1001";
        entity.dynamicPublishEntity.blogType = blogType;
        entity.dynamicPublishEntity.content = content;
        entity.dynamicPublishEntity.topic = new DynamicTopicEntity(2, "才艺展示");
        return entity;
    }

    /**
     * Video types pass 3000 and 2 to the constructor, and other types pass 0 and 1. For example,
     * "video/mp4" gives 3000 and 2, and "image/jpeg" gives 0 and 1.
     */
    private static LocalMediaEntity media(String path, String type) {
        return new LocalMediaEntity(path, type.startsWith("video") ? 3000 : 0, type.startsWith("video") ? 2 : 1, type);
    }

    private static List<String> paths(JsonObject blog) {
        List<String> paths = new ArrayList<>();
        for (com.google.gson.JsonElement p : com.google.gson.JsonParser.parseString(blog.get("paths").getAsString()).getAsJsonArray()) {
            paths.add(p.getAsString());
        }
        return paths;
    }

    /**
     * Writes size bytes of a fixed pattern that wraps modulo 256. For "a.jpg" (length 5) the bytes
     * begin 5, 12, 19. The file goes into the app's cache dir under the given name, overwriting
     * any earlier file, and the method returns its path.
     */
    private String file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 7 + name.length());
        }
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f.getPath();
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs, then the list is laid out on a 1080×1920 area so the
     * visible rows get view holders.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Records a tagged string for each callback the tests assert on. The loading and network-error
     * callbacks are ignored.
     */
    private class PublishView implements IDynamicPublishView {
        @Override public void showData(ProfessionTagListEntity tags, List<? extends DynamicTopicEntity> topics) { seen.add("data"); }
        @Override public void insertHyperLink(String content, boolean isChange) { seen.add("link " + content + " " + isChange); }
        @Override public void showOverridLoading(boolean isShow) { }
        @Override public void showOverridLoading(boolean isShow, String content) { }
        @Override public void publishSuccess() { seen.add("success"); }
        @Override public void showLoading(boolean isShow) { }
        @Override public void showNetErr(boolean isShow, boolean withData) { }
        @Override public void showLoadErr(boolean isShow, int code) { seen.add("error " + code); }
        @Override public void showToast(String content) { seen.add("toast " + content); }
    }

    /**
     * A double sees only the method name and arguments, so overloads of one name get the same
     * answer.
     */
    private interface Handler {
        Object call(String method, Object[] args);
    }

    /**
     * Calls to methods declared by Object return null without reaching the handler. Every other
     * call goes to the handler by name.
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(MediaOnServerTest.class.getClassLoader(), new Class<?>[]{type},
                (p, m, a) -> m.getDeclaringClass() == Object.class ? null : handler.call(m.getName(), a));
    }

    /** A logged-in tutor, bid 1001. */
    private static UserCenterModule userCenter() {
        Object controller = proxy(com.privetix.skeleton.module.usercenter.UserCenterController.class, (m, a) -> {
            switch (m) {
                case "isLogin":
                case "isTutor":
                    return true;
                case "getBid":
                    return "1001";
                default:
                    return null;
            }
        });
        return proxy(UserCenterModule.class, (m, a) -> m.equals("getUserCenterController") ? controller : null);
    }

    /** The app's settings and cache, kept in memory. */
    private static TagModule preferences() {
        Map<String, Object> store = new ConcurrentHashMap<>();
        Handler cache = (m, a) -> {
            if (m.equals("get")) {
                return store.containsKey((String) a[0]) ? store.get((String) a[0]) : a[1];
            }
            if (m.equals("set")) {
                store.put((String) a[0], a[1]);
            }
            return null;
        };
        return proxy(TagModule.class, (m, a) -> {
            switch (m) {
                case "getTagView":
                    return proxy(com.privetix.skeleton.module.link.IUserConfig.class, cache);
                case "getTagAdapter":
                    return proxy(com.privetix.skeleton.module.link.ICommonCache.class, cache);
                case "isTagEnabled":
                    // The other TagModule methods all return null; these two give fixed false and
                    // 0 answers.
                    return false;
                case "getTagCount":
                    return 0;
                default:
                    return null;
            }
        });
    }

    /**
     * Runs up to 1500 rounds of idling the main looper and sleeping 10 ms, about fifteen seconds
     * in all. A final idle and check let a condition met on the last round pass; otherwise the
     * test fails with "timed out".
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    /**
     * Reads RouteCore's private static modules map by reflection. The wildcard type only allows
     * reading and clearing it.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
