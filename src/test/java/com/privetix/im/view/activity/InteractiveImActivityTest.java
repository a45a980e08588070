/*
 * Checks the interactions screen that openChatById starts for id 1000003. Its first pager page
 * lists comments with a reply action, its second lists likes without one, and replies typed in the
 * comment keyboard reach the API server. open builds the activity from the intent the navigator
 * started. list waits for a pager page and takes its RecyclerView from the page's fragment. row
 * lays a list out so that rows exist. firstReply asks the API server over HTTP what it kept under
 * a comment.
 */
package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.privetix.im.ImCore;
import com.privetix.im.R;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.manager.ImNavigator;
import com.privetix.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.skeleton.utils.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Comments and likes on the user's posts, from the API stand-in's seeded feed, and replies to them. */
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
        InteractiveImActivity screen = open();
        ViewPager pager = screen.findViewById(R.id.view_pager);

        // page 0: bob's comment on alice's post, with who and what
        RecyclerView comments = list(pager, 0);
        ImCore.await(() -> comments.getAdapter().getItemCount() == 2);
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

    /** 回复 on each of two comments opens the reply input; each reply is sent and kept under its comment. */
    @Test
    public void repliesToTwoComments() throws Exception {
        InteractiveImActivity screen = open();
        RecyclerView comments = list(screen.findViewById(R.id.view_pager), 0);
        ImCore.await(() -> comments.getAdapter().getItemCount() == 2);
        // This lays the list out so that getChildAt in the loop below finds both comment rows; the
        // returned row is not needed.
        row(comments);
        // the send button's tap guard keeps its last tap across tests, while each test's clock starts again
        ImCore.set(ClickUtil.class, "lastClickTime", 0L);
        String[] replies = {"谢谢", "下次带你"};
        for (int i = 0; i < replies.length; i++) {
            comments.getChildAt(i).findViewById(R.id.tv_reply).performClick();
            CommentEmoticonsKeyBoard keyboard = screen.findViewById(com.privetix.userbehavior.R.id.comment_keyboard);
            assertEquals(View.VISIBLE, keyboard.getVisibility());
            keyboard.getEditText().setText(replies[i]);
            keyboard.getSendBtn().performClick();
            // The index is copied into an effectively final local so the lambda can capture it.
            // After the first reply the wait is for 1 toast, and after the second reply it is for
            // 2.
            int shown = i + 1;
            ImCore.await(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
            // Runs main-thread work delayed by up to 2 seconds before the next row is tapped.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // These assertions tie the first row's reply to comment 71 and the second row's reply to
        // comment 72.
        assertEquals("谢谢", firstReply(71));
        assertEquals("下次带你", firstReply(72));
    }

    private InteractiveImActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ((ImNavigator) ImComponentHolder.getImNavigator()).openChatById(from, "1000003");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(InteractiveImActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(InteractiveImActivity.class, started).setup();
        return controller.get();
    }

    /** The first reply the API stand-in keeps under the comment (api/comment/comment_info). */
    private static String firstReply(int commentId) throws Exception {
        // Takes the first entry of data.reply and returns its commentBlog.comment. An empty reply
        // array makes get(0) throw, which fails the test.
        try (InputStream in = new URL("http://api.service.example/api/comment/comment_info?commentId=" + commentId).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("reply").get(0).getAsJsonObject()
                    .getAsJsonObject("commentBlog").get("comment").getAsString();
        }
    }

    private static RecyclerView list(ViewPager pager, int page) throws Exception {
        // Waits until the pager holds more than page children, so the page's fragment has a view
        // to search.
        ImCore.await(() -> pager.getChildCount() > page);
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        return adapter.getItem(page).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Measures the list at exactly 1080 by 1920 and lays it out so that rows are bound. It returns
     * the first row, or null when the list has none.
     */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }
}
