/*
 * Drives HomeSlidePagerView directly inside a plain activity. setData turns the slide entities
 * into pager pages, and the indicator shows only when there is more than one slide. A click on a
 * page's image passes that slide's action string to the delegate callback.
 */
package com.privetix.homepage.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privetix.homepage.R;
import com.privetix.homepage.entity.IndexSlideModuleEntity;
import com.privetix.skeleton.SkeletonLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSlidePagerViewTest {

    /**
     * The picture URL and the action both come from the given name, so slide("first") has action
     * "first".
     */
    private static IndexSlideModuleEntity slide(String action) {
        IndexSlideModuleEntity slide = new IndexSlideModuleEntity();
        slide.setPicUrl("http://www.service.example/img/" + action + ".jpg");
        slide.setActionInfo(action);
        return slide;
    }

    // The slides become pages with dots, a tap hands the slide's action on; one slide shows no dots
    @Test
    public void slidesShowAsPagesAndATapHandsOnTheirAction() {
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeSlidePagerView view = new HomeSlidePagerView(activity);
        activity.setContentView(view);
        List<String> actions = new ArrayList<>();
        // Each action handed on is appended, so the list's toString shows the exact sequence of
        // taps.
        view.setDelegateCallback(actions::add);

        ArrayList<IndexSlideModuleEntity> slides = new ArrayList<>();
        slides.add(slide("first"));
        slides.add(slide("second"));
        view.setData(slides);
        ShadowLooper.idleMainLooper();

        ViewPager pager = view.findViewById(R.id.vp_focus_view);
        assertEquals(2, pager.getAdapter().getCount());
        View indicator = view.findViewById(R.id.mi_focus_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // findViewById returns the first matching image in the pager's view tree, here the first
        // page's, so the tap should report "first".
        pager.findViewById(R.id.iv_focus_img).performClick();
        assertEquals("[first]", actions.toString());

        ArrayList<IndexSlideModuleEntity> one = new ArrayList<>();
        one.add(slide("only"));
        // The same view gets new data, and the indicator found earlier is still the view checked,
        // so setData updates it in place; with one slide it becomes GONE.
        view.setData(one);
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
