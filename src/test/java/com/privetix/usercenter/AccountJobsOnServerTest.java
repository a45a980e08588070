package com.privetix.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privetix.basiclibrary.config.KeyConfig;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.module.media.ActivityTracker;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.store.UserSessionStore;
import com.privetix.usercenter.module.account.activity.LoginActivity;

import android.widget.TextView;
import com.privetix.skeleton.module.usercenter.ILoginLogicCallback;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.data.store.UserCenterLogic;
import com.privetix.usercenter.module.account.activity.action.mobile.BindMobileAction;
import com.privetix.usercenter.module.account.activity.action.mobile.MobileLoginSimpleAction;
import com.privetix.usercenter.module.account.activity.action.template.ActionStatus;
import com.privetix.usercenter.module.account.iview.IAccountSystemView;
import com.privetix.usercenter.module.account.presenter.AccountSystemPresenter;
import com.privetix.usercenter.module.account.presenter.BindMobilePresenter;
import com.privetix.usercenter.module.account.presenter.PasswordPresenter;
import com.privetix.usercenter.module.account.presenter.ValidationPresenter;
import com.privetix.usercenter.module.account.view.BindMobileView;
import com.privetix.usercenter.module.account.view.PasswordView;
import com.privetix.usercenter.module.account.view.ValidationView;
import com.privetix.usercenter.module.settings.iview.ITutorNotificationView;
import com.privetix.usercenter.module.settings.tutor.TutorNotificationPresenter;
import com.privetix.usercenter.module.userinfo.presenter.ModifyTutorIntroPresenter;
import com.privetix.usercenter.module.userinfo.presenter.NicknamePresenter;
import com.privetix.usercenter.module.userinfo.presenter.SignaturePresenter;
import com.privetix.usercenter.module.userinfo.iview.IModifyTutorIntroView;
import com.privetix.usercenter.module.userinfo.view.NicknameView;
import com.privetix.usercenter.module.userinfo.view.SignNameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

