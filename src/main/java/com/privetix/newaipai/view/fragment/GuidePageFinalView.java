/*
 * Last guide page: it inflates its layout, loads a normal or long background, and wires the
 * iv_enter view to forward clicks to enterListener. The three-argument constructor stores the flag
 * and listener before calling initView, since initView reads the flag.
 */
package com.privetix.newaipai.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.privetix.newaipai.R;
import com.privetix.skeleton.SkeletonLocator;

public class GuidePageFinalView extends BaseGuidePageView {
    private boolean isLongScreen = false;
    protected View.OnClickListener enterListener;

    /**
     * Builds an empty page: initView is not called, so no layout is inflated and no enter click is
     * wired.
     */
    public GuidePageFinalView(Context context) {
        super(context);
    }

    public GuidePageFinalView(Context context, boolean isLongScreen, View.OnClickListener enterListener) {
        super(context);
        this.enterListener = enterListener;
        this.isLongScreen = isLongScreen;
        initView();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_guide_page_final, this);
        // Uses the same background drawables as page 4.
        int backgroundRes = isLongScreen ? R.drawable.guide_page_4_bg_long : R.drawable.guide_page_4_bg;
        SkeletonLocator.getImageLoader().displayObject(backgroundRes, findViewById(R.id.iv_bg));
        // The handler reads enterListener when the click happens, so a listener set later through
        // setEnterListner still takes effect; a null listener makes the click do nothing.
        findViewById(R.id.iv_enter).setOnClickListener((View view) -> {
            if (enterListener != null) {
                enterListener.onClick(view);
            }
        });
    }

    protected void setEnterListner(View.OnClickListener enterListener) {
        this.enterListener = enterListener;
    }
}
