/*
 * Base template for screen actions: every hook has a do-nothing default (layout 0, null title,
 * attachTo returning false, empty onCreate and release), so subclasses override only what they
 * need.
 */
package com.privetix.usercenter.module.account.activity.action.template;

import android.os.Bundle;
import android.view.ViewGroup;

public abstract class BaseAction {

    /**
     * 加载Layout
     *
     * @return layout resId
     */
    public int getLayoutId() {
        return 0;
    }

    public String getTitle() {
        return null;
    }

    /**
     * 绑定到parent
     *
     * @param parent 根容器
     */
    public boolean attachTo(ViewGroup parent) {
        return false;
    }

    /**
     * @param savedInstanceState 保存的数据
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    public void release() {

    }
}
