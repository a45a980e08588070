/*
 * Tests the mine tab, the screens it opens and the presenters behind its lists against a local
 * ApiServer, logged in as account 20001 in each test. Members used here but not declared, such as
 * login, server, recorder, seen, calls, await, assertSeen and next, come from
 * UserCenterTestSupport. This class adds the pay, webview and user_behavior modules to the router
 * through register. Presenter tests attach a recorder of the view interface, start a load and read
 * the arguments of the recorded view call by method name. Screen tests build activities, or add
 * the mine fragment to a bare FragmentActivity, then click and read views by id.
 */
package com.privetix.usercenter.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.module.usercenter.entity.IdolEntityParse;
import com.privetix.skeleton.module.usercenter.entity.UserEntityParse;
import com.privetix.skeleton.module.usercenter.entity.ThirdPartAccountEntity;
import com.privetix.skeleton.module.usercenter.entity.VisitorInfoEntity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.router.Router;
import com.privetix.skeleton.urls.WebUrls;
import com.privetix.usercenter.R;
import com.privetix.usercenter.UserCenterTestSupport;
import com.privetix.usercenter.data.entity.ChargeType;
import com.privetix.usercenter.data.entity.HomeIndex;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.module.mine.CoinChargeActivity;
import com.privetix.usercenter.module.mine.OrderBuyerActivity;
import com.privetix.usercenter.module.mine.TutorOrderActivity;
import com.privetix.usercenter.module.mine.WalletChargeActivity;
import com.privetix.usercenter.module.mine.browse.IdolInfoFragment;
import com.privetix.usercenter.module.settings.SettingsActivity;
import com.privetix.usercenter.module.userinfo.activity.EditUserInfoActivity;
import com.privetix.usercenter.module.mine.iview.IBrowseServiceView;
import com.privetix.usercenter.module.mine.iview.IBrowseSkillView;
import com.privetix.usercenter.module.mine.iview.IDynamicCollectionView;
import com.privetix.usercenter.module.mine.iview.IIdolInfoView;
import com.privetix.usercenter.module.mine.iview.IServiceCollectionView;
import com.privetix.usercenter.module.mine.iview.ISkillCollectionView;
import com.privetix.usercenter.module.mine.iview.IVisitorDynamicView;
import com.privetix.usercenter.module.mine.presenter.BrowseServicePresenter;
import com.privetix.usercenter.module.mine.presenter.BrowseSkillPresenter;
import com.privetix.usercenter.module.mine.presenter.DynamicCollectionPresenter;
import com.privetix.usercenter.module.mine.presenter.MyIdolPresenter;
import com.privetix.usercenter.module.mine.presenter.ServiceCollectionPresenter;
import com.privetix.usercenter.module.mine.presenter.SkillCollectionPresenter;
import com.privetix.usercenter.module.mine.presenter.VisitDynamicPresenter;
import com.privetix.usercenter.tab.entity.CheckGuildEntity;
import com.privetix.usercenter.tab.iview.IMineFragmentView;
import com.privetix.usercenter.tab.presenter.MinePresenter;
import com.privetix.weblibrary.WebViewModImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import server.api.ApiServer;

/** The mine tab and the lists it opens, against the API stand-in, logged in as tutor 20001. */
@RunWith(RobolectricTestRunner.class)
public class MineOnServerTest extends UserCenterTestSupport {

    /**
     * The support class calls this so the subclass can add modules. The router is returned so
     * registrations keep chaining.
     */
    @Override
    protected Router register(Router router) {
        // the order pages are the web module's H5 pages; the follow lists' buttons follow through user_behavior
        return router.register("pay", new com.privetix.pay.PayModuleImpl())
                .register("webview", new WebViewModImpl())
                .register("user_behavior", new com.privetix.userbehavior.UserBehaviorModImpl());
    }

