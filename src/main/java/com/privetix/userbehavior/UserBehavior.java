/*
 * Front end for comment actions. The constructor builds one HttpRepository from the shared
 * component's context and network client. Sending, replying and listing comments are forwarded to
 * a DynamicCommentRepository created on first use. Each call returns that repository's TaskAction
 * and reports results through the supplied listener or callback.
 */
package com.privetix.userbehavior;

import android.content.Context;

import com.privetix.base.network.HttpRepository;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.callback.ResultCallback;
import com.privetix.skeleton.module.callback.TaskAction;
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.userbehavior.CommentListener;
import com.privetix.userbehavior.comment.CommentKeyboardManager;
import com.privetix.userbehavior.comment.DynamicCommentRepository;

import javax.inject.Inject;

public class UserBehavior {

    @Inject
    UserCenterController userCenter;
    HttpRepository requestor;

    private final String busyMessage = "系统繁忙，请稍后重试";
    private CommentKeyboardManager service = null;
    private DynamicCommentRepository behaviorService =  null;

    public UserBehavior () {
        requestor =  new HttpRepository(
                SkeletonLocator.getComponent().getContext(), SkeletonLocator.getComponent().networkClient());
        userCenter = SkeletonLocator.getUserCenter();
    }

    public TaskAction sendComment(Context context, String uid, String communityId, String toid, CommentListener listener) {
        return getService().addComment(context, uid, communityId, toid, listener);
    }

    /**
     * Unlike sendComment, this passes the target commentId and extrasUserId and goes to
     * replyComment rather than addComment.
     */
    public TaskAction sendCommentWithExtras(Context context, String uid, String commentId,
                                            String communityId, String toid, String extrasUserId, CommentListener listener) {
        return getService().replyComment(context, uid, commentId, communityId, toid, extrasUserId, listener);
    }

    /**
     * Results arrive through commentCallback as DynamicCommentItemEntity values, not through the
     * returned TaskAction.
     */
    public TaskAction queryComments(String uid, String communityId, ResultCallback<DynamicCommentItemEntity> commentCallback) {
        return getService().fetchCommentInfo( uid, communityId, commentCallback);
    }

    /**
     * Creates the repository on the first call from the requestor set in the constructor, then
     * returns that same instance on every later call.
     */
    public DynamicCommentRepository getService() {
        if (behaviorService == null) {
            behaviorService = new DynamicCommentRepository(requestor);
        }
        return behaviorService;
    }

}
