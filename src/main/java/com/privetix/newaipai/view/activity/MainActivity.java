package com.privetix.newaipai.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.base.view.fragment.TitledFragment;
import com.privetix.community.constant.CommunityFragment;
import com.privetix.im.view.fragment.TalkListFragment;
import com.privetix.newaipai.R;
import com.privetix.newaipai.view.helper.MainHelper;
import com.privetix.newaipai.view.widget.tabview.MainNormalTab;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.softinput.IMainActivityView;
import com.privetix.skeleton.module.softinput.config.SoftInputHolder;
import com.privetix.skeleton.module.homepage.HomepageFeed;
import com.privetix.skeleton.module.im.event.UnreadCounter;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.skeleton.module.usercenter.UserDataMarker;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.bus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements IMainActivityView {

    private PageNavigationView navigationView;
    private me.majiajie.pagerbottomtabstrip.NavigationController navigationController;

    private HomepageFeed homeFragment;
    private CommunityFragment communityFragment;
    private TalkListFragment messageFragment;
    private UserDataMarker mineFragment;
    private MainHelper mainHelper;

    private List<TitledFragment> fragments = new ArrayList<>();

    private DialogBuilder2 kickOutDialog;

    // Tab索引
    private int tabIndex = 0;

    // 是否新用户第一次登录
    private boolean newUser = false;

    private ICommentKeyboardManager userBehavior = null;

    private OnTabItemSelectedListener tabSelectedListener = new OnTabItemSelectedListener() {
        @Override
        public void onSelected(int index, int oldIndex) {
            showTab(index);
        }

        @Override
        public void onRepeat(int index) {
        }
    };

    private void loadNewUserFlag(Intent intent) {
        newUser = SkeletonLocator.getSearchModule().getPreferences().getBoolean("isNewUser", false);
    }

    @Override
    protected boolean shouldShowActionBar() {
        return false;
    }

    @Override
    protected boolean isEventRegistered() {
        if (kickOutDialog != null) {
            kickOutDialog.isShowing();
        }
        return false;
    }

    @Override
    protected void onStart() {
        if (SkeletonLocator.getUserCenter().isLogin()) {
            if (kickOutDialog != null && kickOutDialog.isShowing()) {
                kickOutDialog.cancel();
            }
        }
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);

        setContentView(R.layout.activity_main);

        loadNewUserFlag(getIntent());
        restoreTabIndex(savedInstanceState);

        mainHelper = new MainHelper(this);

        initBottomBar();
        setupTabs();
        initFragments();
        showTab(tabIndex);

        if (newUser) {
            Logger2.log("New User Login", "新用户第一次登录--->Bid：" + SkeletonLocator.getUserCenter().getBid());
            SkeletonLocator.getSearchModule().getPreferences().putBoolean("isNewUser", false);

            if (!SkeletonLocator.getUserCenter().isBindMobile() && !SkeletonLocator.getUserCenter().hasPassword()) {
                String userName = SkeletonLocator.getUserCenter().getNickname();
                String bid = SkeletonLocator.getUserCenter().getBid();
                ((ViewStub) findViewById(R.id.stub_new_user)).inflate();
                View newUserView = findViewById(R.id.view_new_user);
                TextView tipsView = (TextView) newUserView.findViewById(R.id.tv_new_user_tips);
                TextView settingsView = (TextView) newUserView.findViewById(R.id.tv_new_user_settings);
                settingsView.setOnClickListener(v -> {
                    SkeletonLocator.getComponent().userCenterModule().openSettings(MainActivity.this);
                    newUserView.setVisibility(View.GONE);
                });
                newUserView.setOnClickListener(v -> newUserView.setVisibility(View.GONE));
                ImageView closeView = (ImageView) newUserView.findViewById(R.id.iv_new_user_close);
                closeView.setOnClickListener(v -> newUserView.setVisibility(View.GONE));
                tipsView.setText(String.format("星院已经为您分配账号:%s(ID%s)，为了您的帐号安全请前往设置密码以及绑定手机~", userName, bid));
            }
        }

        SkeletonLocator.getBaseModule().getGuide().getAllSwitch(this);

        mainHelper.init();
        EventBusUtils.post(new SoftInputHolder());

        updateUnreadBadge(SkeletonLocator.getMessageModule().getUnreadCount(), 2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tabIndex = intent.getIntExtra("mainTabIndex", this.tabIndex);
        boolean reset = intent.getBooleanExtra("mainReset", false);
        boolean refreshAll = intent.getBooleanExtra("mainRefreshAll", false);
        boolean refreshCurIndex = intent.getBooleanExtra("mainRefreshCurIndex", false);
        int refreshIndex = intent.getIntExtra("mainRefreshIndex", -1);
        int secondTab = intent.getIntExtra("mainTabCommunity", -1); // 社区的第二个TAB
        if (reset) {
            resetToHome();
        } else {
            selectTab(tabIndex);
            refreshCommunityOnTab(tabIndex, secondTab);
        }
        if (refreshAll) {
            refreshAllTabs();
        } else if (refreshCurIndex) {
            refreshTab(0);
        } else if (refreshIndex != -1) {
            refreshTab(refreshIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBusUtils.isRegistered(this)){
            EventBusUtils.unregister(this);
        }
        releaseUserBehavior();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, ExitActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeKickOut(AccountStatusEvent event) {

        if (event == AccountStatusEvent.ACCOUNT_KICK_OUT) {

            if (!TextUtils.isEmpty((String) event.getObj())) {
                if (kickOutDialog == null || !kickOutDialog.isShowing()) {
                    Activity activity = SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity();
                    kickOutDialog = SkeletonLocator.getComponent().userCenterModule().showKickOutDialog(activity, (String) event.getObj(),
                            () ->
                                    {
                                        SkeletonLocator.getComponent().userCenterModule().startLogin(activity, "", true, true, false);
                                        return null;
                                    },
                            () ->
                                    {
                                        SkeletonLocator.getComponent().userCenterModule().logout(activity, true);
                                        return null;
                                    },
                            msg ->
                                    {
                                        if (TextUtils.isEmpty(msg)) {
                                            SkeletonLocator.getComponent().userCenterModule().startLogin(activity, "", true, true, false);
                                        } else {
                                            SkeletonLocator.getComponent().userCenterModule().startLogin(activity, msg, true, true, false);
                                        }
                                        return null;
                                    }
                    );
                }
            }

            event.setObj("");
        } else if (event == AccountStatusEvent.ACCOUNT_LOGIN) {
            if (kickOutDialog != null && kickOutDialog.isShowing()) {
                kickOutDialog.cancel();
            }
            refreshAllTabs();
        } else if (event == AccountStatusEvent.ACCOUNT_RE_LOGIN) {
            if (kickOutDialog != null && kickOutDialog.isShowing()) {
                kickOutDialog.cancel();
            }
            resetToHome();
        } else if (event == AccountStatusEvent.ACCOUNT_FREEZE) {
            SkeletonLocator.getComponent().userCenterModule().showMessageDialog(this, (String) event.getObj(), () -> {
                System.exit(0);
                return null;
            });
        } else if (event == AccountStatusEvent.TUTOR_AUTH_PASS) {
            if (SkeletonLocator.getUserCenter().isTutor()) {
                Activity activity = SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity();
                DialogBuilder dialogBuilder = new DialogBuilder()
                        .setTitle("您的导师审核已通过")
                        .setClickOutsideCancel(true)
                        .setSingleBtnText("确认")
                        .setSingleBtnTextColor(getResources().getColor(R.color.dialog_button_def_text_color));
                SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
                        .createDialog(activity, dialogBuilder).setSingleClickListener(view -> refreshAllTabs());
            } else {
                refreshAllTabs();
            }
        }
    }

    private void resetToHome() {
        tabIndex = 0;
        setupTabs();
        initFragments();
        showTab(tabIndex);
    }

    private void restoreTabIndex(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("mainTabIndex", 0);
        }
    }

    private void initBottomBar() {
        navigationView = (PageNavigationView) findViewById(R.id.pnv_bottom_bar);
    }

    private void setupTabs() {
        navigationController = navigationView.custom()
                .addItem(createTabItem(R.drawable.app_icon_tab_home, R.drawable.app_icon_tab_home_checked, "首页"))
                .addItem(createTabItem(R.drawable.app_icon_tab_community, R.drawable.app_icon_tab_community_checked, "社区"))
                .addItem(createTabItem(R.drawable.app_icon_tab_message, R.drawable.app_icon_tab_message_checked, "消息"))
                .addItem(createTabItem(R.drawable.app_icon_tab_mine, R.drawable.app_icon_tab_mine_checked, "我的"))
                .a(tabSelectedListener)
                .build();
    }

    private void initFragments() {
        clearFragments();
        homeFragment = SkeletonLocator.getComponent().homepageModule().getHomepageFeed();
        communityFragment = new CommunityFragment();
        messageFragment = new TalkListFragment();
        mineFragment = SkeletonLocator.getComponent().userCenterModule().getUserInfo();

        fragments.add((TitledFragment) homeFragment);
        fragments.add(communityFragment);
        fragments.add(messageFragment);
        fragments.add((TitledFragment) mineFragment);

        for (int i = 0; i < fragments.size(); i++) {
            String title = navigationController.getItemTitle(i);
            fragments.get(i).setTitle(title);
        }
    }

    private void refreshAllTabs() {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).refreshPage();
        }
    }

    private void refreshTab(int index) {
        if (fragments == null || fragments.isEmpty() || index >= fragments.size()) {
            return;
        }

        fragments.get(index).refreshPage();
    }

    private BaseTabItem createTabItem(int icon, int checkedIcon, String title) {
        MainNormalTab item = new MainNormalTab(this);
        item.setIconsAndTitle(icon, checkedIcon, title);
        return item;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabUnreadEvent(UnreadCounter event) {
        updateUnreadBadge(event.getPendingCount(), event.getTotalCount());
    }

    private void updateUnreadBadge(int number, int index) {
        navigationController.setHasMessage(index, number != -1);
        navigationController.setMessageNumber(index, number);
    }

    private void clearFragments() {
        if (!fragments.isEmpty()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = manager.findFragmentByTag(String.valueOf(i));
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
            manager.popBackStackImmediate();
        }
        fragments.clear();
    }

    private void selectTab(int index) {
        navigationController.setSelect(index);
    }

    private void showTab(int index) {
        tabIndex = index;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = manager.findFragmentByTag(String.valueOf(i));
            if (index == i) {
                if (fragment != null) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_tab_container, fragments.get(index), String.valueOf(i));
                }
            } else {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }

        transaction.commitAllowingStateLoss();

        onTabShown(index);
    }

    // 跳到社区Tab且子Tab为2时重新加载社区数据
    private void refreshCommunityOnTab(int tabIndex, int secondTab) {
        if (null == communityFragment) {
            return;
        }
        if (tabIndex == 1 && secondTab == 2) {
            communityFragment.reLoadFragmentData();
        }
    }

    private void onTabShown(int index) {
        if (fragments == null || fragments.isEmpty() || index >= fragments.size()) {
            return;
        }
        fragments.get(index).onTabChange();
    }

    @Override
    public ICommentKeyboardManager getMainCommentManager() {
        if (userBehavior == null) {
            ViewGroup root = (ViewGroup) findViewById(R.id.rl_root).getParent();
            userBehavior = SkeletonLocator.getComponent().userBehaviorModule().createBehaviorView(this, root);
        }
        return userBehavior;
    }

    public void releaseUserBehavior() {
        if (userBehavior != null) {
            userBehavior.onDestroy();
            userBehavior = null;
        }
    }
}
