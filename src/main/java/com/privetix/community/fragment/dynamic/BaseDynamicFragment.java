/*
 * Gives the community's pages a shared load trigger. A page asks for its data when its activity is
 * created while it is visible, or when it becomes visible after its view exists. Subclasses fill
 * in startRequestData and refreshPage, may narrow requestData, and read the tagId and stale flag
 * their host sets.
 */
package com.privetix.community.fragment.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.privetix.base.view.fragment.BaseFragment;
import com.privetix.skeleton.SkeletonLocator;

/**
 * Base of the community's tab pages: the host asks a page to load (startRequestData) or to
 * reload (refreshPage) when it is shown.
 */
public class BaseDynamicFragment extends BaseFragment {
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread, whichever
     * thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The profession tag the feed is filtered by; 0 for none chosen yet. */
    protected int tagId;
    private boolean stale;

    public void refreshPage() {
    }

    public void startRequestData() {
    }

    /** Loads the page; pages that load only when empty override it. */
    public void requestData() {
        startRequestData();
    }

    public void updateTagId(int tagId) {
        this.tagId = tagId;
    }

    /** Marks the page's data stale (true), or fresh once a load shows (false). */
    public void setNoMoreData(boolean stale) {
        this.stale = stale;
    }

    public boolean needsRefresh() {
        return stale;
    }

    /** A page asks for its data once its view is there, and again each time its pager shows it. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page whose visibility hint arrived before its view existed; in that case
        // setUserVisibleHint found isReady false and skipped the request.
        if (getUserVisibleHint()) {
            requestData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This fires every time the page is shown again, so requestData runs repeatedly. A page
        // that should load only once has to check for that in its own requestData.
        if (isVisibleToUser && isReady()) {
            requestData();
        }
    }

    public boolean isReady() {
        return getView() != null;
    }

    public boolean isViewReady() {
        return isReady();
    }

    public View contentView() {
        // While detached, each call creates a new View whose postDelayed goes to mainHandler, so
        // delayed work posted before attachment still runs.
        if (getView() != null) {
            return getView();
        }
        // Not attached yet: what is posted to it waits on the main thread's queue.
        return new View(SkeletonLocator.getContext()) {
            @Override
            public boolean postDelayed(Runnable action, long delayMillis) {
                return mainHandler.postDelayed(action, delayMillis);
            }
        };
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
