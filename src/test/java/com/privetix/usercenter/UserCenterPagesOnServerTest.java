/*
 * Exercises the user centre's screens and presenters against the test server: password login,
 * profile editing, personal pages and their tabs, settings, account security and avatar upload.
 * Screen tests build an activity with Robolectric, tap visible views and wait for text that
 * arrives asynchronously. Presenter tests attach a recorder view and read back the recorded
 * callbacks and their arguments. Most checks compare what is drawn with what the server's account
 * JSON holds afterwards. The helpers tutorsPage and editUserInfo open common screens from their
 * intents, and texts flattens a view tree into its strings for those checks.
 */
package com.privetix.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privetix.base.view.fragment.BaseFragment;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.usercenter.module.page.activity.PersonalDynamicActivity;
import com.privetix.usercenter.module.page.activity.PersonalPageActivity;
import com.privetix.usercenter.module.userinfo.activity.EditUserInfoActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifySignNameActivity;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.findservice.entity.EvaluateItem;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.module.usercenter.entity.EvaluateTagEntity;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.entity.PageTitle;
import com.privetix.usercenter.data.entity.ProfileIndex;
import com.privetix.usercenter.data.store.UserSessionStore;
import com.privetix.usercenter.module.account.activity.LoginActivity;
import com.privetix.usercenter.module.account.activity.ValidationMobileActivity;
import com.privetix.usercenter.module.page.iview.INewEvaluateView;
import com.privetix.usercenter.module.page.iview.IPersonalDynamicView;
import com.privetix.usercenter.module.page.iview.IPersonalPageView;
import com.privetix.usercenter.module.page.iview.IServiceView;
import com.privetix.usercenter.module.page.iview.ITrickView;
import com.privetix.usercenter.module.page.presenter.NewEvaluatePresenter;
import com.privetix.usercenter.module.page.presenter.PersonalDynamicPresenter;
import com.privetix.usercenter.module.page.presenter.PersonalPagePresenter;
import com.privetix.usercenter.module.page.presenter.ServicePresenter;
import com.privetix.usercenter.module.page.presenter.TrickPresenter;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.usercenter.module.account.activity.AccountSafetyActivity;
import com.privetix.usercenter.module.account.activity.AccountSystemActivity;
import com.privetix.usercenter.module.account.activity.BindedMobileActivity;
import com.privetix.usercenter.module.account.activity.ValidationTypeActivity;
import com.privetix.usercenter.module.settings.TutorNotificationSettingsActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyNicknameActivity;
import com.privetix.usercenter.module.userinfo.activity.ModifyTutorIntroActivity;
import com.privetix.skeleton.urls.WebUrls;
import com.privetix.usercenter.module.settings.SettingsActivity;
import com.privetix.usercenter.module.settings.iview.ISettingsView;
import com.privetix.usercenter.module.settings.tutor.SettingsPresenter;
import com.privetix.usercenter.module.userinfo.presenter.ModifyTutorAuthPresenter;
import com.privetix.usercenter.module.userinfo.presenter.UserInfoPresenter;
import com.privetix.usercenter.module.userinfo.view.IModifyTutorAuthView;
import com.privetix.usercenter.module.userinfo.view.ProfileView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.Client;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.api.ApiServer;

