/*
 * Base for guide pages: a RelativeLayout that keeps the constructing Context so subclasses can
 * inflate their own layout in initView.
 */
package com.privetix.newaipai.view.fragment;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseGuidePageView extends RelativeLayout {
    protected Context context;

    public BaseGuidePageView(Context context) {
        super(context);
        this.context = context;
    }

    protected abstract void initView();
}