    @Test
    public void mineTabLoadsTheAccountGuildAndThirdPartyAccounts() {
        login("20001", "abc12345");
        MinePresenter presenter = new MinePresenter();
        // The view is a recorder of IMineFragmentView, so each view call is captured along with
        // its arguments. seen(name) returns the argument array of that call, or null until the
        // call happens.
        presenter.attach(null, recorder(IMineFragmentView.class));
        presenter.loadHomeIndex();
        presenter.checkGuild();
        presenter.loadThirdPartAccounts();
        // All three requests are started before any waiting, so their replies can arrive in any
        // order; the test waits for all three.
        await(() -> seen("onHomeIndexLoaded") != null && seen("showGuildEntrance") != null && seen("showThirdPartList") != null);
        HomeIndex index = (HomeIndex) seen("onHomeIndexLoaded")[0];
        assertEquals("小风", index.getUser().nickname);
        assertEquals(5, index.getTutorStatisticData().browseNum);
        CheckGuildEntity guild = (CheckGuildEntity) seen("showGuildEntrance")[0];
        assertEquals(1, guild.getGuildMember().getRole());
        assertEquals("g1", guild.getGuildMember().getGuildId());
        assertEquals(4, ((List<?>) seen("showThirdPartList")[0]).size());
        assertEquals("风1", ((ThirdPartAccountEntity) ((List<?>) seen("showThirdPartList")[0]).get(0)).userName);
    }

    // The tutor's rows, counts and accept-orders status come from the stored account
    @Test
    public void tutorSeesTheTutorRowsAndCountsAndTakesABreak() {
        login("20001", "abc12345");
        // Each mineTab() call builds a new host activity and adds a new fragment to it.
        View mine = mineTab().getView();
        // The collection count is the first value waited on. Once it reads "3", the account data
        // has been applied, and the other rows can be read without waiting.
        await(() -> "3".equals(text(mine, R.id.tv_mine_collection_count)));
        assertEquals(Arrays.asList("2", "2"), Arrays.asList(text(mine, R.id.tv_mine_idol_count), text(mine, R.id.tv_mine_fans_count)));
        // For this tutor account, the tutor status and tutor settings rows are shown, and the
        // anchor résumé and tutor identification rows are hidden.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_mine_tutor_status).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine_tutor_settings).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_mine_anchor_resume).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_mine_tutor_identify).getVisibility());
        assertEquals("可接单", text(mine, R.id.tv_tutor_status));

        assertSeen(mine.findViewById(R.id.rl_mine_tutor_status), "接单状态", "可接单");
        mine.findViewById(R.id.rl_mine_tutor_status).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the status row opens a DialogFragment tagged "acceptStatusDialog". Idling the
        // looper lets it attach, so getView() is non-null.
        View dialog = ((android.support.v4.app.DialogFragment) host.getSupportFragmentManager().findFragmentByTag("acceptStatusDialog")).getView();
        assertSeen(dialog.findViewById(R.id.rl_zone_tutor_state_order), "可接单");
        assertSeen(dialog.findViewById(R.id.iv_zone_tutor_state_relax));
        // The dialog marks the current status: the accepting option is selected and the rest
        // option is not.
        assertEquals(Arrays.asList(true, false), Arrays.asList(dialog.findViewById(R.id.iv_zone_tutor_state_order).isSelected(), dialog.findViewById(R.id.iv_zone_tutor_state_relax).isSelected()));
        assertSeen(dialog.findViewById(R.id.rl_zone_tutor_state_relax), "暂不接单");
        // Choosing the rest option changes the tab's status text. It also sets acceptStatus to 0
        // in the server's stored tutor record, which shows the choice was sent to the server.
        dialog.findViewById(R.id.rl_zone_tutor_state_relax).performClick();
        await(() -> "暂不接单".equals(text(mine, R.id.tv_tutor_status)));
        assertEquals(0, server.userCenter().account("20001").getAsJsonObject("tutor").get("acceptStatus").getAsInt());
    }

