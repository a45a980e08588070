/*
 * Drives the app's push, link, web-page, WeChat and file-provider entry points under Robolectric
 * and checks which screen each one starts and with which extras. The tests lean on ShellTestBase:
 * login signs a seeded user in through the real login screen, started drains the application's
 * queue of started screens until the wanted one appears, and await idles the main looper until a
 * condition holds. Push clicks go through XMPushMsgReceiver directly, links through
 * H5StartActivity built with an ACTION_VIEW intent, and page actions through the JsBridge of a
 * running H5Activity.
 */
package com.privetix.newaipai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.TextView;

import com.privetix.android.pushlibrary.broadcastReceiver.XMPushMsgReceiver;
import com.privetix.im.view.activity.OrderImActivity;
import com.privetix.newaipai.view.activity.AppTestActivity;
import com.privetix.newaipai.provider.PrivetixFileProvider;
import com.privetix.newaipai.provider.UpdateFileProvider;
import com.privetix.newaipai.view.activity.H5StartActivity;
import com.privetix.newaipai.view.activity.PushSplashActivity;
import com.privetix.newaipai.wxapi.WXEntryActivity;
import com.privetix.newaipai.wxapi.WXPayEntryActivity;
import com.privetix.skeleton.M;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.pay.PayCallback;
import com.privetix.skeleton.module.pay.PayHelper;
import com.privetix.skeleton.module.pay.PayType;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.usercenter.module.account.activity.ValidationMobileActivity;
import com.privetix.usercenter.module.page.activity.PersonalPageActivity;
import com.privetix.weblibrary.bridge.JsBridge;
import com.privetix.weblibrary.view.H5Activity;
import com.privetix.weblibrary.view.WebViewFragment;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welretra.tools.bus.EventBusUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push set-up and routing, the H5 link, the WeChat callbacks, the file providers; a chat opened by a user's id (push, page action, user page). */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PushAndLinksTest extends ShellTestBase {

    /**
     * The running test's application, already set up by App.onCreate; push state, preferences and
     * the content resolver are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginBindsThePushAliasAndLogoutClearsIt() {
        login("20001", "abc12345");
        // Lets work that the login posted to the main looper run before the push client is
        // checked.
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[]{"YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY"}, MiPushClient.getRegistration());
        // The alias comes from the bid: 20001 gives newaipai_20001_push, and it is the only alias
        // bound.
        assertEquals(Collections.singletonList("newaipai_20001_push"), MiPushClient.getAllAlias(app));

        EventBusUtils.post(AccountStatusEvent.ACCOUNT_LOGOUT);
        ShadowLooper.idleMainLooper();
        // Logout undoes the login's set-up: no alias is left and the registration is null again.
        assertTrue(MiPushClient.getAllAlias(app).isEmpty());
        assertNull(MiPushClient.getRegistration());
    }

    @Test
    public void aClickedPushOpensTheSplashWithItsAction() {
        MiPushMessage message = new MiPushMessage();
        // The receiver copies the content's action and data into the push_bundle extra of the
        // splash it starts.
        message.setContent("{\"action\":3,\"data\":\"order_1\",\"autoSend\":\"1\"}");
        new XMPushMsgReceiver().onNotificationMessageClicked(app, message);
        Intent splash = started(PushSplashActivity.class);
        Bundle push = splash.getBundleExtra("push_bundle");
        assertEquals(3, push.getInt("action"));
        assertEquals("order_1", push.getString("data"));
        assertTrue(MiPushClient.getClickedMessages().contains(message));
        // The click is also reported to the push client, and the message is stored in the
        // receiver's preferences file.
        assertFalse(app.getSharedPreferences(XMPushMsgReceiver.SP_XIAOMI_MESSAGE_FILE, 0).getAll().isEmpty());
    }

    @Test
    public void anH5LinkOpensTheSplashWithTheDecodedUrlWhenSignedOut() {
        // Percent-encoded: once decoded, %3A%2F%2F becomes :// and %3F, %3D become ? and =.
        String json = "{\"action\":0,\"data\":\"https%3A%2F%2Fweb.service.example%2Fh5%2Fservice%3Fid%3D301\"}";
        // Base64 with NO_WRAP keeps line breaks out of the link's query.
        Uri link = Uri.parse("newaipai://open?" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        H5StartActivity h5 = Robolectric.buildActivity(H5StartActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // H5StartActivity only forwards the link: it has finished itself by the end of setup.
        assertTrue(h5.isFinishing());
        Bundle push = started(PushSplashActivity.class).getBundleExtra("push_bundle");
        assertEquals(0, push.getInt("action"));
        assertEquals("https://web.service.example/h5/service?id=301", push.getString("data"));
        assertTrue(push.getBoolean("is_h5_start"));
    }

    // A push naming a user (action 1, or 6) opens the chat with that user; no user gives a toast
    @Test
    public void aPushNamingAUserOpensTheChatWithThatUser() {
        login("20001", "abc12345");
        // A screen is up before the clicks; with it, each click is expected to start the chat
        // itself.
        Robolectric.buildActivity(AppTestActivity.class).setup();
        MiPushMessage message = new MiPushMessage();
        // data is a JSON string inside the JSON, hence the doubled escaping; its bid becomes the
        // chat's bid extra.
        message.setContent("{\"action\":1,\"data\":\"{\\\"bid\\\":\\\"20002\\\"}\"}");
        new XMPushMsgReceiver().onNotificationMessageClicked(app, message);
        assertEquals("20002", started(OrderImActivity.class).getStringExtra("bid"));
        message.setContent("{\"action\":6,\"data\":\"{\\\"bid\\\":\\\"20003\\\"}\"}");
        new XMPushMsgReceiver().onNotificationMessageClicked(app, message);
        assertEquals("20003", started(OrderImActivity.class).getStringExtra("bid"));

        // data parses but holds no bid; the test then only waits for the toast.
        message.setContent("{\"action\":1,\"data\":\"{}\"}");
        new XMPushMsgReceiver().onNotificationMessageClicked(app, message);
        await("the toast", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Signed in, the link's page address opens in the app's web page
    @Test
    public void anH5LinkOpensItsPageWhenSignedIn() {
        login("20001", "abc12345");
        String json = "{\"action\":0,\"data\":\"https%3A%2F%2Fweb.service.example%2Fh5%2Fservice%3Fid%3D301\"}";
        Uri link = Uri.parse("newaipai://open?" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        // Only the login differs from the signed-out test, and it moves the target from the splash
        // to H5Activity.
        Robolectric.buildActivity(H5StartActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        assertEquals("https://web.service.example/h5/service?id=301", started(H5Activity.class).getStringExtra("webUrl"));
    }

    // content: the page's open-chat actions (3, and 25 about a service) open the chat with that user
    @Test
    public void aPagesChatActionsOpenTheChatWithThatUser() {
        login("20001", "abc12345");
        // Opened through the router as the app would open it; the intent that route started then
        // builds the real H5Activity.
        SkeletonLocator.getRoute(M.App.H5_PAGE).withString("webUrl", "http://web.service.example/h5/service?id=301").navigate(app);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, started(H5Activity.class)).setup().get();
        // The page's first fragment is its WebViewFragment; nativeAction is called on its bridge
        // directly, as page script would call it.
        JsBridge bridge = ((WebViewFragment) page.getSupportFragmentManager().getFragments().get(0)).jsBridge;
        // The nested data's bid, nickname and portraits become the chat's bid, nickname and
        // userImg extras.
        bridge.nativeAction("{\"action\":3,\"data\":\"{\\\"bid\\\":\\\"20002\\\",\\\"nickname\\\":\\\"小雨\\\",\\\"portraits\\\":\\\"http://img/y.png\\\"}\"}");
        Intent chat = started(OrderImActivity.class);
        assertEquals("20002", chat.getStringExtra("bid"));
        assertEquals("小雨", chat.getStringExtra("nickname"));
        assertEquals("http://img/y.png", chat.getStringExtra("userImg"));

        // Action 25 nests the user under userInfo and the service under serviceData, which reaches
        // the chat as a ServiceEntity extra.
        bridge.nativeAction("{\"action\":25,\"data\":\"{\\\"userInfo\\\":{\\\"bid\\\":\\\"20002\\\",\\\"nickname\\\":\\\"小雨\\\"},"
                + "\\\"serviceData\\\":{\\\"serviceId\\\":\\\"601\\\",\\\"serviceName\\\":\\\"王者陪练\\\"}}\"}");
        chat = started(OrderImActivity.class);
        assertEquals("20002", chat.getStringExtra("bid"));
        assertEquals("601", ((ServiceEntity) chat.getParcelableExtra("service")).serviceId);
    }

    // user centre: the chat button of a user's page opens the chat with that user
    @Test
    public void aUsersPageChatButtonOpensTheChatWithThatUser() {
        // Signed in as 20002 on the page of 20001, so the chat must target the page's user.
        login("20002", "qwe12345");
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.USER_PAGE).withString("bid", "20001").navigate(app);
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, started(PersonalPageActivity.class)).setup().get();
        TextView name = page.findViewById(com.privetix.usercenter.R.id.personal_page_name);
        // The page fills in from the API after setup; the button is tapped only once the name has
        // arrived.
        await("the page shows the user", () -> "小风".equals(name.getText().toString()));
        page.findViewById(com.privetix.usercenter.R.id.personal_page_pm).performClick();
        Intent chat = started(OrderImActivity.class);
        assertEquals("20001", chat.getStringExtra("bid"));
        assertEquals("小风", chat.getStringExtra("nickname"));
    }

    // links: a screen that refuses the link's extras (the mobile check with no check type) closes itself
    @Test
    public void aLinkToTheMobileCheckWithoutItsTypeClosesThatScreen() {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_MOBILE).navigate(app);
        // Built from the started intent, which has no extras, the screen has finished itself by
        // the end of setup.
        ValidationMobileActivity screen = Robolectric.buildActivity(ValidationMobileActivity.class, started(ValidationMobileActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weChatPayRelaysAnUnpaidResultAndTheLoginCallbackCloses() {
        // onPayResult adds two entries and onOrderCreated one, so the list's size counts the
        // calls.
        List<Object> results = new ArrayList<>();
        PayHelper helper = SkeletonLocator.getPayModule().getPayManager().getPayHelper();
        helper.init(app);
        helper.setPayCallback(new PayCallback() {
            @Override
            public void onPayResult(int resultCode, String errorMsg, PayType payType, String orderNumber) {
                results.add(resultCode);
                results.add(errorMsg);
            }

            @Override
            public void onOrderCreated(PayType payType, String orderNumber) {
                results.add("created");
            }
        });
        // The entry screen's onResp is called directly with a cancelled response.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp unpaid = new PayResp();
        unpaid.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(unpaid);
        ShadowLooper.idleMainLooper();
        // Two entries: one onPayResult, with the SDK's error code passed on unchanged, and no
        // onOrderCreated.
        assertEquals(2, results.size());
        assertEquals(-2, results.get(0));
        assertEquals("取消支付", results.get(1));
        assertTrue(pay.isFinishing());
        helper.release(app);

        // The login entry screen, given no response, closes at once and signs nobody in.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertFalse(SkeletonLocator.getUserCenter().isLogin());
    }

    @Test
    public void theFileProvidersHandOutContentUris() throws Exception {
        // Drops roots cached by earlier tests in their own files dirs, so the roots resolve in
        // this test's dirs.
        forgetFileProviderRoots();
        File picture = new File(app.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The .provider authority maps the cache dir to the path segment cache.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", picture);
        assertEquals("content://com.privetix.newaipai.provider/cache/shot.jpg", uri.toString());
        assertEquals(PrivetixFileProvider.class.getName(),
                app.getPackageManager().resolveContentProvider(uri.getAuthority(), 0).name);
        // With no projection, the row holds the display name and the size, which is 3 for the
        // bytes written above.
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("shot.jpg", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        // Never written: getUriForFile only maps the path, so the file need not exist.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "update.apk");
        // The .fileprovider authority maps external storage to the download segment.
        Uri apkUri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk);
        assertEquals("content://com.privetix.newaipai.fileprovider/download/update.apk", apkUri.toString());
        assertEquals(UpdateFileProvider.class.getName(),
                app.getPackageManager().resolveContentProvider(apkUri.getAuthority(), 0).name);
    }
}
