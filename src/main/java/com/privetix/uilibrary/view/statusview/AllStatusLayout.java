/*
 * Thin front end over BaseStatusLayout that turns common screen states (empty, loading, load
 * error, network error, timed warning) into single calls. Each public show method starts with
 * resetLayout, so earlier sub-views, a pending auto-hide and a transparent root never leak into
 * the new state. It then chains the base class's setters, each of which returns the layout, to
 * pick an icon, texts, retry button and visibility.
 */
package com.privetix.uilibrary.view.statusview;

import android.content.Context;
import android.util.AttributeSet;

import com.privetix.uilibrary.R;

public class AllStatusLayout extends BaseStatusLayout {

    public AllStatusLayout(Context context) {
        super(context);
    }

    public AllStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showIconStatus(int res,Object object) {
        showStatus(res, "",object);
    }

    public void showStatus(int res, String title, Object object) {
        resetLayout();
        setErrorIcon(res).setErrorInfo(title, object).showErrorLayout(true);
    }

    /**
     * The subtitle goes in the second slot of setErrorInfo, and setErrorLayoutState(true, true)
     * shows the retry button.
     */
    public void showStatusWithSubtitleAction(int res, String title, String subtitle, String button, OnClickListener actionClickListener) {
        resetLayout();
        setErrorIcon(res).setErrorInfo(title, subtitle).setErrorLayoutState(true, true).setRetryText(button).setRetryListener(actionClickListener);
    }

    /**
     * The title is passed as the subtitle with an empty title, so only the lower text line shows.
     */
    public void showStatusWithAction(int res, String title, String button, OnClickListener actionClickListener) {
        resetLayout();
        setErrorInfo("", title).setErrorIcon(res).setErrorLayoutState(true, true).setRetryText(button).setRetryListener(actionClickListener);
    }

    public void setWarningTitle(String text) {
        // The warning hides itself after 1000 ms through the base class's delayed message.
        showWarning(text, 1000);
    }

    public void showWarning(String text, int time) {
        resetLayout();
        showWarningText(text, time)
                .setSingleWarningVisible(true);
    }


    public void showLoadingStatus() {
        resetLayout();

        showLoading(true);
    }

    public void showNetWarning2() {
        resetLayout();

        // The root becomes transparent and non-clickable, so only the warning bar covers the
        // content.
        showNetWarning().setRootTransparent(true);
    }

    public void setNetworkErrorEmptyStatus(OnClickListener listener) {
        showNetworkError(listener, true);
    }

    public void setNetworkErrorNoWarningStatus(OnClickListener listener) {
        showNetworkErrorNoWarning(listener, true);
    }

    /**
     * enableRootClick only decides whether the network warning bar, which opens system settings
     * when clicked, is shown above the error layout.
     */
    public void showNetworkError(OnClickListener clickListener, boolean enableRootClick) {
        resetLayout();

        setNetWarningVisible(enableRootClick)
                .setErrorIcon(R.drawable.network_bad)
                .setErrorInfo("", "网络不给力,请检查网络设置后重试")
                .setErrorLayoutState(true, true)
                .setRetryText("重新加载")
                .setRetryListener(clickListener);
    }

    public void showNetworkErrorNoWarning(OnClickListener clickListener, boolean enableRootClick) {
        resetLayout();

        setErrorIcon(R.drawable.network_bad)
                .setErrorInfo("", "网络不给力,请检查网络设置后重试")
                .setErrorLayoutState(true, true)
                .setRetryText("重新加载")
                .setRetryListener(clickListener);
    }

    public void hideStatus() {
        setVisibility(GONE);
        // resetLayout also sets GONE; it is called here to cancel a pending warning timer and
        // restore the root background.
        resetLayout();
    }

    public void showEmpty() {
        showIconStatus(R.drawable.empty, "这里空荡荡的~");
    }

    public void showEmptyMessage(Object message) {
        showIconStatus(R.drawable.empty, message);
    }

    public void showLoadError(int errorCode, OnClickListener onRetryClickListener) {
        // The code is appended in parentheses, so errorCode 404 ends the title with "(404)".
        showStatusWithAction(R.drawable.loaderror, "加载失败，请稍后再试(" + errorCode + ")", "重新加载", onRetryClickListener);
    }

    public void showLoadErrorText(String errorText, OnClickListener onRetryClickListener) {
        showStatusWithAction(R.drawable.loaderror, "加载失败，请稍后再试(" + errorText + ")", "重新加载", onRetryClickListener);
    }

    /**
     * The value reaches setBackgroundColor, so it is an ARGB color int, not a resource id.
     */
    public void setAllStatusBackground(int backgroundColor) {
        setBackground(backgroundColor);
    }
}
