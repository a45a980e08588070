/*
 * Walks the app's first screens under Robolectric: the splash with its guide and device login, its
 * offline and server-down dialogs, the four main tabs, the home page's profession switch and
 * guide, seeded banners and posts, and the kick-out and exit path. Each test builds the screens it
 * needs from the intents that started records, so one screen's tap is followed into the next as a
 * user would go. The API server of ShellTestBase serves the seeded users and content; one test
 * stops it and restarts it in a finally block, so later tests still reach it.
 */
package com.privetix.newaipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.community.constant.CommunityFragment;
import com.privetix.community.fragment.dynamic.BBSDynamicFragment;
import com.privetix.community.fragment.dynamic.BBSHotTabFragment;
import com.privetix.homepage.view.dialog.HomepageGuideDialog;
import com.privetix.homepage.view.dialog.ProfessionSwitchDialog;
import com.privetix.homepage.view.fragment.HomePageFragment;
import com.privetix.im.view.fragment.TalkListFragment;
import com.privetix.medialibrary.picture.view.activity.HomePicturePreviewActivity;
import com.privetix.newaipai.view.activity.ExitActivity;
import com.privetix.newaipai.view.activity.MainActivity;
import com.privetix.newaipai.view.activity.SplashActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.network.NetworkState;
import com.privetix.usercenter.module.settings.SettingsActivity;
import com.privetix.usercenter.module.mine.WalletChargeActivity;
import com.privetix.usercenter.tab.MineFragment;
import com.welretra.tools.bus.EventBusUtils;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Splash with device login, the guide, the main tabs, account events, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SplashAndMainTest extends ShellTestBase {

    @Test
    public void firstLaunchShowsTheGuideAndDeviceLoginEntersTheMainScreen() {
        // A first launch: the splash shows the guide pager and stores FIRST_IN_APP as false, which
        // is read with true as its default.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(SkeletonLocator.getSearchModule().getPreferences().getBoolean("FIRST_IN_APP", true));
        // Jumps to the last of the four pages, index 3, without smooth scrolling, before tapping
        // enter.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        splash.findViewById(R.id.iv_enter).performClick();
        Intent entered = started(MainActivity.class);
        // the device's first login made it an account, which is signed in
        assertTrue(SkeletonLocator.getUserCenter().getBid().length() > 0);

        // the login answered it new: the main screen greets it, and its tap opens the settings
        MainActivity main = Robolectric.buildActivity(MainActivity.class, entered).setup().get();
        TextView tips = main.findViewById(R.id.tv_new_user_tips);
        // The greeting starts with the fixed text and the new account's bid; the assertion message
        // prints the whole text on failure.
        assertTrue(tips.getText().toString(), tips.getText().toString().startsWith("星院已经为您分配账号:用户" + SkeletonLocator.getUserCenter().getBid()));
        main.findViewById(R.id.tv_new_user_settings).performClick();
        started(SettingsActivity.class);
        // once only: the next start of the main screen has no banner
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.view_new_user));
    }

    @Test
    public void offlineTheSplashOffersTheNetworkSettingsAndWithTheApiDownALoginRetry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so it can be restored later; a null active network makes the device look offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Marked as seen, so this launch skips the guide.
        SkeletonLocator.getSearchModule().getPreferences().putBoolean("FIRST_IN_APP", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog's texts are the failure message, so a mismatch shows what was actually shown.
        assertTrue(dialogTexts().toString(), dialogShows("网络不给力，请检查网络设置"));

        // back online, but the API can't be reached
        server.stop();
        try {
            shadowOf(connectivity).setActiveNetworkInfo(online);
            NetworkState state = new NetworkState();
            state.setConnected(true);
            // The connectivity change is announced by posting a connected NetworkState on the
            // app's bus.
            EventBusUtils.post(state);
            // The failed login shows a dialog offering another login, which also carries the
            // network error text.
            await("the login failure dialog", () -> dialogShows("重新登录"));
            assertTrue(dialogTexts().toString(), dialogShows("网络错误"));
        } finally {
            // Restarted even on failure, since later tests need the server.
            restartServer();
        }
    }

    @Test
    public void theFourTabsShowTheirContent() {
        login("20001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Class<?>[] tabs = {HomePageFragment.class, CommunityFragment.class, TalkListFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Each new intent names a tab by index; the tab's fragment is tagged with that index
            // as text.
            main.newIntent(new Intent().putExtra("mainTabIndex", i));
            ShadowLooper.idleMainLooper();
            Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertEquals(tabs[i], tab.getClass());
            // Visible and with a view, so the tab was shown and not only added.
            assertTrue(tabs[i].getSimpleName(), tab.isVisible() && tab.getView() != null);
        }
        Fragment mine = main.get().getSupportFragmentManager().findFragmentByTag("3");
        // The mine tab fills in from the API; 小风 is the seeded name of user 20001.
        await("the mine tab shows the user", () -> texts(mine.getView()).contains("小风"));
    }

    // The home page lists the API's professions, its switch picks one through the app's tag module,
    // which the community's filter shows selected; the guide shows on the first visit only
    @Test
    public void theHomePageSwitchPicksTheProfessionTheCommunityFilterShows() {
        login("20001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageFragment home = (HomePageFragment) main.get().getSupportFragmentManager().findFragmentByTag("0");
        // The guide is already added on this first visit.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("guide") instanceof HomepageGuideDialog);
        // The professions fetched from the API are stored under HOMEPAGE_PROFESSION; the switch is
        // used only after that.
        await("the professions", () -> !SkeletonLocator.getSearchModule().getPreferences().getString("HOMEPAGE_PROFESSION", "").isEmpty());

        home.getView().findViewById(com.privetix.homepage.R.id.tv_profession_switch).performClick();
        ShadowLooper.idleMainLooper();
        ProfessionSwitchDialog dialog = (ProfessionSwitchDialog) home.getChildFragmentManager().findFragmentByTag("profession");
        RecyclerView list = dialog.getView().findViewById(com.privetix.homepage.R.id.recycle_listview);
        // The dialog lists the two seeded professions, in order.
        assertEquals(Arrays.asList("主持", "配音"), texts(list));
        // Picking the second profession sets the switch's text to it.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("配音", ((TextView) home.getView().findViewById(com.privetix.homepage.R.id.tv_profession_switch)).getText().toString());

        main.newIntent(new Intent().putExtra("mainTabIndex", 1));
        ShadowLooper.idleMainLooper();
        CommunityFragment community = (CommunityFragment) main.get().getSupportFragmentManager().findFragmentByTag("1");
        // Tapping the community's tag opens its filter, whose items come from the same tag module
        // the home page wrote to.
        community.getView().findViewById(com.privetix.community.R.id.tv_tag).performClick();
        List<String> filter = new ArrayList<>();
        for (ProfessionItemEntity item : community.getFiltrateData()) {
            // Selected items get a check mark, so the expected list shows both which items exist
            // and which one is picked.
            filter.add(item.getTag().tagName + (item.isSelected() ? " ✓" : ""));
        }
        assertEquals(Arrays.asList("主持", "配音 ✓"), filter);
        assertEquals("配音", ((TextView) community.getView().findViewById(com.privetix.community.R.id.tv_tag)).getText().toString());

        // a second visit: no guide, the pick still selected
        HomePageFragment again = (HomePageFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentByTag("0");
        assertNull(again.getChildFragmentManager().findFragmentByTag("guide"));
        TextView switched = again.getView().findViewById(com.privetix.homepage.R.id.tv_profession_switch);
        // Awaited, since the new home page fills in its switch only after its professions load.
        await("the professions again", () -> switched.getText().toString().equals("配音"));
    }

    // The first main screen shows the home guide, its art across the top, and a tap on it closes it
    @Test
    public void theFirstMainScreenShowsTheHomeGuideAndATapClosesIt() {
        login("20002", "qwe12345");
        HomePageFragment home = (HomePageFragment) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getSupportFragmentManager().findFragmentByTag("0");
        HomepageGuideDialog guide = (HomepageGuideDialog) home.getChildFragmentManager().findFragmentByTag("guide");
        // Lets the dialog lay out, so its view has a size to check.
        ShadowLooper.idleMainLooper();
        View art = guide.getView();
        assertTrue(art.isShown() && art.getHeight() > 0 && art.getWidth() == home.getView().getWidth() && art.getBackground() != null);
        art.performClick();
        ShadowLooper.idleMainLooper();
        // The tap removes the guide from its fragment manager.
        assertFalse(guide.isAdded());
    }

    // With the sample seed: a banner shows its seeded picture, and its tap opens its page
    @Test
    public void aBannerShowsItsPictureAndItsTapOpensItsPage() {
        login("20001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        // The banner view exists only after the home page has its banner data.
        await("the banner", () -> home.getView().findViewById(com.privetix.homepage.R.id.iv_focus_img) != null);
        ImageView banner = home.getView().findViewById(com.privetix.homepage.R.id.iv_focus_img);
        // The picture loads separately from the view, so it is awaited too.
        await("its picture", () -> banner.getDrawable() != null);
        banner.performClick();
        // The seeded banner leads to WalletChargeActivity; started waits for it.
        started(WalletChargeActivity.class);
    }

    // With the sample seed: a seeded post's picture shows full screen and saves to the phone
    @Test
    public void aSeededPostPictureShowsAndSaves() {
        login("20001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(new Intent().putExtra("mainTabIndex", 1));
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = main.get().getSupportFragmentManager();
        // The hot tab's child list fills in after the community tab shows; both are awaited before
        // use.
        await("the hot feed", () -> fragments.findFragmentByTag("community_tab_0") != null
                && ((BBSHotTabFragment) fragments.findFragmentByTag("community_tab_0")).getMFragment().size() > 0);
        BBSDynamicFragment recommended = (BBSDynamicFragment) ((BBSHotTabFragment) fragments.findFragmentByTag("community_tab_0")).getMFragment().get(0);
        // The first child is the recommended feed, with three seeded posts.
        await("its posts", () -> recommended.getData().size() == 3);
        RecyclerView list = recommended.getView().findViewById(R.id.recyclerView);
        // The adapter position of the second post can differ from its index in the data, so it is
        // looked up.
        int at = ((MultiTypeAdapter) list.getAdapter()).getItems().indexOf(recommended.getData().get(1));
        assertEquals(102, recommended.getData().get(1).getBlog().getDid());
        // Scrolling first binds the row, since findViewHolderForAdapterPosition returns null for
        // an unbound position.
        list.scrollToPosition(at);
        ShadowLooper.idleMainLooper();
        RecyclerView pictures = list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.rv_dy_pics);
        // The first picture of the post's picture grid is tapped.
        pictures.getChildAt(0).findViewById(R.id.image_pic_item).performClick();

        HomePicturePreviewActivity preview = Robolectric.buildActivity(HomePicturePreviewActivity.class,
                started(HomePicturePreviewActivity.class)).setup().get();
        // The progress view goes away once the picture has loaded.
        await("the picture", () -> preview.findViewById(R.id.cpv_progress).getVisibility() == View.GONE);
        // Cleared, so an earlier toast cannot satisfy the wait for the save's toast.
        ShadowToast.reset();
        preview.findViewById(R.id.ibtn_download).performClick();
        await("saved", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast's text starts with the success message, followed by the saved location.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片保存成功至"));
    }

    @Test
    public void aKickOutShowsItsDialogAndBackOffersTheExit() {
        login("20001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A kick-out arrives as an account event carrying its message, which the dialog then
        // shows.
        EventBusUtils.post(AccountStatusEvent.ACCOUNT_KICK_OUT.setObj("您的账号已在其他设备登录"));
        ShadowLooper.idleMainLooper();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("您的账号已在其他设备登录"));

        // Back is pressed while the dialog is up, and it starts ExitActivity.
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exit = started(ExitActivity.class);
        ExitActivity dialog = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        dialog.findViewById(R.id.activity_common_hint_yes).performClick();
        // Confirming the exit kills the app's own process, which Robolectric records instead of
        // ending the JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
