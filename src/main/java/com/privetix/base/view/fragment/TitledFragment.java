/*
 * Fragment that stores a title given through setTitle and provides empty page-selection, refresh
 * and tab-change hooks for subclasses to override.
 */
package com.privetix.base.view.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 带标题的Fragment
 */
public class TitledFragment extends BaseFragment {
    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /** 供子类覆盖 */
    public void onPageSelected() {
    }

    /** 供子类覆盖 */
    public void onPageUnselected() {
    }

    /** 供子类覆盖 */
    public void refreshPage() {
    }

    /** 供子类覆盖 */
    public void onTabChange() {
    }
}
