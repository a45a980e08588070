// Stand-in for the ImmersionBar library's bar builder under its shortened name `com.gyf.barlibrary.d`
// (ImmersionBar is not served). Only the calls the tree makes: a(Activity) starts a builder for the
// activity's window; b(boolean) whether the content fits below the system bars; a(int) the status bar
// colour resource; a(boolean, float) dark status bar icons, and the alpha the status bar colour is
// drawn with; c(int) the navigation bar colour resource; a(View) the title bar view, which is given
// the status bar colour as its background; a() applies all that to the window; b() lets the activity go.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class d {
    private Activity activity;
    private boolean fitsSystemWindows;
    private int statusBarColorRes = android.R.color.transparent;
    private int navigationBarColorRes = android.R.color.black;
    private boolean darkFont;
    private float alpha;
    private View titleBar;

    private d(Activity activity) {
        this.activity = activity;
    }

    public static d a(Activity activity) {
        return new d(activity);
    }

    public d b(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    public d a(int statusBarColorRes) {
        this.statusBarColorRes = statusBarColorRes;
        return this;
    }

    public d a(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.alpha = alpha;
        return this;
    }

    public d c(int navigationBarColorRes) {
        this.navigationBarColorRes = navigationBarColorRes;
        return this;
    }

    public d a(View titleBar) {
        this.titleBar = titleBar;
        return this;
    }

    public void a() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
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
            titleBar.setBackgroundColor(statusColor);
        }
    }

    public void b() {
        activity = null;
        titleBar = null;
    }
}