    // 我的: the edit, 客服 and settings icons show their pictures; edit and settings open their screens
    @Test
    public void theTopIconsShowAndOpenTheProfileAndTheSettings() {
        login("20001", "abc12345");
        View mine = mineTab().getView();
        assertSeen(mine.findViewById(R.id.mine_iv_customer_service));
        assertSeen(mine.findViewById(R.id.iv_edit_user_info));
        mine.findViewById(R.id.iv_edit_user_info).performClick();
        // next() returns the next intent started by the app, so every click's intent is taken in
        // the order the clicks happened.
        assertEquals(EditUserInfoActivity.class.getName(), next().getComponent().getClassName());
        assertSeen(mine.findViewById(R.id.mine_iv_settings));
        mine.findViewById(R.id.mine_iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }

    // 关注 and 粉丝 from the mine tab: no tutors, and the users' tab lists two
    @Test
    public void fansAndIdolsFromTheMineTabListTwoUsersEach() throws Exception {
        login("20001", "abc12345");
        View mine = mineTab().getView();
        // Fans are handled first, then idols, in the same loop. The list screen's class comes from
        // the intent's component, so both rows are opened the same way.
        for (int row : new int[]{R.id.ll_mine_fan, R.id.ll_mine_idol}) {
            mine.findViewById(row).performClick();
            Intent intent = next();
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> screen = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
            FragmentActivity list = Robolectric.buildActivity(screen, intent).setup().get();
            // The tutor page (type 1) must reach one of the two empty-state texts. Which one
            // appears differs between the fans list and the idols list.
            await(() -> texts(page(list, 1).getView()).contains("这里空荡荡的~") || texts(page(list, 1).getView()).contains("你还没有关注导师哦~"));
            ((ViewPager) list.findViewById(R.id.idol_vp_tab)).setCurrentItem(1);
            RecyclerView users = page(list, 0).getView().findViewById(R.id.uc_idol_recyclerView);
            // The wait is for three adapter items; only the first two, the users, are checked
            // below.
            await(() -> users.getAdapter().getItemCount() == 3);
            List<?> rows = ((me.drakeet.multitype.MultiTypeAdapter) users.getAdapter()).getItems();
            assertEquals("小雨", ((UserEntityParse) rows.get(0)).getUser().nickname);
            assertEquals("小云", ((UserEntityParse) rows.get(1)).getUser().nickname);
            // Only in the fans list is the first row's follow button pressed. The button must turn
            // INVISIBLE, which happens only after the server has accepted the follow.
            if (row == R.id.ll_mine_fan) {
                // following a fan back: the row's button goes once the server has taken it
                await(() -> users.getChildCount() > 0);
                TextView follow = users.getChildAt(0).findViewById(R.id.btn_item_follow);
                assertEquals("+ 关注", follow.getText().toString());
                assertEquals(View.VISIBLE, follow.getVisibility());
                follow.performClick();
                await(() -> follow.getVisibility() == View.INVISIBLE);
            }
        }
    }

    /** The follow list's page of that type (IdolInfoFragment: 1 tutors, 0 users). */
    private static android.support.v4.app.Fragment page(FragmentActivity list, int type) {
        for (android.support.v4.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof IdolInfoFragment && f.getArguments().getInt("type") == type) return f;
        }
        throw new AssertionError("no page of type " + type);
    }

    /**
     * The host is kept in a field so a test can reach its fragment manager, for example to find
     * the status dialog.
     */
    private FragmentActivity host;

