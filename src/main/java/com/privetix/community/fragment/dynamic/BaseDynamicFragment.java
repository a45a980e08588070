package com.privetix.community.fragment.dynamic;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.privetix.base.view.fragment.BaseFragment;

/**
 * Base of the community's tab pages: the host asks a page to load (startRequestData) or to
 * reload (refreshPage) when it is shown.
 */
public class BaseDynamicFragment extends BaseFragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The profession tag the feed is filtered by; 0 for none chosen yet. */
    protected int tagId;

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

    /** No caller marks a page's data stale, so a page reloads only while it is empty. */
    public boolean needsRefresh() {
        return false;
    }

    public boolean isReady() {
        return getView() != null;
    }

    public boolean isViewReady() {
        return isReady();
    }

    public View contentView() {
        return rootView != null ? rootView : getActivity().getWindow().getDecorView();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
