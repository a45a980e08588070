/*
 * Drives the app's IM through its real screens against a local IM server and API server: each test
 * starts from a first launch (guide, device login, main screen) and waits until the app's account
 * is logged in and active on the IM server. Other users are Peer sockets logged in under their own
 * ids; the IM server resolves logins with the peer- prefix from peerLogin and all others through
 * the API server. Tests send texts from peers and read the talk list, badges, toasts and the chat
 * adapter's data, or send from the app and read what peers receive; several switch or log out
 * accounts and check which account the IM follows.
 */
package com.privetix.newaipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.privetix.usercenter.UserCenterTestSupport.visible;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.view.activity.CsImActivity;
import com.privetix.im.view.activity.ImVoiceCallActivity;
import com.privetix.im.view.activity.OrderImActivity;
import com.privetix.im.view.adapter.MessageAdapter;
import com.privetix.newaipai.view.activity.MainActivity;
import com.privetix.newaipai.view.activity.SplashActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.usercenter.module.account.activity.AccountSafetyActivity;
import com.privetix.usercenter.module.account.activity.AccountSystemActivity;
import com.privetix.usercenter.module.account.activity.LoginActivity;
import com.privetix.usercenter.module.page.activity.PersonalPageActivity;
import com.privetix.weblibrary.view.H5Activity;
import com.privetix.weblibrary.view.WebViewFragment;
import com.valnetec.net.server.ServerConnector;
import com.welretra.tools.bus.EventBusUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.coco.sdk.messaging.ChatOverImServerTest.Peer;
import server.api.ApiServer;
import server.im.ImServer;