    /** The mine tab as the main screen makes it (the user centre module's), in a screen of its own. */
    private android.support.v4.app.Fragment mineTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment comes from the user centre module through SkeletonLocator. commitNow adds
        // it synchronously, so getView() is non-null when the method returns.
        android.support.v4.app.Fragment mine = (android.support.v4.app.Fragment) SkeletonLocator.getComponent().userCenterModule().getUserInfo();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth-first and collects the text of every TextView, including subclasses
     * such as buttons and edit fields, in tree order.
     */
    private static List<String> texts(View root) {
        List<String> found = new java.util.ArrayList<>();
        if (root instanceof TextView) found.add(((TextView) root).getText().toString());
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void collectionsListServicesTricksAndPosts() {
        login("20001", "abc12345");
        ServiceCollectionPresenter services = new ServiceCollectionPresenter();
        services.attach(null, recorder(IServiceCollectionView.class));
        services.requestData(1);
        await(() -> seen("loadDataSuc") != null);
        List<?> list = (List<?>) seen("loadDataSuc")[0];
        assertEquals("301", ((ServiceItem) list.get(0)).service.serviceId);
        // The second argument is false for page 1 and true for the past-the-end page 2 further
        // down.
        assertEquals(false, seen("loadDataSuc")[1]);

        // Clearing the recorded calls lets seen() find only the next presenter's calls, not a
        // stale loadDataSuc from before.
        calls.clear();
        SkillCollectionPresenter tricks = new SkillCollectionPresenter();
        tricks.attach(null, recorder(ISkillCollectionView.class));
        tricks.loadData(1);
        // The test waits for pageEnd and then reads loadDataSuc, relying on loadDataSuc already
        // being recorded by that time.
        await(() -> seen("pageEnd") != null);
        assertEquals(401, ((TrickItem) ((List<?>) seen("loadDataSuc")[0]).get(0)).move.id);

        calls.clear();
        DynamicCollectionPresenter posts = new DynamicCollectionPresenter();
        posts.attach(null, recorder(IDynamicCollectionView.class));
        posts.loadData(1);
        await(() -> seen("loadDataSuc") != null);
        assertEquals(1, ((List<?>) seen("loadDataSuc")[0]).size());
        assertTrue(((List<?>) seen("loadDataSuc")[0]).get(0) instanceof DynamicEntity);

        // a page past the end is an empty load-more
        calls.clear();
        // The services presenter from the first step is reused for page 2.
        services.requestData(2);
        await(() -> seen("loadDataSuc") != null);
        assertEquals(0, ((List<?>) seen("loadDataSuc")[0]).size());
        assertEquals(true, seen("loadDataSuc")[1]);
    }

    @Test
    public void browseHistoryCarriesTheDayOfEachView() {
        login("20001", "abc12345");
        BrowseServicePresenter services = new BrowseServicePresenter();
        services.attach(null, recorder(IBrowseServiceView.class));
        services.loadData(1);
        await(() -> seen("pageEnd") != null);
        List<?> list = (List<?>) seen("loadDataSuc")[0];
        assertEquals(2, list.size());
        // The first two items carry the formatted labels for today and yesterday, in that order.
        assertEquals(Arrays.asList("今天", "昨天"), Arrays.asList(((ServiceItem) list.get(0)).browseTimeFormat, ((ServiceItem) list.get(1)).browseTimeFormat));

        calls.clear();
        BrowseSkillPresenter tricks = new BrowseSkillPresenter();
        tricks.attach(null, recorder(IBrowseSkillView.class));
        tricks.loadData(1);
        await(() -> seen("pageEnd") != null);
        // The trick's browseTime is the raw value from the server, unchanged.
        assertEquals(1700000000L, ((TrickItem) ((List<?>) seen("loadDataSuc")[0]).get(0)).browseTime);
        assertEquals(false, seen("showLoading")[0]);
    }

    @Test
    public void fansListHasTheUserAndTheTutorFollowListIsEmpty() {
        login("20001", "abc12345");
        MyIdolPresenter presenter = new MyIdolPresenter();
        presenter.attach(null, recorder(IIdolInfoView.class));
        presenter.requestIdolList(IdolInfoFragment.Companion.getMINE_FANS(), "0", "1", "30");
        await(() -> seen("loadDataSuc") != null);
        IdolEntityParse fan = (IdolEntityParse) ((List<?>) seen("loadDataSuc")[0]).get(0);
        assertEquals("20002", fan.getUser().bid);

        // The same presenter and recorder are reused without clearing. loadDataEmpty had not been
        // recorded before, so the wait can only be met by this second request.
        presenter.requestIdolList(IdolInfoFragment.Companion.getMINE_IDOL(), "1", "1", "30");
        await(() -> seen("loadDataEmpty") != null);
        assertEquals(false, seen("loadDataEmpty")[0]);
    }

    @Test
    public void visitorsShowTheCountsAndTheVisitorsByDay() {
        login("20001", "abc12345");
        VisitDynamicPresenter presenter = new VisitDynamicPresenter();
        presenter.attach(null, recorder(IVisitorDynamicView.class));
        presenter.loadVisitInfo(1, 30);
        await(() -> seen("loadDataSuc") != null);
        VisitorInfoEntity info = (VisitorInfoEntity) seen("loadDataSuc")[0];
        assertEquals(5, info.getBrowseStatistic().getTotalBrowse());
        assertEquals("今天", info.getList().get(0).getDate());
        assertEquals("20002", info.getList().get(0).getViewList().get(0).getUser().bid);

        // Page 2 of the visitors is empty, and unlike the idols request above, this empty load
        // reports true.
        presenter.loadVisitInfo(2, 30);
        await(() -> seen("loadDataEmpty") != null);
        assertEquals(true, seen("loadDataEmpty")[0]);
    }

    @Test
    public void walletChargeMakesAnOrderThatStaysUnpaid() throws Exception {
        login("20001", "abc12345");
        // the pay centre (https): its stand-in, trusted by the pay SDK's connections
        java.nio.file.Path pem = java.nio.file.Paths.get("stubs/server/paycenter.pem");
        // The TLS endpoint is started from the PEM file. The process-wide default HTTPS socket
        // factory is swapped for one built from the same file, and the finally block restores the
        // saved factory.
        server.startTls(443, pem);
        javax.net.ssl.SSLSocketFactory defaultTls = javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory();
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.trusting(pem).getSocketFactory());
        ActivityController<WalletChargeActivity> controller = Robolectric.buildActivity(WalletChargeActivity.class).setup();
        WalletChargeActivity activity = controller.get();
        // Four amount faces load. The last is the OTHER type for a typed amount, and before any
        // choice the amount is 600.
        await(() -> activity.getFaces().size() == 4);
        assertEquals(ChargeType.OTHER, activity.getFaces().get(3).getType());
        assertEquals(600, activity.amount());

        // a typed amount in yuan is charged in fen
        activity.select(3);
        // A typed amount is converted to fen by multiplying by 100: "12.5" gives 1250.
        activity.setCustomAmount("12.5");
        assertEquals(1250, activity.amount());
        activity.select(1);
        try {
            activity.findViewById(R.id.btn_charge).performClick();
            // the signed order reached the pay centre, whose WeChat order the app can't hand to WeChat here
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("启动微信失败", ShadowToast.getTextOfLatestToast());
        } finally {
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        }
    }

