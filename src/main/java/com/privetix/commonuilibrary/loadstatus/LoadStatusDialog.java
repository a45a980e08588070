/*
 * A Dialog that shows one of three status views, loading, success or error, inside a single
 * container. Each style's layout is inflated once and cached by its layout resource id. Showing a
 * state hides every other child and opens the dialog if it is not already open. Success and error
 * post a DismissRunnable on a main-thread Handler after delayMillis, and any new state, cancel or
 * dismiss removes the pending post. The constructor reads defaultConfig, so setDefaultConfig must
 * be called before the first dialog is created.
 */
package com.privetix.commonuilibrary.loadstatus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.commonuilibrary.R;

import java.util.HashMap;
import java.util.Map;

public class LoadStatusDialog extends Dialog implements LoadStatusController {

    /**
     * This field is shared by every dialog, and each constructor works from a copy of it.
     */
    private static LoadStatusConfig defaultConfig;
    /**
     * The handler is bound to the main looper, so the delayed dismiss runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    /**
     * Views are keyed by layout resource id. Two styles with the same layoutRes share one view and
     * one holder, and that holder's ids come from whichever style was shown first.
     */
    private Map<Integer, StatusItemHolder> itemViews = new HashMap<>();
    /**
     * The field is package-private so that LoadStatusKeyListener can read it.
     */
    boolean cancelableByBack = false;
    /**
     * By default, success and error close 2000 ms after they are shown.
     */
    private int delayMillis = 2000;
    private LoadStatusStyle loadingStyle;
    private LoadStatusStyle successStyle;
    private LoadStatusStyle errorStyle;
    private Context context;

    @Override
    public LoadStatusController setDelay(int millis) {
        return setDelayMillis(millis);
    }

    @Override
    public LoadStatusController setMessage(CharSequence content) {
        return applyMessage(content);
    }

    public LoadStatusDialog(Context context) {
        this(context, R.style.LoadStatusDialog);
    }

