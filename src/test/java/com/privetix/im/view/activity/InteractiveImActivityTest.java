package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.im.ImCore;
import com.privetix.im.R;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.manager.ImNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Comments and likes on the user's posts (im.md J29), from the API stand-in's seeded feed. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveImActivityTest {
    private final ImScreens screens = new ImScreens();
    private ActivityController<InteractiveImActivity> controller;

    @Before
    public void setUp() throws Exception {
        screens.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        screens.stop();
    }

    @Test
    public void showsCommentsAndLikes() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ((ImNavigator) ImComponentHolder.getImNavigator()).openChatById(from, "1000003");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(InteractiveImActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(InteractiveImActivity.class, started).setup();
        InteractiveImActivity screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.view_pager);

        // page 0: bob's comment on alice's post, with who and what
        RecyclerView comments = list(pager, 0);
        ImCore.await(() -> comments.getAdapter().getItemCount() == 1);
        View comment = row(comments);
        assertEquals("Bob", ((TextView) comment.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("说得好", ((TextView) comment.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, comment.findViewById(R.id.tv_reply).getVisibility());

        // page 1: bob's like, without a reply action
        pager.setCurrentItem(1);
        RecyclerView likes = list(pager, 1);
        ImCore.await(() -> likes.getAdapter().getItemCount() == 1);
        View like = row(likes);
        assertEquals("Bob", ((TextView) like.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, like.findViewById(R.id.tv_reply).getVisibility());
    }

    private static RecyclerView list(ViewPager pager, int page) throws Exception {
        ImCore.await(() -> pager.getChildCount() > page);
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        return adapter.getItem(page).getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }
}