/** user.md U5-U12, U16, U17, U19, U21, U23: accounts, security, profile text and tutor settings, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsOnServerTest {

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

    // U6, U7
    @Test
    public void savedAccountLogsInByTokenAndAMissingTokenGetsTheReLoginCode() {
        login("20001", "abc12345");
        UserSessionStore session = UserCenterComponents.getComponent().getAccountManager();
        String token = session.getToken();
        AccountSystemPresenter presenter = new AccountSystemPresenter();
        presenter.attach(null, recorder(IAccountSystemView.class));
        ILoginLogicCallback callback = recorder(ILoginLogicCallback.class);
        presenter.loginByToken("20001", token, callback);
        await(() -> seen("onLoginSuc") != null);
        assertEquals("20001", ((UserInfo) seen("onLoginSuc")[0]).user.bid);

        presenter.loginByToken("20002", "", callback);
        await(() -> seen("onLoginFail") != null);
        assertEquals(40001, seen("onLoginFail")[0]);
    }

    // U8
    @Test
    public void accountSecurityShowsTheIdMaskedMobileAndPasswordRow() {
        login("20001", "abc12345");
        android.app.Activity activity = Robolectric.buildActivity(
                com.privetix.usercenter.module.account.activity.AccountSafetyActivity.class).setup().get();
        assertEquals("20001", ((TextView) activity.findViewById(R.id.tv_account_bid)).getText().toString());
        String mobile = ((TextView) activity.findViewById(R.id.tv_bind_phone_state)).getText().toString();
        assertEquals("138******00", mobile);
        assertEquals("修改密码", ((TextView) activity.findViewById(R.id.tv_account_pwd)).getText().toString());
    }

    // U9
    @Test
    public void bindingAMobileNeedsTheSmsCodeSent() {
        login("20002", "qwe12345");
        BindMobileAction action = new BindMobileAction(RuntimeEnvironment.getApplication());
        BindMobilePresenter presenter = new BindMobilePresenter();
        presenter.attach(null, recorder(BindMobileView.class, action));
        presenter.requestBindCode("13900139000", action.getButtonTextId());
        await(() -> seen("onCodeSent") != null);
        String code = server.guild().smsCode("13900139000");

        presenter.verifyAndBind("13900139000", code.equals("000000") ? "111111" : "000000");
        await(() -> seen("onBindError") != null);
        presenter.verifyAndBind("13900139000", code);
        await(() -> seen("onBindSuccess") != null);
        assertEquals("13900139000", server.userCenter().account("20002").get("mobile").getAsString());
    }

    // U10, U12
    @Test
    public void passwordIsCheckedThenSetToANewOne() {
        login("20001", "abc12345");
        ValidationPresenter validation = new ValidationPresenter();
        validation.attach(null, recorder(ValidationView.class));
        validation.verifyCode("wrong999");
        await(() -> seen("showValidateError") != null);
        assertEquals("密码错误", seen("showValidateError")[0]);
        validation.verifyCode("abc12345");
        await(() -> seen("onValidateResult") != null);
        assertEquals(2, seen("onValidateResult")[0]);

        PasswordPresenter password = new PasswordPresenter();
        password.attach(null, recorder(PasswordView.class));
        password.setPassword("new12345");
        await(() -> seen("onPasswordResult") != null);
        calls.clear();
        validation.verifyCode("new12345");
        await(() -> seen("onValidateResult") != null);
    }

    // U16, U17
    @Test
    public void nicknameAndIntroReachTheServer() {
        login("20001", "abc12345");
        SignaturePresenter nickname = new SignaturePresenter();
        nickname.attach(null, recorder(NicknameView.class));
        nickname.submitSignature("大风");
        await(() -> seen("onModifySuccess") != null);
        NicknamePresenter intro = new NicknamePresenter();
        intro.attach(null, recorder(SignNameView.class));
        intro.updateNickname("只打排位");
        await(() -> "只打排位".equals(seen("onModifySuccess")[0]));
        JsonObject user = server.userCenter().account("20001").getAsJsonObject("user");
        assertEquals("大风", user.get("nickname").getAsString());
        assertEquals("只打排位", user.get("signName").getAsString());
    }

    // U19, U21
    @Test
    public void tutorIntroGoesToReviewAndTheTutorTakesABreak() {
        login("20001", "abc12345");
        ModifyTutorIntroPresenter presenter = new ModifyTutorIntroPresenter();
        presenter.attach(null, recorder(IModifyTutorIntroView.class));
        presenter.modifyIntro("带你上分", "稳定上星");
        await(() -> seen("modifyIntroSuccess") != null);
        presenter.loadIntro();
        await(() -> seen("setIntroVerifying") != null);
        assertEquals("稳定上星", seen("setIntroVerifying")[0]);

        assertEquals(0, UserCenterLogic.INSTANCE.changeToRelax().blockingFirst().code);
        JsonObject tutor = server.userCenter().account("20001").getAsJsonObject("tutor");
        assertEquals(0, tutor.get("acceptStatus").getAsInt());
    }

    // U23
    @Test
    public void notificationTogglesAreKeptByTheServer() {
        login("20001", "abc12345");
        TutorNotificationPresenter presenter = new TutorNotificationPresenter();
        presenter.attach(null, recorder(ITutorNotificationView.class));
        presenter.updateServiceOrderNotify(false);
        presenter.updateVisitorNotify(true);
        await(() -> seen("showServiceOrderNotify") != null && seen("showVisitorNotify") != null);
        JsonObject user = server.userCenter().account("20001").getAsJsonObject("user");
        assertEquals("0", user.get("acceptOrderServiceNotify").getAsString());
        assertEquals("1", user.get("acceptVisitorNotify").getAsString());
    }

    // U5
    @Test
    public void mobileLoginRefusesAWrongCodeAndLogsInWithTheSentOne() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MobileLoginSimpleAction action = new MobileLoginSimpleAction(ActionStatus.NORMAL, screen);
        BindMobilePresenter presenter = new BindMobilePresenter();
        presenter.attach(null, recorder(BindMobileView.class, action));
        presenter.requestBindCode("13800138000", action.getButtonTextId());
        await(() -> seen("onCodeSent") != null);
        String code = server.guild().smsCode("13800138000");

        presenter.verifyAndBind("13800138000", code.equals("000000") ? "111111" : "000000");
        await(() -> seen("onBindError") != null);
        assertEquals("验证码错误", seen("onBindError")[1]);
        assertFalse(UserCenterComponents.getComponent().getAccountManager().isLogin());

        presenter.verifyAndBind("13800138000", code);
        await(() -> seen("onBindSuccess") != null);
        Object[] ok = seen("onBindSuccess");
        action.bindMobile(screen, (String) ok[0], (String) ok[1], (String) ok[2], (String) ok[3]);
        UserSessionStore session = UserCenterComponents.getComponent().getAccountManager();
        assertTrue(session.isLogin());
        assertEquals("20001", session.getBid());
        assertTrue(screen.isFinishing());
    }

    /** Logs in through the app's own password login (account service + session store). */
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

    /** A recorder whose getAction() hands out the given action. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, Object action) {
        T inner = recorder(type);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getName().equals("getAction") ? action : method.invoke(inner, args));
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