/**
 * The IM from the launcher: a first launch (guide, device login, main screen) goes online on the IM
 * stand-in, and another user ("bob", a tutor of the seed, on his own socket) texts with the new
 * account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FirstLaunchImTest extends ShellTestBase {

    /**
     * Started once per class and shared by every test; the static helpers such as active read it
     * directly.
     */
    private static ImServer im;
    /**
     * The sockets the current test opened; closePeers ends them after the test.
     */
    private final List<Peer> peers = new ArrayList<>();
    private ActivityController<SplashActivity> splash;
    private ActivityController<MainActivity> main;
    /**
     * The bid of the account the first launch logged in, compared with the IM server's sessions
     * and used as the receiver of peer texts.
     */
    private String me;

    /** The API stand-in again, now handing out the IM stand-in's address. */
    @BeforeClass
    public static void startIm() throws Exception {
        // The inherited API server is stopped and replaced by one handing out this IM server's
        // address; the IM server starts first, on port 0 so that the system picks a free one, and
        // its port is then known.
        server.stop();
        // another user's socket logs in as "peer-<user>", with the login his own client got
        im = new ImServer(uid -> uid.startsWith("peer-") ? peerLogin(uid.substring(5)) : server.imLogin(uid)).start("127.0.0.1", 0);
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", im.port());
        server.start(80);
        // The API server's IM core is attached only after both servers have started.
        server.imCore().attach(im);
    }

    @AfterClass
    public static void stopIm() throws Exception {
        im.stop();
    }

    /**
     * A first launch: the guide, the device login, the main screen; then the IM is online. The IM
     * stand-in is found as new: the last test's links closed, no stored talks.
     */
    @Before
    public void firstLaunch() throws Exception {
        // Links close asynchronously after the previous test, so the setup waits until the IM
        // server lists no online users.
        await("the last test's links closed", () -> im.onlineUsers().isEmpty());
        // The private conversations map is cleared while holding the server's monitor, so texts
        // stored in an earlier test are not handed to this test's accounts.
        Field talks = ImServer.class.getDeclaredField("conversations");
        talks.setAccessible(true);
        synchronized (im) {
            ((Map<?, ?>) talks.get(im)).clear();
        }
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pages to the guide's last page without animation and drains the looper, so the enter
        // button is laid out when it is clicked.
        ViewPager guide = splash.get().findViewById(R.id.view_pager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        splash.get().findViewById(R.id.iv_enter).performClick();
        // The main screen is built from the intent the splash started, as the system would.
        main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        me = SkeletonLocator.getUserCenter().getBid();
        // The login counts only once the session is marked active with a positive eid, not merely
        // connected.
        await("the IM login of " + me, () -> active(me));
    }

    @After
    public void closePeers() {
        for (Peer peer : peers) {
            // Each peer of this test gets a zero timeout on its link; the next test's setup waits
            // until the server lists nobody online.
            peer.link.setTimeout(0);
        }
    }

    @Test
    public void aFirstLaunchLogsInToTheIm() {
        // Checks the app's conversation module as well as the server's list of online users.
        assertTrue(SkeletonLocator.getMessageModule().getConversations().isEnabled());
        assertTrue(im.onlineUsers().contains(me));
    }

    @Test
    public void twoTextsFromAnotherUserShowInTheMessagesTabAndTheChat() throws Exception {
        Peer bob = peer("bob");
        // Both texts are sent before the messages tab is opened, so the talk row must show an
        // unread count of 2.
        bob.call("message.chat", text(me, "你好"));
        bob.call("message.chat", text(me, "在吗"));
        // the messages tab: bob's talk with 2 unread
        main.newIntent(new Intent().putExtra("mainTabIndex", 2));
        ShadowLooper.idleMainLooper();
        Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag("2");
        // Delivery is asynchronous, so the tab's texts are polled until the name and the count
        // appear.
        await("bob's talk with 2 unread", () -> texts(tab.getView()).containsAll(Arrays.asList("Bob", "2")));
        // a tap opens the chat, with both texts
        RecyclerView talks = tab.getView().findViewById(com.privetix.im.R.id.rv_talks);
        // Only one user has texted, so position 0 is that talk.
        talks.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, started(OrderImActivity.class)).setup().get();
        // shown reads the adapter's data rather than its views, so texts that are scrolled out of
        // sight still count.
        await("both texts in the chat", () -> shown(chat).containsAll(Arrays.asList("你好", "在吗")));
    }

    @Test
    public void theTalkListNamesTheFixedTalks() throws Exception {
        // These ids show under fixed names rather than a sender's nickname: 1000005 as 星院客服 and
        // 1000001 as 系统消息.
        peer("1000005").call("message.chat", text(me, "欢迎"));
        peer("1000001").call("message.chat", text(me, "通知"));
        main.newIntent(new Intent().putExtra("mainTabIndex", 2));
        ShadowLooper.idleMainLooper();
        Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag("2");
        await("both talks", () -> texts(tab.getView()).containsAll(Arrays.asList("欢迎", "通知")));
        // The failure message lists all the tab's texts.
        assertTrue(texts(tab.getView()).toString(), texts(tab.getView()).containsAll(Arrays.asList("星院客服", "系统消息")));
    }

    /** A notice arrives in the foreground; Home; bob sends two texts; back, his talk and the 消息 badge show them. */
    @Test
    public void textsSentWhileTheAppIsInTheBackgroundShowOnItsReturn() throws Exception {
        peer("1000001").call("message.chat", text(me, "通知"));
        main.newIntent(new Intent().putExtra("mainTabIndex", 2));
        ShadowLooper.idleMainLooper();
        View tab = main.get().getSupportFragmentManager().findFragmentByTag("2").getView();
        await("the notice", () -> texts(tab).contains("通知"));
        // Home, once the splash has finished: the app's screens stop
        await("the splash finished", () -> splash.get().isFinishing());
        splash.pause().stop().destroy();
        main.pause().stop();
        // The texts below are sent only after the app has told the IM server it is inactive, so
        // they arrive while it is in the background.
        await("the app reports itself inactive", () -> !active(me));
        Peer bob = peer("bob");
        bob.call("message.chat", text(me, "你好"));
        bob.call("message.chat", text(me, "在吗"));
        // Starting and resuming the main screen returns the app to the foreground.
        main.start().resume();
        RecyclerView talks = tab.findViewById(com.privetix.im.R.id.rv_talks);
        await("bob's talk", () -> texts(talks).contains("在吗"));
        // Another 100 ms of looper time lets the list settle before its rows are read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the notice once, bob's talk with 2 unread and his last line (times left out); the badge counts all 3
        List<String> rows = texts(talks);
        // Times of the form 12:34 are dropped, so the expected rows do not depend on the clock.
        rows.removeIf(line -> line.matches("\\d\\d:\\d\\d"));
        // Two rows: the notice's unread 1, name and last line, then the peer's unread 2, name and
        // last line.
        assertEquals(Arrays.asList("1", "系统消息", "通知", "2", "Bob", "在吗"), rows);
        // The second row must be laid out with a height, not merely present in the list.
        assertTrue(talks.getChildAt(1).isShown() && talks.getChildAt(1).getHeight() > 0);
        View bar = main.get().findViewById(R.id.pnv_bottom_bar);
        // Each tab label is followed by its badge text, empty except on the messages tab, whose
        // badge counts 1 + 2 = 3 unread.
        assertEquals(Arrays.asList("首页", "", "社区", "", "消息", "3", "我的", ""), texts(bar));
        ArrayList<View> badge = new ArrayList<>();
        // Finds the badge by its text, so the next line checks that it is actually shown with a
        // height.
        bar.findViewsWithText(badge, "3", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(badge.get(0).isShown() && badge.get(0).getHeight() > 0);
    }

    @Test
    public void twoTextsSentFromTheChatReachTheOtherUserAndShowDelivered() throws Exception {
        Peer bob = peer("bob");
        OrderImActivity chat = openChat("bob");
        for (String text : new String[]{"一", "二"}) {
            ((EditText) chat.findViewById(com.privetix.im.R.id.et_input_msg)).setText(text);
            chat.findViewById(com.privetix.im.R.id.tv_send).performClick();
            // The looper is drained after each send, so the first message is handled before the
            // input is set again.
            ShadowLooper.idleMainLooper();
        }
        RecyclerView messages = chat.findViewById(com.privetix.im.R.id.rv_messages);
        // Each sent message gets its own delivered mark; the wait holds until there are exactly
        // two.
        await("both delivered", () -> Collections.frequency(texts(messages), "送达") == 2);
        // Reads the peer's message.notify_msg pushes one after the other and expects them in send
        // order.
        assertEquals("一", ((Map) bob.push("message.notify_msg").get("content")).get("data"));
        assertEquals("二", ((Map) bob.push("message.notify_msg").get("content")).get("data"));
    }

    @Test
    public void textsSentWhileLoggedOutShowAfterTheNextLogin() throws Exception {
        // the IM logs out: offline, so that the next login takes it online again
        ServerConnector.getInstance().connect(null, false).disconnectLd();
        await("offline", () -> !SkeletonLocator.getMessageModule().getConversations().isEnabled());
        Peer bob = peer("bob");
        // more texts than the store's pool hands on one at a time: its handlers save them side by side
        for (String line : new String[]{"一", "二", "三", "四", "你好", "在吗"}) {
            // The texts go to 20001, not to the launch account: they wait on the server until
            // 20001 logs in below.
            bob.call("message.chat", text("20001", line));
        }
        login("20001", "abc12345");
        await("the IM login of 20001", () -> active("20001"));
        main.newIntent(new Intent().putExtra("mainTabIndex", 2));
        ShadowLooper.idleMainLooper();
        Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag("2");
        // An unread count of 6 shows none of the six offline texts was lost when they were saved
        // together.
        await("bob's talk with 6 unread", () -> texts(tab.getView()).containsAll(Arrays.asList("Bob", "6")));
        OrderImActivity chat = openChat("bob");
        await("both texts in the chat", () -> shown(chat).containsAll(Arrays.asList("你好", "在吗")));
    }

    @Test
    public void afterALogoutAndALoginAsAnotherAccountTextsReachTheNewAccountOnly() throws Exception {
        // the kick-out dialog's 退出 logs the account out, and the IM with it
        EventBusUtils.post(AccountStatusEvent.ACCOUNT_KICK_OUT.setObj("您的账号已在其他设备登录"));
        ShadowLooper.idleMainLooper();
        // The kick-out dialog's left button must be shown, laid out and labelled before it is
        // clicked.
        TextView exit = ShadowDialog.getLatestDialog().findViewById(com.privetix.uilibrary.R.id.tv_left);
        assertTrue(exit.isShown() && exit.getHeight() > 0 && exit.getText().toString().equals("退出"));
        exit.performClick();
        // Taking the login screen's intent shows that the exit led there.
        started(LoginActivity.class);
        // The old account must go offline on the IM server before the new login.
        await("the IM logged out", () -> !im.onlineUsers().contains(me));
        login("20001", "abc12345");
        await("the IM login of 20001", () -> active("20001"));
        Peer bob = peer("bob");
        // One text goes to the old account and one to the new; only the second may appear in the
        // chat opened under 20001.
        bob.call("message.chat", text(me, "给旧账号"));
        bob.call("message.chat", text("20001", "给新账号"));
        OrderImActivity chat = openChat("bob");
        await("the new account's text", () -> shown(chat).contains("给新账号"));
        assertFalse(shown(chat).contains("给旧账号"));
    }

    /** 账号管理 → 添加账号: a wrong password leaves the IM on the device's account; 20001's login takes it to 20001. */
    @Test
    public void addingAnAccountTakesTheImToIt() throws Exception {
        visible(row(accounts(), "添加账号"), "添加账号").performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        ((EditText) visible(login.findViewById(com.privetix.usercenter.R.id.et_account), "请输入账号")).setText("20001");
        ((EditText) visible(login.findViewById(com.privetix.usercenter.R.id.et_password), "请输入密码")).setText("wrong999");
        visible(login.findViewById(com.privetix.usercenter.R.id.btn_submit), "登录").performClick();
        await("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the IM stays on the launch account and 20001 never comes online.
        assertTrue(active(me) && !im.onlineUsers().contains("20001"));
        ((EditText) login.findViewById(com.privetix.usercenter.R.id.et_password)).setText("abc12345");
        login.findViewById(com.privetix.usercenter.R.id.btn_submit).performClick();
        // A successful login moves the only active session to 20001 and drops the launch account.
        await("the IM on 20001 only", () -> active("20001") && !im.onlineUsers().contains(me));
        // assertTalksOf takes the current account first and the other second.
        assertTalksOf("20001", me);
    }

    /** 账号管理: a tap on the current account changes nothing; one on another stored account takes the IM to it, and back. */
    @Test
    public void switchingToAStoredAccountTakesTheImToIt() throws Exception {
        // The launch account's nickname, used to find its row on the account list.
        String mine = SkeletonLocator.getUserCenter().getUserInfo().user.nickname;
        login("20001", "abc12345");
        await("the IM on 20001", () -> active("20001"));
        AccountSystemActivity accounts = accounts();
        // After the login as 20001 the check mark is on 小风, 20001's row here, and not on the
        // launch account's.
        assertMarked(accounts, "小风", mine);
        // Tapping the current account only closes the screen; the IM stays on 20001.
        visible(row(accounts, "小风"), "小风").performClick();
        await("the screen closed", accounts::isFinishing);
        assertTrue(active("20001"));
        // Tapping the stored launch account switches back, confirmed by a toast.
        visible(row(accounts(), mine), mine).performClick();
        await("切换成功", () -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        await("the IM on " + me + " only", () -> active(me) && !im.onlineUsers().contains("20001"));
        assertTalksOf(me, "20001");
        assertMarked(accounts(), mine, "小风");
        visible(row(accounts(), "小风"), "小风").performClick();
        await("the IM on 20001 only", () -> active("20001") && !im.onlineUsers().contains(me));
        // The text the peer sent to 20001 in assertTalksOf waited for that account and shows once
        // the IM is back on it.
        await("the text to 20001", () -> texts(talkList()).contains("给20001"));
    }

    @Test
    public void aPagesSendThroughTheJsBridgeReachesTheOtherUser() throws Exception {
        // The receiving user must be online before the page sends to it.
        Peer applicant = peer("20003");
        SkeletonLocator.getWebViewModule().pageManager().openOrderPage(main.get(), "1");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, started(H5Activity.class)).setup().get();
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().getFragments().get(0);
        // a guild's résumé page: "contact" (action 33, code 5) sends the applicant a greeting
        fragment.jsBridge.nativeAction("{\"action\":33,\"data\":\"{\\\"resumeId\\\":\\\"7\\\",\\\"resumeActionCode\\\":5,"
                + "\\\"userBid\\\":\\\"20003\\\",\\\"guildName\\\":\\\"星光\\\",\\\"jobName\\\":\\\"陪练\\\"}\"}");
        // The greeting arrives from the launch account with the guild and job names from the
        // bridge data filled in, and its extra carries no "t":1, unlike nothing in text(), which
        // always writes "t":0.
        Map received = applicant.push("message.notify_msg");
        assertEquals(me, received.get("senderid"));
        assertEquals("你好，我是\"星光\"公会的负责人，希望就\"陪练\"职位和你进一步沟通。", ((Map) received.get("content")).get("data"));
        assertFalse(((Map) received.get("content")).get("extra").toString().contains("\"t\":1"));
    }

    /** A chat's sender avatar, a tutor row and a guild member's 个人主页 each open that user's page; no call starts. */
    @Test
    public void tappingAUserOpensHisPageAndStartsNoCall() throws Exception {
        peer("bob").call("message.chat", text(me, "你好"));
        OrderImActivity chat = openChat("bob");
        RecyclerView messages = chat.findViewById(com.privetix.im.R.id.rv_messages);
        await("bob's text", () -> texts(messages).contains("你好"));
        // The last child is the newest message, the peer's text, and its avatar is what gets
        // tapped.
        assertOpensThePageOf(messages.getChildAt(messages.getChildCount() - 1).findViewById(com.privetix.im.R.id.iv_avatar), "bob");

        android.support.v4.app.FragmentActivity search = Robolectric.buildActivity(com.privetix.searchlibrary.activity.SearchResultActivity.class,
                com.privetix.searchlibrary.activity.SearchResultActivity.Companion.getSearchResultActivityIntent(main.get(), "配音", 0)).setup().get();
        ViewPager tabs = search.findViewById(com.privetix.searchlibrary.R.id.activity_viewpage);
        // The tutors are on the second tab of the search results.
        tabs.setCurrentItem(1);
        RecyclerView tutors = ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(com.privetix.searchlibrary.R.id.recyclerView);
        await("the tutor row", () -> texts(tutors).contains("配音老师小明"));
        // The first tutor row must open the page of user 1001.
        assertOpensThePageOf(tutors.getChildAt(0), "1001");

        // guildBid 20002 is the member whose 个人主页 entry is checked below.
        SkeletonLocator.getRoute(com.privetix.skeleton.UrlPaths.UnionPaths.MANAGE_MEMBER).withString("guildId", "g1").withString("guildBid", "20002").navigate(main.get());
        android.app.Activity member = Robolectric.buildActivity(com.privetix.union.view.ManageMemberActivity.class,
                started(com.privetix.union.view.ManageMemberActivity.class)).setup().get();
        assertOpensThePageOf(member.findViewById(com.privetix.union.R.id.fl_personal_page), "20002");
    }

    /** 我的 → 客服 opens the 星院客服 chat, and a text sent there reaches customer service. */
    @Test
    public void theMineTabsServiceIconOpensTheServiceChat() throws Exception {
        Peer service = peer("1000005");
        // Index 3 is the mine tab, whose fragment is tagged "3".
        main.newIntent(new Intent().putExtra("mainTabIndex", 3));
        ShadowLooper.idleMainLooper();
        View icon = main.get().getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(com.privetix.usercenter.R.id.mine_iv_customer_service);
        assertTrue(icon.isShown() && icon.getHeight() > 0 && ((android.widget.ImageView) icon).getDrawable() != null);
        icon.performClick();
        Intent intent = started(CsImActivity.class);
        // The intent carries the service chat's bid and its fixed name.
        assertEquals(Arrays.asList("1000005", "星院客服"), Arrays.asList(intent.getStringExtra("bid"), intent.getStringExtra("nickname")));
        CsImActivity chat = Robolectric.buildActivity(CsImActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(com.privetix.im.R.id.et_input_msg)).setText("你好");
        chat.findViewById(com.privetix.im.R.id.tv_send).performClick();
        assertEquals("你好", ((Map) service.push("message.notify_msg").get("content")).get("data"));
    }

    /** The chat's 通话 rings the other user: the call screen offers 取消, and his socket gets the call. */
    @Test
    public void theChatsCallButtonRingsTheOtherUser() throws Exception {
        Peer bob = peer("bob");
        // Granting RECORD_AUDIO lets the call go on without a permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TextView call = openChat("bob").findViewById(com.privetix.im.R.id.tv_action_call);
        assertTrue(call.isShown() && call.getHeight() > 0 && call.getText().toString().equals("通话"));
        call.performClick();
        ImVoiceCallActivity screen = Robolectric.buildActivity(ImVoiceCallActivity.class, started(ImVoiceCallActivity.class)).setup().get();
        TextView cancel = screen.findViewById(com.privetix.im.R.id.tv_cancel);
        await("取消 on the call screen", () -> cancel.isShown() && cancel.getHeight() > 0 && cancel.getText().toString().equals("取消"));
        // The peer's socket receives the call from the launch account.
        assertEquals(me, bob.push("message.voice_call").get("uid"));
    }

    /** A call to a user who is offline says 对方不在线, once. */
    @Test
    public void callingAnOfflineUserSaysSoOnce() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // No peer is logged in for this user, so the call finds them offline.
        TextView call = openChat("bob").findViewById(com.privetix.im.R.id.tv_action_call);
        assertTrue(call.isShown() && call.getHeight() > 0 && call.getText().toString().equals("通话"));
        // The toast count before the tap, so a second toast for one tap would show up.
        int toasts = ShadowToast.shownToastCount();
        call.performClick();
        await("the toast", () -> "对方不在线".equals(ShadowToast.getTextOfLatestToast()));
        // After 500 ms more and a drain, exactly one toast must have been added.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** The shown view (with a height, and a word or a picture) opens that user's page when tapped, and no call screen. */
    private static void assertOpensThePageOf(View view, String bid) throws Exception {
        assertTrue(view.isShown() && view.getHeight() > 0);
        // A view with no text must be an ImageView with a drawable; any other view fails the cast.
        assertTrue(!texts(view).isEmpty() || ((android.widget.ImageView) view).getDrawable() != null);
        view.performClick();
        List<String> screens = new ArrayList<>();
        // Collects every activity started within one second of real time, polling each 10 ms, so a
        // page opened twice or a call screen after it fails the equality.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) screens.add(next.getComponent().getClassName() + " " + next.getStringExtra("bid"));
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(PersonalPageActivity.class.getName() + " " + bid), screens);
    }

    /** 账号与安全 → 账号管理, seen before the tap. */
    private static AccountSystemActivity accounts() {
        // Opens 账号与安全 by route, then taps its 账号管理 row as a user would.
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.ACCOUNT_SECURITY).navigate(org.robolectric.RuntimeEnvironment.getApplication());
        AccountSafetyActivity security = Robolectric.buildActivity(AccountSafetyActivity.class, started(AccountSafetyActivity.class)).setup().get();
        visible(security.findViewById(com.privetix.usercenter.R.id.rl_account_system), "账号管理").performClick();
        return Robolectric.buildActivity(AccountSystemActivity.class, started(AccountSystemActivity.class)).setup().get();
    }

    /** The row with that word (a stored account's nickname, or 添加账号), scrolled to as a person would. */
    private static View row(AccountSystemActivity accounts, String word) {
        // Rows are bound only near the visible area, so each position is scrolled to before its
        // holder is looked up; a null holder is passed over, and no match fails with the list's
        // texts.
        RecyclerView rows = accounts.findViewById(com.privetix.usercenter.R.id.rv_account_list);
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            rows.scrollToPosition(p);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(p);
            if (holder != null && texts(holder.itemView).contains(word)) return holder.itemView;
        }
        throw new AssertionError("no row of " + word + " in " + texts(rows));
    }

    /** 账号管理's check mark shows on the current account's row, and not on the other. */
    private static void assertMarked(AccountSystemActivity accounts, String current, String other) {
        // The current account's mark must be shown with a height and a drawable.
        android.widget.ImageView mark = row(accounts, current).findViewById(com.privetix.usercenter.R.id.account_system_select);
        assertTrue(mark.isShown() && mark.getHeight() > 0 && mark.getDrawable() != null);
        // The other account's mark must not be shown.
        assertFalse(row(accounts, other).findViewById(com.privetix.usercenter.R.id.account_system_select).isShown());
    }

    /** Bob texts the other account, then twice the current one: his talk shows, and its chat those two texts only. */
    private void assertTalksOf(String current, String other) throws Exception {
        Peer bob = peer("bob");
        // The text to the other account goes first, so it is already stored when the current
        // account's chat is checked.
        bob.call("message.chat", text(other, "给" + other));
        bob.call("message.chat", text(current, "你好"));
        bob.call("message.chat", text(current, "在吗"));
        await("bob's talk", () -> texts(talkList()).containsAll(Arrays.asList("Bob", "在吗")));
        OrderImActivity chat = openChat("bob");
        await("both texts in the chat", () -> shown(chat).containsAll(Arrays.asList("你好", "在吗")));
        assertFalse(shown(chat).contains("给" + other));
    }

    /** The main screen's messages tab. */
    private View talkList() {
        // Switches main to tab index 2 each time and returns that fragment's view.
        main.newIntent(new Intent().putExtra("mainTabIndex", 2));
        ShadowLooper.idleMainLooper();
        return main.get().getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /** The chat with that user, opened as the app opens one, once its header lets text go out. */
    private OrderImActivity openChat(String bid) {
        // The contacts module opens the chat with that bid; the chat is then built from the intent
        // it started.
        SkeletonLocator.getMessageModule().getContacts().startCall(main.get(), bid, null, null);
        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, started(OrderImActivity.class)).setup().get();
        // Waits until the chat's header is visible before returning.
        await("the chat header", () -> chat.findViewById(com.privetix.im.R.id.vp_header).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** The texts of the messages the chat shows. */
    private static List<String> shown(OrderImActivity chat) {
        List<String> found = new ArrayList<>();
        RecyclerView messages = chat.findViewById(com.privetix.im.R.id.rv_messages);
        // Reads the message data straight from the adapter rather than from the views.
        for (MessageWrapper wrapper : ((MessageAdapter) messages.getAdapter()).getData()) {
            found.add(wrapper.message.getMessageData());
        }
        return found;
    }

    /** Another user logged in on his own socket. */
    private Peer peer(String user) throws Exception {
        // The peer logs in as peer-<user> with the same unique, login_ts and login_sign that
        // peerLogin gives the server for that user, so the two must stay in step.
        Peer peer = new Peer("newaipai#" + user);
        peers.add(peer);
        peer.login(im.port(), "peer-" + user, user + "app", 1700000000L, "sign-" + user);
        return peer;
    }

    /**
     * The login record the IM server checks a peer- login against; sdk_openid is the bare user id.
     */
    private static JsonObject peerLogin(String user) {
        JsonObject info = new JsonObject();
        info.addProperty("unique", user + "app");
        info.addProperty("login_ts", 1700000000L);
        info.addProperty("login_sign", "sign-" + user);
        info.addProperty("sdk_openid", user);
        return info;
    }

    /** A text as another user's client sends it (message.chat). */
    private static Map text(String to, String data) {
        Map content = new HashMap();
        content.put("data", data);
        content.put("type", "txt");
        // The i field takes System.nanoTime, so each text carries a different value even when the
        // words repeat.
        content.put("extra", "{\"t\":0,\"i\":\"" + System.nanoTime() + "\",\"v\":1}");
        Map message = new HashMap();
        message.put("content", content);
        message.put("category", "user");
        message.put("msgtype", "chat");
        message.put("recverid", to);
        message.put("save", 1);
        return message;
    }

    /** Whether the IM stand-in holds a logged-in session of the user that is marked active. */
    private static boolean active(String user) throws Exception {
        // Reads ImServer's private sessions list and each session's user, eid and active fields by
        // reflection; a session counts only when it belongs to the user, has eid above 0 and is
        // active.
        Field sessions = ImServer.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        for (Object s : (List<?>) sessions.get(im)) {
            Map<String, Object> fields = new HashMap<>();
            for (String name : new String[]{"user", "eid", "active"}) {
                Field field = s.getClass().getDeclaredField(name);
                field.setAccessible(true);
                fields.put(name, field.get(s));
            }
            // The casts unbox eid and active, so these fields must hold an int and a boolean.
            if (user.equals(fields.get("user")) && (int) fields.get("eid") > 0 && (boolean) fields.get("active")) {
                return true;
            }
        }
        return false;
    }
}
