// Stand-in for the ImmersionBar library's bar builder `com.gyf.barlibrary.ImmersionBar` (ImmersionBar
// is not served). Only the calls the tree makes: with(Activity) starts a builder for the activity's
// window; fitsSystemWindows(boolean) whether the content fits below the system bars;
// statusBarColor(int) the status bar colour resource; statusBarDarkFont(boolean, float) dark status
// bar icons, and the alpha the status bar colour is drawn with; navigationBarColor(int) the navigation
// bar colour resource; titleBar(View) the title bar view, which is given the status bar colour as its
// background; init() applies all that to the window; destroy() lets the activity go.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ImmersionBar {
    private Activity activity;
    private boolean fitsSystemWindows;
    private int statusBarColorRes = android.R.color.transparent;
    private int navigationBarColorRes = android.R.color.black;
    private boolean darkFont;
    private float alpha;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColorRes) {
        this.statusBarColorRes = statusBarColorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.alpha = alpha;
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        this.navigationBarColorRes = navigationBarColorRes;
        return this;
    }

    public ImmersionBar titleBar(View titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The alpha darkens the status bar colour here on every device; the library uses it only
        // where dark status bar icons can't be set.
        int color = activity.getResources().getColor(statusBarColorRes);
        // alpha is how much black is blended over the colour (0 keeps it as it is).
        int statusColor = Color.argb(Color.alpha(color),
                (int) (Color.red(color) * (1 - alpha)),
                (int) (Color.green(color) * (1 - alpha)),
                (int) (Color.blue(color) * (1 - alpha)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(activity.getResources().getColor(navigationBarColorRes));
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (titleBar != null) {
            // The title bar only takes the status bar colour here; the library instead adds the
            // status bar height to its height and top padding, so it sits below that bar.
            titleBar.setBackgroundColor(statusColor);
        }
    }

    public void destroy() {
        activity = null;
        titleBar = null;
    }
}
