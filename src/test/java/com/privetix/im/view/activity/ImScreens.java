/*
 * Brings up the app's IM stack against a local IM server and API server for each test, and takes
 * it down again. start points the JVM trust-store properties at a store built from QINIU_PEM and
 * starts both servers. It then builds user-centre, media, picker and search modules, and registers
 * and initialises the database, tools and IM modules through the Router. Last, it brings the IM
 * connection online and waits until the server marks alice's session active. stop reverses all of
 * this, so both calls must run, in that order, on the same instance.
 */
package com.privetix.im.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.privetix.cococonnect.data.repository.CocoConnectManager;
import com.privetix.cococonnect.di.ImClientProvider;
import com.privetix.database.DataBaseModImpl;
import com.privetix.im.ImCore;
import com.privetix.im.ImServiceImpl;
import com.privetix.im.data.local.TalkExtraDatabase;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.medialibrary.core.audio.AudioPlayer;
import com.privetix.medialibrary.media.impl.PlayerListenerImpl;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.SearchModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.module.media.MediaPickerNavigator;
import com.privetix.skeleton.module.media.picture.selector.PictureSelectorApi;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.privetix.userbehavior.UserBehaviorModImpl;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.Client;
import com.valnetec.base.utils.PreferencesUtils;
import com.valnetec.net.client.NetworkClient;
import com.valnetec.net.server.ServerConnector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import im.coco.sdk.messaging.IMDatabase;
import io.reactivex.Flowable;
import server.api.ApiServer;
import server.im.ImServer;

import static com.privetix.im.ImCore.await;
import static com.privetix.im.ImCore.fake;
import static com.privetix.im.ImCore.modules;
import static com.privetix.im.ImCore.set;
import static com.privetix.im.ImCore.clearInstances;

/**
 * What App.onCreate does for the IM screens, against both server stand-ins: the skeleton, the
 * tools, database and IM modules, a signed-in user "alice" (the user centre is a later module, so
 * it is played here), and the IM link taken online the app's way. The media module is not built
 * in this run: its picker hands back the files a test picks; its voice players are its own.
 */
final class ImScreens {
    static final Path QINIU_PEM = Paths.get("stubs/server/qiniu.pem");
    /**
     * These are the three properties that start overwrites. trustBefore keeps each prior value at
     * the same index, so stop can restore or clear each one.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};

    final Application app = RuntimeEnvironment.getApplication();
    ApiServer api;
    ImServer im;
    /** The files the next picture pick returns. */
    final List<LocalMediaEntity> picked = new ArrayList<>();
    private final String[] trustBefore = new String[TRUST.length];
    /**
     * This is the first screen, pushed onto the tools factory's stack in start; stop pops this
     * same instance.
     */
    private Activity home;

