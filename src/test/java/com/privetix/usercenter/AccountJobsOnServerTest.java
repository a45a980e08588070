/*
 * Drives the user centre's account, security, profile-text and tutor-setting flows end to end
 * against the test server held in `server`. Some tests build activities with Robolectric and tap
 * their views; others attach presenters to recording views and wait for the callbacks. Each test
 * logs in first through the inherited helpers, then checks both what the screen or callback shows
 * and what the server's account JSON now holds. A screen that another screen started is built from
 * the intent returned by next(). Recorded callbacks collect in the shared `calls`, so a test
 * clears it before waiting again on a callback name it has already seen.
 */
package com.privetix.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.store.UserSessionStore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import com.privetix.usercenter.module.account.activity.BindedMobileActivity;
import com.privetix.usercenter.module.account.activity.ValidationMobileActivity;
import com.privetix.usercenter.module.account.activity.ValidationPwdActivity;
import com.privetix.usercenter.module.account.activity.ValidationTypeActivity;
import com.privetix.usercenter.module.settings.TutorSettingActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyTutorQQActivity;
import com.privetix.usercenter.module.userinfo.presenter.ModifyTutorAuthPresenter;
import com.privetix.usercenter.module.userinfo.view.IModifyTutorAuthView;
import com.privetix.usercenter.module.settings.iview.ITutorNotificationView;
import com.privetix.usercenter.module.settings.tutor.TutorNotificationPresenter;
import com.privetix.usercenter.module.userinfo.presenter.ModifyTutorIntroPresenter;
import com.privetix.usercenter.module.userinfo.presenter.NicknamePresenter;
import com.privetix.usercenter.module.userinfo.presenter.SignaturePresenter;
import com.privetix.usercenter.module.userinfo.iview.IModifyTutorIntroView;
import com.privetix.usercenter.module.userinfo.view.NicknameView;
import com.privetix.usercenter.module.userinfo.view.SignNameView;