    public LoadStatusDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        initView();
        // Working on a copy means that later setText calls on this dialog's styles leave the
        // static default unchanged.
        applyConfig(defaultConfig.copyConfig());
    }

    private void initView() {
        setContentView(R.layout.view_load_status_dialog);
        container = (ViewGroup) findViewById(R.id.fl_container);
        setOnKeyListener(LoadStatusKeyListener.create(this));
    }

    public LoadStatusDialog applyConfig(LoadStatusConfig config) {
        // A null style in the config keeps the current one. During construction the current style
        // is still null, so a null style stays null and showStyle skips it.
        this.loadingStyle = config.getLoadingStyle() == null ?
                this.loadingStyle : config.getLoadingStyle();
        this.successStyle = config.getSuccessStyle() == null ?
                this.successStyle : config.getSuccessStyle();
        this.errorStyle = config.getErrorStyle() == null ?
                this.errorStyle : config.getErrorStyle();

        return this;
    }

    public LoadStatusDialog applyMessage(CharSequence message) {
        // This changes only this dialog's copy of the loading style. A later showLoading then
        // shows the new text.
        loadingStyle.setText(message);
        return this;
    }

    public LoadStatusDialog setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }


    @Override
    public LoadStatusController setCancelableByBack(boolean cancelable) {
        this.cancelableByBack = cancelable;
        return this;
    }

    @Override
    public LoadStatusController setCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void showLoading() {
        showLoadingWithMessage(loadingStyle.getText());
    }

    @Override
    public void showLoadingWithMessage(CharSequence message) {
        showWithIcon(message, loadingStyle.getIconId());
    }

    /**
     * 当没有修改过 text 的前提下重复调用会用上次的 text
     */
    public void showWithIcon(CharSequence message, int iconId) {
        showStyle(loadingStyle, message, iconId);
    }

    @Override
    public void showSuccess(CharSequence message) {
        // The message is passed on together with the success style's own icon.
        showTimedSuccess(message, successStyle.getIconId());
    }

    public void showTimedSuccess(CharSequence message, int iconId) {
        showStyle(successStyle, message, iconId);
        // The auto-dismiss is scheduled after showStyle because showStyle clears the handler.
        // Scheduling it first would remove the post at once.
        scheduleAutoDismiss();
    }

    @Override
    public void showError() {
        showErrorWithMessage(errorStyle.getText());
    }

    @Override
    public void showErrorWithMessage(CharSequence message) {
        showTimedError(message, errorStyle.getIconId());
    }

    public void showTimedError(CharSequence message, int iconId) {
        showStyle(errorStyle, message, iconId);
        scheduleAutoDismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Removing the pending posts stops a DismissRunnable that is already queued from running
        // after a manual cancel.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setOnCancelListener(OnCancelListener cancelListener) {
        super.setOnCancelListener(cancelListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    private void showStyle(LoadStatusStyle style, CharSequence message, int iconId) {
        // With a null style nothing is inflated or shown, and the dialog stays in its current
        // state.
        if (style == null) return;

        StatusItemHolder itemHolder;
        // The lookup is by layout resource, so each layout is inflated at most once for each
        // dialog.
        if (itemViews.containsKey(style.getLayoutRes())) {
            itemHolder = itemViews.get(style.getLayoutRes());
        } else {
            View itemView = LayoutInflater.from(context).inflate(
                    style.getLayoutRes(), container, false);
            itemHolder = new StatusItemHolder(itemView, style);

            // Passing false to inflate above leaves attaching the view to this addView call, which
            // is done once when the view is cached.
            container.addView(itemView);
            itemViews.put(style.getLayoutRes(), itemHolder);
        }

        itemHolder.update(message, iconId);
        // A new state clears any pending auto-dismiss; success and error schedule their own.
        handler.removeCallbacksAndMessages(null);
        showView(itemHolder.view);
    }

    private void showView(View targetView) {
        targetView.setVisibility(View.VISIBLE);
        // Every other child of the container is set to GONE, so only one state view is visible at
        // a time.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child != targetView)
                child.setVisibility(View.GONE);
        }

        // show() is called only when the dialog is not already open. Switching between states
        // updates the open dialog in place.
        if (!isShowing()) {
            show();
        }
    }

    private void scheduleAutoDismiss() {
        // Clearing before posting leaves at most one dismiss pending. For example, with a 2000 ms
        // delay, a success at 0 ms followed by an error at 1000 ms closes the dialog at 3000 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(DismissRunnable.create(this), delayMillis);
    }


    /**
     * This affects only dialogs constructed after the call, because each constructor copies the
     * config at that time.
     */
    public static void setDefaultConfig(LoadStatusConfig defaultConfig) {
        LoadStatusDialog.defaultConfig = defaultConfig;
    }

    /**
     * Caches a status view together with its icon, text and progress children, so that each show
     * only updates these children.
     */
    private static class StatusItemHolder {
        View view;
        ImageView icon;
        TextView text;
        ProgressBar progress;

        public StatusItemHolder(View view, LoadStatusStyle style) {
            this.view = view;
            // If an id is not found in the view, the field stays null, and update skips null
            // fields.
            this.icon = (ImageView) view.findViewById(style.getImageId());
            this.text = (TextView) view.findViewById(style.getTextId());
            this.progress = (ProgressBar) view.findViewById(style.getProgressId());
        }

        public void update(CharSequence message, int iconId) {
            // An iconId of 0 leaves the current icon in place. A null or empty message leaves the
            // current text in place.
            if (this.icon != null && iconId != 0) {
                this.icon.setImageResource(iconId);
            }
            if (this.text != null && !TextUtils.isEmpty(message)) {
                this.text.setText(message);
            }
            if (this.progress != null && iconId != 0) {
                // The icon also becomes the progress bar's indeterminate drawable, sized to the
                // bar's measured width and height. Both of these are 0 until the bar has been
                // measured.
                Drawable mResDrawable = view.getContext().getResources().getDrawable(iconId);
                mResDrawable.setBounds(0, 0,
                        progress.getMeasuredWidth(), progress.getMeasuredHeight());
                progress.setIndeterminateDrawable(mResDrawable);
            }

        }
    }
}
