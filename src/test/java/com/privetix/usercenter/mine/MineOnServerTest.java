package com.privetix.usercenter.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.privetix.basiclibrary.config.KeyConfig;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.module.usercenter.entity.IdolEntityParse;
import com.privetix.skeleton.module.usercenter.entity.ThirdPartAccountEntity;
import com.privetix.skeleton.module.usercenter.entity.VisitorInfoEntity;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.usercenter.R;
import com.privetix.usercenter.UserCenterModuleImpl;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.entity.ChargeType;
import com.privetix.usercenter.data.entity.HomeIndex;
import com.privetix.usercenter.data.store.UserSessionStore;
import com.privetix.usercenter.module.account.activity.LoginActivity;
import com.privetix.usercenter.module.mine.CoinChargeActivity;
import com.privetix.usercenter.module.mine.WalletChargeActivity;
import com.privetix.usercenter.module.mine.browse.IdolInfoFragment;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.api.ApiServer;

/** user.md U26 and U31-U36: the mine tab and the lists it opens, against the API stand-in, logged in as tutor 20001. */
@RunWith(RobolectricTestRunner.class)
public class MineOnServerTest {

    /** What the views were told, in order: "method" and its arguments. */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        modules().clear();
        // as App registers them (the media module's screens are not needed: a stand-in answers for it)
        Router.getInstance()
                .register("statistics", new StatisticsModule())
                .register("media", fake(MediaModule.class, name -> name.equals("getActivityManager") ? fake(ActivityTracker.class, n -> null) : null))
                .register("tools", new com.privetix.tools.ToolsModule())
                .register("data_base", new com.privetix.database.DataBaseModImpl())
                .register("user_center", new UserCenterModuleImpl())
                .register("pay", new com.privetix.pay.PayModuleImpl())
                .init(app);
        // an install reads its signing keys from assets this tree lacks; the test gives a test key of the
        // same form (eight entries whose values make a 16-character AES key); the stand-in checks the form only
        Field keys = KeyConfig.class.getDeclaredField("keyJson");
        keys.setAccessible(true);
        keys.set(KeyConfig.getInstance(), "{\"a\":\"k1\",\"b\":\"k2\",\"c\":\"k3\",\"d\":\"k4\","
                + "\"e\":\"k5\",\"f\":\"k6\",\"g\":\"k7\",\"h\":\"k8\"}");
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        modules().clear();
    }

    @Test
    public void mineTabLoadsTheAccountGuildAndThirdPartyAccounts() {
        login("20001", "abc12345");
        MinePresenter presenter = new MinePresenter();
        presenter.attach(null, recorder(IMineFragmentView.class));
        presenter.loadHomeIndex();
        presenter.checkGuild();
        presenter.loadThirdPartAccounts();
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

    @Test
    public void collectionsListServicesTricksAndPosts() {
        login("20001", "abc12345");
        ServiceCollectionPresenter services = new ServiceCollectionPresenter();
        services.attach(null, recorder(IServiceCollectionView.class));
        services.requestData(1);
        await(() -> seen("loadDataSuc") != null);
        List<?> list = (List<?>) seen("loadDataSuc")[0];
        assertEquals("301", ((ServiceItem) list.get(0)).service.serviceId);
        assertEquals(false, seen("loadDataSuc")[1]);

        calls.clear();
        SkillCollectionPresenter tricks = new SkillCollectionPresenter();
        tricks.attach(null, recorder(ISkillCollectionView.class));
        tricks.loadData(1);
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
        assertEquals(Arrays.asList("今天", "昨天"), Arrays.asList(((ServiceItem) list.get(0)).browseTimeFormat, ((ServiceItem) list.get(1)).browseTimeFormat));

        calls.clear();
        BrowseSkillPresenter tricks = new BrowseSkillPresenter();
        tricks.attach(null, recorder(IBrowseSkillView.class));
        tricks.loadData(1);
        await(() -> seen("pageEnd") != null);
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

        presenter.loadVisitInfo(2, 30);
        await(() -> seen("loadDataEmpty") != null);
        assertEquals(true, seen("loadDataEmpty")[0]);
    }

    @Test
    public void walletChargeMakesAnOrderThatStaysUnpaid() {
        login("20001", "abc12345");
        ActivityController<WalletChargeActivity> controller = Robolectric.buildActivity(WalletChargeActivity.class).setup();
        WalletChargeActivity activity = controller.get();
        await(() -> activity.getFaces().size() == 4);
        assertEquals(ChargeType.OTHER, activity.getFaces().get(3).getType());
        assertEquals(600, activity.amount());

        // a typed amount in yuan is charged in fen
        activity.select(3);
        activity.setCustomAmount("12.5");
        assertEquals(1250, activity.amount());
        activity.select(1);
        activity.findViewById(R.id.btn_charge).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && !"充值成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("充值成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void coinChargeShowsTheFacesWithTheDefaultSelected() {
        login("20001", "abc12345");
        CoinChargeActivity activity = Robolectric.buildActivity(CoinChargeActivity.class).setup().get();
        await(() -> activity.getFaces().size() == 6);
        assertTrue(activity.getFaces().get(0).getSelect());
        assertFalse(activity.getFaces().get(1).getSelect());
    }

    private void login(String bid, String password) {
        UserSessionStore session = UserCenterComponents.getComponent().getAccountManager();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", 1)).setup();
        LoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_account)).setText(bid);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> session.isLogin() && bid.equals(session.getBid()));
    }

    /** The arguments of the last call of that name, or null. */
    private Object[] seen(String method) {
        Object[] found = null;
        for (Object[] call : calls) {
            if (call[0].equals(method)) found = Arrays.copyOfRange(call, 1, call.length);
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, java.util.function.Function<String, Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answer.apply(method.getName()));
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            Class<?> r = method.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

    private void await(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                List<String> names = new ArrayList<>();
                for (Object[] call : calls) names.add(String.valueOf(call[0]));
                assertTrue("timed out; views were told " + names, System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
