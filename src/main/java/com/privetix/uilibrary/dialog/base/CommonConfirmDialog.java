/*
 * A confirm dialog with either two buttons or one, whose texts, colours and behaviour come from a
 * Bundle of settings. Callers first run setupFromConfig or setupFromBundle: each sets the content
 * view, reads the Bundle into fields and binds the layout's views, in that order. Button taps go
 * through the package's Left, Right and Single click listener classes, which read this dialog's
 * package-visible listener and view fields at click time. With loading support on, the right and
 * single buttons show a progress bar instead of closing, and stopLoading restores them.
 */
package com.privetix.uilibrary.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.uilibrary.R;

public class CommonConfirmDialog extends Dialog implements DialogBuilder2 {
    private CharSequence title;

    private CharSequence subTitle;

    private CharSequence content;

    private CharSequence leftText;

    private CharSequence rightText;

    private CharSequence singleBtnText;

    /**
     * For all three colours, 0 means unset, and initViews then keeps the layout's own colour.
     */
    private int leftTextColor;

    private int rightTextColor;

    private int singleBtnTextColor;

    /**
     * These are package-visible so the click listener classes can read them. Null means a tap only
     * does the default dismiss or loading action.
     */
    View.OnClickListener leftClickListener;

    View.OnClickListener rightClickListener;

    View.OnClickListener singleClickListener;

    /**
     * When true, tapping the right or single button shows progress and keeps the dialog open until
     * stopLoading.
     */
    boolean supportLoading = false;
    private boolean clickOutsideCancel = true;
    private boolean closeBackBtn = false;

    private TextView titleView;
    private TextView subTitleView;

    ProgressBar singleProgress;
    ProgressBar rightProgress;
    TextView singleTextView;
    TextView rightTextView;
    private TextView leftTextView;
    private LinearLayout doubleBtnLayout;
    FrameLayout singleBtnLayout;
    FrameLayout rightBtnView;
    /**
     * Non-null only when a builder supplied its own view, and then none of the standard views are
     * bound.
     */
    private View customView = null;

    public CommonConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonConfirmDialog(Context context) {
        this(context, R.style.CommonConfirmDialog);
    }

    /**
     * The custom view is stored before initViews runs, so initViews skips the standard views. The
     * Bundle still controls outside-touch and back-key behaviour.
     */
    public CommonConfirmDialog setupFromConfig(DialogBuilder config) {
        if (config.getCustomView() != null) {
            customView = config.getCustomView();
            setContentView(customView);
        } else {
            setContentView(R.layout.ui_dialog_common_confirm);
        }

        readArguments(config.toBundle());
        initViews();

        return this;
    }

    /**
     * customView stays null here, so every standard view gets bound.
     */
    public CommonConfirmDialog setupFromBundle(Bundle bundle) {
        setContentView(R.layout.ui_dialog_common_confirm);
        readArguments(bundle);
        initViews();

        return this;
    }

    @Override
    public DialogBuilder2 setLeftClickListener(View.OnClickListener listener) {
        leftClickListener = listener;
        return this;
    }

    @Override
    public DialogBuilder2 setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        return this;
    }

    @Override
    public DialogBuilder2 setSingleClickListener(View.OnClickListener listener) {
        singleClickListener = listener;
        return this;
    }

    @Override
    public DialogBuilder2 setDismissListener(View.OnClickListener listener) {
        // Each call replaces the previous dismiss listener. The listener fires on every dismissal,
        // including back and outside touches.
        setOnDismissListener(DismissClickListener.create(listener));
        return this;
    }

    /**
     * A null Bundle, or missing keys, keep the defaults: outside touch cancels, the back key
     * works, loading is off and colours are unset.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getCharSequence("title");
            subTitle = bundle.getCharSequence("subTitle");
            content = bundle.getCharSequence("content");
            leftText = bundle.getCharSequence("leftText");
            rightText = bundle.getCharSequence("rightText");
            singleBtnText = bundle.getCharSequence("singleBtnText");
            leftTextColor = bundle.getInt("leftTextColor", 0);
            rightTextColor = bundle.getInt("rightTextColor", 0);
            singleBtnTextColor = bundle.getInt("singleBtnTextColor", 0);
            supportLoading = bundle.getBoolean("isSupportLoading", false);
            clickOutsideCancel = bundle.getBoolean("isClickOutsideCancel", true);
            closeBackBtn = bundle.getBoolean("isCloseBackBtn", false);
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the content set there.
     */
    private void initViews() {
        if (customView == null) {
            titleView = (TextView) findViewById(R.id.tv_title);
            subTitleView = (TextView) findViewById(R.id.tv_sub_title);
            leftTextView = (TextView) findViewById(R.id.tv_left);
            rightTextView = (TextView) findViewById(R.id.tv_right);
            singleTextView = (TextView) findViewById(R.id.tv_single);
            rightBtnView = (FrameLayout) findViewById(R.id.fl_right_btn);
            doubleBtnLayout = (LinearLayout) findViewById(R.id.ll_double_btn);
            singleBtnLayout = (FrameLayout) findViewById(R.id.fl_single_btn);
            rightProgress = (ProgressBar) findViewById(R.id.pb_right_progress);
            singleProgress = (ProgressBar) findViewById(R.id.pb_single_progress);

            if (leftTextColor != 0) {
                leftTextView.setTextColor(leftTextColor);
            }

            if (rightTextColor != 0) {
                rightTextView.setTextColor(rightTextColor);
            }

            if (singleBtnTextColor != 0) {
                singleTextView.setTextColor(singleBtnTextColor);
            }

            // Title and subtitle are only made visible when non-empty; otherwise they keep the
            // layout's visibility.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            if (!TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitle);
            }

            if (!TextUtils.isEmpty(leftText)) {
                leftTextView.setText(leftText);
            }

            if (!TextUtils.isEmpty(rightText)) {
                rightTextView.setText(rightText);
            }

            // Any non-empty single-button text replaces the two-button row, whatever left and
            // right texts were given.
            if (!TextUtils.isEmpty(singleBtnText)) {
                doubleBtnLayout.setVisibility(View.GONE);
                singleBtnLayout.setVisibility(View.VISIBLE);
                singleTextView.setText(singleBtnText);
            }

            // The wrappers read the listener fields when tapped, so listeners set after setup
            // still take effect.
            leftTextView.setOnClickListener(LeftClickListener.create(this));
            rightBtnView.setOnClickListener(RightClickListener.create(this));
            singleBtnLayout.setOnClickListener(SingleClickListener.create(this));
        }

        // This applies to custom views too.
        setCanceledOnTouchOutside(clickOutsideCancel);
        // Without this flag no key listener is set here, and back behaves as usual for a Dialog.
        if (closeBackBtn) {
            setOnKeyListener(BackKeyListener.getInstance());
        }
    }

    /**
     * Calling dismiss() directly skips Dialog's cancel message, so an OnCancelListener is not run,
     * but dismiss listeners are.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public boolean isDialogShowing() {
        return isShowing();
    }

    /**
     * Restores both the right and the single button, whichever one was tapped.
     */
    @Override
    public void stopLoading() {
        if (supportLoading) {
            rightBtnView.setClickable(true);
            singleBtnLayout.setClickable(true);
            singleProgress.setVisibility(View.GONE);
            rightProgress.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
            singleTextView.setVisibility(View.VISIBLE);
        }
    }
}