/** Through the user centre's screens and presenters, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPagesOnServerTest extends UserCenterTestSupport {

    /**
     * Registers the user-behaviour module under "user_behavior" on the router it is given and
     * returns that same router.
     */
    @Override
    protected com.privetix.skeleton.router.Router register(com.privetix.skeleton.router.Router router) {
        // the personal pages' comment and like views
        return router.register("user_behavior", new com.privetix.userbehavior.UserBehaviorModImpl());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndSavesTheAccount() {
        // The login screen is opened with the extra login_type set to 1 and fully set up before
        // any tap.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", 1)).setup();
        LoginActivity activity = controller.get();
        // the mobile login is offered beside it
        visible(activity.findViewById(R.id.tv_login_via_mobile), "手机登录").performClick();
        // Tapping mobile login starts ValidationMobileActivity, while the login screen itself goes
        // on being used below.
        assertEquals(ValidationMobileActivity.class.getName(), next().getComponent().getClassName());
        EditText account = visible(activity.findViewById(R.id.et_account), "请输入账号");
        account.setText("2000");
        // The clear icon beside the account field must be visible, and tapping it must empty the
        // field.
        visible(activity.findViewById(R.id.iv_clear_edittext_content_0), null).performClick();
        assertEquals("", account.getText().toString());
        account.setText("20001");
        ((EditText) visible(activity.findViewById(R.id.et_password), "请输入密码")).setText("wrong999");
        visible(activity.findViewById(R.id.btn_submit), "登录").performClick();
        // A wrong password is refused with a toast, and the session stays logged out.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        UserSessionStore session = UserCenterComponents.getComponent().getAccountManager();
        assertFalse(session.isLogin());

        ((EditText) activity.findViewById(R.id.et_password)).setText("abc12345");
        activity.findViewById(R.id.btn_submit).performClick();
        // The session turns logged-in asynchronously, so the wait is on isLogin.
        await(session::isLogin);
        assertEquals("20001", session.getBid());
        // The bid must agree through the session store and through SkeletonLocator's user centre,
        // and the login screen must finish.
        assertEquals("20001", SkeletonLocator.getUserCenter().getBid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileLoadsAndTheCityIsChanged() {
        login("20001", "abc12345");
        UserInfoPresenter presenter = new UserInfoPresenter();
        presenter.attach(null, recorder(ProfileView.class));
        // loadProfile answers with a ProfileIndex whose user carries the server's nickname 小风.
        presenter.loadProfile();
        await(() -> seen("getInfoSuc") != null);
        ProfileIndex index = (ProfileIndex) seen("getInfoSuc")[0];
        assertEquals("小风", index.user.nickname);

        // Province and city go out in one call; success comes back as modifyLocationSuc, and the
        // server's city then reads 广州.
        presenter.updateProfileField("广东", "广州");
        await(() -> seen("modifyLocationSuc") != null);
        JsonObject user = server.userCenter().account("20001").getAsJsonObject("user");
        assertEquals("广州", user.get("city").getAsString());
    }

    // The gender dialog saves a user's choice; a tutor's gender stays
    @Test
    public void genderIsChosenInItsDialogButATutorKeepsTheirs() {
        login("20002", "qwe12345");
        EditUserInfoActivity edit = editUserInfo();
        edit.findViewById(R.id.rel_set_gender).performClick();
        // The gender dialog is the latest dialog shown, and tapping its male row saves that
        // choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_mine_user_male).performClick();
        await(() -> "男".equals(((TextView) edit.findViewById(R.id.tv_edit_info_gender)).getText().toString()));
        // The screen shows 男, while the server stores the gender as the string "1".
        assertEquals("1", server.userCenter().account("20002").getAsJsonObject("user").get("gender").getAsString());

        // Logging in again switches the session to the tutor account before the editor is
        // reopened.
        login("20001", "abc12345");
        EditUserInfoActivity tutor = editUserInfo();
        tutor.findViewById(R.id.rel_set_gender).performClick();
        // For the tutor the dialog shows the refusal text, which is searched for among all texts
        // of its window.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("导师不可以修改性别哦"));
    }

    // The intro editor opens for an account without an intro and for one with it, showing it and its count
    @Test
    public void introEditorOpensWithoutAndWithAnIntro() {
        // Each row holds an account, its password and the expected intro: 20002 has none, and
        // 20001 has 喜欢打游戏.
        for (String[] account : new String[][]{{"20002", "qwe12345", ""}, {"20001", "abc12345", "喜欢打游戏"}}) {
            login(account[0], account[1]);
            SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.MODIFY_INTRO).navigate(RuntimeEnvironment.getApplication());
            ModifySignNameActivity editor = Robolectric.buildActivity(ModifySignNameActivity.class, next()).setup().get();
            assertEquals(account[2], ((EditText) editor.findViewById(R.id.et_modify_sign_name)).getText().toString());
            TextView count = editor.findViewById(R.id.tv_input_count);
            // The counter reads the intro's length over 500, so 0/500 for the empty intro and
            // 5/500 for 喜欢打游戏.
            assertEquals(account[2].length() + "/500", count.getText().toString());
            // the count shows under the field, within the screen
            assertTrue(count.isShown() && count.getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    // A birthday picked is saved, and the profile reloads with it
    @Test
    public void birthdayIsSavedAndShownAgainFromTheProfile() throws Exception {
        login("20001", "abc12345");
        EditUserInfoActivity edit = editUserInfo();
        edit.findViewById(R.id.rel_set_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 selects June and the date picked is 15 June
        // 1995.
        picker.updateDate(1995, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected value is seconds since the epoch: the same date parsed in the default time
        // zone, with its milliseconds divided by 1000.
        long seconds = new SimpleDateFormat("yyyy-MM-dd").parse("1995-06-15").getTime() / 1000;
        // The comparison is made on strings because the server keeps the birthday as text.
        await(() -> String.valueOf(seconds).equals(server.userCenter().account("20001").getAsJsonObject("user").get("birthday").getAsString()));

        // A fresh editor reads the profile from the server again, so the date it shows has come
        // back from storage, formatted as 1995年06月15日.
        EditUserInfoActivity again = editUserInfo();
        await(() -> "小风".equals(((TextView) again.findViewById(R.id.tv_edit_info_nick)).getText().toString()));
        assertEquals("1995年06月15日", ((TextView) again.findViewById(R.id.tv_edit_info_age)).getText().toString());
    }

    // Another user's page, shown once loaded, and their posts
    @Test
    public void aUsersPageAndTheirPostsOpen() {
        login("20001", "abc12345");
        // The page of 20002 is opened while logged in as 20001, so it is seen as a visitor sees
        // it.
        UserCenterComponents.getComponent().navigator().openUserPage(RuntimeEnvironment.getApplication(), "20002");
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, next()).setup().get();
        await(() -> "小雨".equals(((TextView) page.findViewById(R.id.personal_page_name)).getText().toString()));
        // The follow and follower counts, 3 and 1, come from the server's data for 20002.
        assertEquals("关注 3    |    粉丝 1", ((TextView) page.findViewById(R.id.personal_page_left_info)).getText().toString());
        // the content shows once loaded, below the header with no loading view over it, and 沟通 beside 关注
        assertFalse(page.findViewById(R.id.personal_page_load_status).isShown());
        android.view.View content = page.findViewById(R.id.personal_page_viewpager);
        await(() -> texts(content).contains("(ID: 20002)"));
        int[] at = new int[2];
        content.getLocationOnScreen(at);
        // The content must be shown, have height, and start no higher than the bottom of the app
        // bar.
        assertTrue(content.isShown() && content.getHeight() > 0 && at[1] >= page.findViewById(R.id.personal_page_appbar_layout).getBottom());
        TextView follow = page.findViewById(R.id.personal_page_follow);
        assertEquals("关注", follow.getText().toString());
        assertEquals("沟通", ((TextView) page.findViewById(R.id.personal_page_pm_text)).getText().toString());
        // The message button's left edge lies at or to the right of the follow button's right
        // edge, so the two sit side by side.
        assertTrue(page.findViewById(R.id.personal_page_pm).getLeft() >= follow.getRight());

        // The posts screen is opened by route, with the bid passed as a string extra.
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.PERSONAL_DYNAMIC).withString("bid", "20002").navigate(page);
        PersonalDynamicActivity posts = Robolectric.buildActivity(PersonalDynamicActivity.class, next()).setup().get();
        RecyclerView list = posts.findViewById(R.id.rv_personal_dynamic);
        await(() -> texts(list).contains("新人报到"));
        // the post shows its own time (one without a time shows 53年前)
        assertSeen(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_dy_time), com.privetix.skeleton.utils.DateTimeUtils.formatTimeAgo(1765000700));
        // the video post shows its cover, loaded and cropped to the view (the layout's default is a small picture)
        android.widget.ImageView cover = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_dy_video_cover);
        // A width above 24 shows that the cover has been laid out beyond the layout's default
        // picture size.
        assertTrue(cover.isShown() && cover.getWidth() > 24 && cover.getHeight() > 0);
        // The cover counts as loaded once its drawable is a bitmap exactly as wide as the view,
        // that is, cropped to it.
        await(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == cover.getWidth());
    }

    // a visitor on a tutor's page: each tab's word reads on the tab row, the selected one in its own colour
    @Test
    public void eachTabOfAPersonalPageShowsItsWordTheSelectedOneToo() {
        // The page of the tutor 20001, opened as the visitor 20002.
        PersonalPageActivity page = tutorsPage();
        android.view.View row = page.findViewById(R.id.personal_page_tablayout);
        // The tab row is a MagicIndicator whose navigator is a CommonNavigator, and its pager
        // title views are the tabs.
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) row).getNavigator();
        List<String> words = Arrays.asList("主页", "服务", "招式", "评价");
        for (int i = 0; i < words.size(); i++) {
            TextView tab = visible((android.view.View) tabs.getPagerTitleView(i), words.get(i));
            // Each tab's text colour must differ from the row's background colour, read as a
            // ColorDrawable, so the word stays readable.
            assertTrue(words.get(i), tab.getCurrentTextColor() != ((ColorDrawable) row.getBackground()).getColor());
        }
        // Tab 0 is selected on opening, and its colour must differ from that of the unselected tab
        // 1.
        assertTrue(((TextView) tabs.getPagerTitleView(0)).getCurrentTextColor() != ((TextView) tabs.getPagerTitleView(1)).getCurrentTextColor());
    }

    // the 评价 tab: its two tag chips show above the reviews, and 技术好 leaves the one review carrying it
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, as the start's: the reviews below the header and the chips
    public void theReviewsTabsTagChipsFilterTheReviews() {
        PersonalPageActivity page = tutorsPage();
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) page.findViewById(R.id.personal_page_tablayout)).getNavigator();
        // Tab 3 is 评价, and clicking it switches the pager to the reviews.
        visible((android.view.View) tabs.getPagerTitleView(3), "评价").performClick();
        RecyclerView chips = page.findViewById(R.id.page_evaluate_tag_list), reviews = page.findViewById(R.id.page_evaluate_content_list);
        // Both lists fill asynchronously, so the wait needs the chips and the review texts
        // together.
        await(() -> texts(chips).containsAll(Arrays.asList("全部(2)", "技术好(1)")) && texts(reviews).containsAll(Arrays.asList("很会带", "准时")));
        assertSeen(reviews, "很会带", "准时");
        // 技术好(1) sits at adapter position 2 and 全部(2) at position 1.
        visible(chips.findViewHolderForAdapterPosition(2).itemView, "技术好(1)").performClick();
        // Filtering drops 准时, the review without that tag, and keeps 很会带.
        await(() -> !texts(reviews).contains("准时"));
        assertSeen(reviews, "很会带");
        // the chosen chip's word is drawn apart from the others
        TextView all = chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ui_item_evaluate_tag_name);
        TextView chosen = chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ui_item_evaluate_tag_name);
        assertEquals("全部(2)", all.getText().toString());
        // The chosen chip is selected and drawn in a colour different from 全部(2).
        assertTrue(chosen.isSelected() && chosen.getCurrentTextColor() != all.getCurrentTextColor());
    }

    /**
     * Logs in as the visitor 20002, opens the page of the tutor 20001 and returns it once the name
     * 小风 shows, that is, once the page has loaded.
     */
    private PersonalPageActivity tutorsPage() {
        login("20002", "qwe12345");
        UserCenterComponents.getComponent().navigator().openUserPage(RuntimeEnvironment.getApplication(), "20001");
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, next()).setup().get();
        await(() -> "小风".equals(((TextView) page.findViewById(R.id.personal_page_name)).getText().toString()));
        return page;
    }

    /**
     * Opens the profile editor through the navigator and builds it from the intent that was
     * started; the caller must already be logged in.
     */
    private EditUserInfoActivity editUserInfo() {
        UserCenterComponents.getComponent().navigator().openEditUserInfo(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(EditUserInfoActivity.class, next()).setup().get();
    }

    /**
     * Collects the texts of a view tree depth-first, each parent before its children. A view that
     * is neither a TextView nor a ViewGroup adds nothing, so an empty list means the tree holds no
     * text.
     */
    private static List<String> texts(android.view.View root) {
        List<String> found = new ArrayList<>();
        if (root instanceof TextView) found.add(((TextView) root).getText().toString());
        // The ViewGroup test sits in the loop condition, so for any other view the loop ends
        // before the first cast.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((android.view.ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    @Test
    public void croppedAvatarIsUploadedAndSentForReview() throws Exception {
        login("20001", "abc12345");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // The upload needs only a file at the crop path, and three bytes make one.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMediaEntity cropped = new LocalMediaEntity();
        // The entity is marked as cut, and its crop path points at that file.
        cropped.setCut(true);
        cropped.setCutPath(picture.getPath());
        // the Qiniu SDK looks its zone up over HTTPS with the JVM's trust store: the stand-in's here
        Path pem = Paths.get("stubs/server/qiniu.pem");
        // Each property is saved before it is set and restored afterwards, so other tests keep the
        // JVM's own trust settings.
        String[] names = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
        // The trust store is built from the PEM by ApiServer.trustStoreFile and opened as PKCS12
        // with the password standin.
        String[] values = {ApiServer.trustStoreFile(pem).toString(), "standin", "PKCS12"};
        String[] before = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            before[i] = System.getProperty(names[i]);
            System.setProperty(names[i], values[i]);
        }
        try {
            // The shared AutoZone instance gets a new Client only after the properties are set, so
            // that client is built while they are in force.
            Field client = AutoZone.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(AutoZone.autoZone, new Client());
            // The server also listens with TLS on port 443, using the same certificate.
            server.startTls(443, pem);
            UserInfoPresenter presenter = new UserInfoPresenter();
            presenter.attach(null, recorder(ProfileView.class));
            presenter.uploadAvatar(cropped);
            // The wait ends on either answer, so a failure returns promptly; if only
            // updateAvatarFail arrived, seen("updateAvatarSuc") is null below and the test fails
            // there.
            await(() -> seen("updateAvatarSuc") != null || seen("updateAvatarFail") != null);
        } finally {
            for (int i = 0; i < names.length; i++) {
                // System.setProperty refuses a null value, so a property that was unset before is
                // cleared instead.
                if (before[i] == null) System.clearProperty(names[i]);
                else System.setProperty(names[i], before[i]);
            }
        }
        assertTrue(((String) seen("updateAvatarSuc")[0]).startsWith("http"));
        JsonObject user = server.userCenter().account("20001").getAsJsonObject("user");
        // The server keeps a non-empty upload id for the new avatar.
        assertFalse(user.get("uploadId").getAsString().isEmpty());
    }

    @Test
    public void tutorAuthChangeGoesToReview() {
        login("20001", "abc12345");
        ModifyTutorAuthPresenter presenter = new ModifyTutorAuthPresenter();
        presenter.attach(null, recorder(IModifyTutorAuthView.class));
        presenter.modifyAuth("王者荣耀国服", "国服第一打野");
        await(() -> seen("modifyAuthSuccess") != null);
        // After the change has gone to review, loadAuth reports the auth as verifying, with 王者荣耀国服
        // as its first argument.
        presenter.loadAuth();
        await(() -> seen("setAuthVerifying") != null);
        assertEquals("王者荣耀国服", seen("setAuthVerifying")[0]);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheDir() throws Exception {
        // No login is needed here; a bare activity only supplies the cache dir.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        java.io.File file = new java.io.File(activity.getCacheDir(), "old.tmp");
        assertTrue(file.createNewFile());
        SettingsPresenter presenter = new SettingsPresenter();
        presenter.attach(null, recorder(ISettingsView.class));
        // clearCache reports 缓存已清除 through showSuccess, and the file must be gone afterwards.
        presenter.clearCache(activity);
        await(() -> seen("showSuccess") != null);
        assertEquals("缓存已清除", seen("showSuccess")[0]);
        assertFalse(file.exists());
    }

    // 设置: each row with its word and value opens its screen; the cache is cleared on confirm
    @Test
    public void settingsRowsShowTheirValuesOpenTheirScreensAndClearTheCacheOnConfirm() throws Exception {
        login("20001", "abc12345");
        // 4096 bytes in the cache make the size shown differ from 0KB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp").toPath(), new byte[4096]);
        // The new_version preference makes the settings screen show its new-version marker, which
        // checking for updates hides again.
        SkeletonLocator.getSearchModule().getPreferences().putBoolean("new_version", true);
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.SETTINGS).navigate(RuntimeEnvironment.getApplication());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, next()).setup().get();
        TextView cache = screen.findViewById(R.id.mine_tv_setting_clear_cache);
        assertFalse("0KB".equals(cache.getText().toString()));

        assertSeen(screen.findViewById(R.id.rl_settings_account_security), "账户与安全");
        screen.findViewById(R.id.rl_settings_account_security).performClick();
        // Each row click is checked by the intent it starts, which next() returns.
        assertEquals(AccountSafetyActivity.class.getName(), next().getComponent().getClassName());
        assertSeen(screen.findViewById(R.id.rl_settings_notification), "通知设置", "已开启");
        screen.findViewById(R.id.rl_settings_notification).performClick();
        assertEquals(TutorNotificationSettingsActivity.class.getName(), next().getComponent().getClassName());
        assertSeen(screen.findViewById(R.id.rl_settings_about_app), "关于");
        screen.findViewById(R.id.rl_settings_about_app).performClick();
        // The about row starts an intent carrying the about URL as its data rather than naming a
        // screen class.
        assertEquals(WebUrls.aboutUrl, next().getDataString());
        assertSeen(screen.findViewById(R.id.mine_setting_new_version));
        assertSeen(screen.findViewById(R.id.rl_settings_check_update), "检测升级");
        screen.findViewById(R.id.rl_settings_check_update).performClick();
        assertFalse(screen.findViewById(R.id.mine_setting_new_version).isShown());
        // The clear-cache row must show the same size text that was read at the start.
        assertSeen(screen.findViewById(R.id.rl_settings_clear_cache), "清除缓存", cache.getText().toString());
        screen.findViewById(R.id.rl_settings_clear_cache).performClick();
        // fl_right_btn is the confirming button of the dialog the row opens; once it is tapped,
        // the size must reach 0KB.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_right_btn).performClick();
        await(() -> "0KB".equals(cache.getText().toString()));
    }

    // 个人资料: each row with its label and value; the nickname, intro and city rows open their editors (gender, birthday, avatar: the tests above and MediaPickAndPublishTest)
    @Test
    public void profileRowsShowTheirValuesAndOpenTheirEditors() {
        login("20001", "abc12345");
        EditUserInfoActivity edit = editUserInfo();
        // Waiting on the nickname lets the loaded rows be filled before their values are checked.
        await(() -> "小风".equals(((TextView) edit.findViewById(R.id.tv_edit_info_nick)).getText().toString()));
        assertSeen(edit.findViewById(R.id.img_edit_info_icon));
        assertSeen(edit.findViewById(R.id.rel_set_gender), "性别", "男");
        // The birthday row is checked against its own displayed text, since its format is covered
        // by the birthday test.
        assertSeen(edit.findViewById(R.id.rel_set_age), "生日", ((TextView) edit.findViewById(R.id.tv_edit_info_age)).getText().toString());
        assertSeen(edit.findViewById(R.id.rel_set_my_icon), "头像");
        assertSeen(edit.findViewById(R.id.rel_set_nickname), "昵称", "小风");
        edit.findViewById(R.id.rel_set_nickname).performClick();
        // Each editor row is checked by the activity it starts.
        assertEquals(ModifyNicknameActivity.class.getName(), next().getComponent().getClassName());
        assertSeen(edit.findViewById(R.id.rel_set_sign_name), "简介");
        edit.findViewById(R.id.rel_set_sign_name).performClick();
        assertEquals(ModifyTutorIntroActivity.class.getName(), next().getComponent().getClassName());
        assertSeen(edit.findViewById(R.id.rel_set_city), "城市", "广东 深圳");
        edit.findViewById(R.id.rel_set_city).performClick();
        // The city row opens no activity but a picker, found by its 确定 text in the window.
        await(() -> texts(edit.getWindow().getDecorView()).contains("确定"));
    }

    // 个人资料 → 简介: a tutor's intro editor opens with the intro from the server, refuses it unchanged and sends an edit to review
    @Test
    public void tutorOpensTheIntroEditorFromTheProfileAndEditsIt() {
        login("20001", "abc12345");
        EditUserInfoActivity edit = editUserInfo();
        await(() -> "小风".equals(((TextView) edit.findViewById(R.id.tv_edit_info_nick)).getText().toString()));
        visible(edit.findViewById(R.id.rel_set_sign_name), "简介").performClick();
        ModifyTutorIntroActivity editor = Robolectric.buildActivity(ModifyTutorIntroActivity.class, next()).setup().get();
        EditText field = editor.findViewById(R.id.et_modify_tutor_intro);
        // The editor loads the current intro 带你上分 from the server before it can be edited.
        await(() -> "带你上分".equals(field.getText().toString()));
        TextView submit = visible(editor.getActionBarView().getRightText(), "提交");
        // Submitting the intro unchanged is refused, and the test expects the refusal text on the
        // clipboard's primary clip.
        submit.performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("导师简介内容无变化，请勿提交", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((EditText) visible(field, "带你上分")).setText("稳定上星");
        submit.performClick();
        // A changed intro asks for confirmation; fl_right_btn confirms it, and the server then
        // keeps the edit under introAudit.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_right_btn).performClick();
        await(() -> server.userCenter().account("20001").has("introAudit"));
        assertEquals("稳定上星", server.userCenter().account("20001").getAsJsonObject("introAudit").get("intro").getAsString());
    }

    // 个人资料's 简介 shows the account's intro: none for 小雨 until she saves one in the intro editor; the tutor's own
    @Test
    public void profileShowsTheIntroOfTheAccount() {
        login("20002", "qwe12345");
        EditUserInfoActivity edit = editUserInfo();
        await(() -> "小雨".equals(((TextView) edit.findViewById(R.id.tv_edit_info_nick)).getText().toString()));
        TextView intro = edit.findViewById(R.id.tv_edit_info_sign);
        // 20002 starts with an empty intro.
        assertEquals("", intro.getText().toString());
        visible(edit.findViewById(R.id.rel_set_sign_name), "简介").performClick();
        ModifySignNameActivity editor = Robolectric.buildActivity(ModifySignNameActivity.class, next()).setup().get();
        ((EditText) visible(editor.findViewById(R.id.et_modify_sign_name), null)).setText("爱唱歌");
        // The right action-bar text 提交 saves, and the profile screen, still open, updates its
        // intro row once the save succeeds.
        visible(editor.getActionBarView().getRightText(), "提交").performClick();
        await(() -> "爱唱歌".equals(intro.getText().toString()));
        assertSeen(edit.findViewById(R.id.rel_set_sign_name), "简介", "爱唱歌");
        // her page shows the same intro
        UserCenterComponents.getComponent().navigator().openUserPage(RuntimeEnvironment.getApplication(), "20002");
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, next()).setup().get();
        // Her own page shows the same intro in its content.
        await(() -> texts(page.findViewById(R.id.personal_page_viewpager)).contains("爱唱歌"));

        login("20001", "abc12345");
        EditUserInfoActivity tutor = editUserInfo();
        await(() -> "小风".equals(((TextView) tutor.findViewById(R.id.tv_edit_info_nick)).getText().toString()));
        // For 20001 the row shows the tutor's own intro, 喜欢打游戏.
        assertSeen(tutor.findViewById(R.id.rel_set_sign_name), "简介", "喜欢打游戏");
    }

    // 账号与安全: the account, mobile and password rows with their values open their screens
    @Test
    public void accountSecurityRowsShowTheirValuesAndOpenTheirScreens() {
        login("20001", "abc12345");
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.ACCOUNT_SECURITY).navigate(RuntimeEnvironment.getApplication());
        AccountSafetyActivity security = Robolectric.buildActivity(AccountSafetyActivity.class, next()).setup().get();
        // The account row shows the bid, the mobile row shows the masked number, and the password
        // row shows 修改密码.
        assertSeen(security.findViewById(R.id.rl_account_system), "账号管理", "20001");
        security.findViewById(R.id.rl_account_system).performClick();
        assertEquals(AccountSystemActivity.class.getName(), next().getComponent().getClassName());
        assertSeen(security.findViewById(R.id.rl_bind_phone), "绑定手机", "138******00");
        security.findViewById(R.id.rl_bind_phone).performClick();
        assertEquals(BindedMobileActivity.class.getName(), next().getComponent().getClassName());
        assertSeen(security.findViewById(R.id.rl_set_password), "密码", "修改密码");
        security.findViewById(R.id.rl_set_password).performClick();
        // For an account with a password, the password row starts ValidationTypeActivity.
        assertEquals(ValidationTypeActivity.class.getName(), next().getComponent().getClassName());
    }

    // 修改昵称 opened offline: the network banner says so and opens the network settings
    @Test
    public void offlineTheNicknameScreensBannerOpensTheNetworkSettings() {
        login("20001", "abc12345");
        // Removing the active network info makes the app see no connection before the screen
        // opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.MODIFY_NICKNAME).navigate(RuntimeEnvironment.getApplication());
        ModifyNicknameActivity screen = Robolectric.buildActivity(ModifyNicknameActivity.class, next()).setup().get();
        // The banner is the second child of warning_layout, and its warning text view is what gets
        // tapped.
        android.view.View banner = ((android.view.ViewGroup) screen.findViewById(R.id.warning_layout)).getChildAt(1).findViewById(R.id.tv_warning_text);
        assertSeen(banner, "网络不给力，请检查网络设置");
        banner.performClick();
        // Tapping the banner starts the system's wireless settings action.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next().getAction());
    }

    @Test
    public void ownTutorPageHasAllTabsAndItsSections() {
        login("20001", "abc12345");
        PersonalPagePresenter presenter = new PersonalPagePresenter();
        presenter.attach(null, recorder(IPersonalPageView.class));
        // The tutor views their own page, so it gets four tabs with their fragments and hides the
        // bottom focus bar.
        presenter.getIndexPage("20001", false);
        await(() -> seen("showPageFragmentContent") != null);
        assertEquals(Arrays.asList("主页", "服务", "招式", "评价"), seen("setUpFragment")[0]);
        assertEquals(4, ((List<?>) seen("setUpFragment")[1]).size());
        assertTrue(((List<?>) seen("setUpFragment")[1]).get(0) instanceof BaseFragment);
        assertEquals("小风", seen("showNickName")[0]);
        assertTrue(seen("dismissBottomFocusLayout") != null);

        // The first argument of showPageFragmentContent is a mixed list; section titles, services,
        // tricks and posts are counted by their type.
        List<?> items = (List<?>) seen("showPageFragmentContent")[0];
        List<String> titles = new ArrayList<>();
        int services = 0, tricks = 0, posts = 0;
        for (Object item : items) {
            if (item instanceof PageTitle) titles.add(((PageTitle) item).getTitleName());
            if (item instanceof ServiceItem) services++;
            if (item instanceof TrickItem) tricks++;
            if (item instanceof DynamicEntity) posts++;
        }
        assertEquals(Arrays.asList("导师简介", "特色服务", "独家招式", "动态"), titles);
        // The main tab of 20001 holds 2 services, 1 trick and 2 posts.
        assertEquals(Arrays.asList(2, 1, 2), Arrays.asList(services, tricks, posts));
    }

    @Test
    public void visitorsPageIsReportedOnceAndShowsTheFollowButton() {
        login("20002", "qwe12345");
        PersonalPagePresenter presenter = new PersonalPagePresenter();
        presenter.attach(null, recorder(IPersonalPageView.class));
        presenter.getIndexPage("20001", false);
        await(() -> seen("showPageFragmentContent") != null);
        // A visitor gets the bottom bar with the follow button.
        assertTrue(seen("showBottomFocusLayout") != null);
        presenter.reportHomeBrowse("20001");
        // The second report names the visitor's own bid; the server counts one report for 20001
        // and none for 20002.
        presenter.reportHomeBrowse("20002");
        await(() -> server.userCenter().browseReports("20001") == 1);
        assertEquals(0, server.userCenter().browseReports("20002"));
    }

    @Test
    public void servicesAndTricksTabsListTheTutorsItems() {
        ServicePresenter services = new ServicePresenter();
        services.attach(null, recorder(IServiceView.class));
        // These lists need no login; the two services fit on the first page, so showNoMoreData
        // follows.
        services.getServiceList("20001", 1, 0);
        await(() -> seen("setServiceList") != null);
        assertEquals(2, ((List<?>) seen("setServiceList")[0]).size());
        assertTrue(seen("showNoMoreData") != null);

        TrickPresenter tricks = new TrickPresenter();
        tricks.attach(null, recorder(ITrickView.class));
        tricks.getTrickList("20001", 1);
        await(() -> seen("setTrickList") != null);
        // The tricks tab lists the tutor's single trick.
        assertEquals(1, ((List<?>) seen("setTrickList")[0]).size());
    }

    @Test
    public void reviewsShowTagsAndFilterByTag() {
        NewEvaluatePresenter presenter = new NewEvaluatePresenter();
        presenter.attach(null, recorder(INewEvaluateView.class));
        presenter.getEvaluate("20001", 0, 0, 1, 1);
        await(() -> seen("showEvaluates") != null);
        // The tags are the second argument of showEvaluateTags, and the first tag is checked on
        // the first load.
        List<?> tags = (List<?>) seen("showEvaluateTags")[1];
        assertEquals(2, tags.size());
        assertTrue(((EvaluateTagEntity) tags.get(0)).isCheck());
        // showEvaluates carries two lists, each holding one review on this load.
        assertEquals(1, ((List<?>) seen("showEvaluates")[0]).size());
        assertEquals(1, ((List<?>) seen("showEvaluates")[1]).size());

        // Clearing makes the wait below see the answer to the second request rather than the
        // first.
        calls.clear();
        // With 7 and 2 in place of 0 and 1, the answer holds only the review 很会带 and an empty
        // second list.
        presenter.getEvaluate("20001", 0, 7, 1, 2);
        await(() -> seen("showEvaluates") != null);
        List<?> wonderful = (List<?>) seen("showEvaluates")[0];
        assertEquals(1, wonderful.size());
        assertEquals("很会带", ((EvaluateItem) wonderful.get(0)).evaluate.details);
        assertEquals(0, ((List<?>) seen("showEvaluates")[1]).size());
    }

    @Test
    public void postsOfAUserArePagedUntilTheEnd() {
        login("20001", "abc12345");
        PersonalDynamicPresenter presenter = new PersonalDynamicPresenter();
        presenter.attach(null, recorder(IPersonalDynamicView.class));
        presenter.loadData("20001");
        await(() -> seen("showData") != null);
        List<?> posts = (List<?>) seen("showData")[0];
        // The first page holds two posts, the first of them 今天连胜.
        assertEquals(2, posts.size());
        assertEquals("今天连胜", ((DynamicEntity) posts.get(0)).getBlog().getContent());

        // Loading more posts for the same user reaches the end, which is reported as showNoMore.
        presenter.loadMoreData("20001");
        await(() -> seen("showNoMore") != null);
    }
}
