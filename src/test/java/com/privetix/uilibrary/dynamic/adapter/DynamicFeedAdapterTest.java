/*
 * Robolectric test of DynamicFeedAdapter inside a RecyclerView. It binds two posts: a text post
 * with a top comment and a post with two pictures. It then adds a comment through commentBox and
 * delivers a like over the event bus. The adapter gets its comment manager and fragment manager
 * before binding. It shows toasts through the Toaster of the module registered as "statistics",
 * and it sees UpVoteEvent only while registered on the bus. Rows are looked up again after each
 * change because a rebind can give the position a different view holder.
 */
package com.privetix.uilibrary.dynamic.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.callback.ResultCallback;
import com.privetix.skeleton.module.callback.TaskAction;
import com.privetix.skeleton.module.dynamic.entity.DynamicBlogEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentBlogEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicImageCollectionEntity;
import com.privetix.skeleton.module.dynamic.entity.DynamicImageEntity;
import com.privetix.skeleton.module.dynamic.entity.TopCommentEntity;
import com.privetix.skeleton.module.tools.Toaster;
import com.privetix.skeleton.module.tracking.ComponentLifecycle;
import com.privetix.skeleton.module.tracking.EventTracker;
import com.privetix.skeleton.module.tracking.ReadyListener;
import com.privetix.skeleton.module.tracking.UserInfoCallback;
import com.privetix.skeleton.module.userbehavior.BehaviorLifecycle;
import com.privetix.skeleton.module.userbehavior.CommentListener;
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager;
import com.privetix.skeleton.module.userbehavior.event.UpVoteEvent;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.Router;
import com.privetix.uilibrary.R;
import com.welretra.tools.bus.EventBusUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicFeedAdapterTest {

    /**
     * Toast texts in the order the feed shows them, filled by the Toaster lambda in
     * registerToaster.
     */
    private final List<String> toasts = new ArrayList<>();
    /**
     * Calls made on commentBox in order, so the test can check the show, send, hide sequence.
     */
    private final List<String> keyboard = new ArrayList<>();

    @After
    public void unregister() throws Exception {
        // Router registration goes into RouteCore's static modules map, which lasts for the whole
        // JVM run. Removing "statistics" by reflection keeps this module out of later tests.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("statistics");
    }

    /** The statistics module is the LiveModule whose toaster the feed shows its messages with. */
    private void registerToaster() {
        Router.getInstance().register("statistics", new LiveModule() {
            @Override public void init() { }
            @Override public Class<?> resolveClass(RouteRequest request) { return null; }
            @Override public ComponentLifecycle getLiveRoom() { return null; }
            @Override public EventTracker getLiveManager() { return null; }
            @Override public ReadyListener getLiveListener() { return null; }
            @Override public UserInfoCallback getLiveSession() { return null; }
            // Only getToaster returns something. toasts::add records each message instead of
            // showing it.
            @Override public Toaster getToaster() { return toasts::add; }
        });
    }

    /** A comment box that sends at once: the comment comes back as if the server stored it. */
    private final ICommentKeyboardManager commentBox = new ICommentKeyboardManager() {
        // Answers synchronously: callback.onCommentAdded runs before addComment returns, so the
        // feed updates during the click itself.
        @Override public void addComment(String did, String blogBid, CommentListener callback) {
            // Records the post's did, for example "comment 11" for the text post.
            keyboard.add("comment " + did);
            DynamicCommentItemEntity item = new DynamicCommentItemEntity();
            item.comment = new DynamicCommentEntity();
            item.comment.commentBlog = new DynamicCommentBlogEntity();
            item.comment.commentBlog.comment = "说得好";
            // The author's nickname and the comment text become the first line of the preview
            // checked later.
            item.comment.user = user("我", "7");
            // a new comment comes back with no replies, as the stand-in's comment/add answers
            item.reply = new ArrayList<>();
            callback.onCommentAdded(item);
        }
        // Replies are only recorded. The callback is never called, so a reply never completes
        // here.
        @Override public void replyComment(String did, String commentId, String blogBid, String bid, CommentListener callback) {
            keyboard.add("reply " + commentId);
        }
        @Override public TaskAction getCommentAllReply(String did, String commentId, ResultCallback<DynamicCommentItemEntity> callBack) { return null; }
        @Override public void setKeyBordShowListener(BehaviorLifecycle listener) { }
        @Override public void showKeyBoard() { keyboard.add("show"); }
        @Override public void hideKeyBoard() { keyboard.add("hide"); }
        @Override public void setEditText(String text) { }
        @Override public void setEditTextHint(String textHint) { }
        @Override public String getEditText() { return ""; }
        @Override public void onDestroy() { }
    };

    private static BaseUserInfo user(String nickname, String bid) {
        BaseUserInfo user = new BaseUserInfo();
        user.nickname = nickname;
        user.bid = bid;
        return user;
    }

    /**
     * The bid and author are fixed. likeNum and commentNum are the counters the row shows, and the
     * test below passes blogType 1 for the text post and 2 for the picture post.
     */
    private static DynamicEntity post(int did, int blogType, String content, int likeNum, int commentNum) {
        DynamicBlogEntity blog = new DynamicBlogEntity();
        blog.setDid(did);
        blog.setBid("100");
        blog.setBlogType(blogType);
        blog.setContent(content);
        blog.setLikeNum(likeNum);
        blog.setCommentNum(commentNum);
        DynamicEntity entity = new DynamicEntity();
        entity.setBlog(blog);
        entity.setUser(user("阿狸", "100"));
        return entity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * list must have been laid out first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsEachPostAndUpdatesOnCommentAndLike() {
        registerToaster();
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        DynamicEntity textPost = post(11, 1, "第一条动态", 3, 2);
        TopCommentEntity top = new TopCommentEntity();
        top.commentId = "c1";
        top.nickname = "小王";
        top.comment = "好";
        textPost.getBlog().setTopComment(new ArrayList<>(Arrays.asList(top)));
        DynamicEntity picturePost = post(12, 2, "两张图", 0, 0);
        DynamicImageEntity first = new DynamicImageEntity();
        first.setSrc("http://127.0.0.1/1.jpg");
        DynamicImageEntity second = new DynamicImageEntity();
        second.setSrc("http://127.0.0.1/2.jpg");
        DynamicImageCollectionEntity images = new DynamicImageCollectionEntity();
        images.setImageList(Arrays.asList(first, second));
        picturePost.setBlogImageCollection(images);

        // The comment manager and fragment manager are set before the adapter is attached, so they
        // are in place when rows bind.
        DynamicFeedAdapter adapter = new DynamicFeedAdapter(new ArrayList<>(Arrays.asList(textPost, picturePost)), 0, null, true)
                .setCommentManager(commentBox)
                .setSupportFragmentManager(activity.getSupportFragmentManager());
        // Without this registration the UpVoteEvent below would not reach the adapter.
        // unregisterEventBus at the end undoes it.
        adapter.registerEventBus();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Attaching the list and idling the looper lets the RecyclerView lay out, so view holders
        // exist for positions 0 and 1.
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        View row = row(list, 0);
        assertEquals("阿狸", text(row, R.id.tv_dy_nickname));
        assertTrue(text(row, R.id.tv_dy_content).contains("第一条动态"));
        assertEquals("3", text(row, R.id.tv_dy_like_num));
        assertEquals("2", text(row, R.id.tv_dy_comment_num));
        // The preview joins the commenter's nickname and the comment with a full-width colon.
        assertEquals("小王：好", text(row, R.id.tv_dy_top_comment));
        RecyclerView pictures = row(list, 1).findViewById(R.id.rv_dy_pics);
        // The picture row's inner list has one item per image in the collection, here 2.
        assertEquals(2, pictures.getAdapter().getItemCount());

        // Commenting goes through the comment box; the new comment heads the preview.
        row.findViewById(R.id.ll_dy_comment).performClick();
        ShadowLooper.idleMainLooper();
        // Clicking the comment area opens the keyboard, sends a comment for did 11 and hides the
        // keyboard once the comment comes back.
        assertEquals(Arrays.asList("show", "comment 11", "hide"), keyboard);
        // The success toast goes through the "statistics" module's toaster into toasts.
        assertEquals(Arrays.asList("评论成功"), toasts);
        row = row(list, 0);
        // The counter rises by one, from the post's commentNum of 2 to 3.
        assertEquals("3", text(row, R.id.tv_dy_comment_num));
        // The new comment heads the preview, and the earlier top comment follows on the next line.
        assertEquals("我：说得好\n小王：好", text(row, R.id.tv_dy_top_comment));

        // A like anywhere in the app reaches every feed through the bus.
        EventBusUtils.post(new UpVoteEvent(11, true));
        ShadowLooper.idleMainLooper();
        assertEquals("4", text(row(list, 0), R.id.tv_dy_like_num));
        // Unregistering stops the adapter from getting bus events after the test.
        adapter.unregisterEventBus();
    }
}
