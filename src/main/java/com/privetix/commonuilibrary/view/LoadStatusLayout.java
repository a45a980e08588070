/*
 * Swaps status views inside a FrameLayout. Each status code gets a layout that is inflated on
 * first use, cached in statusViews and added as a child, and showing a status makes that child
 * visible while hiding every other child. Layout ids come from styled attributes and fall back to
 * the static defaults, so setDefaultResIds must run before a layout is constructed to affect it.
 * In the error status, clicks on the retry view go through RetryClickListener to onRetryClick.
 */
package com.privetix.commonuilibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.privetix.commonuilibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示请求状态
 */
public class LoadStatusLayout extends FrameLayout {
    /**
     * Maps a status code to its view; each code is inflated and added as a child only once.
     */
    private Map<Integer, View> statusViews;

    private View currentView;
    private View loadingView;

    private int errorResId;
    private int emptyResId;
    private int loadingResId;
    private int retryViewId;

    /**
     * Stays −1 until a status is shown; showLoading sets 1 and setRetryClick checks for 3.
     */
    private int status = -1; // 当前状态

    private StatusClickListener listener;

    private static int defaultLoadingResId;
    private static int defaultEmptyResId;
    private static int defaultErrorResId;
    private static int defaultRetryResId;

    /**
     * Process-wide fallbacks read by initAttrs; a layout built earlier keeps the ids it has
     * already read.
     */
    public static void setDefaultResIds(int defaultLoadingResId, int defaultEmptyResId, int defaultErrorResId, int defaultRetryResId) {
        LoadStatusLayout.defaultLoadingResId = defaultLoadingResId;
        LoadStatusLayout.defaultEmptyResId = defaultEmptyResId;
        LoadStatusLayout.defaultErrorResId = defaultErrorResId;
        LoadStatusLayout.defaultRetryResId = defaultRetryResId;
    }

    public LoadStatusLayout(Context context) {
        this(context, null);
    }

    public LoadStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusViews = new HashMap<>();

        initAttrs(context, attrs);
    }

    public LoadStatusLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        statusViews = new HashMap<>();

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadStatusLayout);

        emptyResId = array.getResourceId(R.styleable.LoadStatusLayout_lslEmptyResId, defaultEmptyResId);
        errorResId = array.getResourceId(R.styleable.LoadStatusLayout_lslErrorResId, defaultErrorResId);
        loadingResId = array.getResourceId(R.styleable.LoadStatusLayout_lslLoadingResId, defaultLoadingResId);
        retryViewId = array.getResourceId(R.styleable.LoadStatusLayout_lslErrorRetryId, defaultRetryResId);

        array.recycle();
    }

    public void showLoading() {
        // 1: 加载中
        showStatus(1, loadingResId, loadingView);
    }

    private void showStatus(int status, int resId, View view) {
        // Set before the lookup because setRetryClick reads it to decide whether to wire up the
        // retry view.
        this.status = status;

        View statusView = null;
        if (statusViews.containsKey(status)) {
            statusView = statusViews.get(status);
        } else {
            if (view == null) {
                // With a null parent the root's layout_ attributes are not applied, so addView
                // gives the view the frame's default params.
                view = LayoutInflater.from(getContext()).inflate(resId, null);
            }
            statusView = view;
            statusViews.put(status, statusView);
            addView(statusView);
            setRetryClick(statusView);
        }

        showView(statusView);
    }

    private void showView(View statusView) {
        statusView.setVisibility(VISIBLE);

        if (currentView != null) {
            currentView.setVisibility(GONE);
        }

        // hide other view
        int childCount = getChildCount();
        // Hides every other child, including any declared in XML, so only the status view shows.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != statusView) {
                child.setVisibility(GONE);
            }
        }
    }

    private void setRetryClick(View view) {
        // 3: 错误状态
        if (status == 3 && retryViewId != 0x00) {
            View retryView = view.findViewById(retryViewId);
            if (retryView != null) {
                retryView.setOnClickListener(RetryClickListener.create(this));
            }
        }
    }

    /**
     * Package-private hook for RetryClickListener. It does nothing without a listener; otherwise
     * it shows loading first, so the status passed on is already 1.
     */
    final void onRetryClick(View view) {
        if (listener != null) {
            showLoading();
            listener.onRetry(view, status);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    public interface StatusClickListener {
        void onRetry(View view, int status);
    }
}