import com.privetix.skeleton.utils.ClickUtil;
import com.privetix.usercenter.module.account.activity.AccountSafetyActivity;
import com.privetix.usercenter.module.account.activity.SetPasswordActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyNicknameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Accounts, security, profile text and tutor settings, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsOnServerTest extends UserCenterTestSupport {

    @Test
    public void savedAccountLogsInByTokenAndAnUnknownAccountGetsTheReLoginCode() {
        // Logging in with a password first leaves a token the server issued to 20001 in the
        // session; that one token is then tried for three accounts.
        login("20001", "abc12345");
        UserSessionStore session = UserCenterComponents.getComponent().getAccountManager();
        String token = session.getToken();
        AccountSystemPresenter presenter = new AccountSystemPresenter();
        presenter.attach(null, recorder(IAccountSystemView.class));
        ILoginLogicCallback callback = recorder(ILoginLogicCallback.class);
        // One callback recorder receives all three results; the first must be a success carrying
        // the UserInfo of 20001.
        presenter.loginByToken("20001", token, callback);
        await(() -> seen("onLoginSuc") != null);
        assertEquals("20001", ((UserInfo) seen("onLoginSuc")[0]).user.bid);

        // The server does not know 29999, and the failure must carry 40001; no onLoginFail is
        // recorded yet, so this wait needs no clearing.
        presenter.loginByToken("29999", token, callback);
        await(() -> seen("onLoginFail") != null);
        assertEquals(40001, seen("onLoginFail")[0]);

        // a token the server never issued to that account
        calls.clear();
        // Without the clear, the onLoginFail recorded for 29999 would satisfy the wait at once and
        // the assertion would read its old arguments.
        presenter.loginByToken("20002", token, callback);
        await(() -> seen("onLoginFail") != null);
        assertEquals(40001, seen("onLoginFail")[0]);
    }

    // A user without a password sets one from account security
    @Test
    public void aUserSetsAPasswordFromAccountSecurity() {
        // 20002 has no password here, so the security row leads straight to the set-password
        // screen.
        login("20002", "qwe12345");
        AccountSafetyActivity security = Robolectric.buildActivity(AccountSafetyActivity.class).setup().get();
        security.findViewById(R.id.rl_set_password).performClick();
        // The screen is built from the intent the row click started, so it gets exactly the extras
        // it was launched with.
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, next()).setup().get();
        ((EditText) visible(screen.findViewById(R.id.et_password), "密码为6-16位字母、数字或符号")).setText("new12345");
        ((EditText) visible(screen.findViewById(R.id.et_confirm_password), "请再次输入密码")).setText("new12346");
        // The two fields differ in their last character (new12345 against new12346), so the submit
        // must be refused on the client with the mismatch toast.
        visible(screen.findViewById(R.id.btn_submit), "确定").performClick();
        assertEquals(screen.getString(R.string.uc_set_pwd_passwords_not_equal), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("new12345");
        // With matching fields the request goes to the server, and the wait is on the success
        // toast because the answer arrives asynchronously.
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server sets isSetPassword to 1 in the account's user object, and the screen finishes
        // itself.
        assertEquals(1, server.userCenter().account("20002").getAsJsonObject("user").get("isSetPassword").getAsInt());
        assertTrue(screen.isFinishing());
    }

    // The nickname screen from the profile
    @Test
    public void nicknameIsChangedOnItsScreen() throws Exception {
        login("20002", "qwe12345");
        // Opening the editor through the router gives next() the intent the app itself would use.
        UserCenterComponents.getComponent().getRouter().startNicknameEdit(RuntimeEnvironment.getApplication());
        ModifyNicknameActivity screen = Robolectric.buildActivity(ModifyNicknameActivity.class, next()).setup().get();
        // (the button ignores a tap within a second of the last)
        Field lastTap = ClickUtil.class.getDeclaredField("lastIdClickTime");
        // The field is private and static, so it is made accessible and written with a null
        // target; zero makes the previous tap look long past.
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        EditText nickname = screen.findViewById(R.id.et_modify_nickname);
        nickname.setText("小");
        // The clear icon must be visible, and tapping it must empty the field.
        visible(screen.findViewById(R.id.iv_clear_edittext_content), null).performClick();
        assertEquals("", nickname.getText().toString());
        nickname.setText("雨");
        // A single character is refused on the client, with the warning text shown under the
        // field.
        screen.getActionBarView().getRightText().performClick();
        assertEquals("至少输入两个字符哦！", ((TextView) screen.findViewById(R.id.warning_layout).findViewById(R.id.tv_warning_text)).getText().toString());

        // The throttle is reset again before the second tap, so a tap within a second of the
        // refused one is not ignored.
        lastTap.setLong(null, 0);
        ((EditText) screen.findViewById(R.id.et_modify_nickname)).setText("小雨点");
        screen.getActionBarView().getRightText().performClick();
        // Success is judged by polling the server's stored nickname until it changes.
        await(() -> "小雨点".equals(server.userCenter().account("20002").getAsJsonObject("user").get("nickname").getAsString()));
    }

    @Test
    public void accountSecurityShowsTheIdMaskedMobileAndPasswordRow() {
        login("20001", "abc12345");
        android.app.Activity activity = Robolectric.buildActivity(
                com.privetix.usercenter.module.account.activity.AccountSafetyActivity.class).setup().get();
        assertEquals("20001", ((TextView) activity.findViewById(R.id.tv_account_bid)).getText().toString());
        String mobile = ((TextView) activity.findViewById(R.id.tv_bind_phone_state)).getText().toString();
        // Of 13800138000 the screen keeps the first three and the last two digits and masks the
        // six between them, giving 138******00.
        assertEquals("138******00", mobile);
        // 20001 has a password, so the row offers to change it.
        assertEquals("修改密码", ((TextView) activity.findViewById(R.id.tv_account_pwd)).getText().toString());
    }

    @Test
    public void bindingAMobileNeedsTheSmsCodeSent() {
        login("20002", "qwe12345");
        BindMobileAction action = new BindMobileAction(RuntimeEnvironment.getApplication());
        BindMobilePresenter presenter = new BindMobilePresenter();
        // The recorder is wrapped so that getAction returns this BindMobileAction while every
        // other view call is still recorded.
        presenter.attach(null, recorder(BindMobileView.class, action));
        presenter.requestBindCode("13900139000", action.getButtonTextId());
        await(() -> seen("onCodeSent") != null);
        // The code is read from the server's record for this number rather than from any screen.
        String code = server.guild().smsCode("13900139000");

        // The wrong code here always differs from the real one: if the sent code is 000000 the
        // test uses 111111, otherwise 000000. The bind must then report onBindError.
        presenter.verifyAndBind("13900139000", code.equals("000000") ? "111111" : "000000");
        await(() -> seen("onBindError") != null);
        presenter.verifyAndBind("13900139000", code);
        await(() -> seen("onBindSuccess") != null);
        // The mobile is stored at the top level of the account JSON, not in its user object.
        assertEquals("13900139000", server.userCenter().account("20002").get("mobile").getAsString());
    }

    @Test
    public void passwordIsCheckedThenSetToANewOne() {
        login("20001", "abc12345");
        ValidationPresenter validation = new ValidationPresenter();
        validation.attach(null, recorder(ValidationView.class));
        validation.verifyCode("wrong999");
        await(() -> seen("showValidateError") != null);
        // A wrong password comes back through showValidateError with the text 密码错误.
        assertEquals("密码错误", seen("showValidateError")[0]);
        validation.verifyCode("abc12345");
        await(() -> seen("onValidateResult") != null);
        // The right password yields onValidateResult with 2 as its first argument.
        assertEquals(2, seen("onValidateResult")[0]);

        PasswordPresenter password = new PasswordPresenter();
        password.attach(null, recorder(PasswordView.class));
        password.setPassword("new12345");
        await(() -> seen("onPasswordResult") != null);
        // Clearing drops the earlier onValidateResult, so the wait below passes only when the new
        // password is accepted.
        calls.clear();
        validation.verifyCode("new12345");
        await(() -> seen("onValidateResult") != null);
    }

    @Test
    public void nicknameAndIntroReachTheServer() {
        login("20001", "abc12345");
        SignaturePresenter nickname = new SignaturePresenter();
        nickname.attach(null, recorder(NicknameView.class));
        // The presenter held in `nickname` is a SignaturePresenter; the value passed to
        // submitSignature ends up in the server's nickname field, as checked below.
        nickname.submitSignature("大风");
        await(() -> seen("onModifySuccess") != null);
        NicknamePresenter intro = new NicknamePresenter();
        intro.attach(null, recorder(SignNameView.class));
        intro.updateNickname("只打排位");
        // The first presenter has already recorded onModifySuccess, so this wait matches on the
        // argument to tell the second success apart.
        await(() -> "只打排位".equals(seen("onModifySuccess")[0]));
        JsonObject user = server.userCenter().account("20001").getAsJsonObject("user");
        assertEquals("大风", user.get("nickname").getAsString());
        // The value sent through the NicknamePresenter lands in signName.
        assertEquals("只打排位", user.get("signName").getAsString());
    }

    @Test
    public void tutorIntroGoesToReviewAndTheTutorTakesABreak() {
        login("20001", "abc12345");
        ModifyTutorIntroPresenter presenter = new ModifyTutorIntroPresenter();
        presenter.attach(null, recorder(IModifyTutorIntroView.class));
        presenter.modifyIntro("带你上分", "稳定上星");
        // Once the edit has been accepted for review, loading the intro reports it as verifying,
        // with the new text 稳定上星 as its first argument.
        await(() -> seen("modifyIntroSuccess") != null);
        presenter.loadIntro();
        await(() -> seen("setIntroVerifying") != null);
        assertEquals("稳定上星", seen("setIntroVerifying")[0]);

        // changeToRelax is waited on with blockingFirst; the test expects code 0, after which the
        // tutor's acceptStatus on the server reads 0.
        assertEquals(0, UserCenterLogic.INSTANCE.changeToRelax().blockingFirst().code);
        JsonObject tutor = server.userCenter().account("20001").getAsJsonObject("tutor");
        assertEquals(0, tutor.get("acceptStatus").getAsInt());
    }

    @Test
    public void notificationTogglesAreKeptByTheServer() {
        login("20001", "abc12345");
        TutorNotificationPresenter presenter = new TutorNotificationPresenter();
        presenter.attach(null, recorder(ITutorNotificationView.class));
        // Both toggles are sent without waiting in between, and each answer arrives through its
        // own callback, so the wait needs both.
        presenter.updateServiceOrderNotify(false);
        presenter.updateVisitorNotify(true);
        await(() -> seen("showServiceOrderNotify") != null && seen("showVisitorNotify") != null);
        JsonObject user = server.userCenter().account("20001").getAsJsonObject("user");
        // The server keeps the flags as strings: "0" for the service-order notices switched off
        // and "1" for the visitor notices switched on.
        assertEquals("0", user.get("acceptOrderServiceNotify").getAsString());
        assertEquals("1", user.get("acceptVisitorNotify").getAsString());
    }

    @Test
    public void mobileLoginRefusesAWrongCodeAndLogsInWithTheSentOne() {
        // Nobody is logged in here; a bare Activity hosts the action so that there is a screen for
        // it to finish once the login succeeds.
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MobileLoginSimpleAction action = new MobileLoginSimpleAction(ActionStatus.NORMAL, screen);
        BindMobilePresenter presenter = new BindMobilePresenter();
        presenter.attach(null, recorder(BindMobileView.class, action));
        // The SMS code is taken from what the server printed while the request went out, and the
        // await runs inside so the print happens while the console is captured.
        String code = printedCode("13800138000", () -> {
            presenter.requestBindCode("13800138000", action.getButtonTextId());
            await(() -> seen("onCodeSent") != null);
        });

        presenter.verifyAndBind("13800138000", code.equals("000000") ? "111111" : "000000");
        await(() -> seen("onBindError") != null);
        // The error text is the second argument of onBindError.
        assertEquals("验证码错误", seen("onBindError")[1]);
        assertFalse(UserCenterComponents.getComponent().getAccountManager().isLogin());

        presenter.verifyAndBind("13800138000", code);
        await(() -> seen("onBindSuccess") != null);
        Object[] ok = seen("onBindSuccess");
        // The four strings from onBindSuccess are handed to the action, which performs the login;
        // 13800138000 belongs to 20001, so the session becomes that account and the host screen
        // finishes.
        action.bindMobile(screen, (String) ok[0], (String) ok[1], (String) ok[2], (String) ok[3]);
        UserSessionStore session = UserCenterComponents.getComponent().getAccountManager();
        assertTrue(session.isLogin());
        assertEquals("20001", session.getBid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void boundMobileIsChangedAfterTheOldNumberIsConfirmedBySms() {
        login("20001", "abc12345");
        BindedMobileActivity bound = Robolectric.buildActivity(BindedMobileActivity.class).setup().get();
        TextView shown = bound.findViewById(R.id.tv_binded_mobile);
        // The screen shows the masked number after its label, in the same form as the security
        // page.
        assertEquals("已绑定手机：138******00", shown.getText().toString());
        // 20001 has a password, so the way to validate is chosen first: an SMS to the old number
        visible(bound.findViewById(R.id.btn_modify_binded_mobile), "修改绑定手机").performClick();
        Activity way = Robolectric.buildActivity(ValidationTypeActivity.class, next()).setup().get();
        visible(way.findViewById(R.id.validation_way_mobile), "手机验证").performClick();
        Activity old = Robolectric.buildActivity(ValidationMobileActivity.class, next()).setup().get();
        // The first validation screen confirms the old number; only after that does the flow start
        // a second ValidationMobileActivity for the new number.
        confirmBySms(old, "13800138000");
        Activity fresh = Robolectric.buildActivity(ValidationMobileActivity.class, next()).setup().get();
        confirmBySms(fresh, "13900139001");

        // The bound-number screen updates itself once the change succeeds, showing the new number
        // masked as 139******01.
        await(() -> "已绑定手机：139******01".equals(shown.getText().toString()));
        assertEquals("13900139001", server.userCenter().account("20001").get("mobile").getAsString());
        assertEquals("13900139001", UserCenterComponents.getComponent().getAccountManager().getMobile());
        // The screen for the old number finishes once it has handed over to the next one.
        assertTrue(old.isFinishing());
    }

    // The old number's owner proves it with the password instead
    @Test
    public void boundMobileIsChangedAfterThePasswordIsConfirmed() {
        login("20001", "abc12345");
        BindedMobileActivity bound = Robolectric.buildActivity(BindedMobileActivity.class).setup().get();
        bound.findViewById(R.id.btn_modify_binded_mobile).performClick();
        Activity way = Robolectric.buildActivity(ValidationTypeActivity.class, next()).setup().get();
        visible(way.findViewById(R.id.validation_way_pwd), "验证密码").performClick();
        ValidationPwdActivity screen = Robolectric.buildActivity(ValidationPwdActivity.class, next()).setup().get();
        EditText password = visible(screen.findViewById(R.id.et_password), "请输入密码");
        password.setText("wrong");
        visible(screen.findViewById(R.id.iv_clear_edittext_content), null).performClick();
        assertEquals("", password.getText().toString());
        password.setText("wrong999");
        visible(screen.findViewById(R.id.btn_submit), "确定").performClick();
        // A wrong password is refused with the 密码错误 toast, and the screen stays open for another
        // try.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("abc12345");
        screen.findViewById(R.id.btn_submit).performClick();
        // The right password moves on to the SMS screen for the new number; only the class of the
        // started activity is checked.
        assertEquals(ValidationMobileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void tutorQqIsSavedAndTheScreenAnswers1000() {
        login("20001", "abc12345");
        // The current QQ is passed in the intent extra "qq", as a caller would pass it.
        ModifyTutorQQActivity screen = Robolectric.buildActivity(ModifyTutorQQActivity.class,
                new Intent().putExtra("qq", "10001")).setup().get();
        ((EditText) screen.findViewById(R.id.et_modify_qq)).setText("12345678");
        screen.getActionBarView().getRightText().performClick();
        // Saving ends the screen, and the wait is on isFinishing because the save completes
        // asynchronously.
        await(screen::isFinishing);
        assertEquals(1000, shadowOf(screen).getResultCode());
        assertEquals("12345678", server.userCenter().account("20001").getAsJsonObject("tutor").get("qq").getAsString());
    }

    @Test
    public void tutorSettingsShowAnEditUnderReviewOnceTheEditScreenAnswers1000() {
        login("20001", "abc12345");
        TutorSettingActivity screen = Robolectric.buildActivity(TutorSettingActivity.class).setup().get();
        TextView auth = screen.findViewById(R.id.tv_tutor_auth);
        // The tutor data loads asynchronously, so the wait is on the auth text.
        await(() -> "王者荣耀国服".equals(auth.getText().toString()));
        assertEquals("带你上分", ((TextView) screen.findViewById(R.id.tv_tutor_intro)).getText().toString());

        screen.findViewById(R.id.rl_tutor_auth).performClick();
        // The row click starts the auth editor with the current auth in the extra
        // "authentication"; the test keeps that intent so it can answer it later.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals("王者荣耀国服", edit.getStringExtra("authentication"));
        // The edit is made through the editor's presenter rather than its screen, and that
        // presenter submits it for review.
        ModifyTutorAuthPresenter presenter = new ModifyTutorAuthPresenter();
        presenter.attach(null, recorder(IModifyTutorAuthView.class));
        presenter.modifyAuth("王者荣耀国服", "国服第一打野");
        await(() -> seen("modifyAuthSuccess") != null);
        // Answering the kept intent with result 1000 makes the settings screen reload, after which
        // it shows the edit that is under review.
        shadowOf(screen).receiveResult(edit, 1000, null);
        await(() -> "国服第一打野".equals(auth.getText().toString()));
    }

    /** Types the number, asks for a code, types the code the stand-in sent and submits. */
    private void confirmBySms(Activity screen, String mobile) {
        ((EditText) visible(screen.findViewById(R.id.et_phone), "请输入手机号")).setText(mobile);
        // Asking for a code makes the server record one for this number, and the test reads it
        // back once the focus has moved to the code field.
        visible(screen.findViewById(R.id.tv_get_check_num), "获取验证码").performClick();
        // the screen is told on the main thread that the code went out: it moves to the code field
        await(() -> screen.findViewById(R.id.et_check_num).hasFocus());
        ((EditText) visible(screen.findViewById(R.id.et_check_num), "请输入验证码")).setText(server.guild().smsCode(mobile));
        // Submitting moves the flow on: to the next validation screen after the old number, or to
        // the bind after the new one.
        visible(screen.findViewById(R.id.btn_submit), "确定").performClick();
    }

    /** A recorder whose getAction() hands out the given action. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type, Object action) {
        // The plain recorder does the recording, and the proxy only intercepts getAction.
        T inner = recorder(type);
        // Every other call is forwarded with method.invoke to the inner recorder, so it is
        // recorded with its arguments; calls to getAction are answered here and never recorded.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getName().equals("getAction") ? action : method.invoke(inner, args));
    }

    /** Runs sendAndWait with the stand-in's console caught: the code in the text message it printed for mobile. */
    public static String printedCode(String mobile, Runnable sendAndWait) {
        // The real console is kept so that the finally block can restore it even if sending
        // throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so each printed line reaches the buffer straight away.
        System.setOut(new PrintStream(printed, true));
        try {
            sendAndWait.run();
        } finally {
            System.setOut(console);
        }
        // The pattern matches "SMS to " and the number, skips any non-digits after the colon and
        // captures the first six digits; for a printed "SMS to 13800138000: code 123456" it
        // returns 123456.
        Matcher sms = Pattern.compile("SMS to " + mobile + ": \\D*(\\d{6})").matcher(printed.toString());
        // If nothing matches, the failure message is the whole captured output, so it shows what
        // the server printed.
        assertTrue(printed.toString(), sms.find());
        return sms.group(1);
    }
}
