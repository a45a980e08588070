/*
 * A guide page built from whatever layout and background resource ids are passed in, so one class
 * can serve several pages.
 */
package com.privetix.newaipai.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;

import com.privetix.newaipai.R;
import com.privetix.skeleton.SkeletonLocator;

public class GuidePage1View extends BaseGuidePageView {
    private int layoutRes = 0;
    private int backgroundRes = 0;

    public GuidePage1View(Context context, int layoutRes, int backgroundRes) {
        super(context);
        this.layoutRes = layoutRes;
        this.backgroundRes = backgroundRes;
        // initView reads layoutRes and backgroundRes, so it must run after both fields are
        // assigned.
        initView();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(context).inflate(layoutRes, this);
        // The inflated layout must contain an iv_bg view, which receives the background through
        // the shared image loader.
        SkeletonLocator.getImageLoader().displayObject(backgroundRes, findViewById(R.id.iv_bg));
    }
}
