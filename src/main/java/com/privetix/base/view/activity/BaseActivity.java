/*
 * Base activity that puts a custom title bar above the content, styles the system bars through
 * ImmersionBar, and passes its lifecycle on to a LifecycleDispatcher. In onCreate the action bar
 * is set up before applyImmersion, because applyImmersion picks its style from whether
 * barContainer exists and is visible. With a support ActionBar the bar becomes its custom view;
 * without one it goes into a RelativeLayout and Toolbar at the top of the window's content root,
 * and the remaining content is pushed down by the toolbar height. Touches outside a focused
 * EditText close the soft keyboard.
 */
package com.privetix.base.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.privetix.base.R;
import com.privetix.base.view.presenter.LifecycleDispatcher;
import com.privetix.base.view.presenter.LifecycleManager;
import com.privetix.base.view.widget.actionbar.ActionBarView;
import com.privetix.skeleton.SkeletonLocator;
import com.gyf.barlibrary.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the title bar: either the RelativeLayout that setCustomActionBar creates or reuses, or
     * the ActionBar's Toolbar parent that attachToActionBar stores. It is null until one of them
     * runs.
     */
    protected ViewGroup barContainer;
    protected Context activity;
    /**
     * Pixel height read from base_toolbar_height, set only on the path without a support
     * ActionBar; it serves as both the bar's height and the content's top margin.
     */
    private int toolbarHeight = 0;
    /**
     * Subclasses return false to skip setupActionBar in onCreate, which leaves barContainer null
     * and selects the transparent style in applyImmersion.
     */
    protected boolean shouldShowActionBar() {
        return true;
    }
    public LifecycleDispatcher getLifecycleListener() {
        return lifecycleListener;
    }

    /**
     * Receives the dispatch calls from each lifecycle callback below; presenters reach it through
     * getLifecycleListener.
     */
    private LifecycleDispatcher lifecycleListener = new LifecycleManager();

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
        // Must come before applyImmersion, which reads the barContainer set during this call.
        if (shouldShowActionBar()) setupActionBar();
        if (isToolbarEnabled()) hideNavigationBar();
        // Passes alpha 0 and withImmuleBar true; when there is no visible bar, this makes
        // fitsSystemWindows false.
        applyImmersion(0f, true);
    }

    /**
     * With no visible bar container the chain gets the transparent colour and withImmuleBar;
     * otherwise it gets barContainer and white. The result is kept so onDestroy can call destroy()
     * on it.
     */
    protected void applyImmersion(float alpha, boolean withImmuleBar) {
        if (barContainer == null || barContainer.getVisibility() != View.VISIBLE) {
            immersionBar =
                    ImmersionBar.with(this).fitsSystemWindows(!withImmuleBar).statusBarColor(android.R.color.transparent).statusBarDarkFont(true, alpha).navigationBarColor(android.R.color.black);
        } else {
            immersionBar =
                    ImmersionBar.with(this).fitsSystemWindows(false).titleBar(barContainer).statusBarColor(android.R.color.white).statusBarDarkFont(true, alpha).navigationBarColor(android.R.color.black);
        }
        immersionBar.init();
    }

    private ActionBarView actionBarView;
    private void hideNavigationBar() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
    protected void setupActionBar() {
        // The title comes from getTitleText, which subclasses override; the default is a fixed
        // placeholder string.
        actionBarView = new ActionBarView(this).setTitle(getTitleText());
        setCustomActionBar(actionBarView);
    }
    protected String getTitleText() {
        return "标题";
    }

    public ActionBarView getActionBarView() {
        return actionBarView;
    }

    @Override protected void onStart() {
        super.onStart();
        // Tells the media module's activity manager that this activity started, passing the
        // isEventRegistered value.
        SkeletonLocator.getMediaModule().getActivityManager().onActivityStart(this, isEventRegistered());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Android defines scaledDensity as density times the font scale, so setting it equal to
        // density makes sp sizes from these resources ignore the user's font-size setting.
        displayMetrics.scaledDensity = displayMetrics.density;
        lifecycleListener.dispatchStart();
    }

    /**
     * The value handed to the activity manager in onStart; it defaults to false.
     */
    protected boolean isEventRegistered() {
        return false;
    }

    @Override protected void onResume() {
        super.onResume();
        lifecycleListener.dispatchResume();
    }

    @Override protected void onPause() {
        super.onPause();
        lifecycleListener.dispatchPause();
    }

    @Override protected void onStop() {
        super.onStop();
        lifecycleListener.dispatchStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar built in applyImmersion before the listeners receive the
        // destroy event.
        if (immersionBar != null) immersionBar.destroy();
        lifecycleListener.dispatchDestroy();
    }

    /**
     * Puts the given view in the title bar. With a support ActionBar it delegates to
     * attachToActionBar. Otherwise it takes the decor view's first child as contentRoot, reuses
     * that root's first child when it is a RelativeLayout or inserts a new one of toolbarHeight at
     * index 0, and likewise reuses or inflates a Toolbar inside it. A repeated call therefore
     * reuses both containers and only swaps what the Toolbar holds.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1) protected void setCustomActionBar(View toolbar) {
        // Stored so that getActionBarView also returns a view that a caller passes in directly.
        if (toolbar instanceof ActionBarView) actionBarView = (ActionBarView) toolbar;
        if (getSupportActionBar() != null) {
            attachToActionBar(toolbar);
            return;
        }

        toolbarHeight = (int) getResources().getDimension(R.dimen.base_toolbar_height);
        contentRoot = (ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
        barContainer = null;
        if (contentRoot.getChildAt(0) != null && contentRoot.getChildAt(0) instanceof RelativeLayout) {
            barContainer = (RelativeLayout) contentRoot.getChildAt(0);
        } else {
            barContainer = new RelativeLayout(this);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight);
            contentRoot.addView(barContainer, 0, layoutParams);
        }
        // Pushes the content children below the bar by toolbarHeight; the bar container is a
        // RelativeLayout, which applyTopMargin skips.
        if (contentRoot != null && contentRoot instanceof FrameLayout) {
            FrameLayout layout = (FrameLayout) contentRoot;
            applyTopMargin(layout, toolbarHeight);
        }
        if (barContainer != null && (barContainer.getChildAt(0) instanceof Toolbar)) {
            mToolbar = (Toolbar) barContainer.getChildAt(0);
        } else {
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.base_actionbar_toolbar, null);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            barContainer.addView(mToolbar, 0, params);
        }

        // Clears any earlier custom view so only the new one sits in the Toolbar, filling it, with
        // zero content insets so it reaches both edges.
        if (mToolbar != null) mToolbar.removeAllViews();
        Toolbar.LayoutParams layoutParams =
                new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        mToolbar.addView(toolbar, 0, layoutParams);
        mToolbar.setContentInsetsAbsolute(0, 0);
    }
    private Toolbar mToolbar;
    private ViewGroup contentRoot;
    private ImmersionBar immersionBar;
    /**
     * Shows the view as the ActionBar's custom view at full size, removes the elevation on API 21
     * and above, and stores the Toolbar that hosts the view as barContainer. If there is no
     * ActionBar it falls back to setCustomActionBar; each method calls the other only in the
     * opposite null case, so they do not loop.
     */
    private void attachToActionBar(View toolbar) {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            setCustomActionBar(toolbar);
            return;
        }
        android.support.v7.app.ActionBar.LayoutParams layoutParams =
                new android.support.v7.app.ActionBar.LayoutParams(android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            actionBar.setElevation(0);
        }
        actionBar.setCustomView(toolbar, layoutParams);
        Toolbar toolbarParent = (Toolbar) toolbar.getParent();
        // Zeroing the parent Toolbar's insets lets the custom view span its full width.
        toolbarParent.setContentInsetsAbsolute(0, 0);

        barContainer = toolbarParent;
    }
    private boolean toolbarEnabled = false;

    /**
     * Sets topMargin on every direct child of layout that is not a RelativeLayout; each such child
     * must carry FrameLayout.LayoutParams. Example: with toolbarHeight 150 the content starts
     * 150px down, just below the 150px bar, and passing 0 undoes it.
     */
    private void applyTopMargin(FrameLayout layout, int toolbarHeight) {
        if (layout != null) {
            int count = layout.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View v = layout.getChildAt(i);
                    if (v != null && (!(v instanceof RelativeLayout))) {
                        FrameLayout.LayoutParams params =
                                (FrameLayout.LayoutParams) v.getLayoutParams();
                        params.topMargin = toolbarHeight;
                        v.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Hides the ActionBar and barContainer, then resets the top margin to 0 so the content moves
     * up into the freed space.
     */
    public void hideActionBar() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        if (barContainer != null) barContainer.setVisibility(View.GONE);
        if (contentRoot != null && (contentRoot instanceof FrameLayout)) {
            FrameLayout layout = (FrameLayout) contentRoot;
            applyTopMargin(layout, 0);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns toolbarEnabled, which starts false; onCreate hides the navigation bar only when this
     * returns true.
     */
    public boolean isToolbarEnabled() {
        return toolbarEnabled;
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (shouldHideKeyboardOnTouch()) {
            if (getCurrentFocus() instanceof EditText) {
                View v = getCurrentFocus();
                int[] outLocation = new int[2];
                v.getLocationOnScreen(outLocation);
                // Converts the raw screen position into the focused view's parent coordinates.
                // Example: a view drawn at screen x 100 with left 20, touched at raw x 110, gives
                // x 30; that lies inside [left, right) when right exceeds 30, so the keyboard
                // stays open.
                float x = event.getRawX() + v.getLeft() - outLocation[0];
                float y = event.getRawY() + v.getTop() - outLocation[1];
                // Only ACTION_UP is tested, so the decision rests on where the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y > v.getBottom())) {
                    //点击其他地方，关闭软键盘
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // closes.
        return super.dispatchTouchEvent(event);
    }

    public boolean shouldHideKeyboardOnTouch() {
        return true;
    }

    protected void hideSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().getCurrentFocus();
        // Does nothing when no view holds focus.
        if (imm != null && v != null)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    protected void focusEditText(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Asks the window to show the soft keyboard along with the focus request.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    protected ImmersionBar getImmersionBar() {
        return immersionBar;
    }
}
