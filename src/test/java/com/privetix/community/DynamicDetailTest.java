/*
 * Opens a post's detail screen the way other modules do, through the community module's showPopup
 * for post 101, and then builds the started DynamicDetailActivity under Robolectric against a
 * local ApiServer. Tests find the comment and like pages by fragment class and read their lists
 * from the RecyclerView adapters. Comments are typed by setting the comment behavior's text and
 * tapping the keyboard's send button. Effects on the server side are checked through
 * server.behaviour, and all waits use the shared await.
 */
package com.privetix.community;

import static com.privetix.community.CommunityTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.community.activity.DynamicDetailActivity;
import com.privetix.community.dynamic.detail.DynamicCommentFragment;
import com.privetix.community.dynamic.detail.DynamicLikeFragment;
import com.privetix.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;
import server.api.ApiServer;

/** A post's detail (opened as the other modules open it) against the API stand-in; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {
    private final CommunityTestSupport support = new CommunityTestSupport();
    private ApiServer server;
    private DynamicDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        support.setUp(false);
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        // showPopup only starts an activity. The test takes the intent Robolectric captured and
        // builds that activity itself, so that it holds the instance.
        SkeletonLocator.getCommunityModule().showPopup(RuntimeEnvironment.getApplication(), 101);
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        detail = Robolectric.buildActivity(DynamicDetailActivity.class, started).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        support.tearDown();
    }

    /**
     * Returns the first attached fragment of the given class, or null before one has been added.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static RecyclerView list(Fragment f) {
        // The comment page and the like page both use recyclerView_like as the id of their list.
        return f.getView().findViewById(R.id.recyclerView_like);
    }

    private List<?> comments() {
        return ((MultiTypeAdapter) list(fragment(DynamicCommentFragment.class)).getAdapter()).getItems();
    }

    private void send(String text) {
        CommentEmoticonsKeyBoard keyboard = detail.findViewById(R.id.comment_keyboard);
        // The text goes straight into the comment behavior, and the send button submits whatever
        // is there.
        detail.getCommentBehavior().setEditText(text);
        keyboard.getSendBtn().performClick();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void readCommentReplyAndLikeAComment() {
        // The post, no comments yet
        await(() -> fragment(DynamicCommentFragment.class) != null && fragment(DynamicCommentFragment.class).getView() != null);
        assertEquals("求职：娱乐主播，三年经验", text(R.id.tv_detail_content));
        await(() -> text(R.id.tv_tab_comment).equals("评论 0")
                && shows(fragment(DynamicCommentFragment.class).getView(), "快来发表你的评论吧"));

        // comment: it shows at the top at once
        detail.findViewById(R.id.tv_comment_input).performClick();
        // tv_comment_input is tapped first to open the comment keyboard for the post itself.
        send("写得真好");
        // The new comment must show together with the success toast, and the tab title must count
        // 1.
        await(() -> comments().size() == 1 && support.toasts.contains("评论成功"));
        assertEquals("评论 1", text(R.id.tv_tab_comment));

        // read back from the server, then reply to it from its row
        fragment(DynamicCommentFragment.class).requestData();
        // requestData reloads the comments from the server, and the reloaded comment must be
        // marked replyable before its row is used.
        await(() -> comments().size() == 1 && ((DynamicCommentItemEntity) comments().get(0)).replyable);
        RecyclerView rows = list(fragment(DynamicCommentFragment.class));
        // A manual measure and layout at 1080x1920 makes the RecyclerView bind its rows, so
        // getChildAt(0) returns the comment's row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        View row = rows.getChildAt(0);

        // like the comment: the count shows at once, the server hears of it a moment later
        row.findViewById(R.id.sit_like_count).performClick();
        // The like count changes on the row at once, before any request is made.
        assertEquals("1", ((TextView) row.findViewById(R.id.sit_like_count)).getText().toString());
        // Advancing the clock by a second lets the delayed like go out. The server must then hold
        // exactly comment id 1 under comment_like.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> server.behaviour("comment_like").equals(Collections.singleton("1")));

        // Tapping the comment text makes the next send a reply, and that reply then heads the
        // list.
        row.findViewById(R.id.tv_comment_content).performClick();
        send("同意楼上");
        await(() -> comments().size() == 2);
        assertEquals("同意楼上", ((DynamicCommentItemEntity) comments().get(0)).comment.commentBlog.comment);
    }

    @Test
    public void likeThePostAndSeeWhoLikedIt() {
        // The likers the server knows, then me at the top once I like it
        await(() -> fragment(DynamicLikeFragment.class) != null && fragment(DynamicLikeFragment.class).getView() != null
                && list(fragment(DynamicLikeFragment.class)).getAdapter().getItemCount() == 2);
        // The like page starts with the server's two likers.
        assertEquals("赞 2", text(R.id.tv_tab_like));
        // Switches to the like tab and then likes the post. The server must record post 101 under
        // like.
        detail.findViewById(R.id.tv_tab_like).performClick();
        detail.findViewById(R.id.sit_detail_like).performClick();
        await(() -> server.behaviour("like").contains("101"));
        // After the like, the list grows from 2 to 3 entries and the tab title follows.
        assertEquals(3, list(fragment(DynamicLikeFragment.class)).getAdapter().getItemCount());
        assertEquals("赞 3", text(R.id.tv_tab_like));
        assertTrue(fragment(DynamicLikeFragment.class).isConstion());
    }

    /** Whether a shown text view under root reads text. */
    private static boolean shows(View root, String text) {
        // Walks the view tree depth first. isShown is false when any ancestor is hidden, so a
        // matching text under a hidden parent does not count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
