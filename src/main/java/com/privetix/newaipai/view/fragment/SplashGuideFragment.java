/*
 * Shows the first-run guide as a ViewPager of page views built in advance. onCreateView measures
 * the screen's height-to-width ratio to pick long or normal backgrounds, creates three content
 * pages from GuidePage1View and a final page that carries jumpListener, and hands them to an inner
 * PagerAdapter that adds and removes those same view instances. setJumpListener has to be called
 * before onCreateView, because the final page receives the listener's value when it is
 * constructed.
 */
package com.privetix.newaipai.view.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.base.view.fragment.BaseFragment;
import com.privetix.newaipai.R;
import com.privetix.skeleton.utils.DensityUtils;
import com.welretra.tools.log.Logger2;

import java.util.ArrayList;

public class SplashGuideFragment extends BaseFragment {
    private View rootView;
    private GuidePagerAdapter adapter;
    private ViewPager viewPager;
    private View.OnClickListener jumpListener;

    /**
     * Page views the adapter serves directly; the position in this list is the pager position.
     */
    private ArrayList<BaseGuidePageView> guidePages = new ArrayList<>();

    public void setJumpListener(View.OnClickListener listener) {
        Logger2.log("jdoe", "SplashGuideFragment.setJumpListener jump listener set == " + listener);
        this.jumpListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_splash_guide, container, false);
        viewPager = rootView.findViewById(R.id.view_pager);


        Logger2.log("jdoe", "GuidePage2View.initView Width：" + DensityUtils.getScreenWidth(context));
        Logger2.log("jdoe", "GuidePage2View.initView Height：" + DensityUtils.getScreenHeight(context));

        // Casting to float avoids integer division. For example, 1080x2340 gives about 2.17, above
        // 1.8, so long backgrounds are used, while 1080x1920 gives about 1.78 and normal ones.
        float ratio = (float) DensityUtils.getScreenHeight(context) / DensityUtils.getScreenWidth(context);

        Logger2.log("jdoe", "GuidePage2View.initView height : width == " + ratio);

        // tall screens get the long background images
        boolean isLong = ratio > 1.8f ? true : false;

        guidePages.add(new GuidePage1View(getContext(), R.layout.view_guide_page_1, isLong ? R.drawable.guide_page_1_bg_long : R.drawable.guide_page_1_bg));
        guidePages.add(new GuidePage1View(getContext(), R.layout.view_guide_page_2, isLong ? R.drawable.guide_page_2_bg_long : R.drawable.guide_page_2_bg));
        guidePages.add(new GuidePage1View(getContext(), R.layout.view_guide_page_3, isLong ? R.drawable.guide_page_3_bg_long : R.drawable.guide_page_3_bg));
        // Passes jumpListener's current value; a listener set after this call does not reach this
        // page.
        guidePages.add(new GuidePageFinalView(getContext(), isLong, jumpListener));

        adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return rootView;
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 when there is no list, so the pager shows no pages.
            return guidePages == null ? 0 : guidePages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view from the pager; the instance stays in guidePages and can be
            // added again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is added and returned as the page key, which isViewFromObject
            // then matches by identity.
            container.addView(guidePages.get(position));
            return guidePages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE makes every notifyDataSetChanged treat each page as gone, so
            // the pager removes and re-adds its views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
