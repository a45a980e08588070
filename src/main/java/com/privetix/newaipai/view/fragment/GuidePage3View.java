/*
 * A guide page with a fixed layout whose background is chosen between a normal and a long drawable
 * by isLongScreen, then loaded into iv_bg.
 */
package com.privetix.newaipai.view.fragment;

import android.view.LayoutInflater;

import com.privetix.newaipai.R;
import com.privetix.skeleton.SkeletonLocator;

public class GuidePage3View extends BaseGuidePageView {
    private boolean isLongScreen;

    @Override
    protected void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_guide_page_3, this);
        // While isLongScreen is false, the normal background is chosen.
        int backgroundRes = isLongScreen ? R.drawable.guide_page_3_bg_long : R.drawable.guide_page_3_bg;
        SkeletonLocator.getImageLoader().displayObject(backgroundRes, findViewById(R.id.iv_bg));
    }

    protected GuidePage3View() {
        super(null);
    }
}