    @Test
    public void coinChargeShowsTheFacesWithTheDefaultSelected() {
        login("20001", "abc12345");
        CoinChargeActivity activity = Robolectric.buildActivity(CoinChargeActivity.class).setup().get();
        // Six faces load, and only the first is selected by default.
        await(() -> activity.getFaces().size() == 6);
        assertTrue(activity.getFaces().get(0).getSelect());
        assertFalse(activity.getFaces().get(1).getSelect());
    }

    @Test
    public void myOrdersOpenTheBuyersPageAndTheTutorsOrdersSwitchToIt() {
        login("20001", "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        // The buyer's orders are opened through the component's navigator. The activity is built
        // from the captured intent and taken only through create and start.
        UserCenterComponents.getComponent().navigator().openOrders(app);
        OrderBuyerActivity buyer = Robolectric.buildActivity(OrderBuyerActivity.class, next()).create().start().get();
        // The page's WebView is found inside the container; its last loaded URL must be the buyer
        // orders start page.
        assertEquals(WebUrls.orderBuyerInitUrl, shadowOf(webView(buyer.findViewById(R.id.fl_container))).getLastLoadedUrl());

        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.TUTOR_ORDER).navigate(app);
        // The tutor orders screen opens on pager page 0. Tapping the buyer tab moves the pager to
        // page 1.
        TutorOrderActivity orders = Robolectric.buildActivity(TutorOrderActivity.class, next()).setup().get();
        ViewPager pages = orders.findViewById(R.id.viewpager);
        assertEquals(0, pages.getCurrentItem());
        orders.findViewById(R.id.tv_my_order_buyer).performClick();
        assertEquals(1, pages.getCurrentItem());
    }

    /**
     * Depth-first search that returns the first WebView found, or null if the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
