package com.privetix.newaipai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.privetix.community.constant.CommunityFragment;
import com.privetix.homepage.view.fragment.HomePageFragment;
import com.privetix.im.view.fragment.TalkListFragment;
import com.privetix.newaipai.view.activity.ExitActivity;
import com.privetix.newaipai.view.activity.MainActivity;
import com.privetix.newaipai.view.activity.SplashActivity;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.network.NetworkState;
import com.privetix.usercenter.tab.MineFragment;
import com.welretra.tools.bus.EventBusUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** shell.md 2-6: splash with device login, the guide, the main tabs, account events, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SplashAndMainTest extends ShellTestBase {

    // shell 2, 3
    @Test
    public void firstLaunchShowsTheGuideAndDeviceLoginEntersTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertFalse(SkeletonLocator.getSearchModule().getPreferences().getBoolean("FIRST_IN_APP", true));
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        splash.findViewById(R.id.iv_enter).performClick();
        started(MainActivity.class);
        // the device's first login made it an account, which is signed in
        assertTrue(SkeletonLocator.getUserCenter().getBid().length() > 0);
    }

    // shell 2
    @Test
    public void offlineTheSplashOffersTheNetworkSettingsAndWithTheApiDownALoginRetry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SkeletonLocator.getSearchModule().getPreferences().putBoolean("FIRST_IN_APP", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(dialogTexts().toString(), dialogShows("网络不给力，请检查网络设置"));

        // back online, but the API can't be reached
        server.stop();
        try {
            shadowOf(connectivity).setActiveNetworkInfo(online);
            NetworkState state = new NetworkState();
            state.setConnected(true);
            EventBusUtils.post(state);
            await("the login failure dialog", () -> dialogShows("重新登录"));
            assertTrue(dialogTexts().toString(), dialogShows("网络错误"));
        } finally {
            restartServer();
        }
    }

    // shell 4
    @Test
    public void theFourTabsShowTheirContent() {
        login("20001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Class<?>[] tabs = {HomePageFragment.class, CommunityFragment.class, TalkListFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.newIntent(new Intent().putExtra("mainTabIndex", i));
            ShadowLooper.idleMainLooper();
            Fragment tab = main.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertEquals(tabs[i], tab.getClass());
            assertTrue(tabs[i].getSimpleName(), tab.isVisible() && tab.getView() != null);
        }
        Fragment mine = main.get().getSupportFragmentManager().findFragmentByTag("3");
        await("the mine tab shows the user", () -> texts(mine.getView()).contains("小风"));
    }

    // shell 5, 6
    @Test
    public void aKickOutShowsItsDialogAndBackOffersTheExit() {
        login("20001", "abc12345");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EventBusUtils.post(AccountStatusEvent.ACCOUNT_KICK_OUT.setObj("您的账号已在其他设备登录"));
        ShadowLooper.idleMainLooper();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("您的账号已在其他设备登录"));

        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exit = started(ExitActivity.class);
        ExitActivity dialog = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        dialog.findViewById(R.id.activity_common_hint_yes).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