    void start() throws Exception {
        // The values line up with TRUST by index: the store file built from QINIU_PEM, its
        // password, and the PKCS12 store type.
        String[] trust = {ApiServer.trustStoreFile(QINIU_PEM).toString(), "standin", "PKCS12"};
        for (int i = 0; i < TRUST.length; i++) {
            trustBefore[i] = System.getProperty(TRUST[i]);
            System.setProperty(TRUST[i], trust[i]);
        }
        // AutoZone.autoZone is shared static state. Its private client is swapped by reflection
        // for a new Client, which is created after the trust properties above have changed.
        Field zoneClient = AutoZone.class.getDeclaredField("client");
        zoneClient.setAccessible(true);
        zoneClient.set(AutoZone.autoZone, new Client());
        // The IM server needs the API server to issue logins, and the API server needs the IM
        // server's port. The lambda reads this reference at call time, and it is filled only once
        // api has started.
        AtomicReference<ApiServer> issuer = new AtomicReference<>();
        // Port 0 lets the server bind a free port, which im.port() then passes to the API server.
        im = new ImServer(uid -> issuer.get().imLogin(uid)).start("127.0.0.1", 0);
        api = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", im.port());
        api.start(80);
        api.startTls(443, QINIU_PEM);
        issuer.set(api);

        BaseUserInfo user = new BaseUserInfo();
        user.bid = "alice";
        user.nickname = "Alice";
        user.portraits = new PortraitsEntity();
        UserInfo info = new UserInfo();
        info.user = user;
        // The lambda answers by method name and returns null for any unlisted method.
        // requestOpenId returns a Flowable that computes ImCore.imToken only when subscribed.
        UserCenterController account = fake(UserCenterController.class, (name, args) -> {
            switch (name) {
                case "isLogin":
                    return true;
                case "getBid":
                    return "alice";
                case "getNickname":
                    return "Alice";
                case "getUserInfo":
                    return info;
                case "isBindMobile":
                    return false;
                case "requestOpenId":
                    return Flowable.fromCallable(ImCore::imToken);
                default:
                    return null;
            }
        });
        // The activity is started for a result using the builder's own request code, so a result a
        // test returns through the shadow carries the code the activity asked with.
        MediaPickerNavigator picker = fake(MediaPickerNavigator.class, (name, args) -> {
            if ("openPictureSelector".equals(name)) {
                ((Activity) args[0]).startActivityForResult(new Intent("pick"), requestCode((PictureBuilder) args[1]));
            }
            return null;
        });
        // getSelectedMedia hands back a copy of picked, so later changes to picked do not alter a
        // list that was already returned.
        PictureSelectorApi selector = fake(PictureSelectorApi.class,
                (name, args) -> "getSelectedMedia".equals(name) ? new ArrayList<>(picked) : null);
        MediaModule media = fake(MediaModule.class, (name, args) -> {
            switch (name) {
                case "getActivityManager":
                    return fake(ActivityTracker.class, (n, a) -> null);
                case "getMediaCore":
                    return picker;
                case "getPictureSelector":
                    return selector;
                // the players of voice messages, as the media module makes them
                case "getMediaFilter":
                    return new PlayerListenerImpl();
                case "getMediaCrop":
                    return new AudioPlayer();
                default:
                    return null;
            }
        });
        ImCore.freshProcess();
        SkeletonLocator.init(app);
        modules().clear();
        // the IM connection's component is built afresh, before the IM module's SDK start takes it
        set(ImClientProvider.class, "component", null);
        Router.getInstance().init(app);
        // as App registers them; init in the order the modules rest on each other
        DataBaseModImpl dataBase = new DataBaseModImpl();
        ToolsModule tools = new ToolsModule();
        ImServiceImpl imModule = new ImServiceImpl();
        Router.getInstance()
                .register("data_base", dataBase)
                .register("tools", tools)
                .register("statistics", new StatisticsModule())
                .register("user_center", fake(UserCenterModule.class,
                        (name, args) -> "getUserCenterController".equals(name) ? account : null))
                .register("media", media)
                .register("user_behavior", new UserBehaviorModImpl())
                .register("search", fake(SearchModule.class, (name, args) ->
                        "getPreferences".equals(name) ? PreferencesUtils.getPreferences("im_screens_test") : null))
                .register("im", imModule);
        dataBase.init();
        tools.init();
        imModule.init();
        ImCore.freshPlayer();
        // the app's first screen is up (its activity callbacks keep the stack), so going online
        // reports the user active and the server pushes to this session
        home = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getComponent().toolsModule().getToolsFactory().push(home);
        CocoConnectManager manager = (CocoConnectManager) ImClientProvider.getImManager();
        // NetworkClient keeps the logic of its first init, which another test may have made
        set(NetworkClient.class, "logic", manager);
        manager.start();
        // The wait polls isEnabled, so setStatus below runs only once the manager reports itself
        // enabled.
        await(manager::isEnabled);
        // what the app's activity callbacks do for its first screen: report the user active, so
        // the server pushes to this session
        SkeletonLocator.getComponent().imModule().setStatus(1);
        // The active flag is kept on the server's session, so the wait checks the server side
        // rather than anything the client reports.
        await(() -> sessionActive("alice"));
    }

    void stop() throws Exception {
        // Teardown runs in this order: the first screen leaves the stack, the connector
        // disconnects, and then both servers stop.
        SkeletonLocator.getComponent().toolsModule().getToolsFactory().pop(home);
        ServerConnector.getInstance().connect(null, false).disconnectLd();
        im.stop();
        api.stop();
        modules().clear();
        // the talks and messages stored here are this test's only: the next one starts without them
        clearInstances(IMDatabase.class);
        clearInstances(TalkExtraDatabase.class);
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        set(ImClientProvider.class, "component", null);
        // When a property was unset before start, its saved value is null and the property is
        // cleared, because System.setProperty rejects a null value.
        for (int i = 0; i < TRUST.length; i++) {
            if (trustBefore[i] == null) {
                System.clearProperty(TRUST[i]);
            } else {
                System.setProperty(TRUST[i], trustBefore[i]);
            }
        }
    }

    /** Whether the IM stand-in pushes to user's session (message.set_user_active). */
    boolean sessionActive(String user) throws Exception {
        // Reads ImServer's private sessions list by reflection, then reads each entry's private
        // user and active fields from that entry's own class. It returns true at the first entry
        // that matches the user and is active, and false for an empty list or no match.
        Field sessions = ImServer.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        for (Object session : (List<?>) sessions.get(im)) {
            Field name = session.getClass().getDeclaredField("user");
            Field active = session.getClass().getDeclaredField("active");
            name.setAccessible(true);
            active.setAccessible(true);
            if (user.equals(name.get(session)) && (Boolean) active.get(session)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the private requestCode of a PictureBuilder and turns any reflection failure into an
     * unchecked IllegalStateException, so callers declare nothing.
     */
    static int requestCode(PictureBuilder builder) {
        try {
            Field field = PictureBuilder.class.getDeclaredField("requestCode");
            field.setAccessible(true);
            return field.getInt(builder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
